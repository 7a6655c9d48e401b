/*
 * Holds a registered email plus an SCError that defaults to null.
 */
package com.garrivik.milestone.core.user.event

import com.garrivik.milestone.models.SCError

data class GetRegisteredEmailEvent(val email: String, val error: SCError? = null)
