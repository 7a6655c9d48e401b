/*
 * Holds latitude and longitude as optional strings; either one is null when it is omitted.
 */
package com.garrivik.milestone.events

data class LaunchMapsEvent(val latitude: String? = null, val longitude: String? = null)
