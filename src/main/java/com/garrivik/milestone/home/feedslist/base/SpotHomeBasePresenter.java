package com.garrivik.milestone.home.feedslist.base;

import com.garrivik.milestone.base.AbsBasePresenter;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread;

/**
 * Base of the presenters of the spot home tabs: lifecycle hooks that the tab presenters extend,
 * the event bus registration made public for the screens, the current spot, and background work.
 */
public abstract class SpotHomeBasePresenter extends AbsBasePresenter {

    public void create() {
    }

    public void onCreated() {
    }

    public void start() {
    }

    public void resume() {
    }

    public void pause() {
    }

    public void stop() {
    }

    public void clearData() {
    }

    @Override
    public void registerEventBus() {
        super.registerEventBus();
    }

    @Override
    public void unRegisterEventBus() {
        super.unRegisterEventBus();
    }

    /**
     * @return the id of the spot whose home is shown
     */
    public String getCurrentSpotId() {
        return SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId();
    }

    public void runOnBackgroundThread(Runnable task) {
        GarriVikBackgroundThread.runHeavyWeightTask(task);
    }
}
