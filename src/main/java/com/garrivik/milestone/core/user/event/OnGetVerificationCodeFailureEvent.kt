/*
 * Holds a required message String and Int code as read-only properties.
 */
package com.garrivik.milestone.core.user.event

data class OnGetVerificationCodeFailureEvent(
        val message : String,
        val code : Int
)
