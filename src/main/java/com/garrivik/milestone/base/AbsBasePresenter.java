package com.garrivik.milestone.base;

import com.garrivik.milestone.events.BusProvider;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base of the presenters: they receive the answers of their requests as events on the bus while
 * their view is attached.
 */
public abstract class AbsBasePresenter implements BasePresenter {

    /**
     * Shared by all presenters for their work off the main thread.
     */
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();

    @Override
    public void registerEventBus() {
        BusProvider.getInstance().register(this);
    }

    @Override
    public void unRegisterEventBus() {
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void runOnBackgroundThread(Runnable runnable) {
        BACKGROUND.execute(runnable);
    }
}
