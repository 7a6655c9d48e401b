/*
 * Same shape as the non-search failure event: a nullable message plus pageNumber.
 */
package com.garrivik.milestone.core.user.event

data class UnjoinedFeedGroupSearchFailureEvent(val message: String?, val pageNumber: Int)
