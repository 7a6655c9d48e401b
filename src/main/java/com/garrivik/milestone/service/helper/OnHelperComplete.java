/*
 * Callback that reports a helper has finished the work for a notification id.
 */
package com.garrivik.milestone.service.helper;

public interface OnHelperComplete {
    void onComplete(int notificationId, boolean hasFileUri, boolean isOriginalFileUpload);
}
