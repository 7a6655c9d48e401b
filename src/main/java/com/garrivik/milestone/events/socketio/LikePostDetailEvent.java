/*
 * Bundles a NewLike, a Post and a liked boolean, all assigned once in the constructor and held in
 * final fields.
 */
package com.garrivik.milestone.events.socketio;

import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.request.NewLike;

public class LikePostDetailEvent {
    private final NewLike like;
    private final Post post;
    private final boolean liked;

    public LikePostDetailEvent(NewLike like, Post post, boolean liked) {
        this.like = like;
        this.post = post;
        this.liked = liked;
    }
}
