/*
 * Launch screen that sets up Firebase Remote Config, resets some stored preferences, waits, and
 * then opens MainActivity. It stores the Remote Config instance in Constant.remoteConfig, allows
 * fetches at any interval and loads in-app defaults parsed from an XML resource of entry, key and
 * value tags. It then starts fetchAndActivate and repeats it on every resume. A background thread
 * waits 2 seconds if a first-launch flag is set and 5 seconds otherwise, then on the main thread
 * starts MainActivity, finishes the splash and sets that flag.
 */
package com.school.anand.englishacademy;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.school.anand.englishacademy.StudantZone.CommanFile.SharePrefManger;
import com.school.anand.englishacademy.Utility.Constant;
import com.school.anand.englishacademy.Utility.SharePrefSchoolData;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SplashActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        Constant.remoteConfig = FirebaseRemoteConfig.getInstance();

        // build the remote config settings and apply them
        FirebaseRemoteConfigSettings.Builder settingsBuilder = new FirebaseRemoteConfigSettings.Builder();
        // A zero minimum interval lets every fetchAndActivate call go to the server rather than
        // reuse a recent result.
        settingsBuilder.setMinimumFetchIntervalInSeconds(0L);
        FirebaseRemoteConfigSettings remoteConfigSettings = settingsBuilder.build();
        FirebaseRemoteConfig remoteConfig = Constant.remoteConfig;
        remoteConfig.setConfigSettingsAsync(remoteConfigSettings);

        // read the default key/value entries from the XML resource
        Context context = getApplicationContext();
        HashMap<String, Object> defaults = new HashMap<>();
        XmlResourceParser parser = null;
        try {
            Resources resources = context.getResources();
            if (resources == null) {
                Log.e("FirebaseRemoteConfig",
                        "Could not find the resources of the current context while trying to set defaults from an XML.");
            } else {
                parser = resources.getXml(R.xml.link_get_fire);
                int eventType = parser.getEventType();
                String tagName = null;
                String key = null;
                String value = null;
                // Walks the pull-parser events: a start tag records which tag is open, text inside
                // key or value is kept, and the end of an entry commits the pair. For example,
                // <entry><key>a</key><value>b</value></entry> puts a mapped to b into defaults.
                for (; eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                    if (eventType == XmlPullParser.START_TAG) {
                        tagName = parser.getName();
                    } else if (eventType == XmlPullParser.END_TAG) {
                        if (parser.getName().equals("entry")) {
                            // An entry missing its key or value is skipped with a warning. Key and
                            // value are reset after every entry so that one entry's text cannot
                            // carry into the next.
                            if (key != null && value != null) {
                                defaults.put(key, value);
                            } else {
                                Log.w("FirebaseRemoteConfig",
                                        "An entry in the defaults XML has an invalid key and/or value tag.");
                            }
                            key = null;
                            value = null;
                        }
                        // Clearing tagName on every end tag means text between a closing tag and
                        // the next opening tag is not taken as a key or value.
                        tagName = null;
                    } else if (eventType == XmlPullParser.TEXT && tagName != null) {
                        switch (tagName) {
                            case "key":
                                key = parser.getText();
                                break;
                            case "value":
                                value = parser.getText();
                                break;
                            default:
                                Log.w("FirebaseRemoteConfig",
                                        "Encountered an unexpected tag while parsing the defaults XML.");
                                break;
                        }
                    }
                }
            }
        } catch (XmlPullParserException | IOException ex) {
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", ex);
        } finally {
            // The parser is closed whether parsing finishes or throws.
            if (parser != null) parser.close();
        }

        // If parsing throws partway, the map still holds the entries read before the error, and
        // those become the defaults.
        remoteConfig.setDefaultsAsync(defaults);

        Constant.remoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        task.isSuccessful();
                    }
                });

        ImageView school_logo = (ImageView)findViewById(R.id.school_logo);
        ImageView school_name = (ImageView)findViewById(R.id.school_name);

        // clear the stored school data
        SharePrefSchoolData.getInstance(SplashActivity.this);
        SharePrefSchoolData.editor.clear();
        // commit writes synchronously, so the cleared store is on disk before the splash thread
        // starts.
        SharePrefSchoolData.editor.commit();

        // drop the stored login flag
        SharePrefManger.getInstance(SplashActivity.this);
        SharedPreferences.Editor loginEditor = SharePrefManger.mCtx
                .getSharedPreferences("SchoolLoginPref", Context.MODE_PRIVATE).edit();
        // Only the isProflog key is dropped; other entries in SchoolLoginPref remain.
        loginEditor.remove("isProflog");
        loginEditor.commit();

        Thread splashThread = new Thread(){
            @Override
            public void run(){
                try {
                    SharePrefManger.getInstance(SplashActivity.this);
                    // isfirstIn stays false until a splash has handed over, so the first launch
                    // waits 5 s and later launches wait 2 s.
                    if (SharePrefManger.mCtx.getSharedPreferences("SchoolFLogPref", Context.MODE_PRIVATE)
                            .getBoolean("isfirstIn", false)){
                        Thread.sleep(2000L);

                    }else {
                        Thread.sleep(5000L);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Starting an activity and finishing must happen on the main thread. finish
                // removes the splash from the back stack. A splash left with back, or replaced on
                // rotation, hands over nothing: the new one started its own wait.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                            if (isFinishing() || isDestroyed()) return;
                            startActivity(new Intent(SplashActivity.this,MainActivity.class));
                            finish();
                            SharePrefManger.getInstance(SplashActivity.this);
                            SharedPreferences.Editor editor = SharePrefManger.mCtx
                                    .getSharedPreferences("SchoolFLogPref", Context.MODE_PRIVATE).edit();
                            // apply updates the in-memory preferences at once and writes to disk
                            // in the background.
                            editor.putBoolean("isfirstIn", true);
                            editor.apply();
                        }
                    });
            }
        };
        splashThread.start();
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        // Fetches again each time the activity resumes, and the zero fetch interval lets each of
        // these calls reach the server.
        Constant.remoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        task.isSuccessful();
                    }
                });
    }
}
