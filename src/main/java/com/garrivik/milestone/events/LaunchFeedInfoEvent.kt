/*
 * Immutable pair of an id string and a selection string, compared by value.
 */
package com.garrivik.milestone.events

data class LaunchFeedInfoEvent(val postOrCommentId: String, val selection:String)
