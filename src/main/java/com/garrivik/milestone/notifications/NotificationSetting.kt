/*
 * Gson-mapped notification toggle whose natural order follows its order field, so sorting puts
 * lower order values first and ties compare equal.
 */
package com.garrivik.milestone.notifications

import com.google.gson.annotations.SerializedName

data class NotificationSetting (
    @SerializedName("keyName")
    var keyName: String = "",
    @SerializedName("name")
    var name: String = "",
    @SerializedName("order")
    var order: Int = 0,
    @SerializedName("value")
    var value: Boolean = false
): Comparable<NotificationSetting> {
    override fun compareTo(other: NotificationSetting): Int {
        return order.compareTo(other.order)
    }
}
