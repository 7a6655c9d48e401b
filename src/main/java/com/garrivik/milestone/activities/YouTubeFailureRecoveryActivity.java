/*
 * Abstract base for YouTube player activities that handles initialization failures. Recoverable
 * errors show the library's error dialog under request code 1. When any result comes back for that
 * code, onActivityResult calls initialize again on the subclass's provider. Other errors appear as
 * a long toast. Subclasses supply the provider and the success callback.
 */
package com.garrivik.milestone.activities;

import android.content.Intent;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.garrivik.R;
import com.garrivik.milestone.prefs.security.SecureUtils;

/**
 * Handler class to recover from any youtube failure
 */

public abstract class YouTubeFailureRecoveryActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    private static final int RECOVERY_DIALOG_REQUEST = 1;

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        if (errorReason.isUserRecoverableError()) {
            // Recover
            errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
        } else {
            // errorReason.toString() fills the format slot of the error_player string.
            String error = String.format(getString(R.string.error_player), errorReason.toString());
            Toast.makeText(this, error, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The retry runs for every result code that comes back with this request code, not only
        // RESULT_OK.
        if (requestCode == RECOVERY_DIALOG_REQUEST) {
            // Retry initialization if user performed a recovery action
            getYouTubePlayerProvider().initialize(SecureUtils.decrypt("7B6EF2D3B22E0B6A25CA2009E34F6ECD286A24E2F40A628ABE96C7A7660BF19ADCE4B3573265DDFA2717E9EC9EC25B56F03F14F41A5FB1"), this);

        }
    }

    protected abstract YouTubePlayer.Provider getYouTubePlayerProvider();

    @Override
    public abstract void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored);
}
