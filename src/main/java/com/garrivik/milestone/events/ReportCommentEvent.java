/*
 * Event wrapping one ReportSpamComment, which stays private because it has no getter.
 */
package com.garrivik.milestone.events;

public class ReportCommentEvent {
    private final ReportSpamComment reportSpamComment;

    public ReportCommentEvent(ReportSpamComment reportSpamComment) {
        this.reportSpamComment = reportSpamComment;
    }
}
