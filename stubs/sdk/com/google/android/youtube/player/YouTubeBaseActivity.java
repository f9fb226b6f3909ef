// Stand-in for the YouTube Android Player API's YouTubeBaseActivity (the library is not available here).
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
