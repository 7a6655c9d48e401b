/*
 * Cancels a spot's notification and, on Android N and later, the group summary whose id is the
 * spot id's hashCode, so a summary is not left behind when its last child goes. cancelNotification
 * picks which id to cancel. When notify is true, checkAndClearAlert then recounts the summary's
 * group and cancels the summary if fewer than two other entries remain.
 */
package com.garrivik.milestone.utils

import android.app.NotificationManager
import android.content.Context
import android.os.Build

class NotificationUtils{

    // Summary Id = spotId.hashCode()

    private fun checkAndClearAlert(context: Context, spotId: String, cancelledId: Int) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        Logger.d("spotId: $spotId")
        Logger.d("spotId hash: ${spotId.hashCode()}")
        // activeNotifications exists only from API 24, so below that level this method does
        // nothing.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val result = manager.activeNotifications
            val groupId = ""

            var groupKey: String? = ""

            for (i in result) {
                if (i.id == spotId.hashCode()) {
                    Logger.d("break;")
                    Logger.d("groupKey : $groupId")
                    groupKey = i.groupKey
                    break
                }
            }
            // activeNotifications may still list the notification just cancelled, so it is
            // left out of the count.
            var count = 0
            for(i in result) {
                if(i.groupKey == groupKey && i.id != cancelledId) {
                    count++
                }
            }
            Logger.d("count: $count")
            // The count includes the summary itself. With a summary and children A and B,
            // cancelling A leaves the summary and B, a count of 2, and the summary stays. With
            // only a summary and A, the count is 1 and the summary is cancelled.
            if(count < 2) {
                manager.cancel(spotId.hashCode())
            }
        }
    }

    @JvmOverloads
    fun cancelNotification(context: Context, notifyId: Int, spotId: String? = "", notify: Boolean = true) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val spotIdValue = spotId ?: ""
        // The summary id is the plain String hashCode, so spot id "abc" gives 96354.
        val summaryId = spotIdValue.hashCode()
        var isSummary = false
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // An empty or null spot id skips the group lookup and leads straight to cancelling
            // notifyId.
            if(!ObjectHelper.isEmpty(spotIdValue)) {
                val result = manager.activeNotifications
                var groupKey: String? = null
                for(i in result) {
                    if(summaryId == i.id) {
                        groupKey = i.groupKey
                        break
                    }
                }
                Logger.d("groupKey: $groupKey")
                var counter = 0
                for(i in result) {
                    if(i.groupKey == groupKey) {
                        counter++
                    }
                }
                Logger.d("counter: $counter")
                // A counter of exactly 1 means the summary is the only active notification in its
                // group, so the summary id is cancelled in place of notifyId.
                isSummary = counter == 1
            }
        }
        if(isSummary) {
            manager.cancel(summaryId)
            Logger.d("cancelled summaryId ${summaryId}")
        } else {
            manager.cancel(notifyId)
            Logger.d("cancelled notifyId ${notifyId}")
        }
        if(notify) {
            // The id just cancelled is passed on so checkAndClearAlert can leave that entry out of
            // its count.
            checkAndClearAlert(context, spotIdValue, if(isSummary) summaryId else notifyId)
        }
    }
}
