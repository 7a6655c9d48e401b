/*
 * Immutable event carrying one NewComment, passed to subscribers unchanged and without checks.
 */
package com.garrivik.milestone.events;

import com.garrivik.milestone.models.NewComment;

public class DeleteCommentOnUiEvent {
    private final NewComment newComment;

    public DeleteCommentOnUiEvent(NewComment newComment) {
        this.newComment = newComment;
    }

    public NewComment getNewComment() {
        return newComment;
    }
}
