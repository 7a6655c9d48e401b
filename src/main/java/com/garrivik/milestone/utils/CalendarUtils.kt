/*
 * Adds a timed event to the device calendar through the CalendarContract content provider, with an
 * optional alert reminder. The public entry addEventToCalendar checks the read and write calendar
 * permissions. It either calls addEvent directly or hands the same arguments to an
 * AddEventToCalendarCallback while permissions are requested. addEvent first asks ifEventExists
 * whether an instance with the same title, description and location falls in the time range, and
 * inserts only when none does, into the calendar chosen by getPrimaryCalendarID.
 * deleteEventIfExists runs the same kind of instance query to remove a single matching event.
 */
package com.garrivik.milestone.utils

import android.Manifest
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.CalendarContract
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.garrivik.R
import com.garrivik.milestone.permision.ActivityManagePermission

import java.util.TimeZone

class CalendarUtils {
    companion object {

        @JvmStatic
        private fun getPrimaryCalendarID(context: Context): Long {
            var primaryCalID: Long = 1 //Used as the default calendar if the primary one cannot be read from the phone
            val calenderContentUri = CalendarContract.Calendars.CONTENT_URI
            // Column order matters: the loop below reads _ID at index 0 and IS_PRIMARY at index 3.
            val calendersProjection = arrayOf(CalendarContract.Calendars._ID, CalendarContract.Calendars.NAME, CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CalendarContract.Calendars.IS_PRIMARY)
            // Only visible calendars are considered, so a primary calendar the user has hidden is
            // never picked.
            val selected = CalendarContract.Calendars.VISIBLE + "=1"
            // A null cursor skips the scan and leaves the default of 1 in place.
            val cur = context.contentResolver.query(calenderContentUri, calendersProjection, selected, null, null)
            cur?.let {
                SCLogsManager.getSCLogger().logDebug("Calendars Query cursor count " + cur.count)
                while (cur.moveToNext()) {
                    val calID = cur.getLong(0)
                    val isPrimary = cur.getLong(3)
                    SCLogsManager.getSCLogger().logDebug("CalendarID : $calID, isPrimary : $isPrimary")
                    // The first visible calendar flagged primary wins and the break ends the scan,
                    // so with two primary calendars the one the provider returns first is used.
                    if (isPrimary.toInt() == 1) {
                        SCLogsManager.getSCLogger().logDebug("Assigning Primary CalendarID of device as $calID")
                        primaryCalID = calID
                        break
                    }
                }
                cur.close()
            }
            SCLogsManager.getSCLogger().logDebug("Primary CalendarID of Device is $primaryCalID")
            return primaryCalID
        }

        /**
         * Inserts the event only when WRITE_CALENDAR is granted and no matching instance exists,
         * and returns silently when either check fails; dtStart and dtEnd are the millisecond
         * values the provider stores in DTSTART and DTEND.
         */
        @JvmStatic
        private fun addEvent(context: Context, dtStart: Long, dtEnd: Long, title: String?, description: String?, location: String?, reminderTime: Int) {

            //check permissions
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED)
                return
            //check if already events exists
            if (!ifEventExists(context, dtStart, dtEnd, title, description, location)) {
                // Run insert
                val calID = getPrimaryCalendarID(context)
                val values = ContentValues()
                values.put(CalendarContract.Events.DTSTART, dtStart)
                values.put(CalendarContract.Events.DTEND, dtEnd)
                values.put(CalendarContract.Events.TITLE, title)
                values.put(CalendarContract.Events.DESCRIPTION, description)
                values.put(CalendarContract.Events.CALENDAR_ID, calID)
                // The provider requires EVENT_TIMEZONE on inserted events, so the device's default
                // zone id, for example Europe/Berlin, is stored with the event.
                val timeZone = TimeZone.getDefault()
                values.put(CalendarContract.Events.EVENT_TIMEZONE, timeZone.id)
                // HAS_ALARM mirrors whether a reminder row is added below: reminderTime 15 gives
                // 1, while 0 or a negative value gives 0 and no reminder.
                values.put(CalendarContract.Events.HAS_ALARM, if (reminderTime > 0) 1 else 0)
                values.put(CalendarContract.Events.EVENT_LOCATION, location)
                val contentResolver = context.contentResolver
                var uri: Uri? = null
                contentResolver?.let {
                    uri = contentResolver.insert(CalendarContract.Events.CONTENT_URI, values)
                }
                // Get the event ID that is the last element in the Uri
                uri?.let {
                    // The insert URI ends in the new row id, so a URI ending in events/42 gives
                    // 42; a URI without a last segment returns before any reminder or toast.
                    val eventId = java.lang.Long.parseLong(it.lastPathSegment ?: return)
                    SCLogsManager.getSCLogger().logDebug("Event is added to Calendar with eventID : $eventId")

                    //add reminder if it is set
                    if (reminderTime > 0) {
                        SCLogsManager.getSCLogger().logDebug("Adding reminder to the Event with Id $eventId. Reminder minutes $reminderTime")
                        val reminderValues = ContentValues()
                        // MINUTES counts back from DTSTART, so reminderTime 30 fires the alert
                        // half an hour before the event starts.
                        reminderValues.put(CalendarContract.Reminders.MINUTES, reminderTime)
                        reminderValues.put(CalendarContract.Reminders.EVENT_ID, eventId)
                        reminderValues.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
                        val cr2 = context.contentResolver
                        cr2?.let {
                            cr2.insert(CalendarContract.Reminders.CONTENT_URI, reminderValues)
                        }
                    }
                    // The success toast is shown only when the insert returned a URI with an id.
                    Toast.makeText(context, context?.getString(R.string.event_added), Toast.LENGTH_SHORT).show()
                }
            }
        }

        //Check and delete event if it exists
        @JvmStatic
        private fun deleteEventIfExists(context: Context, dtStart: Long, dtEnd: Long, title: String?, description: String?, location: String?) {
            val projection = arrayOf(CalendarContract.Instances._ID, CalendarContract.Instances.EVENT_ID, CalendarContract.Instances.BEGIN, CalendarContract.Instances.END)
            // The Instances URI takes the range as two appended path segments, begin then end in
            // milliseconds, and returns instances that overlap that range.
            val builder = CalendarContract.Instances.CONTENT_URI.buildUpon()
            ContentUris.appendId(builder, dtStart)
            ContentUris.appendId(builder, dtEnd)
            val query = "((" + CalendarContract.Instances.TITLE + " = ?) AND (" + CalendarContract.Events.DESCRIPTION + " = ?) AND (" + CalendarContract.Instances.EVENT_LOCATION + " = ?))"
            val calculatedDates = arrayOf(title, description, location)
            val cur = context.contentResolver.query(builder.build(), projection, query, calculatedDates, null)
            // Deletes only when exactly one instance matches; zero or several matches leave the
            // calendar unchanged.
            if (cur != null && cur.count == 1) {
                SCLogsManager.getSCLogger().logDebug("Event exists with the query options")
                Toast.makeText(context, context?.getString(R.string.event_already_added), Toast.LENGTH_SHORT).show()
                while (cur.moveToNext()) {
                    val evId = cur.getLong(1)
                    // The delete targets the whole event by EVENT_ID from column 1, not the single
                    // instance, so every occurrence of a recurring event is removed.
                    val deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, evId)
                    context.contentResolver.delete(deleteUri, null, null)
                    SCLogsManager.getSCLogger().logDebug("Event with EventID: $evId is deleted")
                }
                cur.close()
            } else {
                cur?.close()
            }
        }

        //Check if event exists
        @JvmStatic
        private fun ifEventExists(context: Context, dtStart: Long, dtEnd: Long, title: String?, description: String?, location: String?): Boolean {
            val projection = arrayOf(CalendarContract.Instances._ID, CalendarContract.Instances.EVENT_ID, CalendarContract.Instances.BEGIN, CalendarContract.Instances.END)
            val builder = CalendarContract.Instances.CONTENT_URI.buildUpon()
            ContentUris.appendId(builder, dtStart)
            ContentUris.appendId(builder, dtEnd)
            val query = "((" + CalendarContract.Instances.TITLE + " = ?) AND (" + CalendarContract.Events.DESCRIPTION + " = ?) AND (" + CalendarContract.Instances.EVENT_LOCATION + " = ?))"
            // Null fields become empty strings so every selection argument is a string; a null
            // location therefore matches only events whose location is stored as an empty string.
            val calculatedDates = arrayOf(title ?: "", description ?: "", location ?: "")
            val cur = context.contentResolver.query(builder.build(), projection, query, calculatedDates, null)
            // Any count of one or more counts as existing, so several matches return true and
            // block another insert.
            if (cur != null && cur.count >= 1) {
                SCLogsManager.getSCLogger().logDebug("Event exists with the query options")
                // The already-added toast is shown here, so addEvent shows no message of its own
                // when it skips a duplicate.
                Toast.makeText(context, context?.getString(R.string.event_already_added), Toast.LENGTH_SHORT).show()
                cur.close()
                return true
            }
            cur?.close()
            return false
        }

        /**
         * The context must be an activity implementing ActivityManagePermission, because the cast
         * throws for anything else, including null. With both permissions granted the event is
         * added at once; otherwise the arguments travel with the permission request inside an
         * AddEventToCalendarCallback.
         */
        @JvmStatic
        fun addEventToCalendar(context: Context?, startTime: Long, endTime: Long, title: String, description: String?, location: String?, reminderTime: Int) {
            val activityManagePermission = context as ActivityManagePermission
            val permissionList = arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
            if (activityManagePermission.isPermissionsGranted(context, permissionList)) {
                addEvent(context, startTime, endTime, title, description, location, reminderTime)
            } else {
                activityManagePermission.askCompactPermissions(permissionList, AddEventToCalendarCallback(context, startTime, endTime, title, description, location, reminderTime))
            }
        }
    }
}
