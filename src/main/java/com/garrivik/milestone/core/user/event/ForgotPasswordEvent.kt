/*
 * Carries a success flag, a nullable message and an integer code.
 */
package com.garrivik.milestone.core.user.event

data class ForgotPasswordEvent(val isSuccess: Boolean, val message: String?, val code: Int)
