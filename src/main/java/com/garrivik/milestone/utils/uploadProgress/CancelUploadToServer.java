package com.garrivik.milestone.utils.uploadProgress;

/**
 * Bus event asking the uploader to stop (cancelUpload) or pause (pauseUpload) the upload of the
 * post, comment or chat with this id.
 */
public class CancelUploadToServer {
    private String postId;
    private boolean cancelUpload;
    private boolean pauseUpload;

    public CancelUploadToServer(String postId, boolean pauseUpload) {
        this.postId = postId;
        this.pauseUpload = pauseUpload;
    }

    public String getPostId() {
        return postId;
    }

    public boolean isCancelUpload() {
        return cancelUpload;
    }

    public void setCancelUpload(boolean cancelUpload) {
        this.cancelUpload = cancelUpload;
    }

    public boolean isPauseUpload() {
        return pauseUpload;
    }

    public void setPauseUpload(boolean pauseUpload) {
        this.pauseUpload = pauseUpload;
    }
}
