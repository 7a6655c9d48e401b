/*
 * Event storing a single target string, with no getter to read it back.
 */
package com.garrivik.milestone.events;

public class ChatMute {
    private final String target;

    public ChatMute(String target) {
        this.target = target;
    }
}
