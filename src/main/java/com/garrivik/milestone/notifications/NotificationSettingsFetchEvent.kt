/*
 * Holds a fetched settings response and an error, either of which may be null.
 */
package com.garrivik.milestone.notifications

import com.garrivik.milestone.models.SCError

data class NotificationSettingsFetchEvent(
    val notificationSettingsResponse: NotificationSettingsResponse?,
        val error: SCError?
) {
}
