/*
 * Presenter for the forgot-username, forgot-password and OTP login screens. It checks the view's
 * input, shows an error string when a required field is empty, and otherwise passes the request to
 * UserService. Results arrive later as Otto bus events, which the @Subscribe handlers turn into
 * view calls. attachView stores the view and registers on the bus; detachView clears the view and
 * unregisters. A successful OTP check leads to a fetch of the user by token, and that result
 * decides between the channel home page and the screen for setting a missing username or password.
 */
package com.garrivik.milestone.wso2_auth.forgotusernamepassword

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
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.OnUserByTokenEvent
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.SCLogsManager
import com.garrivik.milestone.utils.GarriVikUtils

import com.squareup.otto.Subscribe

class WSO2UsernamePasswordSentPresenter : AbsBasePresenter(), WSO2UsernamePasswordSentPresenterContract.Presenter {
    private var view: WSO2UsernamePasswordSentPresenterContract.View? = null
    private var userService: UserService? = null

    /**
     * Fetches the UserService singleton on first use and reuses the stored reference after that.
     */
    private fun getUserService(): UserService? {
        if (userService == null) userService = UserService.getInstance()

        return userService
    }

    override fun attachView(view: BaseView) {
        // The cast throws ClassCastException if the view does not implement this contract's View.
        this.view = view as WSO2UsernamePasswordSentPresenterContract.View
        this.registerEventBus()
    }

    override fun detachView() {
        this.view = null
        this.unRegisterEventBus()
    }

    override fun doForgotPasswordRequest(username: String, tenantDomain: String) {
        if (ObjectHelper.isEmpty(username)) {
            if (isAttached()) {
                view?.showMessage(R.string.err_username_required)
            }
        } else {
            getUserService()?.forgotPasswordRequest(username, tenantDomain)
        }
    }

    override fun doForgotUsernameRequest(s: String?) {
        if (ObjectHelper.isEmpty(s)) {
            if (isAttached()) {
                view?.showMessage(R.string.err_email_mobile_required)
            }
        } else if (GarriVikUtils.isMailValid(s)) {
            getUserService()?.forgotUsernameRequest(s, null)
        } else {
            getUserService()?.forgotUsernameRequest(null, s)
        }
    }

    override fun doOtpVerify(username: String, otp: String) {
        if (ObjectHelper.isEmpty(username)) {
            if (isAttached()) {
                view?.showMessage(R.string.err_username_required)
            }
        } else if (ObjectHelper.isEmpty(otp)) {
            if (isAttached()) {
                view?.showMessage(R.string.err_verfication_required)
            }

        } else {
            getUserService()?.verifyOtpForLogin(username, otp)
        }
    }

    override fun doResendVerification(username: String) {
        if (ObjectHelper.isEmpty(username)) {
            if (isAttached()) {
                view?.showMessage(R.string.err_username_required)
            }
        } else {
            // Calls UserService.getInstance() directly, not the cached field. The reply comes back
            // as a GroupeLoginInfoEvent, which onUserSignInGroupeEvent handles.
            UserService.getInstance().doGroupeLoginInfo(username, null)
        }
    }

    override fun isAttached(): Boolean {
        return view != null
    }

    @Subscribe
    fun onForgotOtpEvent(otpSentEvent: OtpSentEvent) {
        // Skips null and empty messages, so the view never gets a blank message from this event.
        if (otpSentEvent.message != null && !ObjectHelper.isEmpty(otpSentEvent.message)) {
            if (isAttached())
                view?.showMessage(otpSentEvent.message)
        }
    }

    @Subscribe
    fun onForgotPasswordEvent(forgotPasswordEvent: ForgotPasswordEvent) {
        if (isAttached())
            view?.showMessage(forgotPasswordEvent.message)
    }

    @Subscribe
    fun onForgotUsernameEvent(forgotUserNameEvent: ForgotUserNameEvent) {
        if (isAttached()) {
            view?.showMessage(forgotUserNameEvent.message)
        }
    }

    @Subscribe
    fun onGroupeUserToken(onUserByTokenEvent: OnUserByTokenEvent) {
        // The user comes from UserUtil, not from the event. The !! throws NullPointerException if
        // no user info is stored.
        val userInfo = UserUtil.getInstance().userInfo
        SCLogsManager.getSCLogger().logDebug("received user", userInfo)
        // Only a user with both username and password set goes to the home page. Otherwise the
        // view gets both flags and the username, so it can ask for whichever is missing.
        if (userInfo!!.isUsernameSet && userInfo.isPasswordSet) {
            com.garrivik.milestone.utils.Logger.d("username set: " + userInfo.isUsernameSet + " password set: " + userInfo.isPasswordSet)
            if (isAttached()) {
                view?.loadChannelHomePage()
            }
        } else {
            com.garrivik.milestone.utils.Logger.d("loading create password screen")
            if (isAttached()) {
                view?.usernameOrPasswordNotSet(userInfo.isUsernameSet, userInfo.isPasswordSet, userInfo.username)
            }
        }
    }

    @Subscribe
    fun onOtpVerify(otpVerifyEvent: OtpVerifyEvent) {

        if (otpVerifyEvent.isSuccess) {
            // The token is saved first and then used to fetch the user, whose result arrives as
            // OnUserByTokenEvent in onGroupeUserToken. This branch does not check isAttached.
            PreferenceManager.saveAppToken(otpVerifyEvent.token)
            getUserService()?.fetchGroupeUserByToken(otpVerifyEvent.token)

        } else {
            if (isAttached())
                view?.showMessage(otpVerifyEvent.message)

        }
    }

    @Subscribe
    fun onUserSignInGroupeEvent(loginInfoEvent: GroupeLoginInfoEvent) {
        val groupeLoginInfo = loginInfoEvent.groupeLoginInfo
        // Success goes to onResendVerificationSuccess. Failure shows the login-info message
        // through showErrorMessage rather than showMessage.
        if (groupeLoginInfo.isSuccess) {
            if (isAttached()) {
                view?.onResendVerificationSuccess()
            }
        } else {
            if (isAttached()) {
                view?.showErrorMessage(groupeLoginInfo.message)
            }
        }
    }

    override fun registerEventBus() {
        com.garrivik.milestone.utils.Logger.d("registering event bus")
        // Any exception from the bus during registration is logged and swallowed, so attachView
        // still completes.
        try {
            BusProvider.getInstance().register(this)
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logError(e)
        }

    }

    override fun requestOtpForLogin(username: String) {
        if (ObjectHelper.isEmpty(username)) {
            // The empty username is logged as an error as well as shown to the user, when a view
            // is attached.
            SCLogsManager.getSCLogger().logError("Empty username received to request OTP")
            if (isAttached()) {
                view?.showMessage(R.string.err_username_required)
            }
        } else {
            getUserService()?.requestOtpForLogin(username)
        }
    }

    override fun unRegisterEventBus() {
        com.garrivik.milestone.utils.Logger.d("unregistering event bus")
        // Exceptions from the bus here, such as unregistering an object that is not registered,
        // are only logged, so detachView never throws.
        try {
            BusProvider.getInstance().unregister(this)
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logError(e)
        }

    }
}
