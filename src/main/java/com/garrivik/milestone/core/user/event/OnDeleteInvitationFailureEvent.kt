/*
 * Carries a message String and an Int code as immutable data class properties.
 */
package com.garrivik.milestone.core.user.event

data class OnDeleteInvitationFailureEvent(val message: String, val code: Int)
