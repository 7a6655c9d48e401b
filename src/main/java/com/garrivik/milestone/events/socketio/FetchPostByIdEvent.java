package com.garrivik.milestone.events.socketio;

import com.garrivik.milestone.models.Post;

/**
 * force is true when the post came from the server rather than from the store.
 */
public class FetchPostByIdEvent {
    private final Post post;
    private final boolean force;

    public FetchPostByIdEvent(Post post, boolean force) {
        this.post = post;
        this.force = force;
    }

    public Post getPost() {
        return post;
    }

    public boolean isForce() {
        return force;
    }
}
