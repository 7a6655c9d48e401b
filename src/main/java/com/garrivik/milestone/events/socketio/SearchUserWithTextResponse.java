/*
 * Holds a list of NewUser entries given at construction, and getUserList hands back that same
 * list, not a copy.
 */
package com.garrivik.milestone.events.socketio;

import com.garrivik.milestone.models.NewUser;
import java.util.List;

public class SearchUserWithTextResponse {
    private final List<NewUser> userList;

    public SearchUserWithTextResponse(List<NewUser> userList) {
        this.userList = userList;
    }

    public List<NewUser> getUserList() {
        return userList;
    }
}
