/*
 * Pairs a NewLike with a reacted boolean. It has the same shape as LikePostEvent, differing only
 * in the class and the name of the flag.
 */
package com.garrivik.milestone.events.socketio;

import com.garrivik.milestone.models.request.NewLike;

public class ReactPostEvent {
    private final NewLike like;
    private final boolean reacted;

    public ReactPostEvent(NewLike like, boolean reacted) {
        this.like = like;
        this.reacted = reacted;
    }

    public NewLike getLike() {
        return like;
    }

    public boolean isReacted() {
        return reacted;
    }
}
