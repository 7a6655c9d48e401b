/*
 * Event carrying one message string, fixed when it is constructed.
 */
package com.garrivik.milestone.events;

public class ChannelDeleted {
    private final String msg;

    public ChannelDeleted(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
