/*
 * Bundles an Int errorCode with a non-null String message.
 */
package com.garrivik.milestone.models.response

data class UserProfileFailedEvent(
        val errorCode: Int,
        val message: String
)
