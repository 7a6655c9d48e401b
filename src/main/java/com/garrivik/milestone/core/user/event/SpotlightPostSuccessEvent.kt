/*
 * Carries a nullable list of Post, compared by value as a data class.
 */
package com.garrivik.milestone.core.user.event

import com.garrivik.milestone.models.Post

data class SpotlightPostSuccessEvent(val posts: List<Post>?)
