/*
 * Read-only post _id and _user; nothing in the class assigns either field.
 */
package com.garrivik.milestone.models.request;

public class PostwithImageInfo {
    private String _id;
    private String _user;

    public String get_id() {
        return _id;
    }

    public String get_user() {
        return _user;
    }
}
