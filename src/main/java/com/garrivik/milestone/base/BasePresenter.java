package com.garrivik.milestone.base;

/**
 * What every presenter contract extends: a presenter is attached to its view and detached from it.
 * The lifecycle calls follow the view's; a presenter overrides those it acts on.
 */
public interface BasePresenter {

    void attachView(BaseView view);

    void detachView();

    boolean isAttached();

    default void create() {
    }

    default void onCreated() {
    }

    default void start() {
    }

    default void resume() {
    }

    default void pause() {
    }

    default void stop() {
    }

    default void clearData() {
    }

    default void registerEventBus() {
    }

    default void unRegisterEventBus() {
    }

    default void runOnBackgroundThread(Runnable runnable) {
        new Thread(runnable).start();
    }
}
