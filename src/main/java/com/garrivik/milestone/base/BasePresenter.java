package com.garrivik.milestone.base;

/**
 * What every presenter contract extends: a presenter is attached to its view and detached from it.
 */
public interface BasePresenter {

    void attachView(BaseView view);

    void detachView();

    boolean isAttached();
}
