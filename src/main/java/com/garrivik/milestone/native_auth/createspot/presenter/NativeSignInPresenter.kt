/*
 * Drives sign-in through two routes that both end in fetching the user by an app token. A password
 * login (doUserLogin, then GroupeUserLoginEvent) and a thumb sign-in (OnThumbSignInTokenEvent)
 * each store the token and request the user. The resulting OnUserByTokenEvent then picks the next
 * screen, using flags recording which route started it. Separately, validateUser asks the service
 * about an email and mobile number, and the GroupeLoginInfoEvent reply decides among verification,
 * PIN, password and error screens. All replies arrive on the Otto bus, so they are only received
 * between attachView and detachView.
 */
package com.garrivik.milestone.native_auth.createspot.presenter

import com.garrivik.milestone.base.BaseView
import com.garrivik.milestone.core.spot.SpotUtil
import com.garrivik.milestone.core.user.UserService
import com.garrivik.milestone.core.user.UserUtil
import com.garrivik.milestone.core.user.event.GroupeLoginInfoEvent
import com.garrivik.milestone.core.user.event.GroupeUserLoginEvent
import com.garrivik.milestone.core.user.models.GroupeLoginInfo
import com.garrivik.milestone.core.user.models.UserCreate
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.OnUserByTokenEvent
import com.garrivik.milestone.native_auth.createspot.constants.OnBoardingConstants
import com.garrivik.milestone.native_auth.createspot.presenter.contracts.NativeSignInPresenterContract
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.thumbsignin.event.OnThumbSignInTokenEvent
import com.garrivik.milestone.utils.BaseConstants
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.SCLogsManager
import com.garrivik.milestone.utils.GarriVikUtils
import com.squareup.otto.Subscribe

class NativeSignInPresenter(val userService: UserService) : NativeSignInPresenterContract.Presenter {
    private var mView: NativeSignInPresenterContract.View? = null
    /**
     * Set by the login handlers and never cleared in this class, so once true it stays true for
     * the presenter's lifetime.
     */
    private var isFromLogin = false
    private var isFromThumbSignInLogin = false
    /**
     * The last token from either sign-in route. It is reused when saving the token again and when
     * opening the create-PIN screen.
     */
    private var appToken: String? = null
    override fun attachView(view: BaseView?) {
        mView = view as NativeSignInPresenterContract.View
        registerEventBus()
    }

    override fun detachView() {
        mView = null
        unRegisterEventBus()
    }

    override fun isAttached(): Boolean {
        return mView != null
    }

    override fun clearData() {
    }

    override fun doUserLogin(username: String?, password: String) {
        // With no view attached the call is ignored entirely, with no log. The username is checked
        // before the password, so if both are empty only onEmptyUsername fires.
        if (isAttached()) {
            if (ObjectHelper.isEmpty(username)) {
                SCLogsManager.getSCLogger().logError("Empty username provided")
                mView?.onEmptyUsername()
            } else if (ObjectHelper.isEmpty(password)) {
                SCLogsManager.getSCLogger().logError("Empty password provided")
                mView?.onEmptyPassword()
            } else {
                // The reply comes back as a GroupeUserLoginEvent, handled in onGroupeUserLogin.
                userService.doGroupeLogin(username, password)
            }
        }
    }

    @Subscribe
    override fun onGroupeUserLogin(groupeUserLoginEvent: GroupeUserLoginEvent) {
        if (groupeUserLoginEvent.isSuccess) {
            // Marks the password route so onGroupeUserToken can choose its navigation when the
            // user arrives.
            isFromLogin = true
            appToken = groupeUserLoginEvent.token
            // Every request carries the stored token, so the fetch by token needs it stored.
            PreferenceManager.saveAppToken(appToken)
            userService.fetchGroupeUserByToken(appToken)
        } else {
            if (isAttached()) {
                mView?.onLoginFailed(groupeUserLoginEvent.message)
            }
        }
    }

    @Subscribe
    override fun onGroupeUserToken(onUserByTokenEvent: OnUserByTokenEvent) {
        // The user refresh, push reset and spot-info clear run even with no view. Only navigation
        // needs one, and a stored user.
        UserUtil.getInstance().updateUser()
        userService.resetPushNotification()
        val user: UserCreate? = UserUtil.getInstance().userInfo
        SCLogsManager.getSCLogger().logDebug("received user", user)
        SpotUtil.getInstance().clearSpotInfoData()
        // Navigation outcomes: on the thumb route, a user with a PIN goes to the channel list and
        // one without goes to PIN creation. On the password route, only a user without a PIN is
        // sent to PIN creation; one with a PIN gets nothing here. If both flags are true, the
        // thumb branch wins because it is checked first.
        if (isAttached() && user != null) {
            if (isFromThumbSignInLogin) {
                if (user!!.isPinSet) {
                    // The token is saved again and the user is marked logged in only on this path.
                    PreferenceManager.saveAppToken(appToken)
                    PreferenceManager.setUserLogedIn(true)
                    mView?.loadChannelListPage()
                } else {
                    mView?.loadCreatePinScreen(appToken)
                }
            } else if (isFromLogin) {
                if (!user?.isPinSet!!) {
                    mView?.loadCreatePinScreen(appToken)
                }
            }
        }
    }

    @Subscribe
    override fun onThumbSignIn(thumbSignInTokenEvent: OnThumbSignInTokenEvent) {
        // CODE_THUMBSIGNIN_ERROR is the only failure case. Any other code is treated as success
        // and the user is fetched by the returned token.
        if (BaseConstants.CODE_THUMBSIGNIN_ERROR == thumbSignInTokenEvent.getCode()) {
            // No attachment check here; the safe call skips the callback when no view is set.
            mView?.onThumbSignInFailed(thumbSignInTokenEvent.getErrorMessage())
        } else {
            // Set before the fetch so that the OnUserByTokenEvent handler sees the thumb route.
            isFromThumbSignInLogin = true
            mView?.onThumbSignInSuccess()
            appToken = thumbSignInTokenEvent.getThumbSignInToken()
            PreferenceManager.saveAppToken(appToken)
            userService.fetchGroupeUserByToken(appToken)
        }
    }

    @Subscribe
    override fun onUserVerifiedEvent(groupeLoginInfoEvent: GroupeLoginInfoEvent) {
        // Checks run in order: a failed lookup first, then a missing username, then unverified,
        // PIN set and password set. For example, a verified user with both a PIN and a password
        // goes to the enter-PIN screen, because PIN is checked first.
        if (isAttached()) {
            val groupeLoginInfo: GroupeLoginInfo = groupeLoginInfoEvent.groupeLoginInfo
            groupeLoginInfo.let {
                if (it.isSuccess()) {
                    if (it.isUsernameSet()) {
                        if (!it.isUserVerified()) {
                            mView?.loadVerificationScreen("FLOW_FROM_USER_NOT_VERIFIED")
                        } else if (it.isPinSet()) {
                            mView?.loadEnterPinScreen()
                        } else if (it.isPasswordSet()) {
                            mView?.loadEnterPasswordScreen()
                        } else if (!it.isPasswordSet()) {
                            // Reached when the user is verified but has neither a PIN nor a
                            // password.
                            mView?.loadVerificationScreen("FLOW_FROM_PW_NOT_SET")
                        }

                    } else {
                        mView?.showErrorUsernameNotSet()
                    }
                } else {
                    if (it.code == OnBoardingConstants.getCODE_LINKED_TO_DIFFERENT_USERNAME())
                        mView?.showLinkedToDifferentUsernameScreen()
                    else {
                        // A failure that is not the different-username code and has a null message
                        // shows nothing.
                        it.message?.let { message ->
                            mView?.onUserLoginIssues(message)
                        }
                    }
                }
            }
        }

    }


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

    override fun validateEmail(email: String): Boolean {
        // Reports the error to the view as a side effect, besides returning false.
        return if (!GarriVikUtils.isMailValid(email)) {
            mView?.showErrorInEmail()
            false
        } else true
    }

    override fun validateMobileNumber(countryCode: String, mobileNumber: String): Boolean {
        // The view supplies the flow type. With no view this is null and the number is accepted
        // without checks.
        val isDesktopInviteFlow: Boolean? = mView?.isDesktopInviteFlow
        if (isDesktopInviteFlow != null) {
            if (isDesktopInviteFlow) {
                // In the desktop invite flow the country code is ignored and the number itself
                // must start with "+", for example "+15551234567", and pass
                // GarriVikUtils.isValidMobileNumber.
                if (mobileNumber.startsWith("+") && GarriVikUtils.isValidMobileNumber(
                        mobileNumber
                    )
                ) {
                    return true
                } else if (isAttached()) {
                    mView?.showErrorInMobileNumber()
                }
            } else if (!GarriVikUtils.isValidCountryCode(countryCode)) {
                if (isAttached()) {
                    mView?.showErrorInCountryCode()
                }
            } else if (GarriVikUtils.isValidMobileNumber(mobileNumber) && !mobileNumber.startsWith("+")) {
                return true
            } else if (isAttached()) {
                mView?.showErrorInMobileNumber()
            }
            return false
        }
        // Without an attached view the number is not rejected
        return true
    }

    override fun validateUser(email: String, mobileNumber: String) {
        // Always calls the service without checking the inputs. The reply is a
        // GroupeLoginInfoEvent handled by onUserVerifiedEvent.
        userService.doGroupeLoginInfo(email, mobileNumber)
    }

    override fun validatePassword(password: String): Boolean {
        // As with email, the view is told through a callback as well as by the false result.
        return if (ObjectHelper.isEmpty(password)) {
            mView?.onEmptyPassword()
            false
        } else true
    }

    override fun create() {

    }

    override fun onCreated() {

    }

    override fun start() {

    }

    override fun resume() {

    }

    override fun pause() {

    }

    override fun stop() {

    }

    override fun runOnBackgroundThread(runnable: Runnable?) {

    }

}
