/*
 * Holds a single Post reference, fixed at construction and exposed through getPost.
 */
package com.garrivik.milestone.events.socketio;

import com.garrivik.milestone.models.Post;

public class CreatePostEvent {
    private final Post post;

    public CreatePostEvent(Post post) {
        this.post = post;
    }

    public Post getPost() {
        return post;
    }
}
