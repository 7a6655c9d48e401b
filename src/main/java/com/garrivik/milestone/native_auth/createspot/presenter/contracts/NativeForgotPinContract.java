/*
 * Pairs a presenter that asks for a PIN reset link for a username with a view told of success or
 * failure, each with a message.
 */
package com.garrivik.milestone.native_auth.createspot.presenter.contracts;

import com.garrivik.milestone.base.BasePresenter;
import com.garrivik.milestone.base.BaseView;

public interface NativeForgotPinContract {

    interface Presenter extends BasePresenter {

        void resetPinLink(String username);
    }

    interface View extends BaseView {

        void resetPinLinkFailed(String message);

        void resetPinLinkSuccess(String message);
    }
}
