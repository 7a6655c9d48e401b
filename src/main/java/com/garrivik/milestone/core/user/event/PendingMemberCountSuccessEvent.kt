package com.garrivik.milestone.core.user.event

/**
 * Pending member count success event
 */
data class PendingMemberCountSuccessEvent(val count: Int)
