/*
 * Read-only _id, _user and a list of ImageFilePaths; no member assigns them, so each stays null
 * unless filled from outside the class.
 */
package com.garrivik.milestone.models.request;

import java.util.List;

public class ProfilePicImageInfo {
    private String _id;
    private String _user;

    private List<ImageFilePaths> imageFilePathsList;
    public String get_id() {
        return _id;
    }

    public String get_user() {
        return _user;
    }
    public List<ImageFilePaths> getImageFilePathsList() {
        return imageFilePathsList;
    }
}
