/*
 * Carries the single integer lastFirstVisibleItem, compared by value as a data class.
 */
package com.garrivik.milestone.core.user.event

data class StickyFeedsPaginationEvent(val lastFirstVisibleItem: Int)
