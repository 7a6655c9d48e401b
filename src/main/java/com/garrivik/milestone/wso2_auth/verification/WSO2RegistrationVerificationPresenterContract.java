/*
 * Defines how the registration verification screen and its presenter talk. The presenter takes
 * credentials and resend requests. It answers through the view's callbacks for success, an empty
 * code, verification or resend errors, and a missing username or password.
 */
package com.garrivik.milestone.wso2_auth.verification;

import com.garrivik.milestone.base.BasePresenter;
import com.garrivik.milestone.base.BaseView;

public interface WSO2RegistrationVerificationPresenterContract {

    interface View extends BaseView {

        void loadChannelHomePage();

        void onVerificationError(String message);

        void onEmptyVerificationCode();

        void onReVerificationError(String message);

        void usernameOrPasswordNotSet(boolean isUSerNameEmpty, boolean isPasswordEmpty, String tenantDomain);

        void onReVerificationCodeSent();

        Presenter getPresenter();
    }

    interface Presenter extends BasePresenter {

        void doChannelVerify(String tenant, String username, String password);


        void resendVerificationCode(String tenantDomain);

    }
}
