/*
 * Holds a place's title, address and coordinates as a Serializable object. Latitude and longitude
 * are plain doubles with no range check, so an unset one reads as 0.0.
 */
package com.garrivik.milestone.models;

import java.io.Serializable;

public class LocationDetails implements Serializable {
    private String title;
    private String address;
    /**
     * Set separately from longitude; setting one does not change the other.
     */
    private double latitude;
    private double longitude;

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
