/*
 * Read-only device entry with an id, a UserAgent and a currentDevice flag; there are no setters,
 * and the flag defaults to false.
 */
package com.garrivik.milestone.models;

import com.garrivik.milestone.core.user.models.UserAgent;

public class UserDeviceDetail {
    private boolean currentDevice;
    private UserAgent userAgent;
    private String id;

    public boolean getCurrentDevice() {
        return currentDevice;
    }

    public String getId() {
        return id;
    }

    public UserAgent getUserAgent() {
        return userAgent;
    }
}
