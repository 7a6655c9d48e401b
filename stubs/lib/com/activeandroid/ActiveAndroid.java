// Stand-in for the unserved ActiveAndroid library: only the members this app calls.
package com.activeandroid;

/** Entry point: opens the database of the configuration and creates the model tables. */
public final class ActiveAndroid {
    private ActiveAndroid() {
    }

    public static synchronized void initialize(Configuration configuration) {
        Cache.initialize(configuration);
    }
}
