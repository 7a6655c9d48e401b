package com.garrivik.milestone.native_auth.changepassword;

import com.garrivik.milestone.base.BasePresenter;
import com.garrivik.milestone.base.BaseView;

/**
 * Between the change password screen and its presenter: the presenter reads the three fields,
 * checks them and the password criteria, and reports each result to the view.
 */
public interface NativeChangePasswordPresenterContract {

    interface View extends BaseView {

        Presenter getPresenter();

        String getCurrentPassword();

        String getPassword();

        String getConfirmPassword();

        void onCurrentPasswordError(String message);

        void onPasswordError(String message);

        void onConfirmPasswordError(String message);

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

        void onChangeFailed(String message);

        void onChangeSuccess(String message);
    }

    interface Presenter extends BasePresenter {

        void onSubmitClick();

        boolean validatePassword(String password);
    }
}
