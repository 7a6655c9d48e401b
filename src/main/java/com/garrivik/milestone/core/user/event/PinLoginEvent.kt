/*
 * Carries a login token and an optional SCError, which is null unless given.
 */
package com.garrivik.milestone.core.user.event

import com.garrivik.milestone.models.SCError

data class PinLoginEvent(val token: String, val error: SCError? = null)
