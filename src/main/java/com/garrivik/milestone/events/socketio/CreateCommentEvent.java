/*
 * Carries one CommentCreateResponse, fixed at construction. getComment returns it as stored, with
 * no null check and no copy.
 */
package com.garrivik.milestone.events.socketio;

import com.garrivik.milestone.models.request.CommentCreateResponse;

public class CreateCommentEvent {
    private final CommentCreateResponse comment;

    public CreateCommentEvent(CommentCreateResponse comment) {
        this.comment = comment;
    }

    public CommentCreateResponse getComment() {
        return comment;
    }
}
