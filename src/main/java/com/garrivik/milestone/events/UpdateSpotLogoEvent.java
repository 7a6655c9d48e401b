/*
 * Immutable event holding either an updated Spot or an error string. Both are supplied at
 * construction and read back through getters.
 */
package com.garrivik.milestone.events;

import com.garrivik.milestone.core.spot.models.Spot;

public final class UpdateSpotLogoEvent {
    private final String error;

    public final String getError() {
        return this.error;
    }

    public final Spot getSpotLogoCoveResponse() {
        return this.spotLogoCoveResponse;
    }

    private final Spot spotLogoCoveResponse;

    public UpdateSpotLogoEvent(Spot spot, String error) {
        this.spotLogoCoveResponse = spot;
        this.error = error;
    }

    /**
     * The no-argument form leaves both the Spot and the error null.
     */
    public UpdateSpotLogoEvent() {
        this(null, null);
    }
}
