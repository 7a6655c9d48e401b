/*
 * Drives code verification for a spot's channel. Requests go out through the shared UserService
 * and results come back as Otto events to the @Subscribe handlers. The handlers save tokens to
 * preferences and the database, update cached spot data, and then tell the view what to show.
 * attachView must run before a request is sent, because it registers this presenter on the bus;
 * events that arrive while unregistered are never seen here. In the channel path, doChannelVerify
 * leads to onGroupeChannelVerify, which fetches the user by token, and then to onGroupeUserToken;
 * onUserVerify handles the separate user-verify event.
 */
package com.garrivik.milestone.wso2_auth.verification

import com.garrivik.milestone.base.AbsBasePresenter
import com.garrivik.milestone.base.BaseView
import com.garrivik.milestone.core.data.DBUtil
import com.garrivik.milestone.core.spot.SpotUtil
import com.garrivik.milestone.core.spot.models.Spot
import com.garrivik.milestone.core.user.UserService
import com.garrivik.milestone.core.user.UserUtil
import com.garrivik.milestone.core.user.event.OnGroupeChannelVerifyEvent
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.OnUserByTokenEvent
import com.garrivik.milestone.events.socketio.OnUserResendVerificationEvent
import com.garrivik.milestone.events.socketio.OnUserVerifyEvent
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.utils.BaseConstants
import com.garrivik.milestone.utils.Logger
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.SCLogsManager
import com.garrivik.milestone.utils.GarriVikUtils

import com.squareup.otto.Subscribe

/**
 * Presenter for verifying a WSO2 registration code
 */
class WSO2RegistrationVerificationPresenter
/**
 * Constructor
 *
 * @param spot spot details
 */
(private val spot: Spot?) : AbsBasePresenter(),
        WSO2RegistrationVerificationPresenterContract.Presenter {

    // Set only by attachView and cleared by detachView; every view callback checks isAttached
    // first, so results that arrive after detach update stored state but reach no view.
    private var view: WSO2RegistrationVerificationPresenterContract.View? = null
    private var userService: UserService? = null

    // Fetches the UserService singleton on first access and caches it in userService; callers use
    // ?., so a null instance silently skips the request.
    private val service: UserService?
        get() {
            if (null == userService) {
                userService = UserService.getInstance()
            }
            return userService
        }


    override fun attachView(view: BaseView) {
        // The cast throws ClassCastException if a view of another type is passed, before the bus
        // is registered.
        this.view = view as WSO2RegistrationVerificationPresenterContract.View
        registerEventBus()
    }

    override fun detachView() {
        view = null
        // Unregistering stops further result events from reaching this presenter.
        unRegisterEventBus()
    }

    override fun resendVerificationCode(spotId: String) {
        // An empty spot id is only logged as a warning, so the view gets no callback for it.
        if (ObjectHelper.isEmpty(spotId)) {
            SCLogsManager.getSCLogger().logWarn("spot id is null, cannot resend verification code")
        } else {
            SCLogsManager.getSCLogger().logDebug("resending user verification request")
            service?.doUserReverify(spotId)
        }
    }

    override fun isAttached(): Boolean {
        return null != view
    }

    // Exceptions from the bus are logged and not rethrown, so attachView always completes.
    override fun registerEventBus() {
        Logger.d("registering event bus")
        try {
            BusProvider.getInstance().register(this)
        } catch (ex: Exception) {
            SCLogsManager.getSCLogger().logError(ex)
        }

    }

    override fun unRegisterEventBus() {
        Logger.d("unregistering event bus")
        try {

            BusProvider.getInstance().unregister(this)
        } catch (ex: Exception) {
            SCLogsManager.getSCLogger().logError(ex)
        }

    }

    override fun doChannelVerify(spotId: String, verificationCode: String, channelName: String?) {
        // The code is checked before the spot id, so an empty code is reported to the view even
        // when the spot id is also empty; an empty spot id alone is only logged.
        if (ObjectHelper.isEmpty(verificationCode)) {
            SCLogsManager.getSCLogger().logWarn("Empty verification code received for verify: view attached: " + isAttached())
            if (isAttached()) {
                view?.onEmptyVerificationCode()
            }
        } else if (ObjectHelper.isEmpty(spotId)) {
            SCLogsManager.getSCLogger().logWarn("spot id is null, cannot verify code")
        } else {
            SCLogsManager.getSCLogger().logDebug("sending user verification request")
            // The current user's id is read at send time and may be null if no user info is
            // stored.
            service?.doGroupeChannelVerify(spotId, verificationCode,
                    UserUtil.getInstance().getUserInfo()?._id,
                    channelName)
        }
    }

    @Subscribe
    fun onGroupeChannelVerify(verifyEvent: OnGroupeChannelVerifyEvent) {
        // An empty token counts as failure and the event's message is shown; otherwise the token
        // is stored globally and per spot before the user lookup.
        if (ObjectHelper.isEmpty(verifyEvent.token)) {
            SCLogsManager.getSCLogger().logWarn("Token not received")
            if (isAttached()) {
                view?.onVerificationError(verifyEvent.msg)
            }
        } else {
            // Save the received token
            PreferenceManager.saveAppToken(verifyEvent.token)
            // Save the token for this spot in the local database
            DBUtil.getInstance().saveTokenForSpot(verifyEvent.spotId, verifyEvent.token)
            // Its result arrives as OnUserByTokenEvent, handled by onGroupeUserToken.
            service?.fetchWSO2UserByToken(verifyEvent.token)
        }
    }

    @Subscribe
    fun onGroupeUserToken(tokenEvent: OnUserByTokenEvent) {
        // if username and password are set load the channel home page, else ask for them
        var userInfo = UserUtil.getInstance().userInfo
        SCLogsManager.getSCLogger().logDebug("received user", userInfo)
        // The event's payload is not read; the decision uses the user info held by UserUtil. For
        // example, username set but password not set calls usernameOrPasswordNotSet(true, false,
        // username).
        if (userInfo!!.isUsernameSet && userInfo.isPasswordSet) {
            // both username and password are set; move ahead for next part
            if (isAttached()) {
                view?.loadChannelHomePage()
            }
        } else {
            // username or password not set; ask for them
            if (isAttached()) {
                view?.usernameOrPasswordNotSet(userInfo.isUsernameSet, userInfo.isPasswordSet, userInfo.username)
            }
        }
    }

    /**
     * Listens to the event fired when a user code is verified
     *
     * @param verifyEvent [OnUserVerifyEvent]
     */
    @Subscribe
    fun onUserVerify(verifyEvent: OnUserVerifyEvent) {
        // Only the exact status "VERIFIED" counts as success; any other status whose code is not
        // one of the two invalid codes produces no view callback.
        if (ObjectHelper.isExactlySame("VERIFIED", verifyEvent.userstatus)) {
            SCLogsManager.getSCLogger().logDebug("User verified | view attached: " + isAttached())
            // update spot
            SpotHomeUtilsMemoryCache.getInstance().saveCurrentSpotInfo(spot, null)
            // Save the received token
            PreferenceManager.saveAppToken(verifyEvent.token)
            // The status is set on the held spot before the list update, so the channel list takes
            // the new status at the spot's existing position.
            spot?.userStatus = verifyEvent.userstatus
            val availableSpots = SpotUtil.getInstance().spots
            GarriVikUtils.updateChannelListOnSamePosition(availableSpots, this.spot)

            // update home
            if (isAttached()) {
                view?.loadChannelHomePage()
            }
        } else if (BaseConstants.CODE_INVALID_PASSCODE == verifyEvent.code || BaseConstants.CODE_INVALID_VERIFICATION == verifyEvent.code) { // if invalid verification code received
            // Both the invalid-passcode and invalid-verification codes lead to the same error
            // callback.
            SCLogsManager.getSCLogger().logDebug("Invalid verification code received | view attached: " + isAttached())
            if (isAttached()) {
                view?.onVerificationError(verifyEvent.errorMessage)
            }
        }
    }

    /**
     * Listens to the event fired when a reverification code is sent
     *
     * @param resendVerificationEvent [OnUserResendVerificationEvent]
     */
    @Subscribe
    fun onVerifyResend(resendVerificationEvent: OnUserResendVerificationEvent) {
        // Only these two codes count as failure; any other code, including unknown ones, is
        // reported to the view as a successful resend.
        if (BaseConstants.CODE_SENDSMS_ERROR == resendVerificationEvent.code || BaseConstants.CODE_USER_MOBILENUMBER_DOESNOTEXIST == resendVerificationEvent.code) { // if resending failed
            if (isAttached()) {
                view?.onReVerificationError(resendVerificationEvent.errorMessage)
            }
        } else {
            if (isAttached()) {
                view?.onReVerificationCodeSent()
            }
        }
    }
}
