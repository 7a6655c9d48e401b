/*
 * Declares the verification screen's presenter and view; NativeVerificationPresenter implements
 * the presenter side. The presenter sends OTP, PIN, channel verification and resend requests and
 * receives their results as events. The view gets validation errors, resend and verification
 * outcomes, and the screen to load next.
 */
package com.garrivik.milestone.native_auth.createspot.presenter.contracts;

import com.garrivik.milestone.base.BasePresenter;
import com.garrivik.milestone.base.BaseView;
import com.garrivik.milestone.core.user.event.OTPVerificationEvent;
import com.garrivik.milestone.core.user.event.OtpSentEvent;
import com.garrivik.milestone.core.user.event.OtpVerifyEvent;
import com.garrivik.milestone.core.user.event.ResendVerificationLinkEvent;
import com.garrivik.milestone.events.OnUserByTokenEvent;

public interface NativeVerificationContract {

    interface Presenter extends BasePresenter {

        void onForgotPasswordEvent(OtpSentEvent forgotPasswordEvent);

        /**
         * In NativeVerificationPresenter this handler chooses the next screen from the flow type
         * given to the constructor, not from the event.
         */
        void onGroupeUserByToken(OnUserByTokenEvent userByTokenEvent);

        void onOTPVerifyEvent(OTPVerificationEvent otpVerificationEvent);

        void onOtpVerify(OtpVerifyEvent otpVerifyEvent);

        void requestOtpForLogin(String username);

        void resendSpotVerificationLink(String username);

        void resendVerificationLink(String username);

        void resendVerificationLinkEvent(ResendVerificationLinkEvent resendVerificationLinkEvent);

        /**
         * The presenter treats otp as valid when it has at least 6 characters.
         */
        boolean validateData(String username, String otp);

        /**
         * The presenter adds the cached user's id, or null, to the channel verification request.
         */
        void verifyChannelUser(String username, String otp);

        /**
         * The second value is forwarded to UserService.verifyOTP as the OTP, whatever its
         * parameter name.
         */
        void verifyUser(String username, String pin);

        void verifyUserOTP(String username, String otp);
    }

    interface View extends BaseView {

        void invalidOTP();

        void launchCreateSpotScreen();

        void loadChannelHomePage();

        void loadChannelList();

        void loadCreatePinScreen();

        void onChannelVerificationFailed(String message);

        void onEmptyUsername();

        void onResendVerificationLinkFailed();

        void onResendVerificationLinkSuccess();

        void onResetPasswordLinkFailed(String message);

        void onResetPasswordLinkSuccess();

        void onUserVerificationFailed(String message);
    }
}
