package com.garrivik.milestone.core.user.event

/**
 * Pending member failure fetching event
 */
data class PendingMemberFailureEvent(val errorMsg: String?)
