/*
 * Runs when a registration attempt finishes. It hides the keyboard, saves the entered name and
 * mobile number to preferences, and copies the status flags from thread.registerEvent onto the
 * fragment's current spot. It then refreshes that spot in the channel list on a background thread.
 * On success it fills in and stores a user register record and calls back into the thread. On
 * failure it may show a toast.
 */
package com.garrivik.milestone.native_auth.registration_signin.register

import android.app.Activity
import android.widget.Toast

import com.garrivik.R
import com.garrivik.milestone.core.data.DatabaseManager
import com.garrivik.milestone.core.spot.SpotUtil
import com.garrivik.milestone.core.user.UserUtil
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.utils.BaseConstants
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.SCLogsManager
import com.garrivik.milestone.utils.GarriVikUtils
import com.garrivik.milestone.views.custom.SCTextInputEditText

class RegistrationCompleteRunnable(private val thread: NativeSpotRegistrationFragment.UserRegisterThread, private val firstNameInput: SCTextInputEditText, private val lastNameInput: SCTextInputEditText, private val countryCodeInput: SCTextInputEditText, private val mobileNumberInput: SCTextInputEditText, private val fragment: NativeSpotRegistrationFragment, private val activity: Activity) : Runnable {

    override fun run() {
        try {
            // A failure to hide the keyboard is only logged as a warning, and the rest of the
            // handling still runs.
            GarriVikUtils.hideKeyboard(firstNameInput)
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logWarn(e)
        }

        val firstName = ObjectHelper.getText(firstNameInput)
        val lastName = ObjectHelper.getText(lastNameInput)

        // The full name joins first and last with one space, so "Ana" and "Ruiz" give "Ana Ruiz".
        // It is saved whether or not registration succeeded.
        PreferenceManager.saveUserName(firstName, lastName, "$firstName $lastName")
        // The number is the country code and the number joined with no separator, so "44" and
        // "7700900123" give "447700900123". It is stored only when both fields are non-empty.
        if (!ObjectHelper.isEmpty(countryCodeInput) && !ObjectHelper.isEmpty(mobileNumberInput)) {
            PreferenceManager.setMobileNumber(ObjectHelper.getText(countryCodeInput) + ObjectHelper.getText(mobileNumberInput))
        }
        // Each flag is copied only when a current spot exists, so with no spot all four updates
        // are skipped.
        if (fragment.currentSpot != null) {
            fragment.currentSpot!!.userStatus = thread.registerEvent.userStatus
        }
        if (fragment.currentSpot != null) {
            fragment.currentSpot!!.isApproved = thread.registerEvent.isApproved
        }
        if (fragment.currentSpot != null) {
            fragment.currentSpot!!.isRegistered = thread.registerEvent.isRegistered
        }
        if (fragment.currentSpot != null) {
            fragment.currentSpot!!.isVerified = thread.registerEvent.isVerified
        }
        // The list update runs on another thread and is not awaited, so the success or failure
        // handling below can run before it finishes.
        fragment.runOnBackgroundThread {
            val spots = SpotUtil.getInstance()
                    .spots
            GarriVikUtils.updateChannelListOnSamePosition(spots, fragment.currentSpot)
        }
        if (thread.registerEvent.isSucess) {
            // The record is looked up by the current spot's id, which is null when there is no
            // spot. It gets the entered names before being inserted.
            val userRegister = UserUtil.getInstance().getUserRegisterDetail(fragment.currentSpot?._id)
            userRegister.firstName = firstName
            userRegister.lastname = lastName
            if (!ObjectHelper.isEmpty(countryCodeInput) && !ObjectHelper.isEmpty(mobileNumberInput)) {
                userRegister.mobileNo = ObjectHelper.getText(countryCodeInput) + ObjectHelper.getText(mobileNumberInput)
            }
            // The stored email is replaced only when the thread has a non-empty email.
            if (!ObjectHelper.isEmpty(thread.email)) {
                userRegister.email = thread.email
            }
            DatabaseManager.getOperations()
                    .insert(userRegister)

            // This is called only after the record has been inserted into the database.
            thread.userRegisteredSuccessfully()
        } else {
            // When the error message is empty, no toast is shown at all, whatever the error code.
            if (!ObjectHelper.isEmpty(thread.registerEvent.errorMessage)) {
                // For CODE_INVITATION_DETAILS_NOT_FOUND and CODE_REGISTRATION_FAILED the channel
                // data is marked outdated and the server's own message is shown. Other codes get
                // the generic failure text.
                if (thread.registerEvent.errorCode == BaseConstants.CODE_INVITATION_DETAILS_NOT_FOUND || thread.registerEvent.errorCode == BaseConstants.CODE_REGISTRATION_FAILED) {
                    PreferenceManager.setChannelDataOutdated(true)
                }
                if (thread.registerEvent.errorCode == BaseConstants.CODE_INVITATION_DETAILS_NOT_FOUND || thread.registerEvent.errorCode == BaseConstants.CODE_REGISTRATION_FAILED) {
                    Toast.makeText(activity, thread.registerEvent.errorMessage, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(activity, fragment.getString(R.string.user_registration_failed), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

}
