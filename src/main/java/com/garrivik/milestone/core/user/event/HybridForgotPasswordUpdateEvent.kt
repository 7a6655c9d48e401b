package com.garrivik.milestone.core.user.event

/**
 * Event to update password for hybrid email
 * */
data class HybridForgotPasswordUpdateEvent(val isSuccess: Boolean,
                                  val message: String?,
                                  val code: Int?)
