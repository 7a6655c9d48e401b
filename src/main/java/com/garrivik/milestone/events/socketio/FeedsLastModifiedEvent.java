/*
 * Built empty, then filled through two chained setters that each return this, so a caller can
 * write new FeedsLastModifiedEvent().setIds(a, b).setLastModifiedDateFromServer(d).
 */
package com.garrivik.milestone.events.socketio;

public class FeedsLastModifiedEvent {
    /**
     * These fields are not final and stay null until the matching setter runs, so read them only
     * after setting them.
     */
    private String spotId;
    private String groupId;
    private String lastModifiedDate;

    public FeedsLastModifiedEvent() {
    }

    public String getSpotId() {
        return spotId;
    }

    public String getLastModifiedDate() {
        return lastModifiedDate;
    }

    public FeedsLastModifiedEvent setIds(String spotId, String groupId) {
        this.spotId = spotId;
        this.groupId = groupId;
        return this;
    }

    public FeedsLastModifiedEvent setLastModifiedDateFromServer(String lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
        return this;
    }
}
