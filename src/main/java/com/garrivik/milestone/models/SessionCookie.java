/*
 * Maps to the SessionCookie table with name, value and expiry columns, which can only be read
 * through getters.
 */
package com.garrivik.milestone.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "SessionCookie")

public class SessionCookie extends Model {
    @Column(name = "name")
    private String name;
    @Column(name = "value")
    private String value;
    /**
     * A long column whose unit is not defined anywhere in this class.
     */
    @Column(name = "expiry")
    private long expiry;

    public long getExpiry() {
        return expiry;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
