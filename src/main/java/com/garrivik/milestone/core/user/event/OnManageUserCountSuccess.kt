package com.garrivik.milestone.core.user.event

import com.garrivik.milestone.models.ManageUserCount

/**
 * Event called when successful on user count for manage spot
 */
data class OnManageUserCountSuccess(
    val manageUserCount: ManageUserCount
)
