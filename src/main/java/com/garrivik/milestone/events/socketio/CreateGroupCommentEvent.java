/*
 * Wraps one CommentCreateResponse in a final field assigned by the only constructor.
 */
package com.garrivik.milestone.events.socketio;

import com.garrivik.milestone.models.request.CommentCreateResponse;

public class CreateGroupCommentEvent {
    private final CommentCreateResponse comment;

    public CreateGroupCommentEvent(CommentCreateResponse comment) {
        this.comment = comment;
    }
}
