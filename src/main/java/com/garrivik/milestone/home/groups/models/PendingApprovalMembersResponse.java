/*
 * Gson target for a page of pending join requests; users is null if the field is absent.
 */
package com.garrivik.milestone.home.groups.models;

import com.garrivik.milestone.models.NewUser;
import java.util.ArrayList;

public class PendingApprovalMembersResponse {
    private ArrayList<NewUser> users;

    public ArrayList<NewUser> getUsers() {
        return users;
    }
}
