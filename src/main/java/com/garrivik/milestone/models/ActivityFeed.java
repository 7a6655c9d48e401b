/*
 * Groups user alerts under a channel as an ActiveAndroid row; only channel is a column, and
 * nothing here sets it.
 */
package com.garrivik.milestone.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.garrivik.milestone.core.push_notification.UserAlert;
import java.util.List;

@Table(name = "ActivityFeed")

public class ActivityFeed extends Model {
    private List<UserAlert> alerts;
    @Column(name = "channel")
    private String channel;

    public List<UserAlert> getAlerts() {
        return alerts;
    }

    public String getChannel() {
        return channel;
    }

    public void setAlerts(List<UserAlert> alerts) {
        this.alerts = alerts;
    }
}
