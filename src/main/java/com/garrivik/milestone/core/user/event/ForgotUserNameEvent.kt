package com.garrivik.milestone.core.user.event

/**
 * This class will be informing the observing objects/classes about the forgot username response status
 */
data class ForgotUserNameEvent(
    val isSuccess: Boolean,
    val message: String,
    val code: Int
)
