package com.garrivik.milestone.events;

/**
 * Reused by the uploader: set the unique id ("postId|attachmentId") and post it again.
 */
public class BotDeleteResponseEvent {
    private String uniqueId;

    public BotDeleteResponseEvent() {
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }
}
