/*
 * Holds the error message and numeric code of a failed joined-feed-group search.
 */
package com.garrivik.milestone.core.user.event

data class JoinedFeedGroupSearchFailureEvent(val message: String, val code: Int)
