package com.garrivik.milestone.events;

import com.garrivik.milestone.models.BotPostControlData;
import com.garrivik.milestone.models.Post;

/**
 * The upload and delete urls and the upload key come from the control whose upload was tapped.
 */
public class OpenBottomSheetEvent {
    private final BotPostControlData controlData;
    private final Post post;

    public OpenBottomSheetEvent(BotPostControlData controlData, Post post) {
        this.controlData = controlData;
        this.post = post;
    }

    public Post getPost() {
        return post;
    }

    public String getUploadUrl() {
        return controlData != null ? controlData.getUploadUrl() : null;
    }

    public String getDeleteUrl() {
        return controlData != null ? controlData.getDeleteUrl() : null;
    }

    public String getUploadKey() {
        return controlData != null ? controlData.getUploadKey() : null;
    }
}
