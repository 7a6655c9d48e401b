package com.garrivik.milestone.core.user.event

import com.garrivik.milestone.core.spot.models.Spot

/**
 * Wraps a single non-null Spot, with equality and copy supplied by the data class.
 */
data class SpotDetailLoaded(val spot: Spot)
