package com.garrivik.milestone.base;

import com.garrivik.milestone.events.BusProvider;

/**
 * Base of the presenters: they receive the answers of their requests as events on the bus while
 * their view is attached.
 */
public abstract class AbsBasePresenter implements BasePresenter {

    protected void registerEventBus() {
        BusProvider.getInstance().register(this);
    }

    protected void unRegisterEventBus() {
        BusProvider.getInstance().unregister(this);
    }
}
