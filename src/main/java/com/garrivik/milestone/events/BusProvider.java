package com.garrivik.milestone.events;

import g.g.a.b_2;
import g.g.a.i_2;

/**
 * Lazily creates one shared bus on first call; later calls return that same instance.
 */
public class BusProvider {
    private static ScBus BUS;

    //make sure you are following the singleton design pattern
    private BusProvider() {
    }

    public static b_2 getInstance() {
        if (BUS == null) {
            BUS = new ScBus(i_2.a);
        }
        return BUS;
    }
}
