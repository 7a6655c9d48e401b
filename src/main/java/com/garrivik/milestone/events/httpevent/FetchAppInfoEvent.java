/*
 * Wraps one AppInfoResponse, assigned once in the constructor and held in a final field.
 */
package com.garrivik.milestone.events.httpevent;

import com.garrivik.milestone.models.response.AppInfoResponse;

public class FetchAppInfoEvent {
    private final AppInfoResponse appInfoResponse;

    public FetchAppInfoEvent(AppInfoResponse appInfoResponse) {
        this.appInfoResponse = appInfoResponse;
    }
}
