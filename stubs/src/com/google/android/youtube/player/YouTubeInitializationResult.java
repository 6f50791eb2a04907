// Stand-in for the YouTube Android Player API's YouTubeInitializationResult (no Maven artifact; the
// real one reports on the YouTube app, which these machines lack). The stand-in player always
// initializes, so these reasons only matter to the app's failure path.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

/**
 * Only four of the library's reasons exist here; SUCCESS, NETWORK_ERROR, DEVELOPER_KEY_INVALID and
 * the rest are absent.
 */
public enum YouTubeInitializationResult {
    SERVICE_MISSING,
    SERVICE_VERSION_UPDATE_REQUIRED,
    SERVICE_DISABLED,
    INTERNAL_ERROR;

    private static final String YOUTUBE_PACKAGE = "com.google.android.youtube";

    /** Missing, outdated or disabled YouTube app: the user can mend it. */
    public boolean isUserRecoverableError() {
        return this != INTERNAL_ERROR;
    }

    /** A dialog whose button leads to where the user mends the error; the result comes back with requestCode. */
    public Dialog getErrorDialog(final Activity activity, final int requestCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final Intent intent;
        if (this == SERVICE_DISABLED) {
            builder.setTitle("Enable YouTube").setMessage("The YouTube app is disabled. Enable it to play this video.");
            intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", YOUTUBE_PACKAGE, null));
        } else if (this == INTERNAL_ERROR) {
            return builder.setMessage("The YouTube player could not be started.").create();
        } else {
            builder.setTitle(this == SERVICE_MISSING ? "Get YouTube" : "Update YouTube")
                    .setMessage("This video needs the YouTube app in its latest version.");
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + YOUTUBE_PACKAGE));
        }
        return builder.setPositiveButton("OK", (dialog, which) -> activity.startActivityForResult(intent, requestCode)).create();
    }
}
