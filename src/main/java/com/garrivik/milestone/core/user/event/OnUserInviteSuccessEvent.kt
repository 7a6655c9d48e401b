package com.garrivik.milestone.core.user.event

import com.garrivik.milestone.models.NewUser

/**
 * invitesList holds the invited users as the server returned them; noOfSuccessfulInvites is the
 * count the server reported with them.
 */
data class OnUserInviteSuccessEvent(val invitesList: ArrayList<NewUser>?, val noOfSuccessfulInvites: Int)
