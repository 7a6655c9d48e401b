/*
 * Carries the error message and code for a failed fetch of users pending verification.
 */
package com.garrivik.milestone.core.user.event

data class OnPendingVerificationUserListFailureEvent(val message : String, val code : Int)
