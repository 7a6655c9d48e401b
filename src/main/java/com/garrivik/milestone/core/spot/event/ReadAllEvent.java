/*
 * Carries no data; only its type tells a receiver what happened.
 */
package com.garrivik.milestone.core.spot.event;

public class ReadAllEvent {
    public ReadAllEvent() {
    }
}
