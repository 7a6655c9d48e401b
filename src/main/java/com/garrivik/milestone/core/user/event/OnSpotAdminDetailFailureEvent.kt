/*
 * Carries the error message and code for a failed load of spot admin details.
 */
package com.garrivik.milestone.core.user.event

data class OnSpotAdminDetailFailureEvent(val message : String, val code : Int)
