/*
 * Checks the sign-in identifier that the fragment supplies and starts the lookup through
 * UserService, then reacts to results delivered on the Otto bus. attachView stores the view and
 * registers on the bus; detachView clears the view and unregisters.
 * validateEmailMobileAndSendRequest reads the three fields and runs isEmailAndMobileValid, which
 * raises field errors. On success it starts the button loading and calls doGroupeLoginInfo; on
 * failure it stops the loading. A GroupeLoginInfoEvent selects the next screen. A thumb sign-in
 * token is saved and used to fetch the user, and the OnUserByTokenEvent that follows refreshes the
 * user and opens the channel list.
 */
package com.garrivik.milestone.native_auth.registration_signin.signin.signin_email_or_mobile;

import android.text.TextUtils;

import com.garrivik.milestone.base.AbsBasePresenter;
import com.garrivik.milestone.base.BaseView;
import com.garrivik.milestone.core.user.UserService;
import com.garrivik.milestone.core.user.UserUtil;
import com.garrivik.milestone.core.user.event.GroupeLoginInfoEvent;
import com.garrivik.milestone.core.user.models.GroupeLoginInfo;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.OnUserByTokenEvent;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.thumbsignin.event.OnThumbSignInTokenEvent;
import com.garrivik.milestone.utils.BaseConstants;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;

import com.squareup.otto.Subscribe;

/**
 * Presenter class for {@link NativeSignInByEmailOrMobileFragment}
 */
public class NativeSignInByEmailOrMobilePresenter extends AbsBasePresenter implements NativeSignInByEmailOrMobileContract.Presenter {
    /**
     * Null while detached; isAttached reports on this field.
     */
    private NativeSignInByEmailOrMobileContract.FragmentView fragmentView;
    private UserService userService;

    NativeSignInByEmailOrMobilePresenter(UserService userService) {
        this.userService = userService;
    }

    @Override
    public void attachView(BaseView baseView) {
        fragmentView = (NativeSignInByEmailOrMobileContract.FragmentView) baseView;
        registerEventBus();
    }

    @Override
    public void detachView() {
        fragmentView = null;
        unRegisterEventBus();
    }

    @Override
    public boolean isAttached() {
        return fragmentView != null;
    }

    @Override
    public boolean isEmailOrMobileEntered(String email, String mobile, String countryCode) {
        // An email alone is enough, but a mobile needs a country code too. For example ("", "555",
        // "") gives false and ("", "555", "+1") gives true.
        return !TextUtils.isEmpty(email) || (!TextUtils.isEmpty(countryCode) && !TextUtils.isEmpty(mobile));
    }

    /**
     * Validate email or mobile field and do the groupe login after validation
     */
    @Override
    public void validateEmailMobileAndSendRequest() {
        String email = fragmentView.getEmail();
        String countryCode = fragmentView.getCountryCode();
        String mobile = fragmentView.getMobile();

        if (isEmailAndMobileValid(email, countryCode, mobile)) {
            // Stays null for an email-only entry, so the request then carries the email and a null
            // mobile.
            String countryCodeMobile = null;
            if (mobile != null && !mobile.isEmpty()) {
                countryCodeMobile = countryCode + mobile;
            }
            if (fragmentView != null) {
                fragmentView.disableSubmitButton();
            }
            userService.doGroupeLoginInfo(email, countryCodeMobile);
        } else {
            if (fragmentView != null) {
                fragmentView.enableSubmitButton();
            }
        }
    }

    /**
     * Check whether email and mobile number is valid or not
     */
    private boolean isEmailAndMobileValid(String email, String countryCode, String mobile) {
        boolean status = false;
        // All three fields empty returns false without showing any error.
        if (!ObjectHelper.isEmpty(email) || !ObjectHelper.isEmpty(mobile) || !ObjectHelper.isEmpty(countryCode)) {
            // When an email is present, only the email is checked and the mobile fields are
            // ignored.
            if (!ObjectHelper.isEmpty(email)) {
                status = GarriVikUtils.isMailValid(email);
                if (!status) {
                    if (isAttached()) {
                        fragmentView.showErrorMessageEmail();
                    }
                }
            } else {
                // condition for mobile
                if (ObjectHelper.isEmpty(countryCode) && !ObjectHelper.isEmpty(mobile) && mobile.startsWith("+")) {
                    if (isAttached()) {
                        fragmentView.showErrorMessageMobile();
                    }
                } else {
                    status = true;
                }
                if (!GarriVikUtils.isValidCountryCode(countryCode)) {
                    if (isAttached()) {
                        fragmentView.showErrorMessagaCountryCode();
                    }
                    status = false;
                }
                if (!ObjectHelper.isEmpty(countryCode) && !ObjectHelper.isEmpty(mobile) && mobile.startsWith("+")) {
                    if (isAttached()) {
                        fragmentView.showErrorMessageMobile();
                    }
                    status = false;
                }
                if (!GarriVikUtils.isValidMobileNumber(mobile)) {
                    if (isAttached()) {
                        fragmentView.showErrorMessageMobile();
                    }
                    status = false;
                }
            }
        } else {
            status = false;

        }
        return status;
    }

    /**
     * Handle the groupe login info result and open the matching screen
     */
    @Subscribe
    public void onUserSignInGroupeEvent(GroupeLoginInfoEvent groupeLoginInfoEvent) {
        GroupeLoginInfo groupeLoginInfo = groupeLoginInfoEvent.getGroupeLoginInfo();
        // Loading stops on both success and failure, before the branch.
        fragmentView.enableSubmitButton();
        fragmentView.hideProgress();
        // Both username and password set opens the password screen, and only a username set opens
        // the OTP route. Any other successful result goes to loadSetCredentials.
        if (groupeLoginInfo.isSuccess()) {
            //password set and username set: ask for the password
            if (groupeLoginInfo.isUsernameSet() && groupeLoginInfo.isPasswordSet()) {
                if (isAttached()) {
                    if (fragmentView != null)
                        fragmentView.loadEnterPassword();
                }
            } else {
                //username set but password not set
                if (groupeLoginInfo.isUsernameSet() && !groupeLoginInfo.isPasswordSet()) {
                    if (isAttached()) {
                        if (fragmentView != null)
                            fragmentView.loadOtpVerification();
                    }
                } else {
                    if (isAttached()) {
                        if (fragmentView != null)
                            fragmentView.loadSetCredentials();
                    }
                }
            }
        } else {
            // A failed lookup passes the server message to the view, which toasts it and shows the
            // form again.
            fragmentView.showErrorMessage(groupeLoginInfo.getMessage());
        }
    }

    @Subscribe
    public void onThumbSignIn(OnThumbSignInTokenEvent thumbSignInTokenEvent) {
        // CODE_THUMBSIGNIN_ERROR is handled as a failure with its message. Every other code is
        // treated as success.
        if (BaseConstants.CODE_THUMBSIGNIN_ERROR == thumbSignInTokenEvent.getCode()) {
            fragmentView.showErrorMessage(thumbSignInTokenEvent.getErrorMessage());
        } else {
            fragmentView.onThumbSignInSuccess();
            // The token must be saved before fetchUserByToken, which reads it back from
            // PreferenceManager.
            PreferenceManager.saveAppToken(thumbSignInTokenEvent.getThumbSignInToken());
            PreferenceManager.setUserLogedIn(true);
            fetchUserByToken();
        }
    }

    /**
     * Fetch user by token
     */
    private void fetchUserByToken() {
        userService.fetchGroupeUserByToken(PreferenceManager.getAppToken());
    }

    @Subscribe
    public void onGroupeUserToken(OnUserByTokenEvent onUserByTokenEvent) {
        // The user is refreshed and push notification state is reset before the channel list
        // loads.
        UserUtil.getInstance().updateUser();
        userService.resetPushNotification();
        fragmentView.loadChannelList();
    }

    @Override
    public void registerEventBus() {
        // A failure to register is logged and not rethrown, and the superclass registration still
        // runs.
        try {
            BusProvider.getInstance().register(this);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
        super.registerEventBus();
    }

    @Override
    public void unRegisterEventBus() {
        try {
            // Unregister errors are logged in the same way, and the superclass cleanup still runs.
            BusProvider.getInstance().unregister(this);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
        super.unRegisterEventBus();
    }
}
