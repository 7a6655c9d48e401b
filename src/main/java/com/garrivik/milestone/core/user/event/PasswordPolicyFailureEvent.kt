/*
 * Pairs a non-null message with an integer code; both are read-only.
 */
package com.garrivik.milestone.core.user.event

data class PasswordPolicyFailureEvent(val message: String, val code: Int)
