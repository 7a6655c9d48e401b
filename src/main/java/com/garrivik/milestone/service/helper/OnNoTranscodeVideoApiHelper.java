/*
 * Upload progress callback that also receives a signed no-transcode URL model.
 */
package com.garrivik.milestone.service.helper;

import com.garrivik.milestone.models.VideoSignedNoTranscodeUrl;

public interface OnNoTranscodeVideoApiHelper extends OnUploadProgress {
    void onSignedNoTranscodeUrl(VideoSignedNoTranscodeUrl transcodeUrl);
}
