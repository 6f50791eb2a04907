package com.school.anand.englishacademy.StudantZone.CommanFile;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Subclassing TypeToken keeps ArrayList<String> at runtime for Gson deserialization.
 */
public class SharePrefManger$2 extends TypeToken<ArrayList<String>> {
    public SharePrefManger$2(SharePrefManger manger) {
    }
}
