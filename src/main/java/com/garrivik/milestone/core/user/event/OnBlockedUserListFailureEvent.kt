/*
 * Pairs a message String with an Int code, both of them required at construction.
 */
package com.garrivik.milestone.core.user.event

data class OnBlockedUserListFailureEvent(
        val message : String,
        val code : Int
)
