package com.garrivik.milestone.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "ApprovalCCUserData")

public class CCUserData extends Model {
    @Column(name = "_id")
    private String _id;
    @Column(name = "name")
    private String name;
    @Column(name = "thumbNailImage")
    private String thumbNailImage;
    @Column(name = "profileImage")
    private String profileImage;

    public String get_id() {
        return _id;
    }

    public String getName() {
        return name;
    }

    public String getThumbNailImage() {
        return thumbNailImage;
    }

    public String getProfileImage() {
        return profileImage;
    }
}
