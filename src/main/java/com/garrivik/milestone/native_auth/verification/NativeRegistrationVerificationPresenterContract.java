/*
 * Declares a verification screen whose presenter verifies a code, or resends one, for a spotId.
 * The view gets an error for each of these paths, an empty-code notice, a call to load the channel
 * home page and a report of a missing username or password.
 */
package com.garrivik.milestone.native_auth.verification;

import com.garrivik.milestone.base.BasePresenter;
import com.garrivik.milestone.base.BaseView;

public interface NativeRegistrationVerificationPresenterContract {

    interface View extends BaseView {

        void loadChannelHomePage();

        void onVerificationError(String message);

        void onEmptyVerificationCode();

        void onReVerificationError(String message);

        void usernameOrPasswordNotSet(boolean isUsernameEmpty, boolean isPasswordEmpty, String username);

        void onReVerificationCodeSent();

        Presenter getPresenter();
    }

    interface Presenter extends BasePresenter {

        void doChannelVerify(String spotId, String verificationCode);

        void resendVerificationCode(String spotId);
    }
}
