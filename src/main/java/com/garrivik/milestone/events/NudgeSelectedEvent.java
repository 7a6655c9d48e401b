/*
 * Immutable event pairing the selected SponsoredData with its int position; both are returned
 * exactly as they were given, with no range check on the position.
 */
package com.garrivik.milestone.events;

import com.garrivik.milestone.models.SponsoredData;

public class NudgeSelectedEvent {
    private final SponsoredData sponsoredData;
    private final int position;

    public NudgeSelectedEvent(SponsoredData sponsoredData, int position) {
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
