/*
 * Mutable request body for inviting users: a list of invitees plus channel, owner, user and two
 * message strings. Each invitee is an instance of the inner User class, bound to an outer model.
 */
package com.garrivik.milestone.core.user.models;

import java.util.List;

public class UserInviteModel {
    /**
     * Null until setUsers runs. The list passed in is stored as given, so later changes to it show
     * here.
     */
    private List<User> users;
    /**
     * defaultMessage and customMessage have setters but no getters, so they are write-only through
     * this class.
     */
    private String defaultMessage;
    private String customMessage;
    private String channel;
    private String owner;
    private String user;

    public String getChannel() {
        return channel;
    }

    public String getOwner() {
        return owner;
    }

    public String getUser() {
        return user;
    }

    public List<User> getUsers() {
        return users;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCustomMessage(String customMessage) {
        this.customMessage = customMessage;
    }

    public void setDefaultMessage(String defaultMessage) {
        this.defaultMessage = defaultMessage;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }

    /**
     * One invitee: a name with either an email or a mobile number (country code included).
     * Created through an invite model, as {@code model.new User()}.
     */
    public class User {
        private String firstName;
        private String lastName;
        private String email;
        /**
         * Only email has a getter; the names and mobile number can be set but not read back
         * through this class.
         */
        private String mobileNumber;

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public void setMobileNumber(String mobileNumber) {
            this.mobileNumber = mobileNumber;
        }
    }
}
