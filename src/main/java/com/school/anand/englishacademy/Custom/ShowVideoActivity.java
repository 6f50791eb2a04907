package com.school.anand.englishacademy.Custom;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubePlayerView;
import com.school.anand.englishacademy.R;

import e.f.a.d.a.b;
import e.f.a.d.a.c;
import e.f.a.d.a.d;
import e.f.a.d.a.g.j_2;
import e.f.a.d.a.g.l_2;
import e.f.a.d.a.g.q_2;

import i.w.z;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Full-screen player for the video id passed in the "VIDEO" extra. This activity is also the
 * listener for the player's initialization result, which arrives in b(...) or a(...).
 */
public class ShowVideoActivity extends b implements d.a {

    public String videoId;
    public YouTubePlayerView youTubeView;
    public static final int RECOVERY_REQUEST = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView below, because Android
        // throws once content has been set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_show_video);
        getIntent().getStringExtra("VIDEO");
        // A missing extra leaves videoId null, and that null is still passed on in the one-element
        // list built in b.
        videoId = getIntent().getStringExtra("VIDEO");


        youTubeView = (YouTubePlayerView) findViewById(R.id.youtube_view);
        // Initialize the player with the developer key
        z.j("YOUR_YOUTUBE_API_KEY", "Developer key cannot be null or empty");
        // This activity is passed as the listener, so the outcome comes back to b(...) or a(...)
        // below.
        youTubeView.e_4.b(youTubeView, "YOUR_YOUTUBE_API_KEY", this);

    }

    @Override
    public void b(d.b provider, d player, boolean wasRestored) {
        // When wasRestored is true nothing is loaded here, so a restored player is left as it is.
        if (!wasRestored) {
            // Load the video through the player's service
            List<String> videoIds = Arrays.asList(new String[]{videoId});
            // The cast assumes the player is an l_2. Any other type throws ClassCastException.
            l_2 playerImpl = (l_2) player;
            try {
                // RemoteException is checked, so it is rethrown wrapped in the unchecked j_2 to
                // leave this callback.
                playerImpl.b.A(videoIds, 0, 0);
            } catch (RemoteException e) {
                throw new j_2(e);
            }
        }

    }

    @Override
    public void a(d.b provider, c errorReason) {
        boolean recoverable;
        // Only these three reasons get a recovery dialog. Every other reason falls through to the
        // toast in the else branch.
        switch (errorReason) {
            case SERVICE_MISSING:
            case SERVICE_DISABLED:
            case SERVICE_VERSION_UPDATE_REQUIRED:
                recoverable = true;
                break;
            default:
                recoverable = false;
                break;
        }
        if (recoverable) { // means it's recoverable, ask the user to do so
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            Intent intent = null;
            // Because of the check above, only the three listed reasons reach this switch, so
            // intent is always set before use.
            switch (errorReason) {
                case SERVICE_MISSING:
                case SERVICE_VERSION_UPDATE_REQUIRED: {
                    // Open the YouTube app's page in the Play Store
                    String packageName = q_2.a(this);
                    intent = new Intent("android.intent.action.VIEW");
                    // The "id" query parameter holds the package name from q_2.a(this). setPackage
                    // limits the intent to the Play Store app.
                    intent.setData(q_2.a.buildUpon().appendQueryParameter("id", packageName).build());
                    intent.setPackage("com.android.vending");
                    intent.addFlags(524288);
                    break;
                }
                case SERVICE_DISABLED: {
                    // Open the YouTube app's settings page
                    Uri uri = Uri.fromParts("package", q_2.a(this), null);
                    intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(uri);
                    break;
                }
                default:
                    break;
            }
            // Uses the same RECOVERY_REQUEST code that onActivityResult checks before retrying.
            c.b listener = new c.b(this, intent, RECOVERY_REQUEST);
            Resources resources = getResources();
            Locale locale;
            // Falls back to Locale.getDefault() when the resources, the configuration or its
            // locale is null.
            if (resources != null && resources.getConfiguration() != null && resources.getConfiguration().locale != null) {
                locale = resources.getConfiguration().locale;
            } else {
                locale = Locale.getDefault();
            }
            // Default dialog texts by key
            HashMap<String, String> texts = new HashMap<>();
            texts.put("error_initializing_player", "An error occurred while initializing the YouTube player.");
            texts.put("get_youtube_app_title", "Get YouTube App");
            texts.put("get_youtube_app_text",
                    "This app won't run without the YouTube App, which is missing from your device");
            texts.put("get_youtube_app_action", "Get YouTube App");
            texts.put("enable_youtube_app_title", "Enable YouTube App");
            texts.put("enable_youtube_app_text", "This app won't work unless you enable the YouTube App.");
            texts.put("enable_youtube_app_action", "Enable YouTube App");
            texts.put("update_youtube_app_title", "Update YouTube App");
            texts.put("update_youtube_app_text", "This app won't work unless you update the YouTube App.");
            texts.put("update_youtube_app_action", "Update YouTube App");
            // Language first, then language plus country, for example "en" and then "en_US", so
            // the country-specific call runs last.
            z.r(texts, locale.getLanguage());
            z.r(texts, locale.getLanguage() + "_" + locale.getCountry());
            texts.get("error_initializing_player");
            String getTitle = texts.get("get_youtube_app_title");
            String getText = texts.get("get_youtube_app_text");
            String getAction = texts.get("get_youtube_app_action");
            String enableTitle = texts.get("enable_youtube_app_title");
            String enableText = texts.get("enable_youtube_app_text");
            String enableAction = texts.get("enable_youtube_app_action");
            String updateTitle = texts.get("update_youtube_app_title");
            String updateText = texts.get("update_youtube_app_text");
            String updateAction = texts.get("update_youtube_app_action");
            switch (errorReason) {
                case SERVICE_MISSING:
                    builder.setTitle(getTitle)
                            .setMessage(getText)
                            .setPositiveButton(getAction, listener);
                    break;
                case SERVICE_DISABLED:
                    builder.setTitle(enableTitle)
                            .setMessage(enableText)
                            .setPositiveButton(enableAction, listener);
                    break;
                case SERVICE_VERSION_UPDATE_REQUIRED:
                    builder.setTitle(updateTitle)
                            .setMessage(updateText)
                            .setPositiveButton(updateAction, listener);
                    break;
                default:
                    // Cannot be reached, since only the three cases above set recoverable.
                    throw new IllegalArgumentException("Unexpected errorReason: " + errorReason.name());
            }

           builder.create().show();

        } else {
            // player_error is used as a format string, with the reason's text as its only
            // argument.
            String errorMessage = String.format(
                    getString(R.string.player_error), errorReason.toString());
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not checked, so any return from the recovery screen retries
        // initialization.
        if (requestCode == RECOVERY_REQUEST) {
            // Retry initialization if user performed a recovery action
            z.j("YOUR_YOUTUBE_API_KEY", "Developer key cannot be null or empty");
            youTubeView.e_4.b(youTubeView, "YOUR_YOUTUBE_API_KEY", this);
        }
    }

}
