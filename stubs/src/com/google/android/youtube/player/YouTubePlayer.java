// Stand-in for the YouTube Android Player API's YouTubePlayer (no Maven artifact; the real one needs
// the YouTube app on the device).
package com.google.android.youtube.player;

import java.util.List;

public interface YouTubePlayer {

    /**
     * The library's YouTubePlayer has many more methods, such as play and pause.
     */
    void loadVideos(List<String> videoIds, int startIndex, int timeMillis);

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult errorReason);
    }
}
