package com.garrivik.milestone.core.spot.models;

public class SpotLite {
    private String id;

    public String getId() {
        return id;
    }
}
