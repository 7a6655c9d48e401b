package com.garrivik.milestone.utils.uploadProgress;

/**
 * Bus event: the upload of this post, comment or chat has reached the point where it can no
 * longer be cancelled.
 */
public class DisableCancelUpload {
    private final String feedId;

    public DisableCancelUpload(String feedId) {
        this.feedId = feedId;
    }

    public String getFeedId() {
        return feedId;
    }
}
