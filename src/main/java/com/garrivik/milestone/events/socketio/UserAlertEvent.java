/*
 * An immutable pair of an ActivityFeed and a startId string, both fixed at construction and
 * returned unchanged by the getters; neither is checked for null.
 */
package com.garrivik.milestone.events.socketio;

import com.garrivik.milestone.models.ActivityFeed;

public class UserAlertEvent {
    private final ActivityFeed activityFeed;
    private final String startId;

    public UserAlertEvent(ActivityFeed activityFeed, String startId) {
        this.activityFeed = activityFeed;
        this.startId = startId;
    }

    public ActivityFeed getActivityFeed() {
        return activityFeed;
    }

    public String getStartId() {
        return startId;
    }
}
