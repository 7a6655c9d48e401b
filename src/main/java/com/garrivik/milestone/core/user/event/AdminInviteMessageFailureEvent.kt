/*
 * Carries the error message and numeric code of an admin invite message failure.
 */
package com.garrivik.milestone.core.user.event

data class AdminInviteMessageFailureEvent(val message: String, val code: Int)
