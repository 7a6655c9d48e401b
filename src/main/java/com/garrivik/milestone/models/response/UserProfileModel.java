/*
 * ActiveAndroid Model for table UserDetail holding a user's identity, name parts, contact details
 * and image paths, keyed by a unique _id. Only the nine @Column fields are stored; customFieldData
 * and online are plain fields that a row loaded from the table leaves null.
 */
package com.garrivik.milestone.models.response;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.garrivik.milestone.models.CustomUserdetails;
import java.util.List;

@Table(name = "UserDetail")

public class UserProfileModel extends Model {
    /**
     * On saving a row whose _id already exists, REPLACE makes the new row take the place of the
     * old one, so two saves with the same _id leave a single row.
     */
    @Column(name = "_id", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private String _id;
    @Column(name = "status")
    private String status;
    @Column(name = "name")
    private String name;
    @Column(name = "profileImage")
    private String profileImage;
    @Column(name = "email")
    private String email;
    @Column(name = "mobileNumber")
    private String mobileNumber;
    @Column(name = "firstName")
    private String firstName;
    @Column(name = "lastName")
    private String lastName;
    @Column(name = "thumbNailImage")
    private String thumbNailImage;
    private List<CustomUserdetails> customFieldData;
    private Online online;

    public List<CustomUserdetails> getCustomFieldData() {
        return customFieldData;
    }

    public String getEmail() {
        return email;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getName() {
        return name;
    }

    public Online getOnline() {
        return online;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public String getStatus() {
        return status;
    }

    public String get_id() {
        return _id;
    }
    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getThumbNailImage() {
        return thumbNailImage;
    }
}
