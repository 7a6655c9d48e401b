package com.garrivik.milestone.core.push_notification;

import com.activeandroid.Model;
import com.activeandroid.annotation.Table;

/**
 * Table of post notifications; registered with the database, no column is read or written yet.
 */
@Table(name = "post_notification")
public class PostNotificationData extends Model {

    public PostNotificationData() {
    }
}
