package com.garrivik.milestone.core.user.event

import com.garrivik.milestone.core.user.models.GroupeLoginInfo

/**
 * Event to broadcast message Login info of group user
 * */
data class GroupeLoginInfoEvent(
        val groupeLoginInfo: GroupeLoginInfo
)
