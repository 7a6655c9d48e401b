/*
 * Passes a successful reCAPTCHA result on to the create-spot flow. Only a non-empty token reaches
 * the presenter's sendCreateSpotRequest. With an empty token, or when the fragment's presenter is
 * null, nothing further happens.
 */
package com.garrivik.milestone.native_auth.createspot.fragments

import android.content.Context
import com.google.android.gms.safetynet.SafetyNetApi
import com.google.android.gms.tasks.OnSuccessListener
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.SCLogsManager

class CaptchaSuccessListener(
    context: Context,
    private val fragment: NativeCreateSpotFragment
) : OnSuccessListener<SafetyNetApi.RecaptchaTokenResponse> {

    override fun onSuccess(recaptchaTokenResponse: SafetyNetApi.RecaptchaTokenResponse) {
        // An empty token stops the flow here, with no request and no message to the user.
        if (ObjectHelper.isNotEmpty(recaptchaTokenResponse.tokenResult)) {
            SCLogsManager.getSCLogger().logError("reCaptcha verified")
            fragment.presenter?.sendCreateSpotRequest(recaptchaTokenResponse.tokenResult)

        }
    }
}
