/*
 * Carries whether a join request was sent.
 */
package com.garrivik.milestone.home.chats.groups.event;

public class JoinRequestEvent {
    private final boolean sent;

    public JoinRequestEvent(boolean sent) {
        this.sent = sent;
    }
}
