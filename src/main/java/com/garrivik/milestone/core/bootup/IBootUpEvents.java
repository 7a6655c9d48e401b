package com.garrivik.milestone.core.bootup;

/**
 * Handler of the boot-up steps; the application registers one and hands it to the socket
 * connection.
 */
public interface IBootUpEvents {
}
