/*
 * Splits the verification-code sheet into a View, which supplies the pending user, spot and user
 * ids, and a Presenter, which fetches a code. The View takes the code through
 * onVerificationCodeSuccess or a message through onVerificationCodeFailure.
 */
package com.garrivik.milestone.manageuser.interfaces;

import com.garrivik.milestone.base.BasePresenter;
import com.garrivik.milestone.base.BaseView;

/**
 * Contract between the verification-code sheet and its presenter.
 */
public interface VerificationCodePresenterContract {

    interface View extends BaseView {

        String getPendingUserId();

        String getSpotId();

        String getUserId();

        void onVerificationCodeFailure(String message);

        void onVerificationCodeSuccess(String verificationCode);
    }

    interface Presenter extends BasePresenter {

        void getVerificationCode();
    }
}
