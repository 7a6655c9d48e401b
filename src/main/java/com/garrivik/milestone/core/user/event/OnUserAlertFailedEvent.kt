package com.garrivik.milestone.core.user.event

/**
 * User alert failure event
 */
data class OnUserAlertFailedEvent(val message:  String, val code: Int)
