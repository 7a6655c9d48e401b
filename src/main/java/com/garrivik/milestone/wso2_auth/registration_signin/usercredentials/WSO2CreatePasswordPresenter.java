/*
 * Validates a password and confirmation pair for this credentials screen, then asks UserService
 * either to set credentials or to complete a forgotten-password update. Results arrive later as
 * Otto bus events, and the matching subscribers pass them on to the view. attachView stores the
 * view and registers on the bus; detachView clears the view and unregisters. A null view means
 * detached, and every callback checks for this, so events that arrive after detach are dropped.
 * Validation reports each password rule to the view as found or not found, and UserService is
 * called only when every check passes.
 */
package com.garrivik.milestone.wso2_auth.registration_signin.usercredentials;

import com.garrivik.milestone.base.AbsBasePresenter;
import com.garrivik.milestone.base.BaseView;
import com.garrivik.milestone.core.user.UserService;
import com.garrivik.milestone.core.user.UserUtil;
import com.garrivik.milestone.core.user.event.OnPasswordResetEvent;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.GetLoginURLbyDomain;
import com.garrivik.milestone.events.SetCredentialsEvent;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;

import com.squareup.otto.Subscribe;

public final class WSO2CreatePasswordPresenter extends AbsBasePresenter implements WSO2CreatePasswordPresenterContract.Presenter {
    private WSO2CreatePasswordPresenterContract.View view;
    private UserService userService;
    private boolean isCredentialSetCalled;

    /**
     * UserService is looked up lazily and cached in the field, so the first call decides the
     * instance used by all later calls.
     */
    private final UserService getUserService() {
        if (this.userService == null) {
            this.userService = UserService.getInstance();
        }
        return this.userService;
    }

    /**
     * Counts failures across the password and the confirmation and returns true only when the
     * count is zero. The confirmation is always checked, even after a password error, so both
     * fields can show errors at once. For example, an empty password gives "Please provide a
     * password" and a count of 1, so the method returns false whatever the confirmation holds.
     */
    private final boolean validatePassword(String password, String confirmPassword) {
        int count = 0;
        if (ObjectHelper.isEmpty(password)) {
            count = 0 + 1;
            if (isAttached()) {
                WSO2CreatePasswordPresenterContract.View view = this.view;
                if (view != null) {
                    view.errorPassword("Please provide a password");
                }
            }
        } else if (!validatePassword(password)) {
            count = 0 + 1;
            if (isAttached()) {
                WSO2CreatePasswordPresenterContract.View view = this.view;
                if (view != null) {
                    // The single-rule check above has already told the view which rules failed, so
                    // only a blank message is passed here.
                    view.errorPassword(" ");
                }
            }
        }
        // An empty confirmation is flagged on its own only when a password was typed. When both
        // are empty, the code falls through to the match check, so only the password error is
        // shown.
        if (ObjectHelper.isEmpty(confirmPassword) && !ObjectHelper.isEmpty(password)) {
            count++;
            if (isAttached()) {
                WSO2CreatePasswordPresenterContract.View view = this.view;
                if (view != null) {
                    view.errorConfirmPassword("Please type password again");
                }
            }
        } else if (!ObjectHelper.isExactlySame(password, confirmPassword)) {
            count++;
            if (isAttached()) {
                WSO2CreatePasswordPresenterContract.View view = this.view;
                if (view != null) {
                    view.errorConfirmPassword("Password does not match");
                }
            }
        }
        return count == 0;
    }

    @Override
    public void attachView(BaseView view) {
        // The cast fails with a ClassCastException if the view does not implement the contract
        // View. The bus is registered only after the field is set, so events handled from then on
        // find the view.
        this.view = (WSO2CreatePasswordPresenterContract.View) view;
        registerEventBus();
    }

    @Override
    public void detachView() {
        // The view is cleared before unregistering, so an event delivered in between sees
        // isAttached() as false and is ignored.
        this.view = null;
        unRegisterEventBus();
    }

    @Subscribe
    public final void getLoginURLbyDomain(GetLoginURLbyDomain getLoginURLbyDomain) {
        String redirectLink;
        if (isAttached()) {
            WSO2CreatePasswordPresenterContract.View view = this.view;
            if (view != null) {
                redirectLink = getLoginURLbyDomain.getRedirectLink();
                view.onGetLoginUrlByDomain(redirectLink);
            }
        }
    }

    public final WSO2CreatePasswordPresenterContract.View getView() {
        return this.view;
    }

    @Override
    public boolean isAttached() {
        return this.view != null;
    }

    @Subscribe
    public final void onPasswordReset(OnPasswordResetEvent resetEvent) {
        if (resetEvent.isSuccess()) {
            if (isAttached()) {
                WSO2CreatePasswordPresenterContract.View view = this.view;
                if (view != null) {
                    view.onCredentialsSet(true, "");
                    return;
                }
                return;
            }
            return;
        }
        if (isAttached()) {
            WSO2CreatePasswordPresenterContract.View view = this.view;
            if (view != null) {
                view.onError(resetEvent.getMessage());
            }
        }
    }

    @Subscribe
    public final void onSetCredentialsEvent(SetCredentialsEvent setCredentialsEvent) {
        if (setCredentialsEvent.isSuccess()) {
            if (isAttached()) {
                WSO2CreatePasswordPresenterContract.View view = this.view;
                if (view != null) {
                    view.onCredentialsSet(true, "");
                    return;
                }
                return;
            }
            return;
        }
        // isSuccess() is always false on this path, so the view receives a failure together with
        // the server message.
        if (isAttached()) {
            WSO2CreatePasswordPresenterContract.View view = this.view;
            if (view != null) {
                view.onCredentialsSet(setCredentialsEvent.isSuccess(), setCredentialsEvent.getMessage());
            }
        }
    }

    @Override
    public void registerEventBus() {
        Logger.d("registering event bus");
        // Failures when registering are logged and not rethrown, so attachView still completes.
        try {
            BusProvider.getInstance().register(this);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    @Override
    public void setCredentials(String password, String confirmPassword, String username, String channelId) {
        if (validatePassword(password, confirmPassword)) {
            UserService userService = getUserService();
            if (userService != null) {
                String userId = UserUtil.getInstance().getUserInfo().get_id();
                userService.setCredentialsPassword(userId, password, username, channelId);
            }
        }
    }

    /**
     * Unlike attachView, this sets the view without registering on the bus, so subscriber events
     * are not received unless registerEventBus is called separately.
     */
    public final void setView(WSO2CreatePasswordPresenterContract.View view) {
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
    public void updatePassword(String password, String confirmPassword, String verificationCode, String username, String channelId) {
        // A verification code is required before the password is even validated. An empty code
        // reports "Unable to proceed" and stops.
        if (ObjectHelper.isEmpty(verificationCode)) {
            if (isAttached()) {
                WSO2CreatePasswordPresenterContract.View view = this.view;
                if (view != null) {
                    view.onError("Unable to proceed");
                    return;
                }
                return;
            }
            return;
        }
        if (validatePassword(password, confirmPassword)) {
            UserService userService = getUserService();
            if (userService != null) {
                userService.forgotPasswordUpdate(password, verificationCode, username, channelId);
            }
        }
    }

    @Override
    public void setCredentials(String username, String channelId, String password, String confirmPassword, String securityCode) {
        if (ObjectHelper.isEmpty(username) && ObjectHelper.isEmpty(channelId)) {
            SCLogsManager.getSCLogger().logWarn("username or channel id or both are empty");
            return;
        }
        if (validatePassword(password, confirmPassword)) {
            UserService userService = getUserService();
            if (userService != null) {
                String userId = UserUtil.getInstance().getUserInfo().get_id();
                userService.setUserCredentials(userId, channelId, username, password, securityCode);
            }
        }
    }

    @Override
    public boolean validatePassword(String password) {
        // Every rule is checked so the view can show the state of each one
        boolean isValid = true;
        // Each of the five rules reports either its found or its not-found callback on every call,
        // so the view's indicators always show the latest input.
        if (!GarriVikUtils.isValidLength(password)) {
            if (isAttached()) {
                WSO2CreatePasswordPresenterContract.View view = this.view;
                if (view != null) {
                    view.onRangeNotMatch();
                }
            }
            isValid = false;
        } else if (isAttached()) {
            WSO2CreatePasswordPresenterContract.View view = this.view;
            if (view != null) {
                view.onRangeMatch();
            }
        }
        if (!GarriVikUtils.isUppercaseAvailable(password)) {
            if (isAttached()) {
                WSO2CreatePasswordPresenterContract.View view = this.view;
                if (view != null) {
                    view.onNoUppercaseFound();
                }
            }
            isValid = false;
        } else if (isAttached()) {
            WSO2CreatePasswordPresenterContract.View view = this.view;
            if (view != null) {
                view.onUppercaseFound();
            }
        }
        if (!GarriVikUtils.isLowercaseAvailable(password)) {
            if (isAttached()) {
                WSO2CreatePasswordPresenterContract.View view = this.view;
                if (view != null) {
                    view.onNoLowercaseFound();
                }
            }
            isValid = false;
        } else if (isAttached()) {
            WSO2CreatePasswordPresenterContract.View view = this.view;
            if (view != null) {
                view.onLowercaseFound();
            }
        }
        if (!GarriVikUtils.isNumberAvailable(password)) {
            if (isAttached()) {
                WSO2CreatePasswordPresenterContract.View view = this.view;
                if (view != null) {
                    view.onNoNumberFound();
                }
            }
            isValid = false;
        } else if (isAttached()) {
            WSO2CreatePasswordPresenterContract.View view = this.view;
            if (view != null) {
                view.onNumberFound();
            }
        }
        if (!GarriVikUtils.isSpecialCharAvailable(password)) {
            if (isAttached()) {
                WSO2CreatePasswordPresenterContract.View view = this.view;
                if (view != null) {
                    view.onNoSpecialSymbolFound();
                }
            }
            isValid = false;
        } else if (isAttached()) {
            WSO2CreatePasswordPresenterContract.View view = this.view;
            if (view != null) {
                view.onSpecialSymbolFound();
            }
        }
        // For example, a password that passes the length, uppercase, lowercase and number checks
        // but has no special character triggers onNoSpecialSymbolFound, while the other four rules
        // report found, and the method returns false.
        return isValid;
    }
}
