/*
 * Carries a registration success flag and an optional SCError, which is null unless given.
 */
package com.garrivik.milestone.core.user.event

import com.garrivik.milestone.models.SCError

data class PinRegistrationEvent(val success: Boolean, val error: SCError? = null)
