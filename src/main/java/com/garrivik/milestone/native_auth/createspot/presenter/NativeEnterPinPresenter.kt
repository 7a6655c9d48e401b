/*
 * Presenter for PIN login. It checks the username and PIN, asks UserService to log in and reacts
 * to two events from the Otto bus. A PinLoginEvent with a token causes the token to be saved and a
 * user fetch by that token to start. The OnUserByTokenEvent that follows refreshes the local user
 * state and then reports success to the view. A PinLoginEvent without a token becomes an error
 * callback, chosen by the error code.
 */
package com.garrivik.milestone.native_auth.createspot.presenter

import android.text.TextUtils
import com.garrivik.milestone.base.BaseView
import com.garrivik.milestone.core.spot.SpotUtil
import com.garrivik.milestone.core.user.UserService
import com.garrivik.milestone.core.user.UserUtil
import com.garrivik.milestone.core.user.event.PinLoginEvent
import com.garrivik.milestone.core.user.models.UserCreate
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.OnUserByTokenEvent
import com.garrivik.milestone.models.SCError
import com.garrivik.milestone.native_auth.createspot.constants.OnBoardingConstants
import com.garrivik.milestone.native_auth.createspot.presenter.contracts.NativeEnterPinContract
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.SCLogsManager
import com.squareup.otto.Subscribe

class NativeEnterPinPresenter(val userService: UserService) : NativeEnterPinContract.Presenter {
    private var mView : NativeEnterPinContract.View? = null
    override fun attachView(baseView: BaseView?) {
        // Throws if baseView is null or is not a NativeEnterPinContract.View.
        mView = baseView as NativeEnterPinContract.View
        registerEventBus()
    }

    override fun start() {
    }

    override fun stop() {
    }

    override fun pause() {
    }

    override fun resume() {
    }

    override fun create() {
    }

    override fun runOnBackgroundThread(r: Runnable?) {
    }

    override fun onCreated() {
    }

    override fun detachView() {
        mView = null
        unRegisterEventBus()
    }

    override fun isAttached(): Boolean = mView != null

    override fun registerEventBus() {
        try {
            BusProvider.getInstance().register(this)
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logError("CREATE_SPOT_LOG_TAG", e)
        }
    }

    override fun unRegisterEventBus() {
        try {
            BusProvider.getInstance().unregister(this)
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logError("CREATE_SPOT_LOG_TAG", e)
        }
    }

    override fun validateUsernamePin(username: String?, pin: String?) : Boolean {
        // The username is checked first, so an empty username reports that error even if the PIN
        // is also invalid. A PIN shorter than four characters, such as "12", reports the PIN
        // error.
        if (ObjectHelper.isEmpty(username)) {
            mView?.emptyUsername()
        } else if (ObjectHelper.isEmpty(pin) || (pin?.length ?: 0) < 4)
        {
            mView?.showErrorInPin()
        } else {
            return true
        }
        return false
    }

    override fun loginWithPin(username: String, pin: String?) {
        userService.loginWithPin(username, pin)
    }

    override fun clearData() {
    }

    @Subscribe
    override fun onPinLoginEvent(pinLoginEvent: PinLoginEvent) {
        when {
            // This token path runs even when no view is attached, so the token is still saved and
            // the user fetch still starts.
            !TextUtils.isEmpty(pinLoginEvent.token) -> {
                pinLoginEvent.token?.let { PreferenceManager.saveAppToken(it) }
                userService.fetchGroupeUserByToken(pinLoginEvent.token)
            }
            // Without a token, errors go only to an attached view; if none is attached, the event
            // is dropped.
            isAttached() -> {
                val scError: SCError? = pinLoginEvent.error
                if (scError != null) {
                    when (scError.code) {
                        OnBoardingConstants.getCODE_ADMIN_EXCEEDED_PIN_MAX_ATTEMPTS() -> {
                            mView?.pinLoginAttemptsExceeded(scError.message)
                        }
                        // An invalid PIN and any unlisted code both end in pinLoginFailed with the
                        // error's message. Only the max-attempts code gets its own callback.
                        OnBoardingConstants.getCODE_INVALID_LOGIN_PIN() -> {
                            mView?.pinLoginFailed(scError.message)
                        }
                        else -> {
                            mView?.pinLoginFailed(scError.message)
                        }
                    }
                } else {
                    // Fallback for an event that has neither a token nor an error.
                    mView?.showErrorMessage("Some Error Occurred")
                }
            }
        }
    }

    @Subscribe
    override fun onGroupeUserToken(onUserByTokenEvent: OnUserByTokenEvent) {
        // The user data is refreshed, push notification state is reset and cached spot info is
        // cleared before the view is told of success. The user read back is used only for the
        // debug log.
        UserUtil.getInstance().updateUser()
        userService.resetPushNotification()
        val user: UserCreate? = UserUtil.getInstance().getUserInfo()
        SCLogsManager.getSCLogger().logDebug("received user", user)
        SpotUtil.getInstance().clearSpotInfoData()
        if (isAttached()) {
            mView?.pinLoginSuccess()
        }
    }
}
