package com.garrivik.milestone.wso2_auth.forgotusernamepassword;

import androidx.annotation.StringRes;

import com.garrivik.milestone.base.BasePresenter;
import com.garrivik.milestone.base.BaseView;

/**
 * Forgot username, password and verify otp screens Presenter and view
 */

public interface WSO2UsernamePasswordSentPresenterContract {

    /**
     * Each request takes the username as an argument, so the view must pass the current input on
     * every call, including resends and OTP verification.
     */
    interface Presenter extends BasePresenter {

        /**
         * Request for otp to verify on forgot username, login with otp
         *
         * @param inputUserName username
         */
        void requestOtpForLogin(String inputUserName);

        /**
         * Verify the entered otp
         *
         * @param otpEntered  entered otp
         * @param inputUserName username
         */
        void doOtpVerify(String otpEntered, String inputUserName);

        /**
         * Resend otp to verify username
         *
         * @param inputUserName username
         */
        void doResendVerification(String inputUserName);

        /**
         * forgotPassword request
         *
         * @param inputUserName username
         * @param newPassword   new password
         */
        void doForgotPasswordRequest(String inputUserName, String newPassword);

        /**
         * forgotusername request
         *
         * @param inputUserName username
         */
        void doForgotUsernameRequest(String inputUserName);
    }

    /**
     * showMessage is overloaded for a string resource id or a ready string. In
     * usernameOrPasswordNotSet both flags are named in the "not set" sense, so true means that
     * value is missing; loginWith is passed through as given.
     */
    interface View extends BaseView {

        /**
         * Get presenter
         *
         * @return The presenter that handles the contract presentation
         */
        Presenter getPresenter();

        /**
         * Load the channel home page
         */
        void loadChannelHomePage();

        /**
         * Called when the resend verification code is sent successfully
         */
        void onResendVerificationSuccess();

        /**
         * Show message for the passed message resource
         *
         * @param messageResourceId id of resource
         */
        void showMessage(@StringRes int messageResourceId);

        /**
         * Show the message in string format
         *
         * @param message message string
         */
        void showMessage(String message);

        /**
         * Called when username or password has not been set
         *
         * @param isUserNameNotSet whether username is set or not
         * @param isPasswordNotSet whether password has been set or not
         * @param loginWith        method of login
         */
        void usernameOrPasswordNotSet(boolean isUserNameNotSet, boolean isPasswordNotSet, String loginWith);
    }
}
