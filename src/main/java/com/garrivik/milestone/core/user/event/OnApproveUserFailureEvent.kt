/*
 * Carries a required message String together with a required Int code value.
 */
package com.garrivik.milestone.core.user.event

data class OnApproveUserFailureEvent(val message: String, val code: Int)
