package com.garrivik.milestone.core.user.event

/**
 * Holds two required flags, activityFeed and isGroupFeed, which are compared by value as a data
 * class.
 */
data class RemoveStickyFeedsContainerEvent(val activityFeed: Boolean, val isGroupFeed: Boolean)
