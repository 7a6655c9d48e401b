/*
 * Pairs an integer errorCode with a non-null message; both are immutable.
 */
package com.garrivik.milestone.core.user.event

data class UsernameFailedEvent(val errorCode: Int, val message: String)
