package com.garrivik.milestone.core.user.event

/**
 * Event on verification of groupe channel
 *
 * @param spotId Spot id
 * @param token Token
 * @param code Response code
 * @param msg Response message
 */
data class OnGroupeChannelVerifyEvent(
    val spotId: String,
    val token: String?,
    val code: Int,
    val msg: String,
)
