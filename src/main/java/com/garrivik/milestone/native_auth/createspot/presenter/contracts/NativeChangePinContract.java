/*
 * Declares a presenter that takes the entered values and a ChangePinEvent, and a view with a
 * success callback, a failure callback carrying an SCError, and one error callback per input
 * field.
 */
package com.garrivik.milestone.native_auth.createspot.presenter.contracts;

import com.garrivik.milestone.base.BasePresenter;
import com.garrivik.milestone.base.BaseView;
import com.garrivik.milestone.core.user.event.ChangePinEvent;
import com.garrivik.milestone.models.SCError;

/**
 * Contract between the change-PIN screen and its presenter. The result arrives as a ChangePinEvent.
 */
public interface NativeChangePinContract {

    interface Presenter extends BasePresenter {

        void changePin(String currentPinOrPassword, String currentPin, String pin);

        void onChangePinEvent(ChangePinEvent changePinEvent);

        /**
         * Also receives confirmPin, which changePin does not take, so only validation sees the
         * confirmation.
         */
        boolean validateData(String currentPinOrPassword, String currentPin, String pin, String confirmPin);
    }

    interface View extends BaseView {

        void onChangePinFailed(SCError error);

        void onChangePinSuccess();

        void showErrorInConfirmPin();

        void showErrorInCurrentPasswordOrPin();

        void showErrorInPin();

        void showErrorNotSamePin();
    }
}
