package com.garrivik.milestone.core.user.event

/**
 * Unblock user failure event
 */
data class OnUnblockUserFailureEvent(val message: String, val code: Int)
