/*
 * Checks a new PIN against its confirmation, asks UserService to reset the PIN with an OTP code,
 * and passes success or failure events from the bus to the attached view. attachView only stores
 * the view. registerEventBus must be called separately for onResetPinSuccess and onResetPinFailure
 * to receive anything, and unRegisterEventBus stops them. Every view callback is skipped when no
 * view is attached.
 */
package com.garrivik.milestone.native_auth.registration_signin.signin.pin.presenter;

import android.text.TextUtils;

import com.garrivik.milestone.base.AbsBasePresenter;
import com.garrivik.milestone.base.BaseView;
import com.garrivik.milestone.core.user.UserService;
import com.garrivik.milestone.core.user.event.OnResetPinFailureEvent;
import com.garrivik.milestone.core.user.event.OnResetPinSuccessEvent;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.native_auth.registration_signin.signin.pin.contracts.NativeResetPinContract;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;

import com.squareup.otto.Subscribe;

public final class NativeResetPinPresenter extends AbsBasePresenter implements NativeResetPinContract.Presenter {

    private NativeResetPinContract.View mView;

    @Override
    public void attachView(BaseView view) {
        this.mView = (NativeResetPinContract.View) view;

    }

    @Override
    public void detachView() {
        this.mView = null;
    }

    @Override
    public boolean isAttached() {
        return mView != null;
    }

    @Override
    public void registerEventBus() {
        try {
            BusProvider.getInstance().register(this);
        } catch (Exception e) {
           SCLogsManager.getSCLogger().logError(e);
        }
    }

    @Override
    public void unRegisterEventBus() {
        try {
            BusProvider.getInstance().unregister(this);
        } catch (Exception e) {
           SCLogsManager.getSCLogger().logError(e);
        }
    }

    @Subscribe
    public final void onResetPinSuccess(OnResetPinSuccessEvent onResetPinSuccessEvent) {
        if (isAttached()) {
            mView.onPinResetSuccess(onResetPinSuccessEvent.getMessage());
        }
    }

    @Subscribe
    public final void onResetPinFailure(OnResetPinFailureEvent onResetPinFailureEvent) {
        if (isAttached()) {
            mView.onPinResetError(onResetPinFailureEvent.getError());
        }
    }

    @Override
    public void resetPin(String pin, String confirmPin, String otpCode) {
        // The reset request is sent only when validation passes, and the progress indicator is
        // shown after the request call returns.
        if (validateData(pin, confirmPin)) {
            UserService.getInstance().resetPin(pin, confirmPin, otpCode);
            if (isAttached())
                mView.showProgress();

        }
    }

    private boolean validateData(String pin, String confirmPin) {

        // With no view attached, validation returns false, so resetPin sends no request at all.
        if (isAttached()) {

            // Checks stop at the first failure, so each attempt shows only one error. For example,
            // pin "12" flags the PIN field even if the confirmation is also too short. Any length
            // of 4 or more passes, with no upper limit here.
            if (TextUtils.isEmpty(pin) || pin.length() < 4) {
                mView.showErrorInPin();
                return false;
            }
            if (TextUtils.isEmpty(confirmPin) || confirmPin.length() < 4) {
                mView.showErrorInConfirmPin();
                return false;
            }
            // Both values have passed the length checks by this point, so a mismatch such as 1234
            // against 1243 reports pinNotMatchError.
            if (!ObjectHelper.isSame(pin, confirmPin)) {
                mView.pinNotMatchError();
                return false;
            }
            return true;
        }
        return false;
    }

}
