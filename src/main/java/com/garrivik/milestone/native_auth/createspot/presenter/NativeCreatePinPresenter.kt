/*
 * Presenter for the create-PIN screen. validatePin checks the two entries, and createPin passes
 * the app token and PIN to UserService. The result comes back as a CreatePinEvent on the Otto bus.
 * Bus registration follows the view: it starts in attachView and ends in detachView.
 */
package com.garrivik.milestone.native_auth.createspot.presenter

import com.garrivik.milestone.base.BaseView
import com.garrivik.milestone.core.user.UserService
import com.garrivik.milestone.core.user.event.CreatePinEvent
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.native_auth.createspot.presenter.contracts.NativeCreatePinContract
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.SCLogsManager
import com.squareup.otto.Subscribe

class NativeCreatePinPresenter(val userService: UserService) : NativeCreatePinContract.Presenter {

    private var mView : NativeCreatePinContract.View? = null
    override fun attachView(baseView: BaseView?) {
        // Throws if baseView is null or of another type.
        mView = baseView as NativeCreatePinContract.View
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
        // Errors from the bus are logged here and not rethrown.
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

    /**
     * Returns true only when both entries have at least four characters and match exactly. The
     * first failing check decides which single error is shown; for example, pin "1234" with
     * confirmPin "12" reports the confirm field.
     */
    override fun validatePin(pin: String?, confirmPin: String?) : Boolean {
        if (ObjectHelper.isEmpty(pin) || (pin?.length ?: 0) < 4) {
            mView?.showErrorInPin()
            return false
        }
        if (ObjectHelper.isEmpty(confirmPin) || (confirmPin?.length ?: 0) < 4) {
            mView?.showErrorInConfirmPin()
            return false
        }
        if (!ObjectHelper.isExactlySame(pin, confirmPin)) {
            mView?.showErrorNotSamePin()
            return false
        }

        return true
    }

    override fun createPin(appToken: String, pin: String) {
        userService.createPin(appToken, pin)
    }

    override fun clearData() {
    }

    @Subscribe
    override fun onCreatePinEvent(createPinEvent: CreatePinEvent) {
        // There is no isAttached check here. Once detachView clears mView, these safe calls do
        // nothing.
        if (createPinEvent.success) {
            mView?.onCreatePinSuccess()
        } else {
            mView?.onCreatePinFailed(createPinEvent.message)
        }
    }
}
