/*
 * Wraps a list of SpotLite summaries as one object; the list is kept by reference, exactly as
 * given, and may be null.
 */
package com.garrivik.milestone.core.spot.event;

import com.garrivik.milestone.core.spot.models.SpotLite;
import java.util.List;

public class SpotListLiteReceivedEvent {
    private final List<SpotLite> spotsLiteInfo;

    public SpotListLiteReceivedEvent(List<SpotLite> spotsLiteInfo) {
        this.spotsLiteInfo = spotsLiteInfo;
    }

    public List<SpotLite> getSpotsLiteInfo() {
        return spotsLiteInfo;
    }
}
