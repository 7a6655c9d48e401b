/*
 * Carries the error message and code for a failed removal of a group admin.
 */
package com.garrivik.milestone.core.user.event

data class OnRemoveGroupAdminFailureEvent(val message : String, val code : Int)
