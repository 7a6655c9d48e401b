package com.garrivik.milestone.events;

/**
 * The server's answer to a comment report; handed on as it is.
 */
public class ReportSpamComment {
    public ReportSpamComment() {
    }
}
