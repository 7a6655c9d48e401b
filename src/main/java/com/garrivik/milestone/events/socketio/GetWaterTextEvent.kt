/*
 * Carries text with type, source, multiple-selection and compression flags.
 */
package com.garrivik.milestone.events.socketio

data class GetWaterTextEvent(
    val type: String,
    val source: String,
    val multipleSelection: Boolean,
    val compress: Boolean,
    val text: String
)
