package com.garrivik.milestone.core.user.models;

import java.util.List;

public class UserInviteModel {
    private List<User> users;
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

    public static class User {
        private String email;

        public String getEmail() {
            return email;
        }
    }
}
