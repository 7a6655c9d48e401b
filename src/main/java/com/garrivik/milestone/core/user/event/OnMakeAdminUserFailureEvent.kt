package com.garrivik.milestone.core.user.event

/**
 * Event thrown when make admin user failed call
 *
 * @param message Error message
 * @param code Error code
 */
data class OnMakeAdminUserFailureEvent(
    val message: String,
    val code: Int
)
