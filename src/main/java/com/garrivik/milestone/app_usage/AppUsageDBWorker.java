package com.garrivik.milestone.app_usage;

import static com.garrivik.milestone.app_usage.model.AppUsageSession.COL_IN_PROGRESS;
import static com.garrivik.milestone.app_usage.model.AppUsageSession.COL_SESSION_ID;
import static com.garrivik.milestone.app_usage.model.AppUsageSession.COL_SYNCING;

import com.garrivik.milestone.app_usage.model.AppUsageSession;
import com.garrivik.milestone.core.apps.AppService;
import com.garrivik.milestone.core.data.DatabaseManager;
import com.garrivik.milestone.core.data.IDBOperations;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread;

import java.util.List;

import org.bson.types.ObjectId;

/**
 * Tracks at most one open session at a time through currentSessionId, and runs every database step
 * as a heavy-weight background task.
 */
public class AppUsageDBWorker {

    // Session id of the currently open session
    private String currentSessionId;
    private IDBOperations idbOperations = null;

    /**
     * Constructor, discards any previously open session
     */
    public AppUsageDBWorker() {
        // Discard any previously open sessions if any
        discardOpenSession();
    }

    /**
     * Method to discard/delete any previously open session
     */
    private void discardOpenSession()  {
        // The reference is taken on the calling thread before the background delete is queued, so
        // deleteOpenSession always has one to use.
        idbOperations = DatabaseManager.getOperations();
        GarriVikBackgroundThread.runHeavyWeightTask(() -> deleteOpenSession());
    }

    /**
     * Method to delete previous open session
     */
    private void deleteOpenSession() {
        // Get any open sessions, If found remove them.
        List<AppUsageSession> openSessions = idbOperations.getAll(AppUsageSession.class,
                COL_IN_PROGRESS, String.valueOf(true));
        if (ObjectHelper.isEmpty(openSessions)) {
            return;
        }
        // Every leftover in-progress row is deleted. When two or more are found, this is also
        // logged.
        if (openSessions.size() > 1) {
            SCLogsManager.getSCLogger().logDebug("More than 1 openSessions found");
            Logger.d("More than 1 openSessions found");
        }
        SCLogsManager.getSCLogger().logDebug("delete Appusagesession on discardOpenSession ");
        Logger.d("delete Appusagesession on discardOpenSession ");
        for (AppUsageSession openSession : openSessions) {
            idbOperations.delete(AppUsageSession.class, COL_SESSION_ID,
                    openSession.get_id());
        }
    }

    /**
     * Signals the start of a session
     */
    void markSessionStart() {
        GarriVikBackgroundThread.runHeavyWeightTask(() -> startNewSession());
    }

    /**
     * Method to start a new session
     */
    private void startNewSession() {
        // Sessions are recorded only when the current spot's usage_tracking_enabled is explicitly
        // true. Missing spot info, missing preferences or a null flag all count as disabled.
        if(SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotInfo() == null
                || SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotInfo().getPreferences() == null
                || SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotInfo().getPreferences()
                .getUsage_tracking_enabled() == null
                || !SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotInfo().getPreferences()
                .getUsage_tracking_enabled()) {
            return;
        }
        String channelId = SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId();
        String userId = SpotHomeUtilsMemoryCache.getInstance().getUserId();
        // A session row needs both a channel and a user id, so nothing is created without them.
        if(ObjectHelper.isEmpty(channelId) || ObjectHelper.isEmpty(userId)) {
            return;
        }
        // A start is dropped, not queued, while a session is open. endCurrentSession must clear
        // currentSessionId before a new start can succeed.
        if (!ObjectHelper.isEmpty(currentSessionId)) {
            SCLogsManager.getSCLogger().logDebug("A session is open/inprogress " +
                    "and new session cannot be created till its closed/ended");
            Logger.d("A session is open/inprogress and new session cannot be created " +
                    "till its closed/ended");
            return;
        }
        AppUsageSession appUsageSession = new AppUsageSession();
        // A fresh ObjectId string becomes the session id. The row is later matched on
        // COL_SESSION_ID with this value.
        appUsageSession.set_id(new ObjectId().toString());
        // DataTracker counters hold Long.MIN_VALUE until the first append. The clamp records 0 as
        // the starting point instead of that sentinel.
        appUsageSession.setReceivedBytesStart(Math.max(DataTracker
                .getInstance().bytesReceived, 0L));
        appUsageSession.setSentBytesStart(Math.max(DataTracker
                .getInstance().bytesSent, 0L));
        appUsageSession.setStartTime(GarriVikUtils.getUTCTime());
        appUsageSession.setChannel(channelId);
        appUsageSession.setUserId(userId);
        appUsageSession.setInProgress(true);
        // This is set before the insert so that a quickly following end can find the session by
        // id.
        currentSessionId = appUsageSession.get_id();
        SCLogsManager.getSCLogger().logDebug("Appusagesession on markSessionStart "
                + appUsageSession.toString());
        Logger.d("Appusagesession on markSessionStart " + appUsageSession.toString());
        idbOperations = DatabaseManager.getOperations();
        idbOperations.insert(appUsageSession);
    }

    /**
     * Signals the end of the current session
     */
    void markSessionEnd() {
        GarriVikBackgroundThread.runHeavyWeightTask(() -> endCurrentSession());
    }

    /**
     * Method to end current open session
     */
    private void endCurrentSession() {
        if(currentSessionId == null) {
            SCLogsManager.getSCLogger().logDebug("No current session exists");
            Logger.d("No current session exists");
            return;
        }
        idbOperations = DatabaseManager.getOperations();
        List<AppUsageSession> sessions = idbOperations.getAll(
                AppUsageSession.class, COL_SESSION_ID, currentSessionId);
        if (ObjectHelper.isEmpty(sessions)) {
            SCLogsManager.getSCLogger().logDebug("No current session exists");
            Logger.d("No current session exists in DB");
            return;
        }
        // The id is cleared before the equal-time check. A zero-length session therefore still
        // frees the slot, and its row is deleted.
        currentSessionId = null;
        String endTime = GarriVikUtils.getUTCTime();
        // Don't store the endTime for usage when starttime equals endtime
        if (endTime.equals(sessions.get(0).getStartTime())) {
            idbOperations.delete(AppUsageSession.class, COL_SESSION_ID,
                    sessions.get(0).get_id());
            return;
        }
        sessions.get(0).setEndTime(endTime);
        // The usage is the current counter minus the start snapshot, clamped at 0. For example,
        // start 1,000 and now 4,500 gives 3,500. If the counter was reset and only reached 200,
        // the result is 0 instead of -800.
        sessions.get(0).setBytesReceived(Math.max((
                DataTracker.getInstance().bytesReceived
                        - sessions.get(0).getReceivedBytesStart()), 0L));
        sessions.get(0).setBytesSent(Math.max((
                DataTracker.getInstance().bytesSent
                        - sessions.get(0).getSentBytesStart()), 0L));
        // Only rows with inProgress false are picked up by syncCompletedSessions.
        sessions.get(0).setInProgress(false);
        SCLogsManager.getSCLogger().logDebug("Appusagesession on markSessionEnd "
                + sessions.get(0).toString());
        Logger.d("Appusagesession on markSessionEnd " + sessions.get(0).toString());
        idbOperations.insert(sessions.get(0));
    }

    /**
     * Marks all completed sessions as syncing and sends the stored sessions for sync
     */
    void markCompletedSessionsAndSync() {
        idbOperations = DatabaseManager.getOperations();
        GarriVikBackgroundThread.runHeavyWeightTask(() -> syncCompletedSessions());
    }

    /**
     * Method to mark the completed session with syncing flag
     */
    private void syncCompletedSessions() {
        // Completed rows are flagged as syncing before sending. removeSyncedSessions and
        // revertSyncingSessions act only on rows that carry this flag.
        List<AppUsageSession> completedSessions = idbOperations.getAll(AppUsageSession.class,
                COL_IN_PROGRESS, String.valueOf(false));
        for (AppUsageSession session : completedSessions) {
            session.setSyncing(true);
            SCLogsManager.getSCLogger().logDebug("Appusagesession on markCompletedSessionsAndSync ");
            Logger.d("Appusagesession on markCompletedSessionsAndSync ");
            idbOperations.insert(session);
        }
        // The list is reloaded with the syncing filter, so only rows flagged as syncing are sent.
        completedSessions = idbOperations.getAll(AppUsageSession.class,
                COL_SYNCING, String.valueOf(true));
        AppService.getInstance().sendAppUsage(completedSessions);
    }

    /**
     * Method to remove synced sessions
     */
    void removeSyncedSessions() {
        idbOperations = DatabaseManager.getOperations();
        GarriVikBackgroundThread.runHeavyWeightTask(() -> deleteSyncedSessions());
    }

    /**
     * Method to remove synced sessions
     */
    private void deleteSyncedSessions() {
        SCLogsManager.getSCLogger().logDebug("Appusagesession on removeSyncedSessions ");
        Logger.d("Appusagesession on removeSyncedSessions ");
        // Every row flagged as syncing is deleted, whether or not it was in the list that was
        // sent.
        idbOperations.delete(AppUsageSession.class, COL_SYNCING, String.valueOf(true));
    }

    /**
     * Method to reset syncing sessions back to false
     */
    void revertSyncingSessions() {
        idbOperations = DatabaseManager.getOperations();
        GarriVikBackgroundThread.runHeavyWeightTask(() -> resetSyncingSessions());
    }

    /**
     * Method to reset syncing sessions back to false
     */
    private void resetSyncingSessions() {
        // Clearing the flag lets the next syncCompletedSessions pick these rows up and send them
        // again.
        List<AppUsageSession> syncingSessions = idbOperations.getAll(AppUsageSession.class,
                COL_SYNCING, String.valueOf(true));
        for (AppUsageSession session : syncingSessions) {
            session.setSyncing(false);
            SCLogsManager.getSCLogger().logDebug("revert Appusagesession on revertSyncingSessions ");
            Logger.d("revert Appusagesession on revertSyncingSessions ");
            idbOperations.insert(session);
        }
    }
}
