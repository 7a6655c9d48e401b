/*
 * Pairs a Post with an attachment id string so both travel together. The constructor stores them
 * without checks, and the getters return them unchanged.
 */
package com.garrivik.milestone.events;

import com.garrivik.milestone.models.Post;

public class UpdatePostOnRetry {
    private final Post post;
    private final String attachmentId;

    public UpdatePostOnRetry(Post post, String attachmentId) {
        this.post = post;
        this.attachmentId = attachmentId;
    }

    public Post getPost() {
        return post;
    }

    public String getAttachmentId() {
        return attachmentId;
    }
}
