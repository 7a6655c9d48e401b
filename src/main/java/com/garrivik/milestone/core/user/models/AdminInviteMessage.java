/*
 * Holds a default and a custom invite message; it has getters only, so nothing in this class ever
 * changes them.
 */
package com.garrivik.milestone.core.user.models;

public class AdminInviteMessage {
    private String defaultUserInviteMessage;
    private String customUserInviteMessage;

    public String getCustomUserInviteMessage() {
        return customUserInviteMessage;
    }

    public String getDefaultUserInviteMessage() {
        return defaultUserInviteMessage;
    }
}
