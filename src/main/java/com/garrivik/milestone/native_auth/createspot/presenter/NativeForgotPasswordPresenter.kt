/*
 * Drives the forgot-password screen by sending a username to the user service to request a login
 * OTP and relaying the outcome back to the view. The result comes back later as an OtpSentEvent on
 * the Otto bus, which this presenter receives only between attachView, which registers it, and
 * detachView, which unregisters it. Success and failure are passed to the view only while one is
 * attached. The lifecycle hooks and background-thread runner do nothing.
 */
package com.garrivik.milestone.native_auth.createspot.presenter

import com.garrivik.milestone.base.BaseView
import com.garrivik.milestone.core.user.UserService
import com.garrivik.milestone.core.user.event.OtpSentEvent
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.native_auth.createspot.presenter.contracts.NativeForgotPasswordContract
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.SCLogsManager
import com.squareup.otto.Subscribe

class NativeForgotPasswordPresenter(val userService: UserService) : NativeForgotPasswordContract.Presenter {
    private var mView: NativeForgotPasswordContract.View? = null
    override fun attachView(view: BaseView?) {
        // A null view, or one that does not implement the contract View, makes this cast throw
        // before the bus registration below runs.
        mView = view as NativeForgotPasswordContract.View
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
    override fun onForgotPasswordEvent(forgotPasswordEvent: OtpSentEvent) {
        // On failure the event's message is passed to the view. On success the view gets no data,
        // only the callback.
        if (forgotPasswordEvent.isSuccess) {
            if (isAttached()) {
                mView?.resetPasswordLinkSuccess()
            }
        } else {
            if (isAttached()) {
                mView?.resetPasswordLinkFailed(forgotPasswordEvent.message)
            }
        }
    }

    override fun clearData() {
    }

    override fun requestOtpForLogin(username: String?) {
        // When the username is rejected, the service is never called. The error is logged either
        // way, but the view hears of it only if attached.
        if (ObjectHelper.isEmpty(username)) {
            SCLogsManager.getSCLogger().logError("Empty username received to request OTP")
            if (isAttached()) {
                mView?.onEmptyUsername()
            }
        } else {
            // The result arrives asynchronously as an OtpSentEvent handled by
            // onForgotPasswordEvent, so it is lost unless the presenter is registered on the bus.
            userService.requestOtpForLogin(username)
        }
    }

    override fun registerEventBus() {
        try {
            // Otto throws when registration is invalid, for example an object registered twice.
            // Here that is logged rather than passed up to the caller.
            BusProvider.getInstance().register(this)
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logError("CREATE_SPOT_LOG_TAG", e)
        }
    }

    override fun unRegisterEventBus() {
        try {
            // Otto's unregister throws if this object was never registered, for example when
            // detachView runs without a prior attachView. The exception is logged and not
            // rethrown.
            BusProvider.getInstance().unregister(this)
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logError("CREATE_SPOT_LOG_TAG", e)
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

    override fun runOnBackgroundThread(runnable: Runnable?) {

    }
}
