package com.garrivik.milestone.app_usage;

/**
 * Singleton class to assist in tracking data/app usage
 */

public class AppUsageManager {

    // Class instance
    private static AppUsageManager appUsageManager;

    // Db Worker instance
    private AppUsageDBWorker dbWorker = new AppUsageDBWorker();

    /**
     * Private constructor of the singleton class
     */
    private AppUsageManager() {
    }

    /**
     * Returns the instance of the singleton
     * @return Returns the instance
     */
    public static AppUsageManager getInstance() {
        // Lazy and unsynchronized. Creating the instance also creates the AppUsageDBWorker, which
        // queues removal of a leftover open session.
        if (appUsageManager == null) {
            appUsageManager = new AppUsageManager();
        }
        return appUsageManager;
    }

    /**
     * Method to indicate start of a new session
     */
    public void markSessionStart() {
        // Each call here only queues work on a background thread and returns at once.
        if (dbWorker != null) {
            dbWorker.markSessionStart();
        }
    }

    /**
     * Method to indicate end of a running session
     */
    public void markSessionEnd() {
        if (dbWorker != null) {
            dbWorker.markSessionEnd();
        }
    }

    /**
     * Method to end and start a fresh session
     */
    public void markSessionRestart() {
        // The end is queued before the start. The start is refused while currentSessionId is still
        // set, so swapping these two lines would leave the old session open and create no new one.
        markSessionEnd();
        markSessionStart();
    }

    /**
     * Method to initiate a request to sync all completed sessions
     */
    public void syncSessions() {
        if (dbWorker != null) {
            dbWorker.markCompletedSessionsAndSync();
        }
    }

    /**
     * Method to delete synced sessions
     */
    public void removeSyncedSessions() {
        if (dbWorker != null) {
            dbWorker.removeSyncedSessions();
        }
    }

    /**
     * Method to reset the syncing flag of syncing sessions
     */
    public void revertSyncingSessions() {
        if (dbWorker != null) {
            dbWorker.revertSyncingSessions();
        }
    }
}
