/*
 * Immutable event carrying one url string, readable through its single getter.
 */
package com.garrivik.milestone.events;

public class OpenPdfEvent {
    private final String url;

    public OpenPdfEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
