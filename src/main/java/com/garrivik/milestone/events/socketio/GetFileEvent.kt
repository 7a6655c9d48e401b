/*
 * Holds a file request as two strings: type and source.
 */
package com.garrivik.milestone.events.socketio

data class GetFileEvent(
    val type: String,
    val source: String,
)
