package com.garrivik.milestone.core.user.event

/**
 * Event for making user admin failed
 */
data class OnMakeGroupAdminFailureEvent(
    val message: String,
    val code: Int,
)
