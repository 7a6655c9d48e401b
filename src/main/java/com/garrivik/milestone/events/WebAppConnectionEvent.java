/*
 * Carries no data, so receivers respond to its type alone.
 */
package com.garrivik.milestone.events;

public class WebAppConnectionEvent {
    public WebAppConnectionEvent() {
    }
}
