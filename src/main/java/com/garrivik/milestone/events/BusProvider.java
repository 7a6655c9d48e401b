package com.garrivik.milestone.events;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * Lazily creates one shared bus on first call; later calls return that same instance.
 */
public class BusProvider {
    private static ScBus BUS;

    //make sure you are following the singleton design pattern
    private BusProvider() {
    }

    public static synchronized Bus getInstance() {
        if (BUS == null) {
            BUS = new ScBus(ThreadEnforcer.ANY);
        }
        return BUS;
    }
}
