/*
 * Lazily creates the single socket events handler on the first getInstance call and hands that
 * same object to every later caller.
 */
package com.garrivik.milestone.core.network.socket;

/**
 * The application's socket events handler.
 */
public class SCSocketEventsHandler implements ISocketEvents {

    private static volatile SCSocketEventsHandler mInstance;

    private SCSocketEventsHandler() {
    }

    public static SCSocketEventsHandler getInstance() {
        // Checked twice so only one thread builds it.
        if (mInstance == null) {
            synchronized (SCSocketEventsHandler.class) {
                if (mInstance == null) {
                    mInstance = new SCSocketEventsHandler();
                }
            }
        }
        return mInstance;
    }
}
