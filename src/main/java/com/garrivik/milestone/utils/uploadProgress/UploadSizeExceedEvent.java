package com.garrivik.milestone.utils.uploadProgress;

/**
 * Bus event: a file of this post, comment or chat is over the upload size limit.
 */
public class UploadSizeExceedEvent {
    private final String feedId;

    public UploadSizeExceedEvent(String feedId) {
        this.feedId = feedId;
    }

    public String getFeedId() {
        return feedId;
    }
}
