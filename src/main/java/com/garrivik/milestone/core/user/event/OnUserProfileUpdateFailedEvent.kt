package com.garrivik.milestone.core.user.event

/**
 * User profile update failed event
 */
data class OnUserProfileUpdateFailedEvent(val fieldId: String, val message:  String, val code: Int)
