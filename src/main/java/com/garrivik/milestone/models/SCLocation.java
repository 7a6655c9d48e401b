package com.garrivik.milestone.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "SpotLocation")

public class SCLocation extends Model {
    @Column(name = "_id")
    private String _id;
    @Column(name = "location")
    private String location;

    public String getLocation() {
        return location;
    }

    public String get_id() {
        return _id;
    }
}
