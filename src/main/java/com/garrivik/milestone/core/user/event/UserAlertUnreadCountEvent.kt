/*
 * Carries the integer unreadCount; equal counts make equal events through data class equality.
 */
package com.garrivik.milestone.core.user.event

data class UserAlertUnreadCountEvent(val unreadCount: Int)
