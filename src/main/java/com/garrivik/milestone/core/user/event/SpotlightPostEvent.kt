package com.garrivik.milestone.core.user.event

import com.garrivik.milestone.models.Post

/**
 * Wraps one non-null Post, which is compared by value through data-class equality.
 */
data class SpotlightPostEvent(val post: Post)
