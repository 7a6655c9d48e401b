package com.garrivik.milestone.core.user.event

import com.garrivik.milestone.models.Post

/**
 * Wraps a read-only List of Post, and an empty list is accepted.
 */
data class SpotlightPostListEvent(val posts: List<Post>)
