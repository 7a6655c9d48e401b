/*
 * Lets uploads report progress and check whether they have been cancelled.
 */
package com.garrivik.milestone.service.helper;

import com.garrivik.milestone.utils.uploadProgress.UploadProgressToServer;

public interface OnUploadProgress {
    void uploadProgress(UploadProgressToServer progress);
    boolean isCancelled();
}
