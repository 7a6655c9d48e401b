/*
 * Bundles a SpotBotInfo with an int size, both set once by the constructor. Nothing here checks
 * them, so a null info or a negative size is stored as given.
 */
package com.garrivik.milestone.events;

import com.garrivik.milestone.spotbots.models.SpotBotInfo;

public class StartChatBotActivity {
    private final SpotBotInfo spotBotInfo;
    private final int size;

    public StartChatBotActivity(SpotBotInfo spotBotInfo, int size) {
        this.spotBotInfo = spotBotInfo;
        this.size = size;
    }

    public SpotBotInfo getSpotBotInfo() {
        return spotBotInfo;
    }

    public int getSize() {
        return size;
    }
}
