/*
 * Reports a failed reCAPTCHA check. Each failure is logged. An ApiException is logged with the
 * readable name of its status code. Four status codes (timeout, network error, Verify Apps
 * unavailable, invalid package name) also show a short toast on the owning fragment's UI thread.
 * Any other failure is only logged. Nothing here calls the presenter, so a failed check does not
 * send the create-spot request.
 */
package com.garrivik.milestone.native_auth.createspot.fragments

import android.content.Context
import android.widget.Toast
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.safetynet.SafetyNetStatusCodes
import com.google.android.gms.tasks.OnFailureListener
import com.garrivik.milestone.utils.SCLogsManager

class CaptchaFailureListener(
    context: Context,
    private val fragment: NativeCreateSpotFragment
) : OnFailureListener {
    override fun onFailure(e: Exception) {
        // Only ApiException carries a status code that the Play services status tables can name.
        // Any other exception goes to the else branch and is logged only by its message.
        if (e is ApiException) {
            val statusCode = e.statusCode
            SCLogsManager.getSCLogger().logError(
                "reCaptcha not verified Error message:" + CommonStatusCodes.getStatusCodeString(
                    statusCode
                )
            )
            // Each toast is posted through the fragment's runOnUIThread. The status codes outside
            // these four branches produce only the log line above.
            if (statusCode == CommonStatusCodes.TIMEOUT) {
                fragment.runOnUIThread(Runnable {
                    Toast.makeText(
                        fragment.activity,
                        "Timeout while verifying captcha",
                        Toast.LENGTH_SHORT
                    ).show()
                })
            } else if (statusCode == CommonStatusCodes.NETWORK_ERROR) {
                fragment.runOnUIThread(Runnable {
                    Toast.makeText(
                        fragment.activity,
                        "Network error while verifying captcha",
                        Toast.LENGTH_SHORT
                    ).show()
                })
            } else if (statusCode == SafetyNetStatusCodes.VERIFY_APPS_NOT_AVAILABLE) {
                fragment.runOnUIThread(Runnable {
                    Toast.makeText(
                        fragment.activity,
                        "Verify Apps is not supported on this device",
                        Toast.LENGTH_SHORT
                    ).show()
                })
            } else if (statusCode == SafetyNetStatusCodes.RECAPTCHA_INVALID_PACKAGE_NAME) {
                fragment.runOnUIThread(Runnable {
                    Toast.makeText(
                        fragment.activity,
                        "Verify Apps is not supported on this app",
                        Toast.LENGTH_SHORT
                    ).show()
                })
            }
        } else {
            // A non-ApiException gets no toast, so the user sees nothing for it.
            SCLogsManager.getSCLogger()
                .logError("reCaptcha not verified Unknown type of error: " + e.message)
        }
    }
}
