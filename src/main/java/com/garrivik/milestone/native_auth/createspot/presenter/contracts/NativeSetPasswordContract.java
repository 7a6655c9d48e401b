/*
 * Declares a presenter that validates the form and the password and receives a SetPasswordEvent,
 * and a view that supplies first name, last name, password, confirmation and a token. Success
 * delivers a UserCreate; failure delivers a code and a message.
 */
package com.garrivik.milestone.native_auth.createspot.presenter.contracts;

import com.garrivik.milestone.base.BasePresenter;
import com.garrivik.milestone.base.BaseView;
import com.garrivik.milestone.core.user.models.UserCreate;
import com.garrivik.milestone.native_auth.createspot.events.SetPasswordEvent;

/**
 * Contract between the set-password screen and its presenter. The view supplies the form values;
 * each password rule is reported as passed or failed.
 */
public interface NativeSetPasswordContract {

    interface Presenter extends BasePresenter {

        void onSetPasswordEvent(SetPasswordEvent setPasswordEvent);

        void setPassword();

        boolean validateForm();

        /**
         * Takes the password as an argument while validateForm takes none; the view has five
         * boolean callbacks, one each for range, number, lowercase, uppercase and special symbol.
         */
        boolean validatePassword(String password);
    }

    interface View extends BaseView {

        String getConfirmPassword();

        String getFirstName();

        String getLastName();

        String getPassword();

        String getToken();

        void onLowercaseValidation(boolean valid);

        void onNumberValidation(boolean valid);

        void onRangeValidation(boolean valid);

        void onSetPasswordFailed(int code, String message);

        void onSetPasswordSuccess(UserCreate userInfo);

        void onSpecialSymbolValidation(boolean valid);

        void onUppercaseValidation(boolean valid);

        void showEmptyPasswordError();

        void showErrorInConfirmPassword();

        void showErrorInFirstName();

        void showErrorInLastName();

        void showErrorInPassword();

        void showPasswordNotMatchError();

        void startLoading();
    }
}
