package com.garrivik.milestone.models;

public class SCLocation {
    private String _id;
    private String location;

    public String getLocation() {
        return location;
    }

    public String get_id() {
        return _id;
    }
}
