package com.garrivik.milestone.native_auth.forgotusernamepassword

import com.garrivik.milestone.base.AbsBasePresenter
import com.garrivik.milestone.base.BaseView
import com.garrivik.milestone.core.user.UserService
import com.garrivik.milestone.core.user.event.ForgotUserNameEvent
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.utils.Logger
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.SCLogsManager
import com.garrivik.milestone.utils.GarriVikUtils
import com.squareup.otto.Subscribe

class NativeUsernameSentPresenter(val userService: UserService) : AbsBasePresenter(), NativeUsernameSentPresenterContract.Presenter {

    /**
     * Attached view
     */
    private var view: NativeUsernameSentPresenterContract.View?=null

    /**
     * Method to attach view
     *
     * @param view
     */
    override fun attachView(view: BaseView?) {
        // The cast fails if the view does not implement the contract's View. Bus registration here
        // is paired with unregistration in detachView.
        this.view = view as NativeUsernameSentPresenterContract.View
        registerEventBus()
    }

    /**
     * Method to detach view
     */
    override fun detachView() {
        view = null
        unRegisterEventBus()
    }

    /**
     * Requests the forgotten username by email or mobile number
     */
    override fun doForgotUsernameRequest(emailMobile: String?) {
        //data should go as email if it is email or mobile if it is mobile number
        val isEmail = GarriVikUtils.isMailValid(emailMobile)
        // Exactly one argument is non-null. The input is sent as email when it passes the mail
        // check, otherwise as a mobile number.
        if (isEmail)
            userService.forgotUsernameRequest(emailMobile, null)
        else
            userService.forgotUsernameRequest(null, emailMobile)
    }


    /**
     * Check is view attached or not
     *
     * @return true if view is attached else false
     */
    override fun isAttached(): Boolean {
        return view != null
    }

    /**
     * Get response of forgot username action
     */
    @Subscribe
    override fun onForgotUsernameEvent(forgotUserNameEvent: ForgotUserNameEvent) {
        // Events that arrive after detachView are dropped.
        if (isAttached())
            view?.showMessage(forgotUserNameEvent.message)
    }


    /**
     * Method for registering event receiver in event bus
     */
    override fun registerEventBus() {
        Logger.d("registering event bus")
        try {
            // A registration failure is logged, not rethrown, so attachView still completes.
            BusProvider.getInstance().register(this)
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logError(e)
        }

    }

    /**
     * Unregister from event bus
     */
    override fun unRegisterEventBus() {
        Logger.d("unregistering event bus")
        try {
            BusProvider.getInstance().unregister(this)
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logError(e)
        }

    }


    /**
     * Method for validating user entered data
     *
     * @param emailMobile entered email address or mobile number
     * @return true if it is valid else false
     */
    override fun validateData(emailMobile: String): Boolean {
        // Only emptiness is checked here. Whether the input is an email or a mobile number is
        // decided later in doForgotUsernameRequest.
        if (ObjectHelper.isEmpty(emailMobile)) {
            if (isAttached())
                view?.emptyRegisteredEmailMobile()

            return false
        }
        return true
    }


}
