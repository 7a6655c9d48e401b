package com.garrivik.milestone.core.user.event

import com.garrivik.milestone.models.NewUser

/**
 * Non-members of a particular group
 * */
data class GroupNonMemberListEvent(val userList: ArrayList<NewUser>, val pageNumber: Int,val searchText:String)
