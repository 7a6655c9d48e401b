/*
 * Profile update request. The ids and name are set through setters, while the first and last name,
 * the images and the custom field data have only getters and reach the object reflectively.
 */
package com.garrivik.milestone.core.user.models;

import com.garrivik.milestone.models.CustomUserdetails;
import java.util.List;

public class UserProfileUploadRequest {
    /**
     * _user, _channel and _id are write-only here; nothing in this class reads them back.
     */
    private String _user;
    private String _channel;
    private String name;
    private String _id;
    private String firstName;
    private String lastName;
    private String profileImage;
    private String thumbNailImage;
    /**
     * Null unless filled, so callers of getCustomFieldData must handle that case.
     */
    private List<CustomUserdetails> customFieldData;

    public List<CustomUserdetails> getCustomFieldData() {
        return customFieldData;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getName() {
        return name;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public String getThumbNailImage() {
        return thumbNailImage;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void set_channel(String channel) {
        this._channel = channel;
    }

    public void set_id(String id) {
        this._id = id;
    }

    public void set_user(String user) {
        this._user = user;
    }
}
