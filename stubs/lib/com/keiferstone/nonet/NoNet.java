// Stand-in for the unserved NoNet library (com.keiferstone:nonet): only the members this app calls.
package com.keiferstone.nonet;

import android.content.Context;

/** Global connectivity settings and the monitors made from them. */
public final class NoNet {
    static final Configuration CONFIGURATION = new Configuration();

    private NoNet() {
    }

    public static Configuration.Builder configure() {
        return new Configuration.Builder(CONFIGURATION);
    }

    public static Monitor.Builder monitor(Context context) {
        return new Monitor.Builder(context);
    }

    /** Stops every monitor still polling. */
    public static void destroy() {
        Monitor.stopAll();
    }
}
