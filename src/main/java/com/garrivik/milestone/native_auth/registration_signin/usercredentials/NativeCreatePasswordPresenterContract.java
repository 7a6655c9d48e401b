/*
 * Declares a password screen's callbacks and its presenter's requests. The view's checks come in
 * found and not-found pairs: one pair for the length range and one each for digits, lowercase,
 * uppercase and special symbols. A screen can therefore mark every rule as met or unmet.
 */
package com.garrivik.milestone.native_auth.registration_signin.usercredentials;

import com.garrivik.milestone.base.BasePresenter;
import com.garrivik.milestone.base.BaseView;

/**
 * Between the create / reset password screen and its presenter.
 */
public interface NativeCreatePasswordPresenterContract {

    interface View extends BaseView {

        Presenter getPresenter();

        void errorPassword(String message);

        void errorConfirmPassword(String message);

        void onCredentialsSet(boolean success, String message);

        void onError(String message);

        void showLogin();

        void onRangeMatch();

        void onRangeNotMatch();

        void onNumberFound();

        void onNoNumberFound();

        void onLowercaseFound();

        void onNoLowercaseFound();

        void onUppercaseFound();

        void onNoUppercaseFound();

        void onSpecialSymbolFound();

        void onNoSpecialSymbolFound();
    }

    interface Presenter extends BasePresenter {

        void setCredentials(String password, String confirmPassword);

        /**
         * Takes four Strings with password and confirmPassword last, against two in the overload
         * above; arguments in the wrong order still compile.
         */
        void setCredentials(String username, String channelId, String password, String confirmPassword);

        /**
         * Resets the password with the token of a forgot-password link.
         */
        void updatePassword(String password, String confirmPassword, String token);

        boolean validatePassword(String password);
    }
}
