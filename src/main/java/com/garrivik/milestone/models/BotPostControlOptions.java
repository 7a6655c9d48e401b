/*
 * One key and value pair offered as a control option, stored as ActiveAndroid columns and
 * read-only through its getters.
 */
package com.garrivik.milestone.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "BotPostControlOptions")

public class BotPostControlOptions extends Model {
    @Column(name = "key")
    private String key;
    @Column(name = "value")
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
