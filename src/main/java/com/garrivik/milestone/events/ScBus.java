package com.garrivik.milestone.events;

import com.garrivik.milestone.utils.Logger;

import g.g.a.b_2;
import g.g.a.i_2;

/**
 * Bus whose register and unregister never throw to the caller.
 */
public class ScBus extends b_2 {

    public ScBus(i_2 enforcer) {
        super(enforcer);
    }

    @Override
    public void register(Object object) {
        // Any exception from the base registration is logged and swallowed.
        try {
            super.register(object);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    @Override
    public void unregister(Object object) {
        // Failures are only logged, so callers cannot detect a failed unregister.
        try {
            super.unregister(object);
        } catch (Exception exception) {
            Logger.e(exception.getMessage());
        }
    }

}
