/*
 * Immutable event carrying a list of NewUser, which is kept as the reference that was passed in,
 * not copied.
 */
package com.garrivik.milestone.events;

import com.garrivik.milestone.models.NewUser;
import java.util.List;

public class SendUserList {
    private final List<NewUser> userList;

    public SendUserList(List<NewUser> userList) {
        this.userList = userList;
    }

    public List<NewUser> getUserList() {
        return userList;
    }
}
