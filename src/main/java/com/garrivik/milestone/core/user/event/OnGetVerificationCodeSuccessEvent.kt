package com.garrivik.milestone.core.user.event

/**
 * Carries the verification code received on success
 */
data class OnGetVerificationCodeSuccessEvent(
    val verificationCode: String
)
