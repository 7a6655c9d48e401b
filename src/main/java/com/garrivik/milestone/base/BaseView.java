package com.garrivik.milestone.base;

/**
 * What every screen's view contract extends: a presenter is handed one in attachView. The messages
 * and the progress are shown by the screens that have them (BaseFragment does).
 */
public interface BaseView {

    default void showErrorMessage(String message) {
    }

    default void showErrorMessage(int errorMessage) {
    }

    default void showInfoMessage(String message) {
    }

    default void showDialogMessage(String message) {
    }

    default void showProgress() {
    }

    default void hideProgress() {
    }
}
