/*
 * An immutable holder of one UserAlert, given at construction and returned by its getter; a null
 * is stored as given.
 */
package com.garrivik.milestone.events.socketio;

import com.garrivik.milestone.core.push_notification.UserAlert;

public class UserAlertAddEvent {
    private final UserAlert userAlert;

    public UserAlertAddEvent(UserAlert userAlert) {
        this.userAlert = userAlert;
    }

    public UserAlert getUserAlert() {
        return userAlert;
    }
}
