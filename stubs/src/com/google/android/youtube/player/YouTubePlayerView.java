// Stand-in for the YouTube Android Player API's YouTubePlayerView (no Maven artifact; the real one
// plays through the YouTube app, which these machines lack). initialize() reports success with a
// player that keeps the videos it is asked to load and shows which one is playing.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    private final TextView screen;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        screen = new TextView(context);
        screen.setGravity(Gravity.CENTER);
        addView(screen, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        if (developerKey == null || developerKey.isEmpty()) {
            throw new IllegalArgumentException("Developer key cannot be null or empty");
        }
        // Reports success at once and never failure, whereas the library's view first connects to
        // the YouTube app, which can fail.
        listener.onInitializationSuccess(this, new Player(), false);
    }

    private class Player implements YouTubePlayer {
        private final List<String> videoIds = new ArrayList<>();

        @Override
        public void loadVideos(List<String> videoIds, int startIndex, int timeMillis) {
            this.videoIds.clear();
            this.videoIds.addAll(videoIds);
            screen.setText("Playing video " + videoIds.get(startIndex)
                    + " (" + (startIndex + 1) + " of " + videoIds.size() + ") from " + timeMillis / 1000 + " s");
        }
    }
}
