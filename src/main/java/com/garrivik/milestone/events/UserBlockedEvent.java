/*
 * Records a message and an API path string, both fixed at construction, and getMsg returns the
 * message.
 */
package com.garrivik.milestone.events;

public class UserBlockedEvent {
    private final String msg;
    private final String apiPath;

    public UserBlockedEvent(String msg, String apiPath) {
        this.msg = msg;
        this.apiPath = apiPath;
    }

    public String getMsg() {
        return msg;
    }
}
