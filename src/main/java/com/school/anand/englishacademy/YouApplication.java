package com.school.anand.englishacademy;

import android.app.Application;

import e.f.c.c;

public class YouApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs once per process, before any activity is created.
        c.e(this);
    }
}
