package com.garrivik.milestone.utils.uploadProgress;

/**
 * Bus event with the progress of an upload: the post, comment or chat id, the attachment being
 * sent, the percent done, whether it finished, and an error message when it failed.
 */
public class UploadProgressToServer {
    private String feedId;
    private String attachmentId;
    private int percent;
    private boolean uploadFinished;
    private String errorMessage;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getAttachmentId() {
        return attachmentId;
    }

    public void setAttachmentId(String attachmentId) {
        this.attachmentId = attachmentId;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public boolean isUploadFinished() {
        return uploadFinished;
    }

    public void setUploadFinished(boolean uploadFinished) {
        this.uploadFinished = uploadFinished;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
