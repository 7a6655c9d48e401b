/*
 * Otto event bus that wraps register and unregister so that any exception Otto throws while adding
 * or removing a subscriber is logged through Logger instead of reaching the caller.
 */
package com.garrivik.milestone.events;

import com.garrivik.milestone.utils.Logger;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

public class ScBus extends Bus {

    public ScBus(ThreadEnforcer enforcer) {
        super(enforcer);
    }

    @Override
    public void register(Object object) {
        // A failed registration leaves the object without its subscriptions, and only the message
        // is logged.
        try {
            super.register(object);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    @Override
    public void unregister(Object object) {
        try {
            super.unregister(object);
        } catch (Exception exception) {
            Logger.e(exception.getMessage());
        }
    }

}
