/*
 * Otto event whose success flag the view model forwards as an update result.
 */
package com.garrivik.milestone.notifications

data class NotificationSettingsUpdateEvent(val success: Boolean)
