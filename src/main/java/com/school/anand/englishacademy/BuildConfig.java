package com.school.anand.englishacademy;

public final class BuildConfig {
}
