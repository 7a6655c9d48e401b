package com.garrivik.milestone.core.user.event

/**
 * User invite failure event
 */
data class OnUserInviteFailureEvent(val message:  String, val code: Int)
