/*
 * Carries the error message and code for a failed removal of an admin user.
 */
package com.garrivik.milestone.core.user.event

data class OnRemoveAdminUserFailureEvent(val message : String, val code : Int)
