package com.garrivik.milestone.native_auth.hybrid.changepassword;

import com.garrivik.milestone.base.BasePresenter;
import com.garrivik.milestone.base.BaseView;
import com.garrivik.milestone.core.user.models.PasswordPolicyModel;

/**
 * Between the hybrid change password screen and its presenter: the tenant's password policy is
 * fetched first, then the three fields are checked against it before the update is sent.
 */
public interface HybridChangePasswordPresenterContract {

    interface View extends BaseView {

        Presenter getPresenter();

        String getCurrentPassword();

        String getPassword();

        String getConfirmPassword();

        void onCurrentPasswordError(int messageResId);

        void onPasswordError(String message);

        void onConfirmPasswordError(String message);

        void onPasswordMatch();

        void onPasswordNotMatch();

        void onChangeFailed(String message);

        void onChangeSuccess(String message);

        void passwordPolicyData(PasswordPolicyModel passwordPolicyModel);

        void passwordPolicyFailure(String message, Integer errorCode);
    }

    interface Presenter extends BasePresenter {

        void onSubmitClick();

        void passPolicy(String inviteCode);

        boolean validatePassword(String password);
    }
}
