/*
 * Upload progress callback that also receives a signed video URL model.
 */
package com.garrivik.milestone.service.helper;

import com.garrivik.milestone.models.VideoSignedUrl;

public interface OnVideoApiHelper extends OnUploadProgress {
    void onSignedUrl(VideoSignedUrl transcodeUrl);
}
