/*
 * Wraps one permission string as an immutable data-class event.
 */
package com.garrivik.milestone.events.socketio

data class OpenSettingsEvent(val permission: String)
