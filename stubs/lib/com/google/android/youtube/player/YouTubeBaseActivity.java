// Stand-in for the unserved YouTube Android Player API (com.google.android.youtube.player): only the members this app calls.
package com.google.android.youtube.player;

import android.app.Activity;

/**
 * The activity that hosts YouTubePlayerViews.
 */
public class YouTubeBaseActivity extends Activity {
}
