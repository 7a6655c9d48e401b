/*
 * Immutable event carrying a network status code, set once at construction and read back by
 * getNetworkStatus.
 */
package com.garrivik.milestone.core.bootup.event;

public class NetworkConnectionEvent {
    private final int networkStatus;

    public NetworkConnectionEvent(int networkStatus) {
        this.networkStatus = networkStatus;
    }

    public int getNetworkStatus() {
        return networkStatus;
    }
}
