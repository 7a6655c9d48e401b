/*
 * Gson-mapped group of notification settings, with JSON key groups read into subGroups; compareTo
 * orders groups by ascending order and ignores name.
 */
package com.garrivik.milestone.notifications

import com.google.gson.annotations.SerializedName

data class NotificationSettingsGroup (
    @SerializedName("name")
    var name: String = "",
    @SerializedName("order")
    var order: Int = 0,
    @SerializedName("groups")
    var subGroups: ArrayList<NotificationSettingsSubGroup> = ArrayList()
): Comparable<NotificationSettingsGroup> {
    override fun compareTo(other: NotificationSettingsGroup): Int {
        return order.compareTo(other.order)
    }
}
