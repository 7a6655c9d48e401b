/*
 * Pairs a NewLike with a reacted flag, both final and set at construction, and getReact returns
 * the NewLike reference.
 */
package com.garrivik.milestone.events.socketio;

import com.garrivik.milestone.models.request.NewLike;

public class ReactCommentEvent {
    private final NewLike react;
    private final boolean reacted;

    public ReactCommentEvent(NewLike react, boolean reacted) {
        this.react = react;
        this.reacted = reacted;
    }

    public NewLike getReact() {
        return react;
    }
}
