package com.garrivik.milestone.native_auth.registration_signin.signin.signin_email_or_mobile;

import com.garrivik.milestone.base.BasePresenter;
import com.garrivik.milestone.base.BaseView;

/**
 * This is a contract file for presenter and views to interact in eg: signing in with email or mobile no
 */

public interface NativeSignInByEmailOrMobileContract {

    /**
     * Interface for the sign-in fragment view
     */
    interface FragmentView extends BaseView{

        void disableSubmitButton();

        void enableSubmitButton();

        void onThumbSignInSuccess();

        void loadOtpVerification();

        void loadEnterPassword();

        void loadSetCredentials();

        void loadChannelList();

        String getCountryCode();

        String getEmail();

        String getMobile();

        void showErrorMessagaCountryCode();

        void showErrorMessageEmail();

        void showErrorMessageMobile();
    }

    /**
     * Presenter interface
     */
    interface Presenter extends BasePresenter{

        /**
         * This takes no input, so the country code, email and mobile come from the view's getters.
         */
        void validateEmailMobileAndSendRequest();

        /**
         * Unlike validateEmailMobileAndSendRequest, the values are passed in directly.
         */
        boolean isEmailOrMobileEntered(String countryCode,String email,String mobile);
    }
}
