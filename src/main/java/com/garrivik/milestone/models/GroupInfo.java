package com.garrivik.milestone.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "GroupInfo")

public class GroupInfo extends Model {
    @Column(name = "name")
    private String name;
    @Column(name = "_id")
    private String _id;
    private SpotPrefrences spotPrefrences;

    public String getName() {
        return name;
    }

    public SpotPrefrences getSpotPrefrences() {
        return spotPrefrences;
    }

    public String get_id() {
        return _id;
    }
}
