package com.garrivik.milestone.core.spot.models;

public class FieldOption {
    private String value;

    public String getValue() {
        return value;
    }
}
