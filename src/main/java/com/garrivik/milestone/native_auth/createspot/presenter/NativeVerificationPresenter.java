/*
 * Drives the verification screen: view calls to verify, resend or request an OTP check the
 * username where needed and pass the work to UserService, and results come back as Otto bus events
 * to the @Subscribe handlers. Handlers that get a token store it as the app token and ask
 * UserService for the user by that token. The resulting OnUserByTokenEvent then picks the next
 * screen from flowType. Handlers receive bus events only between registerEventBus and
 * unRegisterEventBus, and they reach the view only between attachView and detachView.
 */
package com.garrivik.milestone.native_auth.createspot.presenter;

import android.text.TextUtils;

import com.garrivik.milestone.base.BaseView;
import com.garrivik.milestone.core.data.DBUtil;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.core.user.UserService;
import com.garrivik.milestone.core.user.UserUtil;
import com.garrivik.milestone.core.user.event.OTPVerificationEvent;
import com.garrivik.milestone.core.user.event.OnGroupeChannelVerifyEvent;
import com.garrivik.milestone.core.user.event.OtpSentEvent;
import com.garrivik.milestone.core.user.event.OtpVerifyEvent;
import com.garrivik.milestone.core.user.event.ResendVerificationLinkEvent;
import com.garrivik.milestone.core.user.models.UserCreate;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.OnUserByTokenEvent;
import com.garrivik.milestone.events.socketio.OnUserResendVerificationEvent;
import com.garrivik.milestone.native_auth.createspot.presenter.contracts.NativeVerificationContract;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.utils.BaseConstants;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;

import com.squareup.otto.Subscribe;

public final class NativeVerificationPresenter
        implements NativeVerificationContract.Presenter {

    private final UserService userService;
    /**
     * Selects the navigation in onGroupeUserByToken; it is compared against four fixed flow
     * strings, and any other value, or an empty one, leads to no navigation.
     */
    private final String flowType;
    /**
     * May be null; only the channel-verify handler changes it, and the spot sign-up flow reads its
     * user status.
     */
    private final Spot spot;

    /**
     * Set by attachView and cleared by detachView; every view call is guarded by isAttached, so an
     * event handled with no view attached changes nothing on screen.
     */
    private NativeVerificationContract.View mView;

    public NativeVerificationPresenter(final UserService userService,
                                       final String flowType,
                                       final Spot spot) {
        this.userService = userService;
        this.flowType = flowType;
        this.spot = spot;
    }

    @Override
    public void attachView(final BaseView view) {
        // The cast throws ClassCastException if the view does not implement this contract's View.
        mView = (NativeVerificationContract.View) view;
    }

    @Override
    public void runOnBackgroundThread(final Runnable runnable) {

    }

    @Override
    public void detachView() {
        mView = null;
    }

    @Override
    public void create() {

    }

    @Override
    public void start() {

    }

    public final UserService getUserService() {
        return userService;
    }

    @Override
    public void stop() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void clearData() {

    }

    @Override
    public void onCreated() {

    }

    @Override
    public boolean isAttached() {
        return mView != null;
    }

    /**
     * Reports the OtpSentEvent outcome as reset-password link success, or as failure with the
     * event's message.
     */
    @Override
    @Subscribe
    public void onForgotPasswordEvent(final OtpSentEvent forgotPasswordEvent) {

        if (forgotPasswordEvent.isSuccess()) {

            if (isAttached()) {
                mView.onResetPasswordLinkSuccess();
            }
        } else {

            if (isAttached()) {
                mView.onResetPasswordLinkFailed(forgotPasswordEvent.getMessage());
            }
        }
    }

    /**
     * Handles the channel verification reply, and an empty token is shown as a failure with the
     * event's message. Otherwise the spot is marked VERIFIED and saved first, so that when the
     * user fetch completes, onGroupeUserByToken sees VERIFIED in the spot sign-up flow. The token
     * is then stored as the app token and against the event's spot id before the user is fetched
     * with it.
     */
    @Subscribe
    public final void onGroupeChannelVerify(final OnGroupeChannelVerifyEvent onGroupeChannelVerifyEvent) {
        if (ObjectHelper.isEmpty(onGroupeChannelVerifyEvent.getToken())) {
            SCLogsManager.getSCLogger().logWarn("Token not received");

            if (isAttached()) {
                mView.onUserVerificationFailed(onGroupeChannelVerifyEvent.getMsg());
            }
        } else {
            if (spot != null) {
                spot.setUserStatus("VERIFIED");
            }

            if (spot != null) {
                spot.save();
            }
            // Save the token
            PreferenceManager.saveAppToken(onGroupeChannelVerifyEvent.getToken());
            // Save the token against the spot
            DBUtil.getInstance().saveTokenForSpot(onGroupeChannelVerifyEvent.getSpotId(),
                    onGroupeChannelVerifyEvent.getToken());
            // Fetch the information of the user
            userService.fetchGroupeUserByToken(onGroupeChannelVerifyEvent.getToken());
        }
    }

    /**
     * Ignores the event's contents: it refreshes UserUtil, reads the cached user, then navigates
     * by flowType. Sign-up opens spot creation, and spot sign-up opens the channel home page only
     * when the spot's user status is VERIFIED. The not-verified and forgot-password flows both go
     * to the channel list when the user has a PIN and to PIN creation otherwise, and do nothing if
     * no user is cached.
     */
    @Override
    @Subscribe
    public void onGroupeUserByToken(final OnUserByTokenEvent userByTokenEvent) {
        // Update the user in UserUtil
        UserUtil.getInstance().updateUser();
        // Fetch the user information
        UserCreate user = UserUtil.getInstance().getUserInfo();
        SCLogsManager.getSCLogger().logDebug("received user", user);

        // TextUtils.isEmpty is also true for null, so a missing flowType skips navigation.
        if (!TextUtils.isEmpty(flowType)) {
            if (ObjectHelper.isExactlySame("FLOW_FROM_SIGN_UP", flowType)) {
                if (isAttached()) {
                    mView.launchCreateSpotScreen();
                }
            } else if (ObjectHelper.isExactlySame("FLOW_FROM_SPOT_SIGN_UP", flowType)) {
                if (ObjectHelper.isExactlySame(spot != null ? spot.getUserStatus() : null, "VERIFIED")) {
                    if (isAttached()) {
                        mView.loadChannelHomePage();
                    }
                }
            } else if (ObjectHelper.isExactlySame("FLOW_FROM_USER_NOT_VERIFIED", flowType)) {
                if (isAttached() && user != null) {
                    if (user.isPinSet()) {
                        mView.loadChannelList();
                    } else {
                        mView.loadCreatePinScreen();
                    }
                }
            } else if (ObjectHelper.isExactlySame("FLOW_FROM_FORGOT_PW", flowType)) {
                if (isAttached() && user != null) {
                    if (user.isPinSet()) {
                        mView.loadChannelList();
                    } else {
                        mView.loadCreatePinScreen();
                    }
                }
            }
        }
    }

    /**
     * A non-empty token means success. With an empty token the failure is shown only when the
     * event carries an error, so an empty token with no error leaves the view unchanged.
     */
    @Override
    @Subscribe
    public void onOTPVerifyEvent(final OTPVerificationEvent otpVerificationEvent) {

        if (!TextUtils.isEmpty(otpVerificationEvent.getToken())) {
            PreferenceManager.saveAppToken(otpVerificationEvent.getToken());
            userService.fetchGroupeUserByToken(otpVerificationEvent.getToken());
        } else {
            if (isAttached() && otpVerificationEvent.getError() != null) {
                mView.onUserVerificationFailed(otpVerificationEvent.getError().getMessage());
            }
        }
    }

    /**
     * Unlike onOTPVerifyEvent, the event's success flag decides the outcome, and the token is
     * saved and used without an emptiness check.
     */
    @Override
    @Subscribe
    public void onOtpVerify(final OtpVerifyEvent otpVerifyEvent) {
        if (otpVerifyEvent.isSuccess()) {
            PreferenceManager.saveAppToken(otpVerifyEvent.getToken());
            userService.fetchGroupeUserByToken(otpVerifyEvent.getToken());
        } else {
            if (isAttached()) {
                mView.onUserVerificationFailed(otpVerifyEvent.getMessage());
            }
        }
    }

    /**
     * Any code other than these two is reported to the view as a successful resend.
     */
    @Subscribe
    public final void onVerifyResend(final OnUserResendVerificationEvent resendVerificationEvent) {
        // CODE_SENDSMS_ERROR and CODE_USER_MOBILENUMBER_DOESNOTEXIST mean the verification link
        // was not resent
        if (BaseConstants.CODE_SENDSMS_ERROR == resendVerificationEvent.getCode()
                || BaseConstants.CODE_USER_MOBILENUMBER_DOESNOTEXIST == resendVerificationEvent.getCode()) {

            if (isAttached()) {
                mView.onResendVerificationLinkFailed();
            }
        } else {

            if (isAttached()) {
                mView.onResendVerificationLinkSuccess();
            }
        }
    }

    @Override
    public void registerEventBus() {
        try {
            BusProvider.getInstance().register(this);
        } catch (Exception ex) {
            SCLogsManager.getSCLogger().logError("CREATE_SPOT_LOG_TAG",
                    ex);
        }
    }

    /**
     * Rejects an empty username through the view before any service call is made.
     */
    @Override
    public void requestOtpForLogin(final String username) {
        if (ObjectHelper.isEmpty(username)) {
            SCLogsManager.getSCLogger().logError("Empty username received to request OTP");

            if (isAttached()) {
                mView.onEmptyUsername();
            }
            return;
        }

        userService.requestOtpForLogin(username);
    }

    /**
     * Same empty-username guard as requestOtpForLogin, but the request goes through
     * doUserReverify.
     */
    @Override
    public void resendSpotVerificationLink(final String username) {
        if (ObjectHelper.isEmpty(username)) {
            if (isAttached()) {
                mView.onEmptyUsername();
            }
            return;
        }

        userService.doUserReverify(username);
    }

    /**
     * Same guard again; this variant calls resendOTPVerificationLink.
     */
    @Override
    public void resendVerificationLink(final String username) {
        if (ObjectHelper.isEmpty(username)) {
            if (isAttached()) {
                mView.onEmptyUsername();
            }
            return;
        }

        userService.resendOTPVerificationLink(username);
    }

    /**
     * Maps the event's success flag straight to the view's resend callbacks, the same callbacks
     * onVerifyResend drives from result codes.
     */
    @Override
    @Subscribe
    public void resendVerificationLinkEvent(final ResendVerificationLinkEvent resendVerificationLinkEvent) {
        if (resendVerificationLinkEvent.getSuccess()) {
            if (isAttached()) {
                mView.onResendVerificationLinkSuccess();
            }
        } else {
            if (isAttached()) {
                mView.onResendVerificationLinkFailed();
            }

        }
    }

    /**
     * Mirrors registerEventBus and likewise logs instead of throwing if the bus rejects the call.
     */
    @Override
    public void unRegisterEventBus() {
        try {
            BusProvider.getInstance().unregister(this);
        } catch (Exception ex) {
            SCLogsManager.getSCLogger().logError("CREATE_SPOT_LOG_TAG",
                    ex);
        }
    }

    /**
     * The username is checked first, so with both empty only onEmptyUsername fires. The OTP check
     * is a minimum length only: "12345" fails with invalidOTP, while "123456" and "1234567" both
     * pass, and the characters are not checked.
     */
    @Override
    public boolean validateData(final String username, final String otp) {
        if (ObjectHelper.isEmpty(username)) {
            if (isAttached()) {
                mView.onEmptyUsername();
            }
            return false;
        }

        if ((ObjectHelper.isEmpty(otp)) || (otp.length() < 6)) {
            if (isAttached()) {
                mView.invalidOTP();
            }
            return false;
        }

        return true;
    }

    /**
     * Sends the cached user's id when one exists and null otherwise; the last argument is always
     * null here.
     */
    @Override
    public void verifyChannelUser(final String username,
                                  final String otp) {
        SCLogsManager.getSCLogger().logDebug("Sending Groupe Channel Verification Request");
        UserCreate userInfo = UserUtil.getInstance().getUserInfo();
        userService.doGroupeChannelVerify(username, otp,
                userInfo != null ?
                        userInfo.get_id()
                        : null,
                null);
    }

    /**
     * Goes through verifyOTP without checking its input; validateData is the separate check.
     */
    @Override
    public void verifyUser(final String username, final String otp) {
        userService.verifyOTP(username, otp);
    }

    /**
     * Goes through verifyOtpForLogin, unlike verifyUser, and likewise does no input check.
     */
    @Override
    public void verifyUserOTP(final String username,
                              final String otp) {
        userService.verifyOtpForLogin(username, otp);
    }
}
