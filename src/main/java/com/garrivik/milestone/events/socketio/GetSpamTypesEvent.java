/*
 * Pairs a list of SpamTypeResponse entries with an int report type, both fixed at construction.
 */
package com.garrivik.milestone.events.socketio;

import com.garrivik.milestone.models.request.SpamTypeResponse;
import java.util.List;

public class GetSpamTypesEvent {
    private final List<SpamTypeResponse> spamTypes;
    /**
     * Kept as a plain int with no range limit here, so its meaning rests with the code that builds
     * and reads the event.
     */
    private final int reportType;

    public GetSpamTypesEvent(List<SpamTypeResponse> spamTypes, int reportType) {
        this.spamTypes = spamTypes;
        this.reportType = reportType;
    }

    public List<SpamTypeResponse> getSpamTypes() {
        return spamTypes;
    }

    public int getReportType() {
        return reportType;
    }
}
