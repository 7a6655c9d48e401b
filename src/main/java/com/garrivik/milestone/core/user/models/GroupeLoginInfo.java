/*
 * Mutable holder of a result: a success flag, an integer code, a message, and four flags for
 * whether a password, username and pin are set and whether the user is verified. Every field has
 * both a getter and a setter.
 */
package com.garrivik.milestone.core.user.models;

public class GroupeLoginInfo {
    /**
     * Until they are set, the booleans read false, code reads 0 and message reads null, so an
     * unfilled object reports isSuccess false.
     */
    private boolean success;
    private int code;
    private String message;
    private boolean passwordSet;
    private boolean usernameSet;
    private boolean pinSet;
    private boolean userVerified;

    public String getMessage() {
        return message;
    }

    public boolean isPasswordSet() {
        return passwordSet;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isUsernameSet() {
        return usernameSet;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPasswordSet(boolean passwordSet) {
        this.passwordSet = passwordSet;
    }

    public void setPinSet(boolean pinSet) {
        this.pinSet = pinSet;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setUserVerified(boolean userVerified) {
        this.userVerified = userVerified;
    }

    public void setUsernameSet(boolean usernameSet) {
        this.usernameSet = usernameSet;
    }
    public boolean isPinSet() {
        return pinSet;
    }

    public boolean isUserVerified() {
        return userVerified;
    }
    public int getCode() {
        return code;
    }
}
