/*
 * Maps to the SpotLocation table, whose _id and location string columns can only be read through
 * getters.
 */
package com.garrivik.milestone.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import java.io.Serializable;

@Table(name = "SpotLocation")

public class SCLocation extends Model implements Serializable {
    /**
     * Unlike Post's _id, this column has no unique constraint.
     */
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
