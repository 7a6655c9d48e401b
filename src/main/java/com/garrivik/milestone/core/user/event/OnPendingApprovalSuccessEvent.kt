package com.garrivik.milestone.core.user.event

import com.garrivik.milestone.models.NewUser
import org.json.JSONObject
import java.util.ArrayList

/**
 * [OnPendingApprovalSuccessEvent]A model class which gets call if we got success for pending approval user list
 */
data class OnPendingApprovalSuccessEvent(val userList : ArrayList<NewUser>, val requestObject: JSONObject)
