/*
 * Declares an ActiveAndroid table of post JSON text tagged with spot and group; with no unique
 * column, nothing stops several rows for one group.
 */
package com.garrivik.milestone.core.data.magic;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "GroupPostInfo")

public class GroupPostInfo extends Model {
    @Column(name = "spotId")
    private String spotId;
    @Column(name = "_group")
    private String _group;
    @Column(name = "postInfoJson")
    private String postInfoJson;

    public GroupPostInfo() {
    }
}
