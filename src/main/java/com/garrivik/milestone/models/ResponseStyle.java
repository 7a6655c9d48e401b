/*
 * Maps to the BotPostResponseStyle table, with a stored weight string and a size value kept only
 * in memory.
 */
package com.garrivik.milestone.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import java.io.Serializable;

@Table(name = "BotPostResponseStyle")

public class ResponseStyle extends Model implements Serializable {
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
