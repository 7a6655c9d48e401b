/*
 * Pairs a SponsoredData item with an int position, both fixed at construction and read through
 * their getters.
 */
package com.garrivik.milestone.events.httpevent;

import com.garrivik.milestone.models.SponsoredData;

public class WebAppSelectedEvent {
    private final SponsoredData sponsoredData;
    /**
     * Stored as given, and nothing here checks the position against a list size or rejects
     * negative values.
     */
    private final int position;

    public WebAppSelectedEvent(SponsoredData sponsoredData, int position) {
        this.sponsoredData = sponsoredData;
        this.position = position;
    }

    public SponsoredData getSponsoredData() {
        return sponsoredData;
    }

    public int getPosition() {
        return position;
    }
}
