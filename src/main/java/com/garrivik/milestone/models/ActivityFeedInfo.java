/*
 * Stores one activity feed string per channel in ActiveAndroid.
 */
package com.garrivik.milestone.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "ActivityFeedInfo")

public class ActivityFeedInfo extends Model {
    /**
     * Unique with REPLACE: saving a second row for the same channel replaces the earlier row
     * instead of failing, so each channel keeps a single feed.
     */
    @Column(name = "_channel", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private String _channel;
    @Column(name = "activityFeed")
    private String activityFeed;

    public ActivityFeedInfo() {
    }

    public String getActivityFeed() {
        return activityFeed;
    }

    public void setActivityFeed(String activityFeed) {
        this.activityFeed = activityFeed;
    }

    public void set_channel(String channel) {
        this._channel = channel;
    }
}
