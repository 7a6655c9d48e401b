package com.garrivik.milestone.events;

/**
 * Reused by the uploader: set the server response and the attachment id ("postId|attachmentId")
 * and post it again.
 */
public class BotUploadResponseEvent {
    private String response;
    private String attachmentId;

    public BotUploadResponseEvent() {
    }

    public String getResponse() {
        return response;
    }

    public String getAttachmentId() {
        return attachmentId;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public void setAttachmentId(String attachmentId) {
        this.attachmentId = attachmentId;
    }
}
