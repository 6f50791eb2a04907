// Stand-in for the YouTube Android Player API's YouTubeBaseActivity (no Maven artifact; the real one
// needs the YouTube app on the device). The activity that hosts a YouTubePlayerView.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
