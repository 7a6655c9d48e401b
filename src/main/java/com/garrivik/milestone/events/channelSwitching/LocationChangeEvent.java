/*
 * Describes a place as latitude and longitude doubles plus an address and a title string, all
 * fixed at construction and each returned by its own getter.
 */
package com.garrivik.milestone.events.channelSwitching;

public class LocationChangeEvent {
    private final double latitude;
    private final double longitude;
    private final String address;
    private final String title;

    /**
     * Coordinates are stored as given with no range check, so values outside -90..90 or -180..180
     * pass through unchanged.
     */
    public LocationChangeEvent(double latitude, double longitude, String address, String title) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        this.title = title;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    public String getTitle() {
        return title;
    }
}
