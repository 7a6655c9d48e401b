/*
 * Pairs a user id with a user name, each set once by the constructor and read back through its own
 * getter.
 */
package com.garrivik.milestone.events;

public class UserFeedRefreshEvent {
    private final String userId;
    private final String userName;

    public UserFeedRefreshEvent(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
