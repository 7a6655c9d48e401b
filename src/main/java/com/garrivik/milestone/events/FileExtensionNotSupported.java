/*
 * Immutable event carrying one feed id, readable through its single getter.
 */
package com.garrivik.milestone.events;

public class FileExtensionNotSupported {
    private final String feedId;

    public FileExtensionNotSupported(String feedId) {
        this.feedId = feedId;
    }

    public String getFeedId() {
        return feedId;
    }
}
