package com.garrivik.milestone.events;

/**
 * path names the request that timed out; null when none is given.
 */
public class LoaderTimeOutEvent {
    private String path;

    public LoaderTimeOutEvent() {
    }

    public LoaderTimeOutEvent(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
