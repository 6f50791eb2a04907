/*
 * Initializes the default Firebase app when the application process starts, before any activity.
 */
package com.school.anand.englishacademy;

import android.app.Application;

import com.google.firebase.FirebaseApp;

public class YouApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
    }
}
