package com.school.anand.englishacademy.Custom;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.school.anand.englishacademy.R;

import java.util.Arrays;
import java.util.List;

/**
 * Full-screen player for the video id passed in the "VIDEO" extra. This activity is also the
 * listener for the player's initialization result, which arrives in onInitializationSuccess(...)
 * or onInitializationFailure(...).
 */
public class ShowVideoActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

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
        // list built in onInitializationSuccess.
        videoId = getIntent().getStringExtra("VIDEO");


        youTubeView = (YouTubePlayerView) findViewById(R.id.youtube_view);
        // Initialize the player with the developer key
        // This activity is passed as the listener, so the outcome comes back to
        // onInitializationSuccess(...) or onInitializationFailure(...) below.
        youTubeView.initialize("YOUR_YOUTUBE_API_KEY", this);

    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // When wasRestored is true nothing is loaded here, so a restored player is left as it is.
        if (!wasRestored) {
            // Load the video
            List<String> videoIds = Arrays.asList(new String[]{videoId});
            player.loadVideos(videoIds, 0, 0);
        }

    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        if (errorReason.isUserRecoverableError()) { // means it's recoverable, ask the user to do so
            // Uses the same RECOVERY_REQUEST code that onActivityResult checks before retrying.
            errorReason.getErrorDialog(this, RECOVERY_REQUEST).show();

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
            youTubeView.initialize("YOUR_YOUTUBE_API_KEY", this);
        }
    }

}
