/*
 * Reports whether PIN creation succeeded, with a message that defaults to empty.
 */
package com.garrivik.milestone.core.user.event

data class CreatePinEvent(val success: Boolean, val message: String = "")
