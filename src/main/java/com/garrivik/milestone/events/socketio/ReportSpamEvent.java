/*
 * Holds a single ReportSpam object, assigned once by the constructor.
 */
package com.garrivik.milestone.events.socketio;

import com.garrivik.milestone.models.request.ReportSpam;

public class ReportSpamEvent {
    private final ReportSpam reportSpam;

    public ReportSpamEvent(ReportSpam reportSpam) {
        this.reportSpam = reportSpam;
    }
}
