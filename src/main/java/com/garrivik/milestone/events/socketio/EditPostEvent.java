/*
 * Carries one Post, stored by the constructor and returned as the same reference.
 */
package com.garrivik.milestone.events.socketio;

import com.garrivik.milestone.models.Post;

public class EditPostEvent {
    private final Post post;

    public EditPostEvent(Post post) {
        this.post = post;
    }

    public Post getPost() {
        return post;
    }
}
