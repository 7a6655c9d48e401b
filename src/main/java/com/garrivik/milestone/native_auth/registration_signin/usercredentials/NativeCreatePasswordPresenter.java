/*
 * Backs the password creation and reset screen. Both setCredentials variants and updatePassword
 * first run the two-argument validatePassword, which sends field errors and per-rule indicators to
 * the view. Only after that do they call UserService. Completion comes over the bus: a successful
 * SetCredentialsEvent sets isCredentialSetCalled and fetches the user by the saved app token. The
 * OnUserByTokenEvent that follows refreshes the cached user and reports onCredentialsSet(true,
 * ""). An OnPasswordResetEvent shows login or an error, and bus registration follows attachView
 * and detachView.
 */
package com.garrivik.milestone.native_auth.registration_signin.usercredentials;

import com.garrivik.milestone.base.AbsBasePresenter;
import com.garrivik.milestone.base.BaseView;
import com.garrivik.milestone.core.user.UserService;
import com.garrivik.milestone.core.user.UserUtil;
import com.garrivik.milestone.core.user.event.OnPasswordResetEvent;
import com.garrivik.milestone.core.user.models.UserCreate;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.OnUserByTokenEvent;
import com.garrivik.milestone.events.SetCredentialsEvent;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;

import com.squareup.otto.Subscribe;

public final class NativeCreatePasswordPresenter extends AbsBasePresenter implements
        NativeCreatePasswordPresenterContract.Presenter {

    private NativeCreatePasswordPresenterContract.View view;
    private UserService userService;
    /**
     * This is set only on a successful SetCredentialsEvent and is never cleared here. It gates
     * onGroupeUserToken, so user-by-token events posted before credentials are set are ignored.
     */
    private boolean isCredentialSetCalled;

    public NativeCreatePasswordPresenter() {
    }

    private UserService getUserService() {
        if (userService == null) {
            userService = UserService.getInstance();
        }
        return userService;
    }

    /**
     * Errors are counted across both fields, so both field messages can show at once instead of
     * stopping at the first. Example: password "Abc" with confirmation "". The password is
     * non-empty, so the rule checks run. The confirmation gets "Please type password again", so
     * errorCount is at least 1 and the result is false.
     */
    private boolean validatePassword(final String password, final String confirmPassword) {
        int errorCount = 0;
        if (ObjectHelper.isEmpty(password)) {
            errorCount++;
            if (isAttached()) {
                view.errorPassword("Please provide a password");
            }
        } else if (!validatePassword(password)) {
            errorCount++;
            if (isAttached()) {
                // A rule failure sets only a blank field message; the details come from the
                // per-rule callbacks of validatePassword(String).
                view.errorPassword(" ");
            }
        }
        // The empty-confirmation message applies only when a password was typed. Otherwise
        // ObjectHelper.isExactlySame decides whether "Password does not match" is shown.
        if (ObjectHelper.isEmpty(confirmPassword) && !ObjectHelper.isEmpty(password)) {
            errorCount++;
            if (isAttached()) {
                view.errorConfirmPassword("Please type password again");
            }
        } else if (!ObjectHelper.isExactlySame(password, confirmPassword)) {
            errorCount++;
            if (isAttached()) {
                view.errorConfirmPassword("Password does not match");
            }
        }
        return errorCount <= 0;
    }

    @Override
    public void attachView(BaseView view) {
        this.view = (NativeCreatePasswordPresenterContract.View) view;
        registerEventBus();
    }

    @Override
    public void detachView() {
        view = null;
        unRegisterEventBus();
    }

    public NativeCreatePasswordPresenterContract.View getView() {
        return view;
    }

    @Override
    public boolean isAttached() {
        return view != null;
    }

    /**
     * Without a prior successful SetCredentialsEvent this returns at once and leaves the cached
     * user untouched. Otherwise it refreshes the user before reading it and reports success with
     * an empty message.
     */
    @Subscribe
    public void onGroupeUserToken(OnUserByTokenEvent onUserByTokenEvent) {
        if (!isCredentialSetCalled) {
            return;
        }
        UserUtil.getInstance().updateUser();
        if (getUserService() != null) {
            getUserService().resetPushNotification();
        }
        UserCreate userCreate = UserUtil.getInstance().getUserInfo();
        SCLogsManager.getSCLogger().logDebug("received user", userCreate);
        if (isAttached()) {
            view.onCredentialsSet(true, "");
        }
    }

    @Subscribe
    public void onPasswordReset(OnPasswordResetEvent resetEvent) {
        // Success sends the view to login; failure passes the event's message through onError.
        if (resetEvent.isSuccess()) {
            if (isAttached()) {
                view.showLogin();
            }
        } else {
            if (isAttached()) {
                view.onError(resetEvent.getMessage());
            }
        }
    }

    @Subscribe
    public void onSetCredentialsEvent(SetCredentialsEvent setCredentialsEvent) {
        // Success is not reported here. The user is refetched with the token already saved in
        // preferences, and the view hears of success only when onGroupeUserToken handles that
        // fetch's event.
        if (setCredentialsEvent.isSuccess()) {
            isCredentialSetCalled = true;
            //make a call to get the user information
            if (getUserService() != null) {
                getUserService().fetchGroupeUserByToken(PreferenceManager.getAppToken());
            }
        } else {
            // On failure the view gets false and the event's message directly, with no fetch.
            if (isAttached()) {
                view.onCredentialsSet(setCredentialsEvent.isSuccess(),
                        setCredentialsEvent.getMessage());
            }
        }
    }

    @Override
    public void registerEventBus() {
        Logger.d("registering event bus");
        try {
            BusProvider.getInstance().register(this);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    /**
     * Credentials are set for the id of the user cached by UserUtil. If getUserInfo returned null,
     * get_id would throw a NullPointerException.
     */
    @Override
    public void setCredentials(String password, String confirmPassword) {
        if (validatePassword(password, confirmPassword)) {
            if (getUserService() != null) {
                final UserCreate userCreate = UserUtil.getInstance().getUserInfo();
                getUserService().setCredentialsPassword(userCreate.get_id(),
                        password, null, null);
            }
        }
    }

    @Override
    public void setCredentials(String username, String channelId, String password, String confirmPassword) {
        // The method stops with only a log warning when both username and channelId are empty;
        // either one alone is enough to continue.
        if (ObjectHelper.isEmpty(username) && ObjectHelper.isEmpty(channelId)) {
            SCLogsManager.getSCLogger().logWarn("username or channel id or both are empty");
            return;
        }
        if (validatePassword(password, confirmPassword)) {
            if (getUserService() != null) {
                final UserCreate userCreate = UserUtil.getInstance().getUserInfo();
                // Arguments are passed in the order id, channelId, username, password, which
                // differs from this method's own parameter order.
                getUserService().setUserCredentials(userCreate.get_id(),
                        channelId, username, password, null);
            }
        }
    }

    /**
     * Unlike attachView, this sets the view without registering on the bus.
     */
    public void setView(NativeCreatePasswordPresenterContract.View view) {
        this.view = view;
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
    public void updatePassword(String password, String confirmPassword, String token) {
        // A missing token stops the flow with a generic error before any password rules run.
        if (ObjectHelper.isEmpty(token)) {
            if (isAttached()) {
                view.onError("Unable to proceed");
            }
            return;
        }
        if (validatePassword(password, confirmPassword)) {
            if (getUserService() != null) {
                getUserService().forgotPasswordUpdate(password, token, null, null);
            }
        }
    }

    /**
     * All five checks run without short-circuiting, so every indicator (length, uppercase,
     * lowercase, number, special symbol) is set to matched or not matched. The result is true only
     * when all five pass.
     */
    @Override
    public boolean validatePassword(String password) {
        boolean isValidPass = true;
        if (!GarriVikUtils.isValidLength(password)) {
            isValidPass = false;
            if (isAttached()) {
                view.onRangeNotMatch();
            }
        } else {
            if (isAttached()) {
                view.onRangeMatch();
            }
        }

        if (!GarriVikUtils.isUppercaseAvailable(password)) {
            isValidPass = false;
            if (isAttached()) {
                view.onNoUppercaseFound();
            }
        } else {
            if (isAttached()) {
                view.onUppercaseFound();
            }
        }

        if (!GarriVikUtils.isLowercaseAvailable(password)) {
            isValidPass = false;
            if (isAttached()) {
                view.onNoLowercaseFound();
            }
        } else {
            if (isAttached()) {
                view.onLowercaseFound();
            }
        }

        if (!GarriVikUtils.isNumberAvailable(password)) {
            isValidPass = false;
            if (isAttached()) {
                view.onNoNumberFound();
            }
        } else {
            if (isAttached()) {
                view.onNumberFound();
            }
        }

        if (!GarriVikUtils.isSpecialCharAvailable(password)) {
            isValidPass = false;
            if (isAttached()) {
                view.onNoSpecialSymbolFound();
            }
        } else {
            if (isAttached()) {
                view.onSpecialSymbolFound();
            }
        }
        return isValidPass;
    }
}
