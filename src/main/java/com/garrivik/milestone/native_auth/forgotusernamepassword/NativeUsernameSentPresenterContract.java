/*
 * Defines the contract for the username-sent screen: the presenter validates the stored email or
 * mobile, sends the forgot-username request and gets its outcome as a ForgotUserNameEvent, and the
 * view reports an empty value or a message.
 */
package com.garrivik.milestone.native_auth.forgotusernamepassword;

import com.garrivik.milestone.base.BasePresenter;
import com.garrivik.milestone.base.BaseView;
import com.garrivik.milestone.core.user.event.ForgotUserNameEvent;

public interface NativeUsernameSentPresenterContract {
    interface View extends BaseView {
        void emptyRegisteredEmailMobile();

        void showMessage(String message);
    }

    interface Presenter extends BasePresenter {
        void doForgotUsernameRequest(String registeredEmailMobile);

        void onForgotUsernameEvent(ForgotUserNameEvent forgotUserNameEvent);

        boolean validateData(String registeredEmailMobile);
    }
}
