// Stand-in for the unserved ConnectionBuddy library (com.zplesac:connectionbuddy): only the members this app calls.
package com.zplesac.connectionbuddy;

/** Singleton holding the configuration the application initialises it with. */
public final class ConnectionBuddy {
    private static final ConnectionBuddy INSTANCE = new ConnectionBuddy();
    private ConnectionBuddyConfiguration configuration;

    private ConnectionBuddy() {
    }

    public static ConnectionBuddy getInstance() {
        return INSTANCE;
    }

    public void init(ConnectionBuddyConfiguration configuration) {
        this.configuration = configuration;
    }
}
