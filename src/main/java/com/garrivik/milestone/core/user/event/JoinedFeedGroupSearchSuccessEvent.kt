package com.garrivik.milestone.core.user.event

import com.garrivik.milestone.models.response.Groups

/**
 * Search Feed Group List Response
 * */
data class JoinedFeedGroupSearchSuccessEvent(val searchText: String, val pageNumber: Int, val groupsList: List<Groups>?)
