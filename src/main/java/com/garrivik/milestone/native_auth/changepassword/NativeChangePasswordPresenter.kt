/*
 * Validates the change-password form read from the attached view, sends a request to the user
 * service only when every check passes, and relays the result back to the view. attachView casts
 * the view and registers this presenter on the event bus, and detachView clears the view and
 * unregisters it, so the two calls must be paired. onSubmitClick reads the three fields and runs
 * validateFields, which in turn calls validatePassword for the rule checks. The outcome arrives
 * later through onPasswordUpdateEvent rather than as a return value.
 */
package com.garrivik.milestone.native_auth.changepassword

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

class NativeChangePasswordPresenter(userService: UserService) : AbsBasePresenter(),
    NativeChangePasswordPresenterContract.Presenter {

    private var view: NativeChangePasswordPresenterContract.View? = null
    private val userService: UserService

    init {
        this.userService = userService
    }

    override fun isAttached(): Boolean {
        return this.view != null
    }

    override fun attachView(view: BaseView?) {
        // The cast is to a non-null type, so a null view or any other BaseView throws here, before
        // the bus registration runs.
        this.view = view as NativeChangePasswordPresenterContract.View
        registerEventBus()
    }

    override fun onSubmitClick() {
        val newPassword: String? = view?.password
        val oldPassword: String? = view?.currentPassword
        val confirmPassword: String? = view?.confirmPassword
        if (validateFields(newPassword, oldPassword, confirmPassword)) {
            // Reaching this call means the current password is non-empty, the new password is
            // non-empty and passes every rule, and the confirmation matches it.
            userService.passwordUpdate(newPassword, oldPassword, confirmPassword)
        }
    }

    override fun detachView() {
        this.view = null
        unRegisterEventBus()
    }

    override fun registerEventBus() {
        Logger.d("registering event bus")
        try {
            // A failure to register or unregister is logged and swallowed, so the presenter keeps
            // working without receiving result events.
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

    @Subscribe
    fun onPasswordUpdateEvent(passwordUpdateEvent: OnPasswordUpdateEvent) {
        // Success and failure both hand the event's message to the view, and nothing is shown when
        // no view is attached.
        if (passwordUpdateEvent.isSuccess) {
            if (isAttached) {
                view?.onChangeSuccess(passwordUpdateEvent.message)
            }
        } else {
            if (isAttached) {
                view?.onChangeFailed(passwordUpdateEvent.message)
            }
        }
    }

    /**
     * method handles presenter validation before sending the password update request.
     * @return true if all validation successfully passed.
     */
    private fun validateFields(
        newPassword: String?, oldPassword: String?, confirmPassword: String?
    ): Boolean {
        // Every check runs instead of returning at the first failure, so the view gets all field
        // errors from a single submit.
        var isAllInputValid = true

        if (ObjectHelper.isEmpty(oldPassword)) {
            isAllInputValid = false
            view?.onCurrentPasswordError("Enter you password")
        }

        if (ObjectHelper.isEmpty(newPassword)) {
            isAllInputValid = false
            view?.onPasswordError("Enter new password")
        }

        // This runs for any non-null new password, even an empty one. The blank error is set only
        // for a non-empty value, so an empty one keeps its 'Enter new password' message.
        newPassword?.let {
            val isPasswordValid = validatePassword(it)
            isAllInputValid = isAllInputValid && isPasswordValid
            if (!isPasswordValid && !ObjectHelper.isEmpty(it)) {
                if (isAttached) {
                    view?.onPasswordError(" ")
                }
            }
        }

        // For example, a new password "Abc1!xyz" with an empty confirmation shows "Confirm new
        // password". A confirmation of "Abc1!xyZ" fails the exact comparison and shows "Password
        // does not match".
        if (!ObjectHelper.isEmpty(newPassword) && ObjectHelper.isEmpty(confirmPassword)) {
            isAllInputValid = false
            view?.onConfirmPasswordError("Confirm new password")
        } else if (!ObjectHelper.isExactlySame(newPassword, confirmPassword)) {
            isAllInputValid = false
            view?.onConfirmPasswordError("Password does not match")
        }

        return isAllInputValid
    }

    /**
     * Each of the five rules always runs and reports either found or not found to the view, so a
     * checklist can show every rule at once. The method returns true only if all five pass. For
     * example, "abcdefgh" reports that lowercase was found but uppercase, a number and a special
     * symbol were not, so it returns false.
     */
    override fun validatePassword(password: String): Boolean {
        var isPasswordValid = true

        if (GarriVikUtils.isValidLength(password)) {
            if (isAttached) {
                view?.onRangeMatch()
            }
        } else {
            if (isAttached) {
                view?.onRangeNotMatch()
            }
            isPasswordValid = false
        }

        if (GarriVikUtils.isUppercaseAvailable(password)) {
            if (isAttached) {
                view?.onUppercaseFound()
            }
        } else {
            if (isAttached) {
                view?.onNoUppercaseFound()
            }
            isPasswordValid = false
        }

        if (GarriVikUtils.isLowercaseAvailable(password)) {
            if (isAttached) {
                view?.onLowercaseFound()
            }
        } else {
            if (isAttached) {
                view?.onNoLowercaseFound()
            }
            isPasswordValid = false
        }

        if (GarriVikUtils.isNumberAvailable(password)) {
            if (isAttached) {
                view?.onNumberFound()
            }
        } else {
            if (isAttached) {
                view?.onNoNumberFound()
            }
            isPasswordValid = false
        }

        if (GarriVikUtils.isSpecialCharAvailable(password)) {
            if (isAttached) {
                view?.onSpecialSymbolFound()
            }
        } else {
            if (isAttached) {
                view?.onNoSpecialSymbolFound()
            }
            isPasswordValid = false
        }
        return isPasswordValid
    }
}
