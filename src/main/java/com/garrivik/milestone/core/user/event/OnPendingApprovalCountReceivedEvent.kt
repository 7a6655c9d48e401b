package com.garrivik.milestone.core.user.event

/**
 * [OnPendingApprovalCountReceivedEvent]A model class which gets call if we recieved the count of pending approvals
 */
data class OnPendingApprovalCountReceivedEvent(val count : Int)
