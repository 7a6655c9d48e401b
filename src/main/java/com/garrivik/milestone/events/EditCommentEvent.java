/*
 * Immutable event wrapping the CommentCreateResponse of an edited comment, returned exactly as it
 * was given.
 */
package com.garrivik.milestone.events;

import com.garrivik.milestone.models.request.CommentCreateResponse;

public class EditCommentEvent {
    private final CommentCreateResponse comment;

    public EditCommentEvent(CommentCreateResponse comment) {
        this.comment = comment;
    }

    public CommentCreateResponse getComment() {
        return comment;
    }
}
