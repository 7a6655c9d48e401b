/*
 * Stores a user id, a user name and a previous profile image string, all assigned once in the
 * constructor.
 */
package com.garrivik.milestone.events;

public class UserSelectedEvent {
    private final String userId;
    private final String userName;
    private final String previousProfileImage;

    public UserSelectedEvent(String userId, String userName, String previousProfileImage) {
        this.userId = userId;
        this.userName = userName;
        this.previousProfileImage = previousProfileImage;
    }
}
