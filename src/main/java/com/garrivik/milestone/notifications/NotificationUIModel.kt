package com.garrivik.milestone.notifications

/**
 * What the notification-settings screen is sent: its rows (group header, sub-group header,
 * setting) and its states (progress, error, result of saving).
 */
sealed class NotificationUIModel {

    data class Group(val headerName: String, val order: Int) : NotificationUIModel()

    data class SubGroup(val group: String, val groupLabel: String) : NotificationUIModel()

    data class Setting(val notificationSetting: NotificationSetting) : NotificationUIModel()

    data class Progress(val show: Boolean) : NotificationUIModel()

    data class Error(val message: String?, val code: Int) : NotificationUIModel()

    data class Update(val success: Boolean) : NotificationUIModel()
}
