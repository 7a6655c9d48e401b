/*
 * Read-only user record: _id, a UserAgent, email and name, each with a getter and no setter, so
 * values come from outside this class.
 */
package com.garrivik.milestone.models.response;

import com.garrivik.milestone.core.user.models.UserAgent;

public class ScHelperUserInfo {
    private String _id;
    private UserAgent user_agent;
    private String email;
    private String name;

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public UserAgent getUser_agent() {
        return user_agent;
    }

    public String get_id() {
        return _id;
    }
}
