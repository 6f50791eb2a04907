package com.school.anand.englishacademy.Custom;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.school.anand.englishacademy.R;

import e.a.a.a.b.f_2;

import i.b.k.j_2;

/**
 * Plays the "VIDEO" extra in a different player view, which is released in onDestroy.
 */
public class YoutubeVideoActivity extends j_2 {
    public String videoId;
    public YouTubePlayerView youTubeView;
    public static final int RECOVERY_REQUEST = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_youtube_video);
        getIntent().getStringExtra("VIDEO");
        videoId = getIntent().getStringExtra("VIDEO");

        youTubeView = (YouTubePlayerView) findViewById(R.id.youtube_player_view);
        // Registers the player view as an observer of this activity's lifecycle.
        getLifecycle().a(youTubeView);

        // Toggle between the two states of this player helper
        e.a.a.a.b.a.b iFramePlayerOptions =
                this.youTubeView.c.g_3;
        // Calls b() when flag a is set and a() otherwise, so the state flips from whatever it was.
        if (iFramePlayerOptions.a) {
            iFramePlayerOptions.b();
        } else {
            iFramePlayerOptions.a();
        }
        // j receives the player and loads videoId. A missing extra passes null through.
        youTubeView.c.getYouTubePlayer$core_release().g(new e.a.a.a.b.h.a() {
            @Override
            public void j(f_2 youTubePlayer) {
                youTubePlayer.f(videoId, 0);
            }

        });

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released after super.onDestroy, so the view must not be used afterwards.
        youTubeView.release();
    }
}
