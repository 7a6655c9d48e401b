/*
 * Immutable event describing a bot post attachment to delete: the post, the server's response
 * text, the attachment id and the control the attachment came from. The control data itself is
 * kept private, and callers reach only its delete url.
 */
package com.garrivik.milestone.events;

import com.garrivik.milestone.models.BotPostControlData;
import com.garrivik.milestone.models.Post;

public class DeleteBotPostAttachment {
    private final Post post;
    private final String serverResponseData;
    private final String attachmentId;
    private final BotPostControlData controlData;

    public DeleteBotPostAttachment(Post post, String serverResponseData, String attachmentId, BotPostControlData controlData) {
        this.post = post;
        this.serverResponseData = serverResponseData;
        this.attachmentId = attachmentId;
        this.controlData = controlData;
    }

    public Post getPost() {
        return post;
    }

    public String getServerResponseData() {
        return serverResponseData;
    }

    public String getAttachmentId() {
        return attachmentId;
    }

    /**
     * The delete url of the control the attachment belongs to, or null without one.
     */
    public String getDeleteUrl() {
        // A null control yields a null url instead of a NullPointerException, so events built
        // without control data can still be read.
        return controlData != null ? controlData.getDeleteUrl() : null;
    }
}
