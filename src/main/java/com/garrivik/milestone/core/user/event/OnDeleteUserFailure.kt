/*
 * Bundles a message String with an Int code; copy can replace either one.
 */
package com.garrivik.milestone.core.user.event

data class OnDeleteUserFailure(val message : String, val code : Int)
