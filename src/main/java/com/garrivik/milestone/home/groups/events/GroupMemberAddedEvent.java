/*
 * Bus event for members added to a group, carrying the number of users added and an error message.
 */
package com.garrivik.milestone.home.groups.events;

public class GroupMemberAddedEvent {
    private final int count;
    private final String errorMsg;

    public GroupMemberAddedEvent(int count, String errorMsg) {
        this.count = count;
        this.errorMsg = errorMsg;
    }

    public int getCount() {
        return count;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
