/*
 * Carries a page number together with a nullable list of Groups.
 */
package com.garrivik.milestone.core.user.event

import com.garrivik.milestone.models.response.Groups

data class UnjoinedFeedGroupSuccessEvent(val pageNumber: Int, val groupsList: List<Groups>?)
