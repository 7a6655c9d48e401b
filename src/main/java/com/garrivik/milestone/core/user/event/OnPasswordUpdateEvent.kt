package com.garrivik.milestone.core.user.event

/**
 * Event thrown on successful / error call
 */
data class OnPasswordUpdateEvent(
    val isSuccess: Boolean,
    val message: String,
    val code: Int,
)
