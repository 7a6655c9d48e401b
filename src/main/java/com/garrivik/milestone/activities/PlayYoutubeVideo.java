/*
 * Activity that plays a single YouTube video whose id comes from the launching intent's "videoId"
 * extra. onCreate inflates the layout, logs the id and initializes the player view with a
 * decrypted value, passing itself as the listener. Failures are handled by the base class, which
 * retries through getYouTubePlayerProvider. On success the player is styled, gets this activity as
 * its fullscreen listener and loads the video.
 */
package com.garrivik.milestone.activities;

import android.os.Bundle;

import com.google.android.youtube.player.YouTubePlayerView;
import com.google.android.youtube.player.YouTubePlayer;
import com.garrivik.R;
import com.garrivik.milestone.prefs.security.SecureUtils;
import com.garrivik.milestone.utils.SCLogsManager;

/**
 * This activity will act as a player for youtube videos
 *
 */

public class PlayYoutubeVideo extends YouTubeFailureRecoveryActivity implements YouTubePlayer.OnFullscreenListener {

    YouTubePlayerView youTubePlayerView;
    String videoId;
    YouTubePlayer youTubePlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_youtube_video);
        // getExtras() must return non-null here; an intent launched without extras makes this line
        // throw.
        videoId = getIntent().getExtras().getString("videoId");
        SCLogsManager.getSCLogger().logInfo("Playing youtube video. videoId = "+videoId);

        youTubePlayerView = (YouTubePlayerView) findViewById(R.id.player);
        youTubePlayerView.initialize(SecureUtils.decrypt("7B6EF2D3B22E0B6A25CA2009E34F6ECD286A24E2F40A628ABE96C7A7660BF19ADCE4B3573265DDFA2717E9EC9EC25B56F03F14F41A5FB1"), this);
    }

    @Override
    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        // Returning the same view lets the base class call initialize on it again after a recovery
        // dialog.
        return youTubePlayerView;
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        youTubePlayer = player;
        youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
        youTubePlayer.setFullscreenControlFlags(8);
        youTubePlayer.setOnFullscreenListener(this);

        // The video is loaded only on a fresh initialization; a restored player keeps the state it
        // already had.
        if(!wasRestored)
        {
            youTubePlayer.loadVideo(videoId);
        }
    }

    @Override
    public void onFullscreen(boolean b) {
        // nothing to do
    }
}
