package com.garrivik.milestone.core.user.event

/**
 * User logout status event
 */
data class OnUserLogoutEvent(val isSuccess: Boolean,
                             val message: String?, val code: Int)
