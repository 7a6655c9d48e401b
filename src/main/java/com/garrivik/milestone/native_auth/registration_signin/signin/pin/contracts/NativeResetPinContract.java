/*
 * Declares one presenter request, resetPin with a PIN, its confirmation and an OTP code, and the
 * view callbacks that report its outcome: a general error, success, a mismatch, or an error on
 * either field.
 */
package com.garrivik.milestone.native_auth.registration_signin.signin.pin.contracts;

import com.garrivik.milestone.base.BasePresenter;
import com.garrivik.milestone.base.BaseView;

/**
 * Contract between the reset-PIN screen and its presenter.
 */
public interface NativeResetPinContract {

    interface Presenter extends BasePresenter {

        void resetPin(String pin, String confirmPin, String otpCode);
    }

    interface View extends BaseView {

        void onPinResetError(String error);

        void onPinResetSuccess(String message);

        void pinNotMatchError();

        void showErrorInConfirmPin();

        void showErrorInPin();
    }
}
