package com.garrivik.milestone.events.socketio;

import com.garrivik.milestone.models.request.NewLike;

public class ReactCommentEvent {
    private final NewLike newLike;
    private final boolean reacted;

    public ReactCommentEvent(NewLike newLike, boolean reacted) {
        this.newLike = newLike;
        this.reacted = reacted;
    }
}
