package com.garrivik.milestone.core.user.event

/**
 * Carries a success flag and a message that may be omitted when the object is built.
 */
data class ResendVerificationLinkEvent(val success: Boolean, val message: String = "")
