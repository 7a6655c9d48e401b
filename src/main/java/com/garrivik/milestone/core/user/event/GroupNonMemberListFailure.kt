package com.garrivik.milestone.core.user.event

/**
 * error events
 * */
data class GroupNonMemberListFailure(val message: String, val code: Int)
