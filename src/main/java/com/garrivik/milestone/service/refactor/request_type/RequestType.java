package com.garrivik.milestone.service.refactor.request_type;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A kind of offline request (BOOTUP, GET, CREATE, IMAGE...) that PendingRequestWorkManager runs.
 * Each kind registers itself in both maps the first time its getInstance() is called.
 */
public interface RequestType {

    /** priority -> type name; lower priorities run first */
    Map<Integer, String> priorityTypeMap = new ConcurrentHashMap<>();

    /** type name -> the request type that runs requests of that name */
    Map<String, RequestType> typeServiceMap = new ConcurrentHashMap<>();

    /**
     * Sends the stored requests of this kind and returns them.
     */
    List executePendingRequests();
}
