package com.garrivik.milestone.core.network.socket;

/**
 * Handler of the socket events; the application registers one and hands it to
 * {@link SocketConnectionManager}.
 */
public interface ISocketEvents {
}
