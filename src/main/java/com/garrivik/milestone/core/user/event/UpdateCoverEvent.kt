/*
 * Wraps a single nullable image string as an immutable value.
 */
package com.garrivik.milestone.core.user.event

data class UpdateCoverEvent(val image: String?)
