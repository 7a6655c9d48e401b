package com.garrivik.milestone.core.user.event

/**
 * Holds a post id and a hideBottomSheet flag; markAsRead is a var that starts false.
 */
data class SpotlightPostClickEvent(val postId: String, val hideBottomSheet: Boolean, var markAsRead: Boolean = false)
