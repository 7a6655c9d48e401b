package com.garrivik.milestone.native_auth.createspot.events

import com.garrivik.milestone.core.spot.models.Spot
import com.garrivik.milestone.models.SCError

/**
 * class implements logic for event generated while spot creation.
 * @param spot - created spot object.
 * @param error - in case of failure error object.
 */
data class CreateSpotEvent(val spot:Spot? = null, val error : SCError? = null)
