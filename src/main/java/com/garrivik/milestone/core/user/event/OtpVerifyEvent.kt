package com.garrivik.milestone.core.user.event

/**
 * Otp verify status event
 */
data class OtpVerifyEvent(val token: String?, val isSuccess: Boolean,
                          val code: Int, val message: String)
