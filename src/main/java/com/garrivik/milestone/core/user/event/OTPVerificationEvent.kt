/*
 * Pairs a token String with an optional SCError; omitting the error leaves it null.
 */
package com.garrivik.milestone.core.user.event

import com.garrivik.milestone.models.SCError

data class OTPVerificationEvent(
        val token: String,
        val error: SCError? = null
)
