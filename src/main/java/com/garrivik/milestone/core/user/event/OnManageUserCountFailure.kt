package com.garrivik.milestone.core.user.event

/**
 * Event called on failure of user count for manage spot
 *
 * @param message Error message
 * @param code Error code
 */
data class OnManageUserCountFailure(
    val message: String,
    val code:Int,
)
