package com.garrivik.milestone.core.user.event

/**
 * [OnPendingApprovalFailureEvent]A model class which gets call if we got error for pending approval user list
 */
data class OnPendingApprovalFailureEvent (val message : String, val code : Int)
