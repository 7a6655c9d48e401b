/*
 * Pairs a JSONObject with a java.util.ArrayList of NewUser, and that list stays mutable through
 * the shared reference.
 */
package com.garrivik.milestone.core.user.event

import com.garrivik.milestone.models.NewUser

import org.json.JSONObject

import java.util.ArrayList

data class OnBlockedUserListSuccessEvent(
        val requestObject: JSONObject,
        val userList: ArrayList<NewUser>
)
