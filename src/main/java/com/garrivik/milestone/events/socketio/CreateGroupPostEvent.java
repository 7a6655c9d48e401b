/*
 * Carries one Post, set once and returned by getPost as the same reference.
 */
package com.garrivik.milestone.events.socketio;

import com.garrivik.milestone.models.Post;

public class CreateGroupPostEvent {
    private final Post post;

    public CreateGroupPostEvent(Post post) {
        this.post = post;
    }

    public Post getPost() {
        return post;
    }
}
