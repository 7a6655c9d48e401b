/*
 * Declares the calls between the create / reset password screen and its presenter. The presenter
 * takes the entered passwords along with the user name and channel id. It answers through the view
 * with field errors, the result of setting the credentials, a login URL or a return to login. The
 * paired Found / NotFound and Match / NotMatch callbacks let the view mark each password rule as
 * met or not, one rule at a time.
 */
package com.garrivik.milestone.wso2_auth.registration_signin.usercredentials;

import com.garrivik.milestone.base.BasePresenter;
import com.garrivik.milestone.base.BaseView;

/**
 * Between the WSO2 create / reset password screen and its presenter.
 */
public interface WSO2CreatePasswordPresenterContract {

    interface View extends BaseView {

        Presenter getPresenter();

        void errorPassword(String message);

        void errorConfirmPassword(String message);

        void onCredentialsSet(boolean success, String message);

        void onError(String message);

        void onGetLoginUrlByDomain(String url);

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

        /**
         * This overload takes the passwords first and the user name and channel id last.
         */
        void setCredentials(String password, String confirmPassword, String username, String channelId);

        /**
         * The argument order differs from the other setCredentials: user name and channel id come
         * first, then both passwords, then the security code. Mixing the two orders up still
         * compiles, because every parameter is a String.
         */
        void setCredentials(String username, String channelId, String password, String confirmPassword, String securityCode);

        /**
         * Takes a verification code with the new password, for the reset flow rather than
         * first-time creation.
         */
        void updatePassword(String password, String confirmPassword, String verificationCode, String username, String channelId);

        boolean validatePassword(String password);
    }
}
