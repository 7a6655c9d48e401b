// Stand-in for the unserved YouTube Android Player API (com.google.android.youtube.player): only the members this app calls.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

/**
 * Why a player could not be initialized.
 */
public enum YouTubeInitializationResult {
    /** No YouTube player service is present on this device; the user cannot fix that here. */
    SERVICE_MISSING;

    public boolean isUserRecoverableError() {
        return false;
    }

    /**
     * A dialog telling the user what went wrong; requestCode is what a recovery activity would
     * report back with.
     */
    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage(name())
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
