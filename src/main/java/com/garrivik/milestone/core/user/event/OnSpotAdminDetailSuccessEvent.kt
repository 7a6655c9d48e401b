package com.garrivik.milestone.core.user.event

import com.garrivik.milestone.core.spot.models.SpotAdminDetail

/**
 * Spot admin detail success event
 * @property spotAdminDetail the [SpotAdminDetail] model
 */
data class OnSpotAdminDetailSuccessEvent(
    val spotAdminDetail: SpotAdminDetail,
)
