/*
 * Pairs a nullable message with an integer pageNumber; both are read-only.
 */
package com.garrivik.milestone.core.user.event

data class UnjoinedFeedGroupFailureEvent(val message: String?, val pageNumber: Int)
