package com.garrivik.milestone.core.user.event

import com.garrivik.milestone.home.groups.models.PendingApprovalMembersResponse

/**
 * Pending members success event
 */
data class PendingMemberSuccessEvent(
	val pendingApprovalMembersResponse: PendingApprovalMembersResponse?,
	val pageNumber: Int)
