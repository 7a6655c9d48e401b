/*
 * Carries one Post reference, fixed at construction and returned as is by getPost.
 */
package com.garrivik.milestone.events;

import com.garrivik.milestone.models.Post;

public class UpdateBotList {
    private final Post post;

    public UpdateBotList(Post post) {
        this.post = post;
    }

    public Post getPost() {
        return post;
    }
}
