/*
 * Wraps one Spot object, set at construction and returned through getSpotInfo as the same
 * reference.
 */
package com.garrivik.milestone.events.socketio;

import com.garrivik.milestone.core.spot.models.Spot;

public class FetchChannelById {
    private final Spot spotInfo;

    public FetchChannelById(Spot spotInfo) {
        this.spotInfo = spotInfo;
    }

    public Spot getSpotInfo() {
        return spotInfo;
    }
}
