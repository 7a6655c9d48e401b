/*
 * Gson root of the notification settings payload, holding its list of groups.
 */
package com.garrivik.milestone.notifications

import com.google.gson.annotations.SerializedName

data class NotificationSettingsResponse (
    @SerializedName("notificationSettings")
    var notificationSettings: ArrayList<NotificationSettingsGroup> = ArrayList()
)
