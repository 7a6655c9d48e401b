package com.garrivik.milestone.native_auth.hybrid.forgotusernamepassword;

import com.garrivik.milestone.base.BasePresenter;
import com.garrivik.milestone.base.BaseView;

/**
 * HybridUsernamePasswordSent presenter
 */

public interface HybridUsernamePasswordSentPresenterContract {
    /**
     * Screen contract for the step after a forgot-username or forgot-password request. showMessage
     * accepts either ready text or a message id. usernameOrPasswordNotSet receives one flag for
     * each credential and a failure text. Success and navigation are reported through
     * onResendVerificationSuccess and loadChannelHomePage.
     */
    interface View extends BaseView {
        /**
         * Returns HybridUsernamePasswordSent presenter
         *
         * @return HybridUsernamePasswordSent presenter
         */
        Presenter getPresenter();

        /**
         * Shows message
         *
         * @param message message
         */
        void showMessage(String message);

        /**
         * Shows message
         *
         * @param messageId message id
         */
        void showMessage(int messageId);

        /**
         * Show if username or pass not generated
         *
         * @param isUsername boolean
         * @param isPass     boolean
         * @param failureStr failure str
         */
        void usernameOrPasswordNotSet(boolean isUsername, boolean isPass, String failureStr);

        /**
         * On resend verification success
         */
        void onResendVerificationSuccess();

        /**
         * Loads channel's home page
         */
        void loadChannelHomePage();
    }

    /**
     * Forgot username and password presenter
     */
    interface Presenter extends BasePresenter {
        /**
         * Send forgot username request to server
         *
         * @param channelId channel id
         */
        void doForgotUsernameRequest(String channelId);

        /**
         * Send forgot password request to server
         *
         * @param channelId channel id
         * @param username  username
         */
        void doForgotPasswordRequest(String channelId, String username);

        /**
         * Request otp for login
         *
         * @param channelId channel id
         */
        void requestOtpForLogin(String channelId);

        /**
         * Do otp verification
         *
         * @param channelId channel id
         * @param otp       otp
         */
        void doOtpVerify(String channelId, String otp);

        /**
         * Resend verification
         *
         * @param channelId channel id
         */
        void doResendVerification(String channelId);

    }
}
