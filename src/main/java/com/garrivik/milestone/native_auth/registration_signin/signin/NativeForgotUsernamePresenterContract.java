/*
 * Defines both sides of the forgot-username screen: the presenter validates input and sends the
 * request, and the view shows per-field errors and the request's success or error message.
 */
package com.garrivik.milestone.native_auth.registration_signin.signin;

import com.garrivik.milestone.base.BasePresenter;
import com.garrivik.milestone.base.BaseView;

public interface NativeForgotUsernamePresenterContract {
    interface View extends BaseView {
        void showErrorInEmail();

        void showErrorInMobileNumber();

        void showErrorInCountryCode();

        void onForgotUsernameSuccess(String message);

        void onForgotUsernameError(String message);
    }

    interface Presenter extends BasePresenter {
        boolean validateEmail(String email);

        boolean validateMobileNumber(String countryCode, String mobileNumber);

        void forgotUsername(String email, String mobileNumber);
    }
}
