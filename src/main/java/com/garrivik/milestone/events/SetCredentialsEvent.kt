/*
 * Pairs a success flag with a message string in one immutable value.
 */
package com.garrivik.milestone.events

data class SetCredentialsEvent(val isSuccess: Boolean, val message: String)
