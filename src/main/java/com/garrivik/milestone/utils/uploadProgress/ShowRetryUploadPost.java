package com.garrivik.milestone.utils.uploadProgress;

/**
 * Bus event: the upload with this id stopped (paused or failed) and its card shows retry, with an
 * optional message for the user. For bot uploads the id is "postId|attachmentId".
 * createNewRequest tells whether a retry starts a new upload request (the default).
 */
public class ShowRetryUploadPost {
    private final String feedId;
    private final boolean uploadPaused;
    private final String msg;
    private boolean createNewRequest = true;

    public ShowRetryUploadPost(String feedId, boolean uploadPaused, String msg) {
        this.feedId = feedId;
        this.uploadPaused = uploadPaused;
        this.msg = msg;
    }

    public String getFeedId() {
        return feedId;
    }

    public String getAttachmentId() {
        return feedId;
    }

    public boolean isUploadPaused() {
        return uploadPaused;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isCreateNewRequest() {
        return createNewRequest;
    }

    public void setCreateNewRequest(boolean createNewRequest) {
        this.createNewRequest = createNewRequest;
    }
}
