/*
 * Event storing one target string, with no getter to read it.
 */
package com.garrivik.milestone.events;

public class GroupMute {
    private final String target;

    public GroupMute(String target) {
        this.target = target;
    }
}
