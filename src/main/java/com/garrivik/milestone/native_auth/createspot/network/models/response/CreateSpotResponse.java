/*
 * Response wrapper that adds the created Spot to BaseResponse, read from the JSON "result" field;
 * getSpot returns null when that field is absent.
 */
package com.garrivik.milestone.native_auth.createspot.network.models.response;

import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.models.response.BaseResponse;

import com.google.gson.annotations.SerializedName;

public final class CreateSpotResponse extends BaseResponse {

    @SerializedName("result")
    private Spot spot;

    public final Spot getSpot() {
        return this.spot;
    }

    public final void setSpot(Spot spot) {
        this.spot = spot;
    }
}
