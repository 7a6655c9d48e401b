/*
 * Runs the verification screen of a native registration. The view calls doChannelVerify or
 * resendVerificationCode, which pass the request to UserService, and the results come back later
 * as Otto bus events handled by the @Subscribe methods. attachView stores the view and registers
 * on the bus, and detachView clears the view and unregisters, so events reach the presenter only
 * between those two calls. Each callback checks isAttached before it touches the view. A
 * successful channel verify stores the token and marks the spot VERIFIED, then fetches the user by
 * token, and the resulting user event leads to either the username/password step or the channel
 * home page.
 */
package com.garrivik.milestone.native_auth.verification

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
import com.garrivik.milestone.utils.ObjectHelper.isEmpty
import com.garrivik.milestone.utils.ObjectHelper.isExactlySame
import com.garrivik.milestone.utils.SCLogsManager.getSCLogger
import com.garrivik.milestone.utils.GarriVikUtils.updateChannelListOnSamePosition
import com.squareup.otto.Subscribe

class NativeRegistrationVerificationPresenter(private val spot: Spot?) :
    AbsBasePresenter(), NativeRegistrationVerificationPresenterContract.Presenter {

    private var view: NativeRegistrationVerificationPresenterContract.View? = null

    /**
     * Filled from UserService.getInstance() on the first read while it is null; later reads reuse
     * the stored instance.
     */
    private var userService: UserService? = null
        get() { if (field == null)
            field = UserService.getInstance()
            return field
        }

    override fun attachView(view: BaseView?) {
        // The cast is to the non-null View type, so a null argument or another kind of BaseView
        // throws here, before the bus is registered.
        this.view = view as NativeRegistrationVerificationPresenterContract.View
        this@NativeRegistrationVerificationPresenter.registerEventBus()
    }

    override fun detachView() {
        view = null
        this@NativeRegistrationVerificationPresenter.unRegisterEventBus()
    }

    override fun doChannelVerify(spotId: String, verificationCode: String) {
        // An empty code is reported to the view and no request is sent, while an empty spotId
        // below is only logged and the view gets no callback.
        if (isEmpty(verificationCode)) {
            getSCLogger().logWarn("Empty verification code received for verify: view attached: " + isAttached)
            view?.run {
                if (isAttached) {
                    onEmptyVerificationCode()
                }
            }
            return
        }

        if (isEmpty(spotId)) {
            getSCLogger().logWarn("spot id is null, cannot verify code")
            return
        }

        getSCLogger().logDebug("sending user verification request")
        // The user id comes from the cached UserUtil user and is null when none is cached; the
        // reply arrives later as OnGroupeChannelVerifyEvent.
        userService?.run {
            doGroupeChannelVerify(spotId, verificationCode, UserUtil.getInstance().userInfo?._id, null)
        }
    }

    /**
     * Subscription on event OnGroupeChannelVerifyEvent
     * @param onGroupeChannelVerifyEvent
     */
    @Subscribe
    fun onGroupeChannelVerify(onGroupeChannelVerifyEvent: OnGroupeChannelVerifyEvent) {
        // An empty token means the verify failed, and the event's msg goes to the view. Otherwise
        // the spot is marked VERIFIED and saved, the token is stored as the app token and under
        // the event's spot id, and the user is fetched by token, which leads to onGroupeUserToken.
        if (isEmpty(onGroupeChannelVerifyEvent.token)) {
            getSCLogger().logWarn("Token not received")
            this@NativeRegistrationVerificationPresenter.view?.run {
                if (isAttached) {
                    onVerificationError(onGroupeChannelVerifyEvent.msg)
                }
            }
        } else {
            spot?.apply {
                userStatus = "VERIFIED"
                save()
            }
            PreferenceManager.saveAppToken(onGroupeChannelVerifyEvent.token)
            DBUtil.getInstance().saveTokenForSpot(
                onGroupeChannelVerifyEvent.spotId,
                onGroupeChannelVerifyEvent.token
            )
            userService?.fetchGroupeUserByToken(onGroupeChannelVerifyEvent.token)
        }
    }

    /**
     * Subscription on event OnUserByTokenEvent
     * @param onUserByTokenEvent
     */
    @Subscribe
    fun onGroupeUserToken(onUserByTokenEvent: OnUserByTokenEvent) {
        // Reads the cached user, not the event payload; with none cached nothing happens.
        val user = UserUtil.getInstance().userInfo ?: return
        getSCLogger().logDebug("received user", user)
        // If either flag is false, the view gets both flags and the current username. The channel
        // home page loads only when both flags are set.
        if (!user.isUsernameSet || !user.isPasswordSet) {
            this@NativeRegistrationVerificationPresenter.view?.run {

                if (isAttached) {
                    usernameOrPasswordNotSet(
                        user.isUsernameSet,
                        user.isPasswordSet,
                        user.username
                    )
                }
            }
        } else {
            this@NativeRegistrationVerificationPresenter.view?.run {
                if (isAttached) {
                    loadChannelHomePage()
                }
            }
        }
    }

    /**
     * Subscription on event OnUserVerifyEvent
     * @param verifyEvent
     */
    @Subscribe
    fun onUserVerify(verifyEvent: OnUserVerifyEvent) {
        // Only the exact status "VERIFIED" counts. The spot is then cached as the current spot,
        // the token saved, and the spot's status refreshed in the shared spot list before the home
        // page loads. A non-verified event whose code is neither of the two invalid-code constants
        // is ignored.
        if (isExactlySame("VERIFIED",
                verifyEvent.userstatus)) {
            getSCLogger().logDebug("User verified | view attached: $isAttached")
            SpotHomeUtilsMemoryCache.getInstance().saveCurrentSpotInfo(spot, null)
            PreferenceManager.saveAppToken(verifyEvent.token)
            spot?.userStatus = verifyEvent.userstatus
            val list = SpotUtil.getInstance().spots
            updateChannelListOnSamePosition(list, spot)
            this@NativeRegistrationVerificationPresenter.view?.run {
                if (isAttached) {
                    loadChannelHomePage()
                }
            }

        } else if (BaseConstants.CODE_INVALID_PASSCODE == verifyEvent.code || BaseConstants.CODE_INVALID_VERIFICATION == verifyEvent.code) {
            // Invalid Code
            getSCLogger().logDebug("Invalid verification code received | view attached: $isAttached")
            this@NativeRegistrationVerificationPresenter.view?.run {
                if (isAttached) {
                    onVerificationError(verifyEvent.errorMessage)
                }
            }
        }
    }

    @Subscribe
    fun onVerifyResend(resendVerificationEvent: OnUserResendVerificationEvent) {
        // Only these two codes count as a rejected resend; any other code is treated as the code
        // having been sent.
        if (BaseConstants.CODE_SENDSMS_ERROR == resendVerificationEvent.code ||
            BaseConstants.CODE_USER_MOBILENUMBER_DOESNOTEXIST == resendVerificationEvent.code
        ) {
            // Resend rejected by the server
            this@NativeRegistrationVerificationPresenter.view?.run {
                if (isAttached) {
                    onReVerificationError(resendVerificationEvent.errorMessage)
                }
            }
        } else {
            this@NativeRegistrationVerificationPresenter.view?.run {
                if (isAttached) {
                    onReVerificationCodeSent()
                }
            }
        }
    }


    /**
     * True only between attachView and the next detachView.
     */
    override fun isAttached(): Boolean {
            return view != null
        }

    /**
     * Method to register event bus
     */
    override fun registerEventBus() {
        Logger.d("registering event bus")
        try {
            // Exceptions from the bus are logged and swallowed, so attachView still finishes with
            // the view stored.
            BusProvider.getInstance().register(this)
        } catch (e: Exception) {
            getSCLogger().logError(e)
        }

    }

    override fun resendVerificationCode(spotId: String) {
        // Same guard as in doChannelVerify: an empty spot id is only logged. The outcome arrives
        // later as OnUserResendVerificationEvent.
        if (isEmpty(spotId)) {
            getSCLogger().logWarn("spot id is null, cannot resend verification code")
            return
        }

        getSCLogger().logDebug("resending user verification request")
        userService?.run {
            doUserReverify(spotId)
        }
    }

    /**
     * Method to unregister event bus
     */
    override fun unRegisterEventBus() {
        Logger.d("unregistering event bus")
        try {
            // A failing unregister is logged and swallowed; the view has already been cleared by
            // detachView.
            BusProvider.getInstance().unregister(this)
        } catch (e: Exception) {
            getSCLogger().logError(e)
        }

    }
}
