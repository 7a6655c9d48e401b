/*
 * Holds a text size and weight for the BotPostStyle table; only weight carries @Column, so
 * ActiveAndroid stores weight but not size.
 */
package com.garrivik.milestone.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "BotPostStyle")

public class Style extends Model {
    private Integer size;
    @Column(name = "weight")
    private String weight;

    public Integer getSize() {
        return size;
    }

    public String getWeight() {
        return weight;
    }
}
