/*
 * Holds one AdminInviteMessage as the payload of a success event.
 */
package com.garrivik.milestone.core.user.event

import com.garrivik.milestone.core.user.models.AdminInviteMessage

data class AdminInviteMessageSuccessEvent(val adminInviteMessage: AdminInviteMessage)
