/*
 * Validates the email, or the country code and mobile number, for a username recovery request,
 * forwards the request to UserService, and reports the outcome to the attached view. attachView
 * stores the view and registers on the event bus; detachView clears the view and unregisters.
 * Results can therefore only arrive between those two calls. The outcome comes back later as a
 * ForgotUserNameEvent on the bus. Every call to the view is guarded by isAttached, so nothing is
 * shown after detach.
 */
package com.garrivik.milestone.native_auth.registration_signin.signin;

import com.garrivik.milestone.base.AbsBasePresenter;
import com.garrivik.milestone.base.BaseView;
import com.garrivik.milestone.core.user.UserService;
import com.garrivik.milestone.core.user.event.ForgotUserNameEvent;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;

import com.squareup.otto.Subscribe;

import kotlin.text.StringsKt;

public final class NativeForgotUsernamePresenter extends AbsBasePresenter implements NativeForgotUsernamePresenterContract.Presenter {

    private final UserService userService;
    private NativeForgotUsernamePresenterContract.View mView;

    public NativeForgotUsernamePresenter(UserService userService) {
        this.userService = userService;

    }

    @Override
    public boolean validateEmail(String email) {
        if (!GarriVikUtils.isMailValid(email)) {
            if (isAttached()) {
                mView.showErrorInEmail();
            }
            return false;
        }
        return true;
    }

    @Override
    public boolean validateMobileNumber(String countryCode, String mobileNumber) {
        boolean isValid = true;
        // When both fields are empty, the method returns false without flagging any field, so an
        // empty form shows no error.
        if (ObjectHelper.isEmpty(mobileNumber) && (ObjectHelper.isEmpty(countryCode))) {
            return false;
        } else {
            // Checks after this one keep running even when it fails, so a single call can flag the
            // country code and the number together, e.g. an empty code with "+123".
            if (ObjectHelper.isEmpty(countryCode) && (!ObjectHelper.isEmpty(mobileNumber)) && (StringsKt.startsWith(mobileNumber, "+", false))) {
                if (isAttached()) {
                    mView.showErrorInMobileNumber();
                }
                isValid = false;
            }
            if (!GarriVikUtils.isValidCountryCode(countryCode)) {
                if (isAttached()) {
                    mView.showErrorInCountryCode();
                }
                isValid = false;
            }

            // Together with the earlier check, this rejects a leading '+' whether or not a country
            // code was given. showErrorInMobileNumber can be called several times in one pass.
            if ((!ObjectHelper.isEmpty(countryCode)) && (!ObjectHelper.isEmpty(mobileNumber)) && (StringsKt.startsWith(mobileNumber, "+", false))) {
                if (isAttached()) {
                    mView.showErrorInMobileNumber();
                }
                isValid = false;
            }
            if (!GarriVikUtils.isValidMobileNumber(mobileNumber)) {
                if (isAttached()) {
                    mView.showErrorInMobileNumber();
                }
                isValid = false;
            }
        }
        return isValid;
    }

    @Override
    public void attachView(BaseView view) {
        this.mView = (NativeForgotUsernamePresenterContract.View) view;
        registerEventBus();
    }

    @Override
    public boolean isAttached() {
        return mView != null;
    }

    @Override
    public void detachView() {
        this.mView = null;
        unRegisterEventBus();
    }

    @Override
    public void registerEventBus() {
        // Bus errors are logged rather than thrown, so attachView cannot fail because of them.
        Logger.d("registering event bus");
        try {
            BusProvider.getInstance().register(this);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }

    }

    @Override
    public void unRegisterEventBus() {
        Logger.d("unregistering event bus");
        try {
            BusProvider.getInstance().unregister(this);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }

    }

    @Override
    public void forgotUsername(String email, String mobileNumber) {
        // This only sends the request; the result arrives later through onForgotUsernameEvent. No
        // validation is done here, because validateEmail and validateMobileNumber are separate
        // calls.
        userService.forgotUsernameRequest(email, mobileNumber);
    }

    /**
     * The bus calls this only while the presenter is registered. Both success and failure pass the
     * event's message straight to the view.
     */
    @Subscribe
    public final void onForgotUsernameEvent(ForgotUserNameEvent forgotUserNameEvent) {
        if (forgotUserNameEvent.isSuccess()) {
            if (isAttached()) {
                mView.onForgotUsernameSuccess(forgotUserNameEvent.getMessage());
            }
        } else {
            if (isAttached()) {
                mView.onForgotUsernameError(forgotUserNameEvent.getMessage());
            }
        }
    }

    public final UserService getUserService() {
        return this.userService;
    }
}
