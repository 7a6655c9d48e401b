package com.garrivik.milestone.native_auth.hybrid.signin;

import com.garrivik.milestone.base.BasePresenter;
import com.garrivik.milestone.base.BaseView;

/**
 * Hybrid forgot presenter receives bus event or interacts with presenter
 *      to get view related details and manipulate views on ui
 */
public interface HybridForgotUsernamePresenterContract {
    /**
     * The presenter reads all form input through these getters and does not keep its own copy.
     * Each error callback matches one input field.
     */
    interface View extends BaseView {
        /**
         * Returns presenter
         *
         * @return presenter
         */
        Presenter getPresenter();

        /**
         * Called when password reset succeeds
         */
        void onResetPasswordSuccess();

        /**
         * Called when password reset fails
         *
         * @param message message
         */
        void onResetPasswordFailed(String message);

        /**
         * Shows error for mobile related fields
         */
        void showErrorMessageMobile();

        /**
         * Shows error for email id
         */
        void showErrorMessageEmail();

        /**
         * Shows error for employee code
         */
        void showErrorEmployeeCode();

        /**
         * Shows error for empty username
         */
        void onEmptyUsername();

        /**
         * Returns username
         *
         * @return username
         */
        String getUsername();

        /**
         * Returns email
         *
         * @return email
         */
        String getEmail();

        /**
         * Returns country code
         *
         * @return country code
         */
        String getCountryCode();

        /**
         * Returns mobile
         *
         * @return mobile
         */
        String getMobile();

        /**
         * Returns employee code
         *
         * @return employee code
         */
        String getEmployeeCode();

        /**
         * Loads button
         *
         * @param showProgressBar shows progress bar
         */
        void loadButton(boolean showProgressBar);
    }

    /**
     * forgotPassword takes only the channel id. It reads the username and contact fields from the
     * attached view, so it does nothing useful after detach.
     */
    interface Presenter extends BasePresenter {
        /**
         * Returns true if email or mobile entered otherwise false
         *
         * @return true if email or mobile entered otherwise false
         */
        boolean isEmailOrMobileEntered();

        /**
         * Do forget password request
         *
         * @param channelId channel id
         */
        void forgotPassword(String channelId);
    }
}
