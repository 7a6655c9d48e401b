package com.garrivik.milestone.utils;

/**
 * The queues GarriVikCacheUtils keeps in the OfflineRequest table; getType is the requestType
 * stored on each row.
 */
public enum CacheQueueType {
    GET("GET"),
    LIKE("LIKE"),
    GENERAL("GENERAL"),
    POSTWITHIMAGE("POSTWITHIMAGE"),
    CHATPOSTWITHIMAGE("CHATPOSTWITHIMAGE"),
    PROFILEPICWITHIMAGE("PROFILEPICWITHIMAGE");

    private final String type;

    CacheQueueType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
