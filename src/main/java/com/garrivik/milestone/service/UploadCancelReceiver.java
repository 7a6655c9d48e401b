/*
 * Turns the notification's Cancel tap, delivered as a system broadcast, into a local broadcast
 * that UploadAttachmentService handles by cancelling that upload.
 */
package com.garrivik.milestone.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.SCLogsManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class UploadCancelReceiver extends BroadcastReceiver {


    public static final String EXTRA_NOTIFICATION_ID = "com.pramati.garrivik.extra_notification_id";

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d("called with " + intent);
        // Intents missing either the notification id or the upload id are dropped.
        if (!intent.hasExtra(EXTRA_NOTIFICATION_ID) || !intent.hasExtra(UploadAttachmentService.EXTRA_POST_ID)) {
            return;
        }

        int notificationId = intent.getIntExtra(EXTRA_NOTIFICATION_ID, 0);
        String postCreateUniqueId = intent.getStringExtra(UploadAttachmentService.EXTRA_POST_ID);
        SCLogsManager.getSCLogger().logDebug("onReceive: notification id: " + notificationId);

        Intent stopIntent = new Intent(UploadAttachmentService.ACTION_UPLOAD_SERVICE);
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_NOTIFICATION_ID, notificationId);
        bundle.putString(UploadAttachmentService.EXTRA_POST_ID, postCreateUniqueId);
        stopIntent.putExtras(bundle);
        // Sent only within the app process. The service's receiver reads only the notification id.
        LocalBroadcastManager.getInstance(context).sendBroadcast(stopIntent);
    }
}
