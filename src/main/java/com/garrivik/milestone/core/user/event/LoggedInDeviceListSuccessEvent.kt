/*
 * Carries a List of UserDeviceDetail, typed as a read-only List for its readers.
 */
package com.garrivik.milestone.core.user.event

import com.garrivik.milestone.models.UserDeviceDetail

data class LoggedInDeviceListSuccessEvent(
    val deviceList: List<UserDeviceDetail>
)
