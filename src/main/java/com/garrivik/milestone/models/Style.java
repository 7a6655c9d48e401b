package com.garrivik.milestone.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "BotPostStyle")

public class Style extends Model {
    private Float size;
    @Column(name = "weight")
    private String weight;

    public Float getSize() {
        return size;
    }

    public String getWeight() {
        return weight;
    }
}
