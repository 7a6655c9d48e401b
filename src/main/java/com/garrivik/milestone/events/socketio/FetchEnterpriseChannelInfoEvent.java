/*
 * Holds a list of Spot objects given at construction. The getter returns that list itself, so
 * callers share it with the event.
 */
package com.garrivik.milestone.events.socketio;

import com.garrivik.milestone.core.spot.models.Spot;
import java.util.List;

public class FetchEnterpriseChannelInfoEvent {
    private final List<Spot> spotInfoList;

    public FetchEnterpriseChannelInfoEvent(List<Spot> spotInfoList) {
        this.spotInfoList = spotInfoList;
    }

    public List<Spot> getSpotInfoList() {
        return spotInfoList;
    }
}
