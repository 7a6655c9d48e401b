/*
 * Mutable event carrying a spot-preferences result, an error string and a user string. Subscribers
 * read them through getters, and any field can be replaced afterwards through its setter.
 */
package com.garrivik.milestone.events;

import com.garrivik.milestone.models.SpotPrefrences;

public final class UpdateSpotPrefEvent {
    private SpotPrefrences spotPreferenceResponse;
    private String error;
    private String user;

    public UpdateSpotPrefEvent(SpotPrefrences spotPreferenceResponse, String error, String user) {
        this.spotPreferenceResponse = spotPreferenceResponse;
        this.error = error;
        this.user = user;
    }

    /**
     * Produces an event with all three fields null, to be filled in through the setters.
     */
    public UpdateSpotPrefEvent() {
        this(null, null, null);
    }

    public final String getError() {
        return this.error;
    }

    public final SpotPrefrences getSpotPreferenceResponse() {
        return this.spotPreferenceResponse;
    }

    public final String getUser() {
        return this.user;
    }

    public final void setError(String error) {
        this.error = error;
    }

    public final void setSpotPreferenceResponse(SpotPrefrences spotPreferenceResponse) {
        this.spotPreferenceResponse = spotPreferenceResponse;
    }

    public final void setUser(String user) {
        this.user = user;
    }
}
