package com.garrivik.milestone.core.user.event

/**
 * Event to broadcast message Login info of group user response
 * */
data class GroupeUserLoginEvent(
        val token: String?,
        val isSuccess: Boolean,
        val code: Int,
        val message: String?
)
