/*
 * Holds only a spot's identifier, which Gson fills from the JSON key "_id" instead of the field
 * name.
 */
package com.garrivik.milestone.core.spot.models;

import com.google.gson.annotations.SerializedName;

public class SpotLite {
    @SerializedName("_id")
    private String id;

    public String getId() {
        return id;
    }
}
