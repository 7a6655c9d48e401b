package com.garrivik.milestone.native_auth.hybrid.changepassword

import com.garrivik.R
import com.garrivik.milestone.base.AbsBasePresenter
import com.garrivik.milestone.base.BaseView
import com.garrivik.milestone.core.user.UserService
import com.garrivik.milestone.core.user.event.OnPasswordUpdateHybridEvent
import com.garrivik.milestone.core.user.event.PasswordPolicyEvent
import com.garrivik.milestone.core.user.event.PasswordPolicyFailureEvent
import com.garrivik.milestone.core.user.models.PasswordPolicyModel
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.utils.BaseConstants
import com.garrivik.milestone.utils.Logger
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.SCLogsManager
import com.garrivik.milestone.utils.GarriVikUtils
import com.squareup.otto.Subscribe

class HybridChangePasswordPresenter(private val userService: UserService) : AbsBasePresenter(), HybridChangePasswordPresenterContract.Presenter {

    /**
     * Attached view
     */
    private var view: HybridChangePasswordPresenterContract.View? = null

    /**
     * Last received password policy conditions
     */
    private var passwordPolicyData: PasswordPolicyModel? = null


    /**
     * Method to attach view
     *
     * @param view to be attached presenter
     */
    override fun attachView(view: BaseView?) {
        // The cast fails if the view does not implement the contract's View. Registration is
        // undone in detachView.
        this.view = view as HybridChangePasswordPresenterContract.View
        registerEventBus()
    }

    /**
     * Detach view
     */
    override fun detachView() {
        view = null
        unRegisterEventBus()
    }

    /**
     * Stores the received password policy and passes it to the view
     */
    @Subscribe
    fun getPasswordPolicy(passwordPolicyEvent: PasswordPolicyEvent) {
        // The policy is stored even when no view is attached, because validatePassword reads it
        // later.
        this.passwordPolicyData = passwordPolicyEvent.passwordPolicyModel
        if (isAttached())
            view?.passwordPolicyData(passwordPolicyEvent.passwordPolicyModel)
    }


    /**
     * Passes the password policy failure to the view
     */
    @Subscribe
    fun getPasswordPolicyFailure(passwordPolicyFailureEvent: PasswordPolicyFailureEvent) {
        if (isAttached())
            view?.passwordPolicyFailure(passwordPolicyFailureEvent.message,
                    passwordPolicyFailureEvent.code)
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
     * Handles the result of the password update
     */
    @Subscribe
    fun onPasswordUpdateEvent(passwordUpdateEvent: OnPasswordUpdateHybridEvent) {

        if (passwordUpdateEvent.isSuccess) {
            if (isAttached())
                view?.onChangeSuccess(passwordUpdateEvent.message)
        } else {
            // Failure code WRONG_CURRENT_PW is shown as an incorrect-password error on the
            // current-password field. Any other failure shows the event's message.
            if (passwordUpdateEvent.code == BaseConstants.WRONG_CURRENT_PW) {
                if (isAttached())
                    view?.onCurrentPasswordError(R.string.incorrect_password)
            } else {
                if (isAttached())
                    view?.onChangeFailed(passwordUpdateEvent.message)
            }
        }
    }


    /**
     * Handle submit button click and validate data
     */
    override fun onSubmitClick() {

        // The fields are read through the view. With no view attached, all three are null.
        val newPassword = view?.password
        val currentPassword = view?.currentPassword
        val confirmPassword = view?.confirmPassword

        val valid = validateFields(newPassword, currentPassword, confirmPassword)
        if (valid)
            userService.passwordUpdateHybrid(newPassword, currentPassword, confirmPassword)
    }

    /**
     * Requests the password policy from the user service
     *
     * @param inviteCode invite code
     */
    override fun passPolicy(inviteCode: String?) {
        UserService.getInstance().getPasswordPolicy(inviteCode)
    }


    /**
     * Method for registering event receiver in event bus
     */
    override fun registerEventBus() {
        Logger.d("registering event bus")
        try {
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
     * Validate data entered by user
     *
     * @param newPassword      entered new password
     * @param currentPassword entered current password
     * @param confirmPassword  entered confirm password
     * @return true if it is valid else false
     */
    private fun validateFields(newPassword: String?, currentPassword: String?, confirmPassword: String?): Boolean {

        // There is no early return. Every check runs so each field shows its own error in one
        // pass.
        var validate = true

        if (ObjectHelper.isEmpty(currentPassword)) {
            view?.onCurrentPasswordError(R.string.enter_your_password)
            validate = false
        }

        if (ObjectHelper.isEmpty(newPassword)) {
            view?.onPasswordError("Enter new password")
            validate = false
        }

        // An empty but non-null new password still goes through the policy check. The blank
        // error is set only for a non-empty value, so an empty one keeps 'Enter new password'.
        if (newPassword != null) {
            val passwordValid = validatePassword(newPassword)
            if (!passwordValid && isAttached() && !ObjectHelper.isEmpty(newPassword))
                view?.onPasswordError(" ")
            validate = validate && passwordValid
        }

        // A missing confirmation is reported only when a new password exists. Otherwise the two
        // strings are compared, so an empty new password with a filled confirmation fails as a
        // mismatch.
        if (!ObjectHelper.isEmpty(newPassword) && ObjectHelper.isEmpty(confirmPassword)) {
            view?.onConfirmPasswordError("Confirm new password")
            validate = false
        } else
            if (!ObjectHelper.isExactlySame(newPassword, confirmPassword)) {
                view?.onConfirmPasswordError("Password does not match")
                validate = false
            }
        return validate
    }

    /**
     * Validate password against the stored password policy
     *
     * @param password entered password
     * @return true if password is valid else false
     */
    override fun validatePassword(password: String): Boolean {
        var validate = true

        // Without a received policy the password is reported as not matching. The policy's min
        // and max are dereferenced with !!. The bounds are the lengths of min and max.
        val policy = passwordPolicyData
        if (policy == null) {
            if (isAttached())
                view?.onPasswordNotMatch()
            return false
        }
        if (GarriVikUtils.isValidLength(policy.min!!.length, policy.max!!.length, password.length)) {
            if (isAttached())
                view?.onPasswordMatch()
        } else {
            if (isAttached())
                view?.onPasswordNotMatch()
            validate = false
        }

        // The pattern is checked only after the length check passes, so a password of the wrong
        // length gets a single onPasswordNotMatch call.
        if (validate) {
            if (GarriVikUtils.isValidPassword(password, policy.pattern)) {
                if (isAttached())
                    view?.onPasswordMatch()
            } else {
                if (isAttached())
                    view?.onPasswordNotMatch()
                validate = false
            }
        }

        return validate
    }


}
