/*
 * Validates a hybrid forgot-password form, sends the request through UserService and shows the bus
 * reply on the view. attachView stores the view and registers on the event bus, and detachView
 * clears the view and unregisters, so onForgotPasswordEvent only reaches a view between those
 * calls. forgotPassword checks the username first, then validates email or mobile, turns on the
 * progress state and sends the request. onForgotPasswordEvent turns the progress state off and
 * reports success or the failure message.
 */
package com.garrivik.milestone.native_auth.hybrid.signin;

import com.garrivik.milestone.base.AbsBasePresenter;
import com.garrivik.milestone.base.BaseView;
import com.garrivik.milestone.core.user.UserService;
import com.garrivik.milestone.core.user.event.HybridForgotPasswordEvent;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;

import com.squareup.otto.Subscribe;

/**
 * Hybrid forgot username presenter
 */
public final class HybridForgotUsernamePresenter extends AbsBasePresenter
    implements HybridForgotUsernamePresenterContract.Presenter {
    /**
     * View
     */
    private HybridForgotUsernamePresenterContract.View view;

    /**
     * User service
     */
    private final UserService userService;

    /**
     * User service
     *
     * @param userService user service
     */
    public HybridForgotUsernamePresenter(final UserService userService) {
        this.userService = userService;
    }

    /**
     * Do email or mobile validation
     *
     * @param email    email
     * @param cc       country code
     * @param mobile   mobile
     * @param empCode  employee code
     * @return true if email or mobile valid otherwise false
     */
    private boolean isEmailAndMobileValid(final String email, final String cc, final String mobile, final String empCode) {
        // Only one branch is checked. A non-empty email is checked alone, even when a mobile was
        // entered. The mobile is checked only when both email and employee code are empty. With an
        // empty email and an employee code such as "E1", nothing is checked and the result stays
        // true.
        boolean isValid = true;
        if (!ObjectHelper.isEmpty(email)) {
            isValid = GarriVikUtils.isMailValid(email);
            if (!isValid && isAttached()) {
                view.showErrorMessageEmail();
            }
        } else if (ObjectHelper.isEmpty(empCode)) {
            // The mobile must not start with "+" because the country code is passed separately, so
            // cc "91" with mobile "+9198..." fails.
            boolean isMobileValid = !ObjectHelper.isEmpty(cc) && !ObjectHelper.isEmpty(mobile) && mobile != null &&
                    !mobile.startsWith("+");
            isValid = isMobileValid && GarriVikUtils.isValidCountryCode(cc) && GarriVikUtils.isValidMobileNumber(mobile);
            if (!isValid && isAttached()) {
                view.showErrorMessageMobile();
            }
        }

        return isValid;
    }

    /**
     * {@inheritDoc}
     *
     * @param view base view
     */
    @Override
    public void attachView(final BaseView view) {
        // The cast requires the view to implement the contract's View. Registering here is what
        // lets onForgotPasswordEvent receive replies.
        this.view = (HybridForgotUsernamePresenterContract.View) view;
        registerEventBus();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void detachView() {
        this.view = null;
        unRegisterEventBus();
    }

    /**
     * {@inheritDoc}
     *
     * @param channelId channel id
     */
    @Override
    public void forgotPassword(final String channelId) {
        String username = null;
        if (view != null) {
            username = view.getUsername();
        }

        // The username is checked before the contact fields. A null or empty username is logged,
        // reported to the view, and no request is sent.
        if (ObjectHelper.isEmpty(username)) {
            SCLogsManager.getSCLogger().logError("Empty username received for forgot password");
            if (isAttached()) {
                view.onEmptyUsername();
            }
            return;
        }

        String email = null;
        String cc = null;
        String mobile = null;
        String empCode = null;

        if (view != null) {
            email = view.getEmail();
            cc = view.getCountryCode();
            mobile = view.getMobile();
            empCode = view.getEmployeeCode();
        }

        // On failure the field error was already shown inside isEmailAndMobileValid, so nothing
        // more is done and the progress state is never turned on.
        boolean isEmailMobileOk = isEmailAndMobileValid(email, cc, mobile, empCode);
        if (isEmailMobileOk) {
            if (isAttached()) {
                // Progress starts before the request, and onForgotPasswordEvent turns it off on
                // both outcomes.
                view.loadButton(true);
            }
            userService.forgotPasswordRequestHybrid(username, channelId);
        }
    }

    /**
     * Returns user service
     *
     * @return user service
     */
    public UserService getUserService() {
        return (userService != null) ? userService : null;
    }

    /**
     * {@inheritDoc}
     *
     * @return true if view is attached otherwise false
     */
    @Override
    public boolean isAttached() {
        return (view != null);
    }

    /**
     * {@inheritDoc}
     *
     * @return true if email or mobile entered otherwise false
     */
    @Override
    public boolean isEmailOrMobileEntered() {
        // Returns true for any non-empty email. Otherwise it returns true only when both country
        // code and mobile are non-empty, so a mobile without a country code counts as not entered.
        // The employee code is not considered.
        boolean isEmailEmpty = ObjectHelper.isEmpty(view != null ? view.getEmail() : null);
        if (!isEmailEmpty) {
            return true;
        }

        boolean isCountryCodeEmpty = ObjectHelper.isEmpty(view != null ? view.getCountryCode() : null);
        if (!isCountryCodeEmpty) {
            boolean isMobileEmpty = ObjectHelper.isEmpty(view != null ? view.getMobile() : null);
            return !isMobileEmpty;
        }

        return false;
    }

    /**
     * To subscribe forgot password event, when we receive the event
     *      process the event and update the ui
     *
     * @param forgotPasswordEvent Forgot password event
     */
    @Subscribe
    public void onForgotPasswordEvent(final HybridForgotPasswordEvent forgotPasswordEvent) {
        if (isAttached()) {
            // The progress state is cleared before the result is shown, whether the request
            // succeeded or failed.
            view.loadButton(false);
        }

        if (forgotPasswordEvent.isSuccess()) {
            if (isAttached()) {
                view.onResetPasswordSuccess();
            }
        } else {
            if (isAttached()) {
                view.onResetPasswordFailed(forgotPasswordEvent.getMessage());
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void registerEventBus() {
        Logger.d("registering event bus");
        try {
            // Any exception from the bus is logged and not rethrown, so attachView still
            // completes, but the presenter may then receive no events.
            BusProvider.getInstance().register(this);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void unRegisterEventBus() {
        Logger.d("unregistering event bus");
        try {
            // Failures here are logged only, so detachView always clears the view even if
            // unregistering throws.
            BusProvider.getInstance().unregister(this);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
    }
}
