/*
 * Declares the sign-in screen's presenter and view. The presenter takes a username and password,
 * validates email, mobile number and password input, and has handlers for login, user-by-token,
 * thumb sign-in and login-info events. The view reports outcomes and field errors and loads the
 * next screen.
 */
package com.garrivik.milestone.native_auth.createspot.presenter.contracts;

import com.garrivik.milestone.base.BasePresenter;
import com.garrivik.milestone.base.BaseView;
import com.garrivik.milestone.core.user.event.GroupeLoginInfoEvent;
import com.garrivik.milestone.core.user.event.GroupeUserLoginEvent;
import com.garrivik.milestone.events.OnUserByTokenEvent;
import com.garrivik.milestone.thumbsignin.event.OnThumbSignInTokenEvent;

public interface NativeSignInPresenterContract {

    interface View extends BaseView {

        boolean isDesktopInviteFlow();

        void onEmptyPassword();

        void onEmptyUsername();

        void onLoginFailed(String message);

        void onLoginSuccess();

        void onThumbSignInFailed(String message);

        void onThumbSignInSuccess();

        void onUserLoginIssues(String message);

        void loadChannelListPage();

        /**
         * Takes the screen to open after the PIN is created, unlike the verification contract's
         * version, which takes no argument.
         */
        void loadCreatePinScreen(String nextScreen);

        void loadEnterPasswordScreen();

        void loadEnterPinScreen();

        void loadVerificationScreen(String message);

        void showErrorInEmail();

        void showErrorInMobileNumber();

        void showErrorUsernameNotSet();

        void showErrorInCountryCode();

        void showLinkedToDifferentUsernameScreen();
    }

    interface Presenter extends BasePresenter {

        void doUserLogin(String username, String password);

        void onGroupeUserLogin(GroupeUserLoginEvent userLoginEvent);

        void onGroupeUserToken(OnUserByTokenEvent userByTokenEvent);

        void onThumbSignIn(OnThumbSignInTokenEvent thumbSignInTokenEvent);

        void onUserVerifiedEvent(GroupeLoginInfoEvent loginInfoEvent);

        boolean validateEmail(String username);

        /**
         * Takes the country code digits apart from the number, matching the view's separate
         * country code and mobile number error callbacks.
         */
        boolean validateMobileNumber(String countryCodeDigits, String mobileNumber);

        boolean validatePassword(String password);

        void validateUser(String username, String password);
    }
}
