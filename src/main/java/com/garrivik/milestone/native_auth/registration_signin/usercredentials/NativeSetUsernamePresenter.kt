/*
 * Fetches the current user's usernames for the set-username screen and relays the outcome to the
 * attached view. getUsernames starts the request on UserService. The result arrives later as an
 * event on the Otto bus, which the @Subscribe handlers receive only while the presenter is
 * registered. Registration follows attachView and detachView. Events that arrive while no view is
 * attached are dropped.
 */
package com.garrivik.milestone.native_auth.registration_signin.usercredentials

import com.garrivik.R
import com.garrivik.milestone.base.AbsBasePresenter
import com.garrivik.milestone.base.BaseView
import com.garrivik.milestone.core.user.UserService
import com.garrivik.milestone.core.user.UserUtil
import com.garrivik.milestone.core.user.event.UsernameFailedEvent
import com.garrivik.milestone.core.user.event.UsernameSuccessEvent
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.utils.Logger
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.SCLogsManager
import com.squareup.otto.Subscribe

class NativeSetUsernamePresenter(val userService: UserService) : AbsBasePresenter(), NativeSetUsernamePresenterContract.Presenter {

    private var view: NativeSetUsernamePresenterContract.View?= null

    override fun attachView(view: BaseView?) {
        // The view must implement the contract view, or the cast throws. Attaching also subscribes
        // to the bus.
        this.view = view as NativeSetUsernamePresenterContract.View
        registerEventBus()
    }

    override fun detachView() {
        view = null
        unRegisterEventBus()
    }

    override fun getUsernames() {
        // With no user id, a warning is logged and an error is shown, and no request is sent.
        val userId = UserUtil.getInstance()?.userInfo?._id
        if (ObjectHelper.isEmpty(userId)) {
            SCLogsManager.getSCLogger().logWarn("userid is empty")
            if (isAttached) {
                view?.showErrorMessage(R.string.err_username_suggestions)
            }
        } else {
            if (isAttached) {
                view?.showProgress()
            }
            // Nothing is returned here; the outcome comes back as UsernameSuccessEvent or
            // UsernameFailedEvent.
            userService!!.getUsernames(userId)
        }
    }

    override fun isAttached(): Boolean {
            return view != null
        }

    override fun registerEventBus() {
        Logger.d("registering event bus")
        // Registration failures are logged and swallowed, so attaching never throws from here.
        try {
            BusProvider.getInstance().register(this)
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logError(e)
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

    @Subscribe
    override fun onUsernameSuccess(usernameSuccessEvent: UsernameSuccessEvent) {
        // Progress is hidden before the list is forwarded. If no view is attached, the event is
        // ignored.
        if (isAttached) {
            val view = view
            if (view != null) {
                view!!.hideProgress()
                view!!.onUsernameSuccess(usernameSuccessEvent.usernameList)
            }
        }
    }

    @Subscribe
    override fun onUsernameFailed(usernameFailedEvent: UsernameFailedEvent) {
        if (isAttached) {
            val view = view
            if (view != null) {
                view!!.hideProgress()
                view!!.onUsernameFailed(usernameFailedEvent.message)
            }
        }
    }

}
