/*
 * Event storing a message and an API path, neither of which has a getter.
 */
package com.garrivik.milestone.events;

public class GarrivikFailedResponseEvent {
    private final String message;
    private final String apiPath;

    public GarrivikFailedResponseEvent(String message, String apiPath) {
        this.message = message;
        this.apiPath = apiPath;
    }
}
