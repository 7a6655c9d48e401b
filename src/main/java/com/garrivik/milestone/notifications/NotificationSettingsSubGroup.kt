/*
 * Gson maps the JSON fields group, groupLabel and keys onto these mutable properties, each
 * defaulting to empty.
 */
package com.garrivik.milestone.notifications

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class NotificationSettingsSubGroup(
    @SerializedName("group")
    var group: String = "",

    @SerializedName("groupLabel")
    var groupLabel: String = "",
    @SerializedName("keys")
    var keys: ArrayList<NotificationSetting> = ArrayList()
)
