/*
 * Declares a presenter that validates and takes a username with a PIN and receives a PinLoginEvent
 * and an OnUserByTokenEvent, and a view with separate callbacks for an empty username, a bad PIN,
 * a failed login and too many attempts.
 */
package com.garrivik.milestone.native_auth.createspot.presenter.contracts;

import com.garrivik.milestone.base.BasePresenter;
import com.garrivik.milestone.base.BaseView;
import com.garrivik.milestone.core.user.event.PinLoginEvent;
import com.garrivik.milestone.events.OnUserByTokenEvent;

/**
 * Contract between the enter-PIN (PIN login) screen and its presenter.
 */
public interface NativeEnterPinContract {

    interface Presenter extends BasePresenter {

        void loginWithPin(String username, String pin);

        void onGroupeUserToken(OnUserByTokenEvent onUserByTokenEvent);

        void onPinLoginEvent(PinLoginEvent pinLoginEvent);

        boolean validateUsernamePin(String username, String pin);
    }

    interface View extends BaseView {

        void emptyUsername();

        void pinLoginAttemptsExceeded(String errorMessage);

        void pinLoginFailed(String errorMessage);

        void pinLoginSuccess();

        void showErrorInPin();
    }
}
