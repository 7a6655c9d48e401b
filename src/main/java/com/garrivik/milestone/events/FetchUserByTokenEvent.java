/*
 * Immutable event wrapping one UserCreate, returned unchanged through its single getter without
 * checks.
 */
package com.garrivik.milestone.events;

import com.garrivik.milestone.core.user.models.UserCreate;

public class FetchUserByTokenEvent {
    private final UserCreate userCreate;

    public FetchUserByTokenEvent(UserCreate userCreate) {
        this.userCreate = userCreate;
    }

    public UserCreate getUserCreate() {
        return userCreate;
    }
}
