/*
 * Pairs a UserCreate with a response code.
 */
package com.garrivik.milestone.events.socketio;

import com.garrivik.milestone.core.user.models.UserCreate;

public class OnFetchUserByMailEvent {
    private final UserCreate userCreate;
    /**
     * The response code is kept as a String rather than an int, so readers compare it as text, and
     * it is stored without any parsing or check.
     */
    private final String responseCode;

    public OnFetchUserByMailEvent(UserCreate userCreate, String responseCode) {
        this.userCreate = userCreate;
        this.responseCode = responseCode;
    }

    public UserCreate getUserCreate() {
        return userCreate;
    }

    public String getResponseCode() {
        return responseCode;
    }
}
