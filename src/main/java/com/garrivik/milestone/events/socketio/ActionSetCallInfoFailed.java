/*
 * Carries a message and an id string, each stored by the constructor and returned unchanged by its
 * getter.
 */
package com.garrivik.milestone.events.socketio;

public class ActionSetCallInfoFailed {
    private final String message;
    private final String id;

    public ActionSetCallInfoFailed(String message, String id) {
        this.message = message;
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public String getId() {
        return id;
    }
}
