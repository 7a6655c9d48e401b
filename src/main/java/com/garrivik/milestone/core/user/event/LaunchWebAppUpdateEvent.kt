/*
 * Carries a single Int result as the only property of a data class.
 */
package com.garrivik.milestone.core.user.event

data class LaunchWebAppUpdateEvent(val result: Int)
