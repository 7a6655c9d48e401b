/*
 * Holds a micro app name and a URL string, both set once by the constructor, and getMicroAppName
 * returns the name.
 */
package com.garrivik.milestone.events.socketio;

public class OpenOtherMicroAppEvent {
    private final String microAppName;
    private final String url;

    public OpenOtherMicroAppEvent(String microAppName, String url) {
        this.microAppName = microAppName;
        this.url = url;
    }

    public String getMicroAppName() {
        return microAppName;
    }
}
