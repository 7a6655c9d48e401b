/*
 * Marker event with no data; only its type signals anything.
 */
package com.garrivik.milestone.events;

public class RefreshSpotInfoEvent {
    public RefreshSpotInfoEvent() {
    }
}
