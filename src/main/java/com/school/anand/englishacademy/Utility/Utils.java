/*
 * All members are static, and the only shared mutable state is progressDialog. The folder fields
 * are File paths computed when the class loads; nothing here creates the folders. The three
 * message helpers all end in showCustomToast.
 */
package com.school.anand.englishacademy.Utility;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.school.anand.englishacademy.MainActivity;
import com.school.anand.englishacademy.StudantZone.CommanFile.SharePrefManger;

import java.io.File;

/**
 * Helpers the screens share: the network check, the student-zone guard, messages, the progress
 * dialog one task opens and another may close, and the app's folders.
 */
public class Utils {

    /**
     * Shared by tasks across screens, so whoever dismisses it should check for null and isShowing,
     * since another task may already have closed it.
     */
    public static ProgressDialog progressDialog;

    /**
     * The app folder sits directly on external storage, so File.mkdir can create it; each screen's
     * folder is one level below it. FileProvider shares them as packageName + ".provider".
     */
    public static File appDir = new File(Environment.getExternalStorageDirectory(), "EnglishAcademy");
    /**
     * Each folder is a fixed path that exists only once some code calls mkdir on it.
     */
    public static File newsDir = new File(appDir, "News");
    public static File noticeDir = new File(appDir, "Notice");
    // NoticeInfoActivity creates the folder that NoticeAdpter saves the notice files in.
    public static File mediaDir = noticeDir;
    public static File homeworkDir = new File(appDir, "Homework");
    public static File homeworkAudioDir = new File(appDir, "HomeworkAudio");
    public static File syllabusDir = new File(appDir, "Syllabus");
    public static File examResultDir = new File(appDir, "ExamResult");
    public static File examScheduleDir = new File(appDir, "ExamSchedule");
    public static File elibraryDir = new File(appDir, "Elibrary");

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // True only when a network is connected, which does not prove the server is reachable;
        // requests can still fail and return null.
        return info != null && info.isConnected();
    }

    /**
     * A student-zone screen opened with no student logged in (no session token stored) is closed
     * and the home screen opened instead.
     */
    public static void checkAuthorization(Activity activity) {
        // finish only schedules the close, so the caller's code after this call still runs and
        // must not assume a token is present.
        if (SharePrefManger.getInstance(activity).getToken().isEmpty()) {
            activity.startActivity(new Intent(activity, MainActivity.class));
            activity.finish();
        }
    }

    /**
     * Opens the link in whatever app handles it; name is the social entry's name, empty for a plain
     * link.
     */
    public static void openSocialLink(Activity activity, String name, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // name must not be null. For example, name "" with a link that no app handles shows
            // "No app found to open" followed by the link itself.
            showCustomToast(activity, "No app found to open " + (name.isEmpty() ? url : name), false);
        }
    }

    /**
     * A toast, so the message outlives a screen that finishes right after showing it.
     */
    public static void showCustomToast(Context context, String message, boolean longDuration) {
        Toast.makeText(context, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * Gives the same result as showCustomToast, with the activity as the context.
     */
    public static void showAlert(Activity activity, String message, boolean longDuration) {
        showCustomToast(activity, message, longDuration);
    }

    /**
     * Gives the same result as showCustomToast, with the activity as the context.
     */
    public static void showMessage(Activity activity, String message, boolean longDuration) {
        showCustomToast(activity, message, longDuration);
    }
}
