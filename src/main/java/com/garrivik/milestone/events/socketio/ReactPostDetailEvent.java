/*
 * Bundles a NewLike, a Post and a reacted flag, all fixed at construction and each returned by its
 * own getter.
 */
package com.garrivik.milestone.events.socketio;

import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.request.NewLike;

public class ReactPostDetailEvent {
    private final NewLike newLike;
    private final Post post;
    private final boolean reacted;

    /**
     * Arguments are stored as passed, with no null check, so a missing Post surfaces only when a
     * reader uses it.
     */
    public ReactPostDetailEvent(NewLike newLike, Post post, boolean reacted) {
        this.newLike = newLike;
        this.post = post;
        this.reacted = reacted;
    }

    public NewLike getNewLike() {
        return newLike;
    }

    public Post getPost() {
        return post;
    }

    public boolean isReacted() {
        return reacted;
    }
}
