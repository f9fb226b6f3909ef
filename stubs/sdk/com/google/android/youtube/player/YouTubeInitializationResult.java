// Stand-in for the YouTube Android Player API's YouTubeInitializationResult (the library is not available here).
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.Dialog;

public enum YouTubeInitializationResult {
    SUCCESS,
    INTERNAL_ERROR;

    // No recovery dialog is offered.
    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return null;
    }
}
