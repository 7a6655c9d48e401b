/*
 * Wraps one ReportSpamComment from the events package in a final field set by the constructor.
 */
package com.garrivik.milestone.events.socketio;

import com.garrivik.milestone.events.ReportSpamComment;

public class ReportGroupCommentEvent {
    private final ReportSpamComment reportSpamComment;

    public ReportGroupCommentEvent(ReportSpamComment reportSpamComment) {
        this.reportSpamComment = reportSpamComment;
    }
}
