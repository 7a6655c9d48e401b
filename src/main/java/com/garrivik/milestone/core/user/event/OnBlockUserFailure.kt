/*
 * Holds a message String and an Int code; neither one has a default.
 */
package com.garrivik.milestone.core.user.event

data class OnBlockUserFailure(
        val message : String,
        val code : Int
)
