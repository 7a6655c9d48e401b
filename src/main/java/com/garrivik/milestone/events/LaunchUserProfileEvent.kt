/*
 * Immutable value that holds one user id string, compared by value.
 */
package com.garrivik.milestone.events

data class LaunchUserProfileEvent(val userId: String)
