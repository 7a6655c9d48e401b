package com.garrivik.milestone.core.user.event

/**
 * [OnRemoveGroupAdminSuccessEvent] - A model class which gets call when a group admin is removed successfully
 */
data class OnRemoveGroupAdminSuccessEvent(val userId : String)
