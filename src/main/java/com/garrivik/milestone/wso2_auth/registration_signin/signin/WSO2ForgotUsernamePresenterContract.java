package com.garrivik.milestone.wso2_auth.registration_signin.signin;

import com.garrivik.milestone.base.BasePresenter;
import com.garrivik.milestone.base.BaseView;

/**
 * Forgot username Presenter and View interface
 */

public interface WSO2ForgotUsernamePresenterContract {

    /**
     * forgotPassword takes only the channel; the username is read from the view, so the view must
     * be attached first. isEmailOrMobileEntered only checks and shows nothing.
     */
    interface Presenter extends BasePresenter {

        /**
         * Reset password request if user tapped on send
         *
         * @param channelIdentifier channel details
         */
        void forgotPassword(String channelIdentifier);

        /**
         * Check whether email or mobile is entered
         *
         * @return whether email or mobile is entered
         */
        boolean isEmailOrMobileEntered();
    }

    /**
     * The getters return the current field input, which may be empty. getUsername is the value
     * forgotPassword sends, and onResetPasswordFailed receives the event's message as is.
     */
    interface View extends BaseView {
        /**
         * Get Presenter
         *
         * @return presenter
         */
        Presenter getPresenter();

        /**
         * Show error message for email
         */
        void showErrorMessageEmail();

        /**
         * Show error message for mobile number
         */
        void showErrorMessageMobile();

        /**
         * Get username
         */
        String getUsername();

        /**
         * Get email id
         */
        String getEmail();

        /**
         * Get country code
         */
        String getCountryCode();

        /**
         * Get mobile number
         */
        String getMobile();

        /**
         * Request sent, username empty
         */
        void onEmptyUsername();

        /**
         * Request sent, success
         */
        void onResetPasswordSuccess();

        /**
         * Request sent, failure
         *
         * @param message message api returned
         */
        void onResetPasswordFailed(String message);
    }
}
