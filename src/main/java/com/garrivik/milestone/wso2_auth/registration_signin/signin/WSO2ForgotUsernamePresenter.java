/*
 * Drives the forgot-password request for a view attached through attachView, which also registers
 * the presenter on the Otto event bus. forgotPassword reads the username from the view and, if it
 * is present, hands it to UserService. The outcome comes back asynchronously as a
 * ForgotPasswordEvent, which onForgotPasswordEvent forwards to the view as success or failure.
 * detachView clears the view and unregisters from the bus, so the view must be attached before
 * forgotPassword, or the username reads as null.
 */
package com.garrivik.milestone.wso2_auth.registration_signin.signin;

import com.garrivik.milestone.base.AbsBasePresenter;
import com.garrivik.milestone.base.BaseView;
import com.garrivik.milestone.core.user.UserService;
import com.garrivik.milestone.core.user.event.ForgotPasswordEvent;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;

import com.squareup.otto.Subscribe;

/**
 * Handle events on forgotpassword
 */
public final class WSO2ForgotUsernamePresenter extends AbsBasePresenter implements WSO2ForgotUsernamePresenterContract.Presenter {

    private final UserService userService;

    /**
     * Null whenever detached; isAttached and the view callbacks all test this field.
     */
    private WSO2ForgotUsernamePresenterContract.View view;

    public WSO2ForgotUsernamePresenter(final UserService userService) {
        this.userService = userService;
    }

    /**
     * Request for reset password to be sent
     *
     * @param channelIdentifier channel details
     */
    @Override
    public void forgotPassword(String channelIdentifier) {
        // With no attached view the email stays null, so it is logged as empty and no request is
        // sent.
        String email = null;
        if (view != null) {
            email = view.getUsername();
        }
        if (ObjectHelper.isEmpty(email)) {
            SCLogsManager.getSCLogger().logError("Empty username received for forgot password");
            if (isAttached()) {
                view.onEmptyUsername();
            }
        } else {
            // Returns nothing; the result arrives later through onForgotPasswordEvent, and only
            // while the presenter is registered on the bus.
            userService.forgotPasswordRequest(email, channelIdentifier);
        }
    }

    public final UserService getUserService() {
        return userService;
    }

    @Override
    public boolean isAttached() {
        return view != null;
    }

    /**
     * Check if an email, or a country code and mobile number, is entered
     *
     * @return whether email or mobile is entered
     */
    @Override
    public boolean isEmailOrMobileEntered() {
        // Returns false only when the email is empty and either the country code or the mobile is
        // empty. For example, an empty email with both code and mobile filled returns true, and
        // each lookup yields null once the view is detached.
        if (ObjectHelper.isEmpty(view != null ? view.getEmail() : null) && (ObjectHelper.isEmpty(view != null ? view.getCountryCode() : null) || ObjectHelper.isEmpty(view != null ? view.getMobile() : null))) {
            return false;
        }
        return true;
    }

    /**
     * Check emailid and mobile entered are valid or not
     *
     * @param email       email
     * @param countryCode country code
     * @param mobile      mobile number
     * @return valid email or mobile
     */
    private boolean isEmailAndMobileValid(String email, String countryCode, String mobile) {
        // Stays false when both email and mobile are empty, and no error is shown in that case.
        boolean valid = false;
        if (!ObjectHelper.isEmpty(email) || !ObjectHelper.isEmpty(mobile)) {
            // The email takes precedence: if it is present, the mobile is never checked.
            if (!ObjectHelper.isEmpty(email)) {
                valid = GarriVikUtils.isMailValid(email);
                if (!valid && isAttached()) {
                    WSO2ForgotUsernamePresenterContract.View view = this.view;
                    if (view != null) {
                        view.showErrorMessageEmail();
                    }
                }
            } else {
                // The mobile must be given without a leading "+", because the country code is a
                // separate field. The mobile != null check is already implied by the isEmpty test
                // before it.
                valid = !ObjectHelper.isEmpty(countryCode) &&
                        !ObjectHelper.isEmpty(mobile) &&
                        mobile != null &&
                        !mobile.startsWith("+") && GarriVikUtils.isValidCountryCode(countryCode) && GarriVikUtils.isValidMobileNumber(mobile);
                if (!valid && isAttached()) {
                    WSO2ForgotUsernamePresenterContract.View view = this.view;
                    if (view != null) {
                        view.showErrorMessageMobile();
                    }
                }
            }
        }
        return valid;
    }

    /**
     * Reset password success or fail response
     *
     * @param forgotPasswordEvent result of the forgot password request
     */
    @Subscribe
    public final void onForgotPasswordEvent(ForgotPasswordEvent forgotPasswordEvent) {
        // On failure the API message is passed as-is and may be null.
        if (forgotPasswordEvent.isSuccess()) {
            if (isAttached()) {
                WSO2ForgotUsernamePresenterContract.View view = this.view;
                if (view != null) {
                    view.onResetPasswordSuccess();
                }
            }

        } else if (isAttached()) {
            WSO2ForgotUsernamePresenterContract.View view = this.view;
            if (view != null) {
                String message = forgotPasswordEvent.getMessage();
                view.onResetPasswordFailed(message);
            }
        }
    }

    @Override
    public void attachView(BaseView baseView) {
        // The cast throws ClassCastException if the view does not implement this contract's View.
        this.view = (WSO2ForgotUsernamePresenterContract.View) baseView;
        registerEventBus();
    }

    @Override
    public void detachView() {
        this.view = null;
        unRegisterEventBus();
    }

    @Override
    public void registerEventBus() {
        Logger.d("registering event bus");
        // Bus errors, such as Otto rejecting the unregistering of an object it does not hold, are
        // logged rather than rethrown.
        try {
            BusProvider.getInstance().register(this);
        } catch (Exception ex) {
            SCLogsManager.getSCLogger().logError(ex);
        }
    }

    @Override
    public void unRegisterEventBus() {
        Logger.d("unregistering event bus");
        try {
            BusProvider.getInstance().unregister(this);
        } catch (Exception ex) {
            SCLogsManager.getSCLogger().logError(ex);
        }
    }
}
