/*
 * Presenter for the change-PIN screen. It checks the entered values, asks UserService to change
 * the PIN and passes the result to the attached view. The result arrives later as a ChangePinEvent
 * on the Otto bus. For that reason the presenter registers with the bus in attachView and
 * unregisters in detachView, and it drops results that arrive while no view is attached.
 */
package com.garrivik.milestone.native_auth.createspot.presenter

import com.garrivik.milestone.base.BaseView
import com.garrivik.milestone.core.user.UserService
import com.garrivik.milestone.core.user.event.ChangePinEvent
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.native_auth.createspot.presenter.contracts.NativeChangePinContract
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.SCLogsManager
import com.squareup.otto.Subscribe

class NativeChangePinPresenter(val userService: UserService) : NativeChangePinContract.Presenter {
    private var mView : NativeChangePinContract.View? = null
    override fun attachView(baseView: BaseView?) {
        // baseView must be a non-null NativeChangePinContract.View. Otherwise this cast throws
        // before the bus is registered.
        mView = baseView as NativeChangePinContract.View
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
        // Any exception from the bus is logged under the tag and swallowed, so attaching and
        // detaching never fail because of the bus.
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

    override fun validateData(currentPinOrPassword: String?, currentPin: String?, pin: String?, confirmPin: String?) : Boolean {
        // The current PIN is checked only when currentPinOrPassword is empty. The checks run in
        // order and stop at the first failure, so only one error is shown. For example, pin "123"
        // fails its length check even if confirmPin is also wrong.
        if ((ObjectHelper.isEmpty(currentPinOrPassword))) {
            if (ObjectHelper.isEmpty(currentPin) || (currentPin?.length ?: 0) < 4) {
                mView?.showErrorInCurrentPasswordOrPin()
                return false
            }
        }
        if (ObjectHelper.isEmpty(pin) || (pin?.length ?: 0) < 4) {
            mView?.showErrorInPin()
            return false
        }
        if (ObjectHelper.isEmpty(confirmPin) || (confirmPin?.length ?: 0) < 4) {
            mView?.showErrorInConfirmPin()
            return false
        }
        // Reached only when both values have at least four characters.
        if (!ObjectHelper.isExactlySame(pin, confirmPin)) {
            mView?.showErrorNotSamePin()
            return false
        }
        return true
    }

    override fun changePin(currentPinOrPassword: String, currentPin: String, pin: String) {
        userService.changePin(currentPinOrPassword, currentPin, pin)
    }

    override fun clearData() {
    }

    @Subscribe
    override fun onChangePinEvent(changePinEvent: ChangePinEvent) {
        if (changePinEvent.success) {
            if (isAttached()) {
                mView?.onChangePinSuccess()
            }
        } else {
            // A failed event that carries no error object produces no callback to the view.
            if (changePinEvent.error != null) {
                if (isAttached()) {
                    mView?.onChangePinFailed(changePinEvent.error)
                }
            }
        }
    }
}
