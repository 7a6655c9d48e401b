package com.garrivik.milestone.core.user.event

/**
 * Event to forgot password for hybrid email
 * */
data class HybridForgotPasswordEvent(val isSuccess: Boolean,
                            val message: String?,
                            val code: Int?)
