package com.garrivik.milestone.core.user.event

import com.garrivik.milestone.models.SCError

/**
 * This class will be informing the observing objects/classes the change pin has performed
 */
data class ChangePinEvent(val success: Boolean, val error: SCError? = null)
