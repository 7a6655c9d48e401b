package com.garrivik.milestone.app_usage;

import com.garrivik.milestone.utils.Logger;

/**
 * Data Tracker class, tracks data as and when its received or sent
 */

public class DataTracker {

    // Instance Variable for singlton implementation
    private static DataTracker dataTracker;

    // Bytes sent and recieved
    long bytesSent = Long.MIN_VALUE;
    /**
     * Long.MIN_VALUE marks "nothing counted yet". Session code clamps it to 0 when taking
     * snapshots.
     */
    long bytesReceived = Long.MIN_VALUE;

    /**
     * Private constructor to implement singleton
     */
    private DataTracker() {

    }

    /**
     * Method returns the instance of the singlton class
     * @return Returns the instance of the singlton class
     */
    public static DataTracker getInstance() {
        if (dataTracker == null) {
            dataTracker = new DataTracker();
        }
        return dataTracker;
    }

    /**
     * Method to add bytes received
     * @param bytesReceivedD Add bytes received
     */
    public void appendBytesReceived(long bytesReceivedD) {
        // Appending replaces the sentinel with 0 first, so appending 512 gives 512, not
        // Long.MIN_VALUE + 512.
        if (bytesReceived == Long.MIN_VALUE) {
            bytesReceived = 0;
        }
        bytesReceived += bytesReceivedD;
        Logger.d("Bytes received " + bytesReceived);
    }

    /**
     * Method to add bytes sent
     * @param bytesSentD Add bytes sent
     */
    public void appendBytesSent(long bytesSentD) {
        if (bytesSent == Long.MIN_VALUE) {
            bytesSent = 0;
        }
        bytesSent += bytesSentD;
        Logger.d("Bytes sent " + bytesSent);
    }

    /**
     * Method to reset the variables and tracker
     */
    void reset() {
        // Restores the sentinel, so later snapshots read the counters as 0 until the next append.
        bytesSent = Long.MIN_VALUE;
        bytesReceived = Long.MIN_VALUE;
    }
}
