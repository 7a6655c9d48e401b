package com.garrivik.milestone.core.network.socket;

/**
 * Posted on the bus when the socket status changes. The action is the status code of
 * {@link SocketConnectionManager} (1 connected, 8 disconnected, 12 no network, ...).
 */
public class SocketConnectionEvent {

    private final int action;

    public SocketConnectionEvent(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
