/*
 * In the create-PIN fragment, a true result from validatePin leads to createPin with the app token
 * and the first PIN; the view callbacks report failure with a message, success, or which PIN field
 * is invalid.
 */
package com.garrivik.milestone.native_auth.createspot.presenter.contracts;

import com.garrivik.milestone.base.BasePresenter;
import com.garrivik.milestone.base.BaseView;
import com.garrivik.milestone.core.user.event.CreatePinEvent;

/**
 * Contract between the create-PIN screen and its presenter. The result arrives as a CreatePinEvent.
 */
public interface NativeCreatePinContract {

    interface Presenter extends BasePresenter {

        void createPin(String appToken, String pin);

        void onCreatePinEvent(CreatePinEvent createPinEvent);

        boolean validatePin(String pin, String confirmPin);
    }

    interface View extends BaseView {

        void onCreatePinFailed(String message);

        void onCreatePinSuccess();

        void showErrorInConfirmPin();

        void showErrorInPin();

        void showErrorNotSamePin();
    }
}
