/*
 * Carries a single error String, with no numeric code or structured error object.
 */
package com.garrivik.milestone.core.user.event

data class LoggedInDeviceListFailureEvent(
    val error: String
)
