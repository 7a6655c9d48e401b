package com.garrivik.milestone.base;

/**
 * What every screen's view contract extends: a presenter is handed one in attachView.
 */
public interface BaseView {
}
