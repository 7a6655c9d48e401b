/*
 * Describes one group member: the user, whether they are a group admin, and whether revoking admin
 * is disabled. Only the admin flag can be changed here.
 */
package com.garrivik.milestone.models;

public class GroupMemberResponse {
    private boolean groupAdmin;
    private NewUser _user;
    private boolean revokeAdminDisabled;

    public NewUser get_user() {
        return _user;
    }

    public boolean isGroupAdmin() {
        return groupAdmin;
    }

    public boolean isRevokeAdminDisabled() {
        return revokeAdminDisabled;
    }

    public void setGroupAdmin(boolean groupAdmin) {
        this.groupAdmin = groupAdmin;
    }
}
