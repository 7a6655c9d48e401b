package com.garrivik.milestone.core.user.event

/**
 * Pairs a failure message with an integer code, both required at construction.
 */
data class SpotlightPostFailureEvent(val message: String, val code: Int)
