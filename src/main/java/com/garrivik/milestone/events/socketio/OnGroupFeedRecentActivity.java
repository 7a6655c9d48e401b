package com.garrivik.milestone.events.socketio;

import com.garrivik.milestone.models.Post;

/**
 * newPost is true for a created post, false for a comment or reaction on one.
 */
public class OnGroupFeedRecentActivity {
    private final Post post;
    private final boolean newPost;

    public OnGroupFeedRecentActivity(Post post, boolean newPost) {
        this.post = post;
        this.newPost = newPost;
    }
}
