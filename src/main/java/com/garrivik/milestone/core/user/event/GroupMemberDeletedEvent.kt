package com.garrivik.milestone.core.user.event

/**
 * Id of the member removed from a group
 * */
data class GroupMemberDeletedEvent(
    val removedUserId: String
)
