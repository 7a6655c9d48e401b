/*
 * Immutable value that holds one user id string and is compared by that id.
 */
package com.garrivik.milestone.events

data class LaunchAtMentionEvent(val userId: String)
