/*
 * Wraps one message string, set at construction and returned by getMsg.
 */
package com.garrivik.milestone.events;

public class UnauthorizedAccess {
    private final String msg;

    public UnauthorizedAccess(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
