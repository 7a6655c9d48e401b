/*
 * Pairs a message string with an integer error code, both required at construction.
 */
package com.garrivik.milestone.core.user.event

data class RemoveDeviceListFailureEvent(val msg: String, val error: Int)
