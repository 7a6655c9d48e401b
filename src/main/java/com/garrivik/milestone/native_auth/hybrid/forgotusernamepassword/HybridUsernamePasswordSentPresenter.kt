/*
 * Checks what the user typed (username, email or phone, OTP), passes valid requests to
 * UserService, and relays results that arrive as Otto bus events to the attached view. attachView
 * stores the view and then registers on the bus. detachView clears the view and then unregisters.
 * Every handler checks isAttached before it touches the view, so events that arrive while no view
 * is attached are dropped. A successful OTP check saves the token and fetches the user. The
 * user-by-token handler then reads the cached user info and opens either the channel home page or
 * the screen for setting a username or password.
 */
package com.garrivik.milestone.native_auth.hybrid.forgotusernamepassword

import com.garrivik.R
import com.garrivik.milestone.base.AbsBasePresenter
import com.garrivik.milestone.base.BaseView
import com.garrivik.milestone.core.user.UserService
import com.garrivik.milestone.core.user.UserUtil
import com.garrivik.milestone.core.user.event.ForgotPasswordEvent
import com.garrivik.milestone.core.user.event.ForgotUserNameEvent
import com.garrivik.milestone.core.user.event.GroupeLoginInfoEvent
import com.garrivik.milestone.core.user.event.OtpSentEvent
import com.garrivik.milestone.core.user.event.OtpVerifyEvent
import com.garrivik.milestone.core.user.models.GroupeLoginInfo
import com.garrivik.milestone.core.user.models.UserCreate
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.OnUserByTokenEvent
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.utils.Logger
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.SCLogsManager
import com.garrivik.milestone.utils.GarriVikUtils

import com.squareup.otto.Subscribe

class HybridUsernamePasswordSentPresenter : AbsBasePresenter(), HybridUsernamePasswordSentPresenterContract.Presenter {

    /**
     * Holds a value only between attachView and detachView, and isAttached reads it, so every
     * guarded view call depends on this field.
     */
    private var view: HybridUsernamePasswordSentPresenterContract.View? = null

    // Class variables
    private var userService: UserService? = null

    /**
     * Looks up the UserService singleton on first use and keeps it in userService, so later calls
     * reuse the same instance.
     */
    private val service: UserService?
        get() {
            if (userService == null) {
                userService = UserService.getInstance()
            }
            return userService
        }

    override fun attachView(view: BaseView?) {
        // The cast throws ClassCastException for a view that does not implement the contract View,
        // and in that case the bus is never registered.
        this.view = view as HybridUsernamePasswordSentPresenterContract.View
        registerEventBus()
    }

    override fun detachView() {
        // Clearing the view before unregistering makes isAttached false at once, so an event
        // handled during teardown shows nothing.
        view = null
        unRegisterEventBus()
    }

    // User defined methods

    override fun doForgotPasswordRequest(username: String, tenantDomain: String) {
        // An empty username only shows a message and sends no request.
        if (ObjectHelper.isEmpty(username)) {
            if (isAttached) {
                view?.showMessage(R.string.err_username_required)
            }
        } else {
            service?.forgotPasswordRequestHybrid(username, tenantDomain)
        }
    }

    override fun doForgotUsernameRequest(emailOrPhone: String?) {
        if (ObjectHelper.isEmpty(emailOrPhone)) {
            if (isAttached) {
                view?.showMessage(R.string.err_email_mobile_required)
            }
        } else if (GarriVikUtils.isMailValid(emailOrPhone)) {
            service?.forgotUsernameRequest(emailOrPhone, null)
        } else {
            service?.forgotUsernameRequest(null, emailOrPhone)
        }
    }

    override fun doOtpVerify(username: String, otp: String) {
        // The username is checked before the OTP, so if both are empty only the username-required
        // message is shown.
        if (ObjectHelper.isEmpty(username)) {
            if (isAttached)
                view?.showMessage(R.string.err_username_required)
        } else if (ObjectHelper.isEmpty(otp)) {
            if (isAttached)
                view?.showMessage(R.string.err_verfication_required)
        } else {
            service?.verifyOtpForLogin(username, otp)
        }
    }

    override fun doResendVerification(username: String) {
        if (ObjectHelper.isEmpty(username)) {
            if (isAttached) {
                view?.showMessage(R.string.err_username_required)
            }
        } else {
            // Takes the singleton directly rather than through the cached service getter, and
            // passes null as the second argument.
            UserService.getInstance().doGroupeLoginInfo(username, null)
        }
    }

    override fun isAttached(): Boolean {
        return view != null
    }

    @Subscribe
    fun onForgotOtpEvent(otpSentEvent: OtpSentEvent) {
        // Only non-empty messages are shown, so a null or blank OTP message produces no output.
        if (otpSentEvent.message != null && !ObjectHelper.isEmpty(otpSentEvent.message)) {
            if (isAttached) {
                view?.showMessage(otpSentEvent.message)
            }
        }
    }

    @Subscribe
    fun onForgotPasswordEvent(forgotPasswordEvent: ForgotPasswordEvent) {
        if (isAttached) {
            view?.showMessage(forgotPasswordEvent.message)
        }
    }

    @Subscribe
    fun onForgotUsernameEvent(forgotUserNameEvent: ForgotUserNameEvent) {
        if (isAttached) {
            view?.showMessage(forgotUserNameEvent.message)
        }
    }

    override fun registerEventBus() {
        Logger.d("registering event bus")
        try {
            // Any exception from the bus is logged and swallowed, so attachView still completes.
            BusProvider.getInstance().register(this)
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logError(e)
        }

    }

    override fun requestOtpForLogin(username: String) {
        if (ObjectHelper.isEmpty(username)) {
            // Unlike the other validators, an empty username here is also logged as an error
            // before the message is shown.
            SCLogsManager.getSCLogger()
                    .logError("Empty username received to request OTP")
            if (isAttached)
                view?.showMessage(R.string.err_username_required)
        } else {
            service?.requestOtpForLogin(username)
        }
    }

    override fun unRegisterEventBus() {
        Logger.d("unregistering event bus")
        try {
            // A failed unregister, for example when this presenter was never registered, is logged
            // and does not stop detachView.
            BusProvider.getInstance().unregister(this)
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logError(e)
        }

    }

    @Subscribe
    fun onOtpVerify(otpVerifyEvent: OtpVerifyEvent) {
        if (otpVerifyEvent.isSuccess) {
            // The token is saved before fetching the user, so the app token is stored even if the
            // view has already gone.
            PreferenceManager.saveAppToken(otpVerifyEvent.token)
            service?.fetchGroupeUserByToken(otpVerifyEvent.token)
        } else {
            if (isAttached) {
                view?.showMessage(otpVerifyEvent.message)
            }
        }
    }

    @Subscribe
    fun onGroupeUserToken(onUserByTokenEvent: OnUserByTokenEvent) {
        // This reads the cached user info, not the event payload. With no user info cached
        // nothing happens.
        val userInfo: UserCreate = UserUtil.getInstance().userInfo ?: return
        SCLogsManager.getSCLogger().logDebug("received user", userInfo)
        // Only when both username and password are set does the user go to the home page.
        // Otherwise the view receives both flags and the username so it can decide what to ask
        // for.
        if (userInfo.isUsernameSet && userInfo.isPasswordSet) {
            Logger.d("username set: " + userInfo.isUsernameSet + " password set: " + userInfo.isPasswordSet)
            if (isAttached)
                view?.loadChannelHomePage()
        } else {
            Logger.d("loading create password screen")
            if (isAttached) {
                view?.usernameOrPasswordNotSet(userInfo.isUsernameSet, userInfo.isPasswordSet, userInfo.username)
            }
        }
    }

    @Subscribe
    fun onUserSignInGroupeEvent(loginInfoEvent: GroupeLoginInfoEvent) {
        val groupeLoginInfo: GroupeLoginInfo = loginInfoEvent.groupeLoginInfo
        // This reports the outcome of the lookup started by doResendVerification: success shows
        // the resend confirmation and failure shows the returned message.
        if (groupeLoginInfo.isSuccess) {
            if (isAttached) {
                view?.onResendVerificationSuccess()
            }
        } else {
            if (isAttached)
                view?.showErrorMessage(groupeLoginInfo.message)
        }
    }
}
