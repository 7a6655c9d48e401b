/*
 * Immutable event wrapping one NewUser, which is returned unchanged through its single getter.
 */
package com.garrivik.milestone.events;

import com.garrivik.milestone.models.NewUser;

public class SelectedUserEvent {
    private final NewUser user;

    public SelectedUserEvent(NewUser user) {
        this.user = user;
    }

    public NewUser getUser() {
        return user;
    }
}
