package com.garrivik.milestone.utils

import android.content.Context
import com.garrivik.milestone.permision.PermissionResult

/**
 * Answer to the calendar permission request of CalendarUtils.addEventToCalendar: once granted the
 * event is added with the same arguments; when denied nothing is added.
 */
class AddEventToCalendarCallback(
    private val context: Context?,
    private val startTime: Long,
    private val endTime: Long,
    private val title: String,
    private val description: String?,
    private val location: String?,
    private val reminderTime: Int
) : PermissionResult {

    override fun permissionGranted() {
        CalendarUtils.addEventToCalendar(context, startTime, endTime, title, description, location, reminderTime)
    }

    override fun permissionDenied() {
        SCLogsManager.getSCLogger().logDebug("Calendar permission denied, event not added")
    }

    override fun permissionForeverDenied() {
        SCLogsManager.getSCLogger().logDebug("Calendar permission denied for good, event not added")
    }
}
