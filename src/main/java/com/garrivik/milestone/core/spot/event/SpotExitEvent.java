/*
 * Holds the channel id it was given, fixed at construction.
 */
package com.garrivik.milestone.core.spot.event;

public class SpotExitEvent {
    private final String channelId;

    public SpotExitEvent(String channelId) {
        this.channelId = channelId;
    }
}
