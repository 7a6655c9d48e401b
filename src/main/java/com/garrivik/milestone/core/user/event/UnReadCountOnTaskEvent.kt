/*
 * Wraps the single integer unreadCount; two events with equal counts are equal.
 */
package com.garrivik.milestone.core.user.event

data class UnReadCountOnTaskEvent(val unreadCount: Int)
