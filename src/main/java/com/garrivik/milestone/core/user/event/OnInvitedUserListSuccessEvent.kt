package com.garrivik.milestone.core.user.event

import com.garrivik.milestone.models.NewUser
import org.json.JSONObject

/**
 * Event called when the invitation list is loaded
 */
data class OnInvitedUserListSuccessEvent(
    val requestObject: JSONObject,
    val userList:ArrayList<NewUser>
)
