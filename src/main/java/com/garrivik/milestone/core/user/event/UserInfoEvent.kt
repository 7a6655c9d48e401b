/*
 * Carries one integer action; this class does not define its values.
 */
package com.garrivik.milestone.core.user.event

data class UserInfoEvent(val action: Int)
