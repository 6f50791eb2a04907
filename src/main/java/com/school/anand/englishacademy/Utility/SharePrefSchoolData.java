/*
 * Each getInstance call points the static preferences and editor at the SchoolDataPref file and
 * returns the single instance; callers then work through the statics.
 */
package com.school.anand.englishacademy.Utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The school's own cached data (the slider list under "header"), kept apart from the student
 * files of SharePrefManger.
 */
public class SharePrefSchoolData {

    public static final String SHARED_PREF_NAME = "SchoolDataPref";
    public static SharePrefSchoolData mInstance = new SharePrefSchoolData();
    public static SharedPreferences sharedPreferences;
    public static SharedPreferences.Editor editor;

    /**
     * Opens the file for the given context; the statics then serve every caller.
     */
    public static SharePrefSchoolData getInstance(Context context) {
        // Every call replaces the static editor with a new one, so edits made on the earlier
        // editor must be applied first or they are left on that old editor.
        sharedPreferences = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        return mInstance;
    }
}
