package com.garrivik.milestone.core.user.event

/**
 * Otp send status event
 */
data class OtpSentEvent(val isSuccess: Boolean,
                        val message: String, val code: Int)
