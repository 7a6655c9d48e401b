/*
 * Pairs a presenter that requests a login OTP for a username and receives the OtpSentEvent with a
 * view that reports an empty username or the reset-link result.
 */
package com.garrivik.milestone.native_auth.createspot.presenter.contracts;

import com.garrivik.milestone.base.BasePresenter;
import com.garrivik.milestone.base.BaseView;
import com.garrivik.milestone.core.user.event.OtpSentEvent;

public interface NativeForgotPasswordContract {

    interface Presenter extends BasePresenter {

        void onForgotPasswordEvent(OtpSentEvent forgotPasswordEvent);

        void requestOtpForLogin(String username);
    }

    interface View extends BaseView {

        void onEmptyUsername();

        void resetPasswordLinkFailed(String message);

        void resetPasswordLinkSuccess();
    }
}
