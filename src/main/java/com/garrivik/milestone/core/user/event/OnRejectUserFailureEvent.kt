package com.garrivik.milestone.core.user.event

/**
 * [OnRejectUserFailureEvent] - A model class that gets call if rejecting a user fails
 */
data class OnRejectUserFailureEvent(val message : String, val code : Int)
