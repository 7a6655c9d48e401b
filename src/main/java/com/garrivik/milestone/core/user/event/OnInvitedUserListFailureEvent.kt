package com.garrivik.milestone.core.user.event

/**
 * Failure event on loading invitation list
 *
 * @param message Error message
 * @param code Error code
 */
data class OnInvitedUserListFailureEvent(
    val message: String,
    val code: Int
)
