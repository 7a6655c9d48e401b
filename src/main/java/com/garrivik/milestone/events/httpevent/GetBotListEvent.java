/*
 * Carries a list of SpotBotInfo. The getter returns the stored list itself, so a change to it is
 * seen by anyone else holding it.
 */
package com.garrivik.milestone.events.httpevent;

import com.garrivik.milestone.spotbots.models.SpotBotInfo;
import java.util.List;

public class GetBotListEvent {
    private final List<SpotBotInfo> spotBotInfoList;

    public GetBotListEvent(List<SpotBotInfo> spotBotInfoList) {
        this.spotBotInfoList = spotBotInfoList;
    }

    public List<SpotBotInfo> getSpotBotInfoList() {
        return spotBotInfoList;
    }
}
