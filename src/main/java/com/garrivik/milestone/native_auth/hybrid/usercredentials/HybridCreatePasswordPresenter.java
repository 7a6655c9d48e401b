package com.garrivik.milestone.native_auth.hybrid.usercredentials;

import com.garrivik.milestone.base.AbsBasePresenter;
import com.garrivik.milestone.base.BaseView;
import com.garrivik.milestone.core.user.UserService;
import com.garrivik.milestone.core.user.UserUtil;
import com.garrivik.milestone.core.user.event.HybridForgotPasswordUpdateEvent;
import com.garrivik.milestone.core.user.event.PasswordPolicyEvent;
import com.garrivik.milestone.core.user.event.PasswordPolicyFailureEvent;
import com.garrivik.milestone.core.user.models.PasswordPolicyModel;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.GetLoginURLbyDomain;
import com.garrivik.milestone.events.SetCredentialsEvent;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;

import com.squareup.otto.Subscribe;

/**
 * Hybrid user create password presenter
 */
public final class HybridCreatePasswordPresenter extends AbsBasePresenter
        implements HybridCreatePasswordPresenterContract.Presenter {
    /**
     * Policy data model
     */
    private PasswordPolicyModel passwordPolicyData;

    /**
     * User service
     */
    private UserService userService;

    /**
     * Hybrid user create password contract
     */
    private HybridCreatePasswordPresenterContract.View view;

    /**
     * Is credential set called
     */
    private boolean isCredentialSetCalled;

    /**
     * Returns user service
     *
     * @return user service
     */
    private UserService getUserService() {
        // The singleton is fetched on first use and reused after that.
        if (userService == null) {
            userService = UserService.getInstance();
        }
        return userService;
    }

    /**
     * Returns true if password is valid otherwise false
     *
     * @param password        password
     * @param confirmPassword confirm password
     * @return true if password is valid otherwise false
     */
    private boolean validatePassword(final String password, final String confirmPassword) {
        // Checks run in this order and stop at the first failure: empty password, policy check,
        // missing confirmation, then mismatch. Only one error is reported per call.
        boolean isPasswordNotValid = false;
        if (ObjectHelper.isEmpty(password)) {
            if (isAttached()) {
                view.onPasswordNotMatch();
            }
            if (isAttached()) {
                view.errorPassword(" ");
            }
            isPasswordNotValid = true;
        } else if (!validatePassword(password)) {
            if (isAttached()) {
                view.errorPassword(" ");
            }
            isPasswordNotValid = true;
        } else if (ObjectHelper.isEmpty(confirmPassword) && !ObjectHelper.isEmpty(password)) {
            isPasswordNotValid = true;
            if (isAttached()) {
                view.errorConfirmPassword("Please type password again");
            }
        } else if (!ObjectHelper.isExactlySame(password, confirmPassword)) {
            if (isAttached()) {
                view.errorConfirmPassword("Password does not match");
            }
            isPasswordNotValid = true;
        }

        return !isPasswordNotValid;
    }

    /**
     * {@inheritDoc}
     *
     * @param baseView base view
     */
    @Override
    public void attachView(final BaseView baseView) {
        // Registering here is what delivers the @Subscribe events. setView assigns the view without
        // registering.
        this.view = (HybridCreatePasswordPresenterContract.View) baseView;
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
     * Provides login URL based on domain
     *
     * @param getLoginURLbyDomain getLoginURLbyDomain
     */
    @Subscribe
    public final void getLoginURLbyDomain(final GetLoginURLbyDomain getLoginURLbyDomain) {
        if (isAttached()) {
            view.onGetLoginUrlByDomain(getLoginURLbyDomain.getRedirectLink());
        }
    }

    /**
     * Obtains password policy model
     *
     * @param passwordPolicyEvent passwordPolicyEvent
     */
    @Subscribe
    public final void getPasswordPolicy(final PasswordPolicyEvent passwordPolicyEvent) {
        // The model is stored even when no view is attached, so later validation can still use it.
        this.passwordPolicyData = passwordPolicyEvent.getPasswordPolicyModel();
        if (isAttached()) {
            view.passwordPolicyData(passwordPolicyEvent.getPasswordPolicyModel());
        }
    }

    /**
     * Listens to password policy failure event
     *
     * @param passwordPolicyFailureEvent password policy failure event
     */
    @Subscribe
    public final void getPasswordPolicyFailure(final PasswordPolicyFailureEvent passwordPolicyFailureEvent) {
        if (isAttached()) {
            view.passwordPolicyFailure(passwordPolicyFailureEvent.getMessage(), passwordPolicyFailureEvent.getCode());
        }
    }

    /**
     * Returns view
     *
     * @return view
     */
    public HybridCreatePasswordPresenterContract.View getView() {
        return view;
    }

    /**
     * {@inheritDoc}
     *
     * @return returns boolean to check if view is attached or not
     */
    @Override
    public boolean isAttached() {
        return (view != null);
    }

    /**
     * Listens to password reset event
     *
     * @param resetEvent reset event
     */
    @Subscribe
    public final void onPasswordReset(final HybridForgotPasswordUpdateEvent resetEvent) {
        if (resetEvent.isSuccess()) {
            if (isAttached()) {
                view.onCredentialsSet(true, "");
            }
        } else {
            if (isAttached()) {
                view.onError(resetEvent.getMessage());
            }
        }
    }

    /**
     * Listens to set credential set event
     *
     * @param setCredentialsEvent set credential event
     */
    @Subscribe
    public final void onSetCredentialsEvent(final SetCredentialsEvent setCredentialsEvent) {
        if (setCredentialsEvent.isSuccess()) {
            if (isAttached()) {
                view.onCredentialsSet(true, "");
            }
        } else {
            if (isAttached()) {
                // isSuccess() is always false on this branch, so the view receives false with the
                // server message.
                view.onCredentialsSet(setCredentialsEvent.isSuccess(), setCredentialsEvent.getMessage());
            }
        }
    }

    /**
     * Obtains password policy
     *
     * @param token token
     */
    @Override
    public void passPolicy(final String token) {
        // validatePassword uses the model that getPasswordPolicy stores from a
        // PasswordPolicyEvent.
        UserService.getInstance().getPasswordPolicy(token);
    }

    /**
     * Registers this class instance to bus
     */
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
     * {@inheritDoc}
     *
     * @param password        password
     * @param confirmPassword confirm password
     */
    @Override
    public void setCredentials(String password, String confirmPassword, String domain, String workspaceId) {
        if (validatePassword(password, confirmPassword)) {
            UserService userService = this.getUserService();
            if (userService != null) {
                // The id comes from the current user info and is not passed in by the caller.
                String userId = UserUtil.getInstance().getUserInfo().get_id();
                userService.setCredentialsPassword(userId, password, domain, workspaceId);
            }
        }
    }

    /**
     * Set view
     * @param createPasswordPresenterContractView create password presenter
     */
    public final void setView(
            HybridCreatePasswordPresenterContract.View createPasswordPresenterContractView) {
        // Only the reference is set. The presenter is not registered on the bus here, so it
        // receives no events unless attachView is also called.
        this.view = createPasswordPresenterContractView;
    }

    /**
     * Unregister
     */
    @Override
    public void unRegisterEventBus() {
        Logger.d("unregistering event bus");
        try {
            BusProvider.getInstance().unregister(this);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    /**
     * Update password
     * @param password password
     * @param confirmPassword confirm password
     * @param verifyToken verify token
     * @param domain domain
     * @param workspaceId workspace id
     */
    @Override
    public void updatePassword(String password, String confirmPassword, String verifyToken, String domain, String workspaceId) {
        // The token is checked before the password, so a missing token shows only "Unable to
        // proceed" and no password errors.
        if (ObjectHelper.isEmpty(verifyToken)) {
            if (isAttached()) {
                view.onError("Unable to proceed");
            }
            return;
        }

        if (validatePassword(password, confirmPassword)) {
            UserService userService = this.getUserService();
            if (userService != null) {
                this.getUserService().forgotPasswordUpdateHybrid(password, verifyToken, domain, workspaceId);
            }
        }
    }

    /**
     * Set credentials
     * @param domain domain
     * @param employeeCode employee code
     * @param password password
     * @param confirmPassword confirmPassword
     * @param workspaceId workspace id
     */
    @Override
    public void setCredentials(String domain, String employeeCode, String password, String confirmPassword, String workspaceId) {
        // Stops only when both the domain and the employee code are empty; either one alone is
        // enough. Nothing is shown on the view in that case, the warning is only logged.
        if (ObjectHelper.isEmpty(domain) && ObjectHelper.isEmpty(employeeCode)) {
            SCLogsManager.getSCLogger().logWarn("username or channel id or both are empty");
            return;
        }

        if (validatePassword(password, confirmPassword)) {
            UserService userService = this.getUserService();
            if (userService != null) {
                String userId = UserUtil.getInstance().getUserInfo().get_id();
                userService.setUserCredentials(userId, employeeCode, domain, password, workspaceId);
            }
        }
    }

    /**
     * Returns true if password is valid otherwise false
     * @param password password
     * @return true if password is valid otherwise false
     */
    @Override
    public boolean validatePassword(final String password) {
        // Without a received policy the password is reported as not matching. The length must fall
        // within the policy's min and max. The password must not be null, because its length is
        // read directly. If the length fails, the pattern is not checked.
        if (passwordPolicyData == null) {
            if (isAttached()) {
                view.onPasswordNotMatch();
            }
            return false;
        }
        if (!GarriVikUtils.isValidLength(passwordPolicyData.getMin().getLength(),
                passwordPolicyData.getMax().getLength(), password.length())) {
            if (isAttached()) {
                view.onPasswordNotMatch();
            }
            return false;
        } else {
            if (isAttached()) {
                view.onPasswordMatch();
            }
        }
        // Each outcome reports onPasswordMatch or onPasswordNotMatch, so the view reflects the
        // latest check. A passing length check followed by a failing pattern gives both calls in
        // that order.
        if (!GarriVikUtils.isValidPassword(password, passwordPolicyData.getPattern())) {
            if (isAttached()) {
                view.onPasswordNotMatch();
            }
            return false;
        } else {
            if (isAttached()) {
                view.onPasswordMatch();
            }
            return true;
        }
    }
}
