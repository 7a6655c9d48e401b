/*
 * Validates a sign-up form and starts one of three registrations (PIN-based, plain user, or user
 * within a spot) through the injected UserService, then relays the bus events that report each
 * outcome to the attached view. registerUser pairs with onRegistrationEvent, and registerSpotUser
 * pairs with onSpotRegistration and onSpotRegistrationFailed. Both failure paths reach the view
 * through the same onRegistrationFailed callback. validateData starts nothing and neither
 * registration call validates, so callers run it first; the fields it checks depend on the view's
 * mobile-registration and invite-flow flags. Events arrive only between registerEventBus and
 * unRegisterEventBus.
 */
package com.garrivik.milestone.native_auth.createspot.presenter;

import com.garrivik.milestone.base.BaseView;
import com.garrivik.milestone.core.user.UserService;
import com.garrivik.milestone.core.user.UserUtil;
import com.garrivik.milestone.core.user.event.GroupeRegisterFailedEvent;
import com.garrivik.milestone.core.user.event.PinRegistrationEvent;
import com.garrivik.milestone.core.user.models.UserCreate;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.OnUserByTokenEvent;
import com.garrivik.milestone.events.socketio.OnUserRegisterEvent;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.native_auth.createspot.presenter.contracts.NativeSignUpContract;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;

import com.squareup.otto.Subscribe;

public final class NativeSignUpPresenter implements NativeSignUpContract.Presenter {

    private final UserService userService;
    /**
     * Null while detached; the event handlers check it before each callback, so late events are
     * dropped.
     */
    private NativeSignUpContract.View mView;

    public NativeSignUpPresenter(UserService userService) {
        this.userService = userService;
    }

    /**
     * Returns true without any check when no view is attached or the view is not a mobile
     * registration. In invite flow the number must start with "+" and pass isValidMobileNumber.
     * Outside invite flow, when the country code field is shown, an invalid country code is
     * reported before the number is looked at. Example: in invite flow "5551234" fails the "+"
     * test, so isValidMobileNumber is never called and the mobile error is shown. Each failure
     * shows one error and returns false.
     */
    private final boolean isMobileNumberValid(String countryCode, String mobileNumber) {
        NativeSignUpContract.View view = this.mView;
        if (view != null && view.isRegistrationMobile()) {
            if (view.isInviteFlow()) {
                Boolean startsWithPlus = mobileNumber != null ? mobileNumber.startsWith("+") : null;
                if (startsWithPlus && GarriVikUtils.isValidMobileNumber(mobileNumber)) {
                    return true;
                }
                if (isAttached()) {
                    view.showErrorMessageMobile();
                }
            } else if (view.isCountryCodeLayoutVisible() && !GarriVikUtils.isValidCountryCode(countryCode)) {
                if (isAttached()) {
                    view.showErrorMessageCountryCode();
                }
            } else {
                // With a separate country code field the number itself must not start with "+"
                if (view.isCountryCodeLayoutVisible()) {
                    Boolean startsWithPlus = mobileNumber != null ? mobileNumber.startsWith("+") : null;
                    if (!startsWithPlus && GarriVikUtils.isValidMobileNumber(mobileNumber)) {
                        return true;
                    }
                } else if (GarriVikUtils.isValidMobileNumber(mobileNumber)) {
                    return true;
                }
                if (isAttached()) {
                    view.showErrorMessageMobile();
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public void attachView(BaseView baseView) {
        this.mView = (NativeSignUpContract.View) baseView;
    }

    @Override
    public void detachView() {
        this.mView = null;
    }

    public final UserService getUserService() {
        return this.userService;
    }

    @Override
    public boolean isAttached() {
        return this.mView != null;
    }

    /**
     * Runs on any OnUserByTokenEvent. It works through the shared service instances in this order:
     * update the stored user, reset push notification state, then read the user info it passes to
     * the view.
     */
    @Subscribe
    public final void onGroupeUserByToken(OnUserByTokenEvent onUserByTokenEvent) {
        UserUtil.getInstance().updateUser();
        UserService.getInstance().resetPushNotification();
        UserCreate userInfo = UserUtil.getInstance().getUserInfo();
        SCLogsManager.getSCLogger().logDebug("received user", userInfo);
        if (isAttached()) {
            NativeSignUpContract.View view = this.mView;
            if (view != null) {
                view.onReceivedUserInfo(userInfo);
            }
        }
    }

    /**
     * This handler does not call isAttached, but its null check on the view has the same effect.
     * The event's success flag chooses between the two callbacks, and on failure the event's error
     * reaches the view unchanged.
     */
    @Override
    @Subscribe
    public void onRegistrationEvent(PinRegistrationEvent pinRegistrationEvent) {
        if (pinRegistrationEvent.getSuccess()) {
            NativeSignUpContract.View view = this.mView;
            if (view != null) {
                view.onRegistrationSuccess();
            }
        } else {
            NativeSignUpContract.View view = this.mView;
            if (view != null) {
                view.onRegistrationFailed(pinRegistrationEvent.getError());
            }
        }
    }

    @Subscribe
    public final void onSpotRegistration(OnUserRegisterEvent onUserRegisterEvent) {
        if (isAttached()) {
            NativeSignUpContract.View view = this.mView;
            if (view != null) {
                view.onUserSpotRegistrationSuccess(onUserRegisterEvent);
            }
        }
    }

    @Subscribe
    public final void onSpotRegistrationFailed(GroupeRegisterFailedEvent registerFailedEvent) {
        if (isAttached()) {
            NativeSignUpContract.View view = this.mView;
            if (view != null) {
                // The failure's code and message are wrapped in an SCError, so spot failures reach
                // the same onRegistrationFailed callback as PIN failures.
                view.onRegistrationFailed(new SCError(registerFailedEvent.getCode(), registerFailedEvent.getMessage()));
            }
        }
    }

    @Override
    public void registerEventBus() {
        try {
            // A failed registration is logged rather than thrown.
            BusProvider.getInstance().register(this);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError("CREATE_SPOT_LOG_TAG", e);
        }
    }

    /**
     * Does nothing unless a view is attached and supplies a UserCreate. An empty spotId selects
     * the plain user registration, with its two remaining arguments passed as null. Any other
     * spotId registers the user into that spot. userParam and extraParam pass through unchanged in
     * both cases.
     */
    @Override
    public void registerSpotUser(String spotId, String userParam, String extraParam) {
        UserCreate userCreate = null;

        if (isAttached()) {
            NativeSignUpContract.View view = this.mView;
            if (view != null) {
                userCreate = view.getUserCreate();
            }
            if (userCreate != null) {
                if (ObjectHelper.isEmpty(spotId)) {
                    this.userService.doGroupeUserResgister(userCreate, userParam, null, extraParam, null);
                } else {
                    this.userService.doGroupeSpotUserRegister(userCreate, userParam, spotId, extraParam);
                }
            }
        }
    }

    /**
     * Goes straight to the service, with no validation and no attached-view check; the outcome
     * arrives later as a PinRegistrationEvent.
     */
    @Override
    public void registerUser(String username, String pin, String firstName, String lastName) {
        this.userService.registerWithPin(username, pin, firstName, lastName);
    }

    @Override
    public void unRegisterEventBus() {
        try {
            // Otto throws when unregistering an object that is not registered; the exception is
            // logged instead.
            BusProvider.getInstance().unregister(this);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError("CREATE_SPOT_LOG_TAG", e);
        }
    }

    /**
     * Checks in order and stops at the first failure, showing one view error: first name, last
     * name, mobile number, e-mail, then the PIN fields. The PIN fields are skipped entirely in
     * invite flow. Otherwise pin must be non-empty with at least 4 characters, then confirmPin the
     * same, then the two must be exactly the same. Example: pin "1234" with confirmPin "123" shows
     * the confirm-PIN error, and pin "1234" with "1243" shows the same-PIN error.
     */
    @Override
    public boolean validateData(String countryCode, String mobileNumber, String email, String firstName, String lastName, String pin, String confirmPin) {
        if (ObjectHelper.isEmpty(firstName)) {
            NativeSignUpContract.View view = this.mView;
            if (view == null) {
                return false;
            }
            view.showErrorMessageFirstName();
            return false;
        } else if (ObjectHelper.isEmpty(lastName)) {
            NativeSignUpContract.View view = this.mView;
            if (view == null) {
                return false;
            }
            view.showErrorMessageLastName();
            return false;
        } else if (!isMobileNumberValid(countryCode, mobileNumber)) {
            return false;
        } else {
            NativeSignUpContract.View registrationView = this.mView;
            // A mobile registration does not need a valid e-mail address
            if (!registrationView.isRegistrationMobile() && !GarriVikUtils.isMailValid(email)) {
                NativeSignUpContract.View emailErrorView = this.mView;
                if (emailErrorView == null) {
                    return false;
                }
                emailErrorView.showErrorMessageEmail();
                return false;
            }
            NativeSignUpContract.View pinView = this.mView;
            if (pinView != null) {
                if (!pinView.isInviteFlow()) {
                    // A pin that is empty or shorter than 4 characters falls through to
                    // showErrorMessagePin below.
                    if (!ObjectHelper.isEmpty(pin)) {
                        Integer pinLength = pin != null ? Integer.valueOf(pin.length()) : null;
                        if (pinLength.intValue() >= 4) {
                            NativeSignUpContract.View confirmPinView = this.mView;
                            if (confirmPinView != null) {
                                if (!confirmPinView.isInviteFlow()) {
                                    // The same rule applies to confirmPin, which falls through to
                                    // showErrorMessageConfirmPin below.
                                    if (!ObjectHelper.isEmpty(confirmPin)) {
                                        Integer confirmPinLength = confirmPin != null ? Integer.valueOf(confirmPin.length()) : null;
                                        if (confirmPinLength.intValue() >= 4) {
                                            NativeSignUpContract.View samePinView = this.mView;
                                            if (samePinView != null) {
                                                if (!samePinView.isInviteFlow() && !ObjectHelper.isExactlySame(pin, confirmPin)) {
                                                    NativeSignUpContract.View samePinErrorView = this.mView;
                                                    if (samePinErrorView == null) {
                                                        return false;
                                                    }
                                                    samePinErrorView.showErrorMessageSamePin();
                                                    return false;
                                                }
                                            }
                                            return true;
                                        }
                                    }
                                    NativeSignUpContract.View confirmPinErrorView = this.mView;
                                    if (confirmPinErrorView == null) {
                                        return false;
                                    }
                                    confirmPinErrorView.showErrorMessageConfirmPin();
                                    return false;
                                }
                            }
                            return true;
                        }
                    }
                    NativeSignUpContract.View pinErrorView = this.mView;
                    if (pinErrorView == null) {
                        return false;
                    }
                    pinErrorView.showErrorMessagePin();
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * These overrides have empty bodies, so calling them changes nothing; runOnBackgroundThread
     * does not run the runnable it receives.
     */
    @Override
    public void clearData() {
    }

    @Override
    public void create() {
    }

    @Override
    public void onCreated() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void runOnBackgroundThread(Runnable runnable) {
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }
}
