/*
 * Drives the change-password screen: it reads the three fields from the attached view, validates
 * them, and asks UserService to update the password only if every check passes. The result arrives
 * later as an OnPasswordUpdateEvent on the Otto bus and is forwarded to the view as success or
 * failure. attachView must come first, because it both stores the view and registers on the bus.
 * detachView clears the view and unregisters, so events that arrive afterwards are not delivered.
 */
package com.garrivik.milestone.wso2_auth.changepassword

import com.garrivik.milestone.base.AbsBasePresenter
import com.garrivik.milestone.base.BaseView
import com.garrivik.milestone.core.user.UserService
import com.garrivik.milestone.core.user.event.OnPasswordUpdateEvent
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.utils.Logger
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.SCLogsManager
import com.garrivik.milestone.utils.GarriVikUtils
import com.squareup.otto.Subscribe

class WSO2ChangePasswordPresenter(private val userService: UserService) : AbsBasePresenter(),
    WSO2ChangePasswordPresenterContract.Presenter {

    private var view: WSO2ChangePasswordPresenterContract.View? = null

    override fun registerEventBus() {
        Logger.d("registering event bus")
        // Any exception from the bus is logged and swallowed, so attaching never fails at this
        // step.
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
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logError(e)
        }

    }

    override fun attachView(view: BaseView?) {
        // The cast throws if the view does not implement the contract's View, and it also throws
        // for a null view.
        this.view = view as WSO2ChangePasswordPresenterContract.View
        registerEventBus()
    }

    override fun detachView() {
        this.view = null
        unRegisterEventBus()
    }

    override fun isAttached(): Boolean {
        return view != null
    }

    @Subscribe
    fun onPasswordUpdateEvent(passwordUpdateEvent: OnPasswordUpdateEvent) {
        // The event message is passed unchanged to the matching callback; with no view attached,
        // the event is dropped.
        if (passwordUpdateEvent.isSuccess) {
            if (isAttached())
                view?.onChangeSuccess(passwordUpdateEvent.message)
        } else {
            if (isAttached())
                view?.onChangeFailed(passwordUpdateEvent.message)
        }
    }

    override fun onSubmitClick() {

        val newPassword: String? = view?.getPassword()
        val oldPassword: String? = view?.getCurrentPassword()
        val confirmPassword: String? = view?.getConfirmPassword()
        // When any check fails the update is not requested, and the view has already received its
        // field errors.
        if (validateFields(newPassword, oldPassword, confirmPassword)) {
            userService.passwordUpdate(newPassword, oldPassword, confirmPassword)
        }

    }

    /**
     * validates change password fields
     *
     * @param newPassword     text entered in new password field
     * @param confirmPassword text in entered in confirm password field
     * @return true if valid else false
     */
    private fun validateFields(newPassword: String?, oldPassword: String?, confirmPassword: String?): Boolean {
        // Every check runs even after one fails, so each invalid field gets its own error in a
        // single pass.
        var valid = true
        //validate old password
        if (ObjectHelper.isEmpty(oldPassword)) {
            valid = false
            view?.onCurrentPasswordError("Enter you password")
        }

        //validate new password
        if (ObjectHelper.isEmpty(newPassword)) {
            valid = false
            view?.onPasswordError("Enter new password")
        }
        // An empty new password also reaches this check. The blank message is set only for a
        // non-empty value, so an empty one keeps "Enter new password".
        if (newPassword != null) {
            // validatePassword also updates the per-rule indicators on the view, so this call
            // changes the screen even when the password is empty.
            val passwordValid = validatePassword(newPassword)
            if (!passwordValid) {
                valid = false
                if (isAttached() && !ObjectHelper.isEmpty(newPassword))
                    view?.onPasswordError(" ")
            }

        }

        // A missing confirmation is reported only when a new password was entered; otherwise the
        // two fields are compared for an exact match.
        if (!ObjectHelper.isEmpty(newPassword) && ObjectHelper.isEmpty(confirmPassword)) {
            valid = false
            view?.onConfirmPasswordError("Confirm new password")
        } else if (!ObjectHelper.isExactlySame(newPassword, confirmPassword)) {
            valid = false
            view?.onConfirmPasswordError("Password does not match")
        }
        return valid
    }

    override fun validatePassword(password: String): Boolean {
        // Each rule is checked on its own and reports pass or fail to an attached view, so every
        // indicator is refreshed on each call; any failed rule makes the result false.
        var valid = true
        if (!GarriVikUtils.isValidLength(password)) {
            if (isAttached())
                view?.onRangeNotMatch()
            valid = false
        } else {
            if (isAttached())
                view?.onRangeMatch()
        }
        if (!GarriVikUtils.isUppercaseAvailable(password)) {
            if (isAttached())
                view?.onNoUppercaseFound()
            valid = false
        } else {
            if (isAttached())
                view?.onUppercaseFound()
        }
        if (!GarriVikUtils.isLowercaseAvailable(password)) {
            if (isAttached())
                view?.onNoLowercaseFound()
            valid = false
        } else {
            if (isAttached())
                view?.onLowercaseFound()
        }
        if (!GarriVikUtils.isNumberAvailable(password)) {
            if (isAttached())
                view?.onNoNumberFound()
            valid = false
        } else {
            if (isAttached())
                view?.onNumberFound()
        }
        if (!GarriVikUtils.isSpecialCharAvailable(password)) {
            if (isAttached())
                view?.onNoSpecialSymbolFound()
            valid = false
        } else {
            if (isAttached())
                view?.onSpecialSymbolFound()
        }
        return valid

    }

}
