/*
 * Declares a sign-in screen that is told of an empty username, an empty password, a failure with
 * its message or success, and a presenter with the single request doUserLogin.
 */
package com.garrivik.milestone.native_auth.registration_signin.usercredentials;

import com.garrivik.milestone.base.BasePresenter;
import com.garrivik.milestone.base.BaseView;

/**
 * Between the enter password (sign in) screen and its presenter.
 */
public interface NativeEnterPasswordPresenterContract {

    interface View extends BaseView {

        Presenter getPresenter();

        void onEmptyUsername();

        void onEmptyPassword();

        void onLoginFailed(String errMsg);

        void onLoginSuccess();
    }

    interface Presenter extends BasePresenter {

        void doUserLogin(String username, String password);
    }
}
