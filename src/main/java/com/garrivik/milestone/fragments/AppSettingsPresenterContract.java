package com.garrivik.milestone.fragments;

import com.garrivik.milestone.base.BasePresenter;
import com.garrivik.milestone.base.BaseView;

/**
 * Between the app settings screen and its presenter, which signs the user out.
 */
public interface AppSettingsPresenterContract {

    interface View extends BaseView {

        AppSettingsPresenterContract.Presenter getPresenter();

        void onAppLoggedOut();

        void onChannelLeavefailure(String message);
    }

    interface Presenter extends BasePresenter {

        void userLogout();
    }
}
