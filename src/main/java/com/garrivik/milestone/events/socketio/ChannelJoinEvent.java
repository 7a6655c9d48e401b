/*
 * Carries one Spot, fixed at construction and returned by getSpot as the same reference.
 */
package com.garrivik.milestone.events.socketio;

import com.garrivik.milestone.core.spot.models.Spot;

public class ChannelJoinEvent {
    private final Spot spot;

    public ChannelJoinEvent(Spot spot) {
        this.spot = spot;
    }

    public Spot getSpot() {
        return spot;
    }
}
