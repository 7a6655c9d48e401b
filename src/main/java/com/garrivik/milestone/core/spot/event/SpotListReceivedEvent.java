/*
 * Wraps a list of full spots as one object; the list is kept by reference as given.
 */
package com.garrivik.milestone.core.spot.event;

import com.garrivik.milestone.core.spot.models.Spot;
import java.util.List;

public class SpotListReceivedEvent {
    private final List<Spot> spotsInfo;

    public SpotListReceivedEvent(List<Spot> spotsInfo) {
        this.spotsInfo = spotsInfo;
    }

    public List<Spot> getSpotsInfo() {
        return spotsInfo;
    }
}
