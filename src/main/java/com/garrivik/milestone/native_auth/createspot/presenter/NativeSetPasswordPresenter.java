/*
 * Drives a set-password form: it validates the view's name and password fields, sends a
 * SetPasswordRequest through the injected UserService, and turns the bus events that follow into
 * view callbacks. Success takes two round trips. setPassword fires the request, onSetPasswordEvent
 * reacts to a successful result by fetching the user with the app token from PreferenceManager,
 * and onGroupeUserToken then hands the stored user info to the view. Events reach this presenter
 * only between registerEventBus and unRegisterEventBus, and view callbacks happen only while a
 * view is attached, so callers attach and register before calling setPassword.
 */
package com.garrivik.milestone.native_auth.createspot.presenter;

import android.text.TextUtils;

import com.garrivik.milestone.base.BaseView;
import com.garrivik.milestone.core.user.UserService;
import com.garrivik.milestone.core.user.UserUtil;
import com.garrivik.milestone.core.user.models.UserCreate;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.OnUserByTokenEvent;
import com.garrivik.milestone.native_auth.createspot.events.SetPasswordEvent;
import com.garrivik.milestone.native_auth.createspot.network.models.request.SetPasswordRequest;
import com.garrivik.milestone.native_auth.createspot.presenter.contracts.NativeSetPasswordContract;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;

import com.squareup.otto.Subscribe;

public final class NativeSetPasswordPresenter implements NativeSetPasswordContract.Presenter {

    private final UserService userService;
    /**
     * The attached view, or null when detached; each view call below checks it, so events that
     * arrive after detachView are dropped instead of dereferencing null.
     */
    private NativeSetPasswordContract.View mView;

    public NativeSetPasswordPresenter(UserService userService) {
        this.userService = userService;
    }

    @Override
    public void attachView(BaseView baseView) {
        this.mView = (NativeSetPasswordContract.View) baseView;
    }

    @Override
    public void detachView() {
        this.mView = null;
    }

    @Override
    public boolean isAttached() {
        return this.mView != null;
    }

    /**
     * Runs on any OnUserByTokenEvent posted to the bus. It ignores the event's contents, reads the
     * user already held by UserUtil and reports it to the view as the set-password result.
     */
    @Subscribe
    public final void onGroupeUserToken(OnUserByTokenEvent onUserByTokenEvent) {
        UserCreate userInfo = UserUtil.getInstance().getUserInfo();
        SCLogsManager.getSCLogger().logDebug("received user", userInfo);
        SCLogsManager.getSCLogger().logDebug("Fetched Groupe User by token. Calling onSetPasswordSuccess");
        if (isAttached()) {
            NativeSetPasswordContract.View view = this.mView;
            if (view != null) {
                view.onSetPasswordSuccess(userInfo);
            }
        }
    }

    /**
     * A non-null UserCreate counts as success and is checked before any error. Success is not
     * reported here; it starts a fetch of the user by app token, and the resulting
     * OnUserByTokenEvent finishes the flow in onGroupeUserToken. An event with neither a user nor
     * an error produces no view callback.
     */
    @Override
    @Subscribe
    public void onSetPasswordEvent(SetPasswordEvent setPasswordEvent) {
        if (isAttached()) {
            if (setPasswordEvent.getUserCreate() != null) {
                SCLogsManager.getSCLogger().logDebug("Password is set by new Admin User. Fetching Groupe User by Token");
                UserService.getInstance().fetchGroupeUserByToken(PreferenceManager.getAppToken());
            } else if (setPasswordEvent.getError() != null) {
                NativeSetPasswordContract.View view = this.mView;
                if (view != null) {
                    // The error's code and message go to the view unchanged, so the view decides
                    // how to present them.
                    int code = setPasswordEvent.getError().getCode();
                    String message = setPasswordEvent.getError().getMessage();
                    view.onSetPasswordFailed(code, message);
                }
            }
        }
    }

    @Override
    public void registerEventBus() {
        // An exception from register is logged under the create-spot tag instead of thrown, so a
        // failed registration leaves the presenter off the bus without crashing the caller.
        try {
            BusProvider.getInstance().register(this);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError("CREATE_SPOT_LOG_TAG", e);
        }
    }

    @Override
    public void setPassword() {
        // Nothing is sent when validation fails, because validateForm has already shown the
        // matching field error.
        if (validateForm()) {
            SetPasswordRequest setPasswordRequest = new SetPasswordRequest();
            NativeSetPasswordContract.View view = this.mView;
            setPasswordRequest.setFirstname(view != null ? view.getFirstName() : null);
            NativeSetPasswordContract.View lastNameView = this.mView;
            setPasswordRequest.setLastname(lastNameView != null ? lastNameView.getLastName() : null);
            NativeSetPasswordContract.View passwordView = this.mView;
            setPasswordRequest.setPassword(passwordView != null ? passwordView.getPassword() : null);
            NativeSetPasswordContract.View confirmPasswordView = this.mView;
            setPasswordRequest.setCpassword(confirmPasswordView != null ? confirmPasswordView.getConfirmPassword() : null);
            NativeSetPasswordContract.View tokenView = this.mView;
            setPasswordRequest.setToken(tokenView != null ? tokenView.getToken() : null);
            // Loading starts only after every field has been copied, just before the request goes
            // to the service; this presenter never stops the loading state itself.
            NativeSetPasswordContract.View loadingView = this.mView;
            if (loadingView != null) {
                loadingView.startLoading();
            }
            this.userService.setPassword(setPasswordRequest);
        }
    }

    @Override
    public void unRegisterEventBus() {
        try {
            // Otto's unregister throws when the object is not registered; catching it lets this be
            // called even without a matching successful register.
            BusProvider.getInstance().unregister(this);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError("CREATE_SPOT_LOG_TAG", e);
        }
    }

    /**
     * Checks fields in a fixed order and stops at the first failure, showing only that field's
     * error: first name, last name, password present, password strength, confirmation present,
     * then confirmation equal to password. It returns false when no view is attached. Example:
     * first name "Ann" with an empty last name and an empty password shows only
     * showErrorInLastName and returns false.
     */
    @Override
    public boolean validateForm() {
        if (isAttached()) {
            NativeSetPasswordContract.View view = this.mView;
            if (view != null) {
                String confirmPassword = null;

                if (TextUtils.isEmpty(view != null ? view.getFirstName() : null)) {
                    NativeSetPasswordContract.View errorView = this.mView;
                    if (errorView != null) {
                        errorView.showErrorInFirstName();
                    }
                    return false;
                }
                NativeSetPasswordContract.View lastNameView = this.mView;
                if (TextUtils.isEmpty(lastNameView != null ? lastNameView.getLastName() : null)) {
                    NativeSetPasswordContract.View errorView = this.mView;
                    if (errorView != null) {
                        errorView.showErrorInLastName();
                    }
                    return false;
                }
                NativeSetPasswordContract.View passwordView = this.mView;
                if (TextUtils.isEmpty(passwordView != null ? passwordView.getPassword() : null)) {
                    NativeSetPasswordContract.View errorView = this.mView;
                    if (errorView != null) {
                        errorView.showErrorInPassword();
                    }
                    return false;
                }
                NativeSetPasswordContract.View filledPasswordView = this.mView;
                if (!TextUtils.isEmpty(filledPasswordView != null ? filledPasswordView.getPassword() : null)) {
                    NativeSetPasswordContract.View validatedView = this.mView;
                    // A strength failure is reported with showEmptyPasswordError, after
                    // validatePassword has already updated each rule indicator on the view.
                    if (!validatePassword(validatedView != null ? validatedView.getPassword() : null)) {
                        NativeSetPasswordContract.View errorView = this.mView;
                        if (errorView != null) {
                            errorView.showEmptyPasswordError();
                        }
                        return false;
                    }
                    NativeSetPasswordContract.View confirmView = this.mView;
                    // An empty confirmation shows its error and then falls through to the shared
                    // return false below.
                    if (TextUtils.isEmpty(confirmView != null ? confirmView.getConfirmPassword() : null)) {
                        NativeSetPasswordContract.View errorView = this.mView;
                        if (errorView != null) {
                            errorView.showErrorInConfirmPassword();
                        }
                    } else {
                        NativeSetPasswordContract.View passwordSourceView = this.mView;
                        String password = passwordSourceView != null ? passwordSourceView.getPassword() : null;
                        NativeSetPasswordContract.View confirmSourceView = this.mView;
                        if (confirmSourceView != null) {
                            confirmPassword = confirmSourceView.getConfirmPassword();
                        }
                        // TextUtils.equals compares by content and treats two nulls as equal, so
                        // only a confirmation identical to the password reaches return true.
                        if (!TextUtils.equals(password, confirmPassword)) {
                            NativeSetPasswordContract.View errorView = this.mView;
                            if (errorView != null) {
                                errorView.showPasswordNotMatchError();
                            }
                        } else {
                            return true;
                        }
                    }
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Runs all five rules (length, uppercase, lowercase, digit, special character) on every call
     * instead of stopping at the first failure. Each pass or fail is reported to the view, so all
     * indicators are refreshed together, and valid remembers any earlier failure. Example: a
     * password with an uppercase letter, a lowercase letter and a digit but no special character
     * gets true for those three and false for special, and the method returns false whatever the
     * length result.
     */
    @Override
    public boolean validatePassword(String password) {
        boolean valid = true;
        if (!GarriVikUtils.isValidLength(password)) {
            if (isAttached()) {
                NativeSetPasswordContract.View view = this.mView;
                if (view != null) {
                    view.onRangeValidation(false);
                }
            }
            valid = false;
        } else if (isAttached()) {
            NativeSetPasswordContract.View view = this.mView;
            if (view != null) {
                view.onRangeValidation(true);
            }
        }
        if (!GarriVikUtils.isUppercaseAvailable(password)) {
            if (isAttached()) {
                NativeSetPasswordContract.View view = this.mView;
                if (view != null) {
                    view.onUppercaseValidation(false);
                }
            }
            valid = false;
        } else if (isAttached()) {
            NativeSetPasswordContract.View view = this.mView;
            if (view != null) {
                view.onUppercaseValidation(true);
            }
        }
        if (!GarriVikUtils.isLowercaseAvailable(password)) {
            if (isAttached()) {
                NativeSetPasswordContract.View view = this.mView;
                if (view != null) {
                    view.onLowercaseValidation(false);
                }
            }
            valid = false;
        } else if (isAttached()) {
            NativeSetPasswordContract.View view = this.mView;
            if (view != null) {
                view.onLowercaseValidation(true);
            }
        }
        if (!GarriVikUtils.isNumberAvailable(password)) {
            if (isAttached()) {
                NativeSetPasswordContract.View view = this.mView;
                if (view != null) {
                    view.onNumberValidation(false);
                }
            }
            valid = false;
        } else if (isAttached()) {
            NativeSetPasswordContract.View view = this.mView;
            if (view != null) {
                view.onNumberValidation(true);
            }
        }
        // This is the last rule, so returning false directly here still leaves every other
        // indicator already updated.
        if (!GarriVikUtils.isSpecialCharAvailable(password)) {
            if (isAttached()) {
                NativeSetPasswordContract.View view = this.mView;
                if (view != null) {
                    view.onSpecialSymbolValidation(false);
                }
            }
            return false;
        }
        if (isAttached()) {
            NativeSetPasswordContract.View view = this.mView;
            if (view != null) {
                view.onSpecialSymbolValidation(true);
            }
        }
        return valid;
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
