/*
 * Drives the forgot-PIN screen: resetPinLink asks the UserService singleton to send a PIN reset
 * link for a username. The outcome returns on the Otto bus as either OnResetPinLinkSentEvent or
 * OnResetPinLinkFailedEvent, and each is routed to its own view callback. The presenter is
 * subscribed only between attachView and detachView, and results are dropped when no view is
 * attached.
 */
package com.garrivik.milestone.native_auth.createspot.presenter

import com.garrivik.milestone.base.BaseView
import com.garrivik.milestone.core.user.UserService
import com.garrivik.milestone.core.user.event.OnResetPinLinkFailedEvent
import com.garrivik.milestone.core.user.event.OnResetPinLinkSentEvent
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.native_auth.createspot.presenter.contracts.NativeForgotPinContract
import com.garrivik.milestone.utils.SCLogsManager
import com.squareup.otto.Subscribe

/**
 * Presenter for forgot pin
 */
class NativeForgotPinPresenter(val userService: UserService) : NativeForgotPinContract.Presenter {

    private var mView: NativeForgotPinContract.View? = null

    override fun attachView(view: BaseView?) {
        // A null view or one of another type makes this cast throw, and the bus registration below
        // is skipped.
        this.mView = view as NativeForgotPinContract.View
        registerEventBus()
    }

    override fun detachView() {
        mView = null
        unRegisterEventBus()
    }

    override fun isAttached(): Boolean {
        return mView != null
    }

    @Subscribe
    fun onResetPinLinkFailed(onResetPinLinkFailedEvent: OnResetPinLinkFailedEvent) {
        if (isAttached()) {
            mView?.resetPinLinkFailed(onResetPinLinkFailedEvent.error);
        }
    }

    @Subscribe
    fun onResetPinLinkSent(onResetPinLinkSentEvent: OnResetPinLinkSentEvent) {
        if (isAttached()) {
            mView?.resetPinLinkSuccess(onResetPinLinkSentEvent.message);
        }
    }

    override fun resetPinLink(username: String?) {
        // A null username does nothing at all: no service call, no log and no view callback. An
        // empty string is still sent.
        username?.let {
            // Sent through the UserService singleton. The reply comes back as one of the two
            // events handled above.
            UserService.getInstance().sendPinResetLink(username)
        }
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

    override fun clearData() {

    }

    override fun runOnBackgroundThread(runnable: Runnable?) {

    }

    override fun registerEventBus() {
        try {
            // Registration errors from Otto are logged and swallowed, so attachView still
            // completes.
            BusProvider.getInstance().register(this)
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logError("CREATE_SPOT_LOG_TAG", e)
        }
    }

    override fun unRegisterEventBus() {
        try {
            // Unregistering an object that was never registered throws in Otto. That case ends
            // here as a logged error.
            BusProvider.getInstance().unregister(this)
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logError("CREATE_SPOT_LOG_TAG", e)
        }
    }

}
