/*
 * Immutable event carrying one NewComment, which is returned unchanged through getComment without
 * any checks.
 */
package com.garrivik.milestone.events;

import com.garrivik.milestone.models.NewComment;

public class ReportSpamCommentEvent {
    private final NewComment comment;

    public ReportSpamCommentEvent(NewComment comment) {
        this.comment = comment;
    }

    public NewComment getComment() {
        return comment;
    }
}
