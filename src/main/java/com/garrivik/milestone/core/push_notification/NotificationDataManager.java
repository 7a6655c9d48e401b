/*
 * Lazily created singleton that reads, inserts and deletes push and chat notification records
 * through the IDBOperations it takes from DatabaseManager when first requested. Deletions are
 * handed to GarriVikBackgroundThread and return before the rows are gone, while lookups and
 * inserts run on the calling thread. One count query goes straight to the ActiveAndroid database
 * to count distinct chat targets.
 */
package com.garrivik.milestone.core.push_notification;

import android.database.Cursor;

import com.activeandroid.Cache;
import com.garrivik.milestone.core.data.DatabaseManager;
import com.garrivik.milestone.core.data.IDBOperations;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread;

import java.util.ArrayList;
import java.util.List;

public class NotificationDataManager {


    private static NotificationDataManager notificationDataManager;

    private NotificationDataManager() {
    }

    private void removeNotificationById(String id) {
        Logger.d("notification id: " + id);
        idbOperations.delete(PushNotificationData.class, "id_notif", id);
    }

    /**
     * Removes all notification associated with a particular spot ID
     */
    private void removeNotificationsBySpotId(String spotId) {
        // Remove all notifications using this spot ID
        Logger.d("spotId: " + spotId);
        idbOperations.delete(PushNotificationData.class, "id_spot", spotId);
    }

    /**
     * Assigned only inside getInstance, right after construction; since the constructor is
     * private, any instance obtained through getInstance already has it set.
     */
    private IDBOperations idbOperations = null;

    public static NotificationDataManager getInstance() {
        if (notificationDataManager == null) {
            notificationDataManager = new NotificationDataManager();
            notificationDataManager.idbOperations = DatabaseManager.getOperations();
            return notificationDataManager;
        }
        return notificationDataManager;
    }


    public void deletePushNotification(String id) {
        // The lambda captures id and runs later on a background thread, so a read made right after
        // this call may still return the row.
        GarriVikBackgroundThread.runHeavyWeightTask(() -> removeNotificationById(id));
    }

    /**
     * Deletes all push notification objects associated with
     * this spot ID
     */
    public void deletePushNotificationBySpotId(String spotId) {
        GarriVikBackgroundThread.runHeavyWeightTask(() -> removeNotificationsBySpotId(spotId));
    }


    @Deprecated
    public ArrayList<String> getAllChatNotification(int id) {
        // The int id is passed as a string to the column lookup; the result keeps only each
        // record's chat message, in the order getAll returns the records.
        List<ChatNotificationData> notificationData = idbOperations.getAll(ChatNotificationData.class, "chat_notification_id", String.valueOf(id));

        ArrayList<String> chatNotification = new ArrayList<>();
        for (ChatNotificationData message : notificationData) {
            chatNotification.add(message.getChatMessage());
        }
        return chatNotification;
    }

    /**
     * Getting all associated PushNotificationData entries using a particular spot ID
     */
    public List<PushNotificationData> getAllSpotPushNotification(String spotId) {
        return idbOperations.getAll(PushNotificationData.class, "id_spot", spotId);
    }


    /**
     * Groups chat_notification rows with the given chat_notification_id by target_Id, so the
     * cursor holds one row per distinct target and its row count is the answer: rows with targets
     * A, A and B give 2. The COUNT column is selected but not read, and the try-with-resources
     * closes the cursor on return or exception.
     */
    public int getDistinctUser(int id) {
        try (
            Cursor cursor = Cache.openDatabase().query(
                "chat_notification",
                new String[]{"*", "COUNT(chat_notification.target_Id) AS count"},
                "chat_notification.chat_notification_id = ? ",
                new String[]{String.valueOf(id)},
                "chat_notification.target_Id",
                null,
                null
            )
        ) {
            final int count = cursor.getCount();
            Logger.i("" + cursor.getColumnCount());
            return count;
        }
    }

    public List<PushNotificationData> getPushNotification(String id) {
        return idbOperations.getAll(PushNotificationData.class, "id_notif", id);
    }

    public PushNotificationData getPushNotificationbyChatId(String chatId) {
        return idbOperations.select(PushNotificationData.class, "id_chat", chatId);
    }

    @Deprecated
    public void insertChatNotifiation(ChatNotificationData data) {
        idbOperations.insert(data);
    }

    public void insertPushNotificationData(PushNotificationData data) {
        idbOperations.insert(data);
    }

}
