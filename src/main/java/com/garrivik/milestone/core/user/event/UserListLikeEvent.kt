/*
 * Wraps one nullable Post; data class equality delegates to Post's equals.
 */
package com.garrivik.milestone.core.user.event

import com.garrivik.milestone.models.Post

data class UserListLikeEvent(val post: Post?)
