/*
 * Declares the sign-up screen's presenter and view. The presenter registers either a full user
 * from name, email and password or a spot user from a PIN, its confirmation and an email, and it
 * handles a PIN registration event. The view supplies the user being built and the form state, and
 * it receives per-field errors and registration outcomes.
 */
package com.garrivik.milestone.native_auth.createspot.presenter.contracts;

import com.garrivik.milestone.base.BasePresenter;
import com.garrivik.milestone.base.BaseView;
import com.garrivik.milestone.core.user.event.PinRegistrationEvent;
import com.garrivik.milestone.core.user.models.UserCreate;
import com.garrivik.milestone.events.socketio.OnUserRegisterEvent;
import com.garrivik.milestone.models.SCError;

public interface NativeSignUpContract {

    interface Presenter extends BasePresenter {

        void onRegistrationEvent(PinRegistrationEvent registrationEvent);

        void registerSpotUser(String pin, String pinConfirm, String email);

        void registerUser(String firstName, String lastName, String email, String password);

        /**
         * Takes every form field at once; the view has one error callback per field, plus separate
         * confirm-PIN and same-PIN callbacks.
         */
        boolean validateData(String firstName, String lastName, String email, String countryCode, String phoneNumber, String pin, String pinConfirm);
    }

    interface View extends BaseView {

        UserCreate getUserCreate();

        boolean isCountryCodeLayoutVisible();

        boolean isInviteFlow();

        boolean isRegistrationMobile();

        void loadCreatePinScreen(String nextScreen);

        void onReceivedUserInfo(UserCreate userCreate);

        /**
         * Failure carries an SCError rather than the message strings the other auth contracts use.
         */
        void onRegistrationFailed(SCError error);

        void onRegistrationSuccess();

        void onUserSpotRegistrationSuccess(OnUserRegisterEvent groupeUserRegisterEvent);

        void showErrorMessageConfirmPin();

        void showErrorMessageCountryCode();

        void showErrorMessageEmail();

        void showErrorMessageFirstName();

        void showErrorMessageLastName();

        void showErrorMessageMobile();

        void showErrorMessagePin();

        void showErrorMessageSamePin();
    }
}
