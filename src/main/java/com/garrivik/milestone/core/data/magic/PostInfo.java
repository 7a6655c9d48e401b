/*
 * Caches one post's JSON text as an ActiveAndroid row, with spot, group, feed type and sync flag
 * in their own columns.
 */
package com.garrivik.milestone.core.data.magic;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "PostInfo")

public class PostInfo extends Model {
    @Column(name = "postInfoJson")
    private String postInfoJson;
    @Column(name = "spotId")
    private String spotId;
    /**
     * Unique with REPLACE: there is at most one row per _post, and it is replaced on save.
     */
    @Column(name = "_post", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private String _post;
    /**
     * The field is _group but its column is named groupId, so queries by column must use
     * "groupId"; DatabaseManager's field lookup matches on the column name.
     */
    @Column(name = "groupId")
    private String _group;
    @Column(name = "feedType")
    private String feedType;
    @Column(name = "inSync")
    private boolean inSync;

    public PostInfo() {
    }

    public PostInfo(String spotId, String _post, String _group, String feedType, String postInfoJson, boolean inSync) {
        this.spotId = spotId;
        this._post = _post;
        this._group = _group;
        this.feedType = feedType;
        this.postInfoJson = postInfoJson;
        this.inSync = inSync;
    }

    public String getPostInfoJson() {
        return postInfoJson;
    }

    public void setPostInfoJson(String postInfoJson) {
        this.postInfoJson = postInfoJson;
    }
}
