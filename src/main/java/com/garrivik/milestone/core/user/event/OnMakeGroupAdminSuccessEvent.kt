package com.garrivik.milestone.core.user.event

/**
 * Event thrown on making a user as admin
 *
 * @param userId User id for a user
 */
data class OnMakeGroupAdminSuccessEvent(
    val userId: String
)
