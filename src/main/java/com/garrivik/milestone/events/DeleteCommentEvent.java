/*
 * Immutable event wrapping one DeleteCommentResponse, which is handed to subscribers exactly as it
 * was given, with no null check.
 */
package com.garrivik.milestone.events;

import com.garrivik.milestone.models.response.DeleteCommentResponse;

public class DeleteCommentEvent {
    private final DeleteCommentResponse deleteCommentResponse;

    public DeleteCommentEvent(DeleteCommentResponse deleteCommentResponse) {
        this.deleteCommentResponse = deleteCommentResponse;
    }

    public DeleteCommentResponse getDeleteCommentResponse() {
        return deleteCommentResponse;
    }
}
