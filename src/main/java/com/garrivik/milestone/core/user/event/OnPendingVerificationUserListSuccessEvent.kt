/*
 * Pairs the list of users pending verification with its request JSONObject, and equality compares
 * both.
 */
package com.garrivik.milestone.core.user.event

import com.garrivik.milestone.models.NewUser
import org.json.JSONObject
import java.util.ArrayList

data class OnPendingVerificationUserListSuccessEvent(val requestObject : JSONObject, val userList : ArrayList<NewUser>)
