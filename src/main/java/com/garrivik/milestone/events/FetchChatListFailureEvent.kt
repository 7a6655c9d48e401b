/*
 * Immutable value that pairs an integer code with a message string.
 */
package com.garrivik.milestone.events

data class FetchChatListFailureEvent(val code: Int, val message: String)
