package com.garrivik.milestone.core.user.event

/**
 * Spot list failure event
 */
data class OnSpotListError(val message: String, val code: Int)
