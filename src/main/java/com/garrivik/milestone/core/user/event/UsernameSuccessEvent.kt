/*
 * Carries a nullable ArrayList of UsernameListData; the list itself can still be changed.
 */
package com.garrivik.milestone.core.user.event

import com.garrivik.milestone.core.user.models.UsernameListData

data class UsernameSuccessEvent(val usernameList: ArrayList<UsernameListData>?)
