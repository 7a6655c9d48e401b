/*
 * Declares the callbacks a create or reset password screen receives and the requests its presenter
 * accepts. Call order is not set here, so any order comes from the implementations. The policy
 * failure callback takes a boxed Integer code, which can carry null, and the outcome of setting
 * credentials arrives as a success flag with a message.
 */
package com.garrivik.milestone.native_auth.hybrid.usercredentials;

import com.garrivik.milestone.base.BasePresenter;
import com.garrivik.milestone.base.BaseView;
import com.garrivik.milestone.core.user.models.PasswordPolicyModel;

/**
 * Between the hybrid create / reset password screen and its presenter: the password is checked
 * against the tenant's password policy.
 */
public interface HybridCreatePasswordPresenterContract {

    interface View extends BaseView {

        Presenter getPresenter();

        void errorPassword(String message);

        void errorConfirmPassword(String message);

        void onPasswordMatch();

        void onPasswordNotMatch();

        void passwordPolicyData(PasswordPolicyModel passwordPolicyModel);

        void passwordPolicyFailure(String message, Integer errorCode);

        void onCredentialsSet(boolean success, String message);

        void onGetLoginUrlByDomain(String url);

        void onError(String message);

        void showLogin();
    }

    interface Presenter extends BasePresenter {

        void passPolicy(String token);

        void setCredentials(String password, String confirmPassword, String domain, String workspaceId);

        /**
         * Unlike the four-argument overload, domain comes first here and password and
         * confirmPassword sit third and fourth; every parameter is a String, so swapped arguments
         * still compile.
         */
        void setCredentials(String domain, String employeeCode, String password, String confirmPassword, String workspaceId);

        void updatePassword(String password, String confirmPassword, String verifyToken, String domain, String workspaceId);

        boolean validatePassword(String password);
    }
}
