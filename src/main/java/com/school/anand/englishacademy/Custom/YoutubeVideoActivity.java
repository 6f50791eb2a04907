/*
 * Plays the video whose id arrives in the "VIDEO" extra, using the player view from the
 * androidyoutubeplayer library. onCreate hides the title bar, inflates the layout, ties the player
 * view to this activity's lifecycle and attaches a listener that loads the video once the player
 * reports ready. onDestroy releases the view.
 */
package com.school.anand.englishacademy.Custom;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.school.anand.englishacademy.R;

public class YoutubeVideoActivity extends AppCompatActivity {
    public String videoId;
    public YouTubePlayerView youTubeView;
    public static final int RECOVERY_REQUEST = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView below, because the window rejects
        // features requested after content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_youtube_video);
        getIntent().getStringExtra("VIDEO");
        videoId = getIntent().getStringExtra("VIDEO");

        youTubeView = (YouTubePlayerView) findViewById(R.id.youtube_player_view);
        // As a lifecycle observer, the player view receives this activity's lifecycle events
        // itself, so no pause or resume calls for it appear here.
        getLifecycle().addObserver(youTubeView);

        // Toggle between full screen and normal, so the state flips from whatever it was.
        youTubeView.toggleFullScreen();
        // onReady receives the player and loads videoId. A missing extra passes null through.
        youTubeView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(YouTubePlayer youTubePlayer) {
                youTubePlayer.loadVideo(videoId, 0f);
            }

        });

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing the view frees the player it holds. This relies on onCreate having set
        // youTubeView.
        youTubeView.release();
    }
}
