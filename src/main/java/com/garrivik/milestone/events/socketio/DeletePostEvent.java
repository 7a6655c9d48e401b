/*
 * Pairs the affected Post with an error string. Both are fixed at construction and returned
 * unchanged by getPost and getError.
 */
package com.garrivik.milestone.events.socketio;

import com.garrivik.milestone.models.Post;

/**
 * error is empty when the delete went through.
 */
public class DeletePostEvent {
    private final Post post;
    private final String error;

    public DeletePostEvent(Post post, String error) {
        this.post = post;
        this.error = error;
    }

    public Post getPost() {
        return post;
    }

    public String getError() {
        return error;
    }
}
