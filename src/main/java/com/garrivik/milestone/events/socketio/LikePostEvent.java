/*
 * Pairs a NewLike with a liked boolean, both final and exposed through getters. Unlike
 * LikePostDetailEvent, it carries no Post.
 */
package com.garrivik.milestone.events.socketio;

import com.garrivik.milestone.models.request.NewLike;

public class LikePostEvent {
    private final NewLike like;
    private final boolean liked;

    public LikePostEvent(NewLike like, boolean liked) {
        this.like = like;
        this.liked = liked;
    }

    public NewLike getLike() {
        return like;
    }

    public boolean isLiked() {
        return liked;
    }
}
