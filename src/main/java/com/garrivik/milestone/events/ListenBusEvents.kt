/*
 * Wraps a single boolean flag in a value object with generated equality.
 */
package com.garrivik.milestone.events

data class ListenBusEvents(val listenEvents:Boolean)
