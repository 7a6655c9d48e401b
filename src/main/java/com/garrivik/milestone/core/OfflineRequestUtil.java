/*
 * Lazily created singleton that inserts, selects and deletes queued OfflineRequest rows through
 * the IDBOperations taken from DatabaseManager. createOfflineRequest turns a socket JSON request
 * into an OfflineRequest. The path and channel checks compare a new JSON request with a queued one
 * to decide whether a GET request is queued again. Inserts and selects run on the caller's thread.
 * Deletes and the bulk load are posted to GarriVikBackgroundThread's heavy-weight tasks.
 */
package com.garrivik.milestone.core;

import com.garrivik.milestone.core.data.DatabaseManager;
import com.garrivik.milestone.core.data.IDBOperations;
import com.garrivik.milestone.core.data.OfflineRequest;
import com.garrivik.milestone.service.refactor.request_type.GetRequestType;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread;

import org.json.JSONException;
import org.json.JSONObject;

public class OfflineRequestUtil {
    IDBOperations idbOperations;
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile OfflineRequestUtil mInstance;

    private OfflineRequestUtil() {
        idbOperations = DatabaseManager.getOperations();
    }

    public static OfflineRequestUtil getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both passed the first check from each creating one.
        if(mInstance == null) {
            synchronized(OfflineRequestUtil.class) {
                if(mInstance == null) {
                    mInstance = new OfflineRequestUtil();
                }
            }
        }
        return mInstance;
    }

    public void storeOfflineRequest(OfflineRequest offlineRequest) {
        idbOperations.insert(offlineRequest);
    }

    private void deleteRequestById(String requestId) {
        idbOperations.delete(OfflineRequest.class, "requestId"
                , requestId);
    }

    private void deleteRequestByResponseId(String responseId) {
        idbOperations.delete(OfflineRequest.class, "requestResponseId"
                , responseId);
    }

    public void deleteOfflineRequest(String reqId) {
        // Fire-and-forget: a select issued right after this call may still find the row, because
        // the delete runs later on a background task.
        GarriVikBackgroundThread.runHeavyWeightTask(() -> deleteRequestById(reqId));
    }

    public void deleteOfflineRequestByRequestResponseId(String responseId) {
        GarriVikBackgroundThread.runHeavyWeightTask(() -> deleteRequestByResponseId(responseId));
    }

    private void loadAllBotRequests() {
        idbOperations.getAllLikeRequest(OfflineRequest.class,
                "requestId", "'|'");
    }

    public void getAllBotOfflineRequest() {
        GarriVikBackgroundThread.runHeavyWeightTask(() -> loadAllBotRequests());
    }

    private void deleteAllBotRequests() {
        // Deletes every row whose requestId matches this LIKE pattern, the same pattern
        // loadAllBotRequests selects with.
        idbOperations.deleteAllLikeRequest(OfflineRequest.class,
                "requestId", "'|'");
    }

    public void deleteBotOfflineRequest() {
        GarriVikBackgroundThread.runHeavyWeightTask(() -> deleteAllBotRequests());
    }

    public OfflineRequest getOfflineRequestByRequestId(String reqid) {
        return idbOperations.select(OfflineRequest.class,
                "requestId", reqid);
    }

    public OfflineRequest getOfflineReqeustByRequestResponseId(String reqRespId) {
        return idbOperations.select(OfflineRequest.class,
                "requestResponseId", reqRespId);
    }

    public boolean shouldAddParentID(String reqRespId) {
        // The value passed in is matched against the requestId column; true means such a row
        // exists.
        OfflineRequest request = getOfflineRequestByRequestId(reqRespId);
        return request != null;
    }

    /**
     * Example: {"i":"r1","p":"/x","d":{"_id":"a","_channel":"c"}} gives requestResponseId "r1",
     * requestId "a", channel "c", path "/x", and the full JSON as the stored request. Without "d"
     * only the type and path are set. A JSONException, for example when "d" is not an object,
     * yields null.
     */
    public OfflineRequest createOfflineRequest(final JSONObject jsonObjectRequest, final String threadsRequestType) {
        OfflineRequest offlineRequest = new OfflineRequest();
        try {
            offlineRequest.setRequestType(threadsRequestType);
            if (jsonObjectRequest.has("d")) {
                if (jsonObjectRequest.has("i")) {
                    String requestId = jsonObjectRequest.getString("i");
                    offlineRequest.setReqeustResponseId(requestId);
                }
                JSONObject requestData = jsonObjectRequest.getJSONObject("d");
                offlineRequest.setRequest(jsonObjectRequest.toString());
                if (requestData.has("_id")) {
                    offlineRequest.setRequestId(requestData.getString("_id"));
                }
                if (requestData.has("_channel")) {
                    offlineRequest.set_channel(requestData.getString("_channel"));
                }
                if (requestData.has("parentIdToExecuteFirst")) {
                    String parentIdToExecuteFirst = requestData.getString("parentIdToExecuteFirst");
                    offlineRequest.setParentIdToExecuteFirst(parentIdToExecuteFirst);
                }
            }

            if(jsonObjectRequest.has("p")) {
                String reqPath = jsonObjectRequest.getString("p");
                offlineRequest.setPath(reqPath);
            }

            return offlineRequest;
        } catch (JSONException e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        return null;
    }

    public boolean shouldAddGetRequestToQueue(final JSONObject jsonObject,
                                              final OfflineRequest offlineRequest) {
        boolean isFromSameSpot = isRequestFromSameSpot(jsonObject, offlineRequest);
        //logic added to check same request is not added to the queue
        boolean isGetRequestAlreadyInQueue = isRequestPathInQueue(jsonObject, offlineRequest);
        // Adds unless the request is both already queued by path and from the same channel.
        // Example: same path "/x" and same channel gives false; same path on another channel gives
        // true.
        return !isGetRequestAlreadyInQueue || !isFromSameSpot;
    }

    public boolean isRequestPathInQueue(JSONObject jsonObject, OfflineRequest offlineRequest) {
        try {
            if (jsonObject != null) {
                // True only when the queued request has a non-empty path and the JSON "p" equals
                // it, ignoring case. A null argument or a missing key gives false.
                if (offlineRequest != null && offlineRequest.getPath() != null && !offlineRequest.getPath().isEmpty()) {
                    if (!jsonObject.has("p")) {
                        return false;
                    }
                    String path = jsonObject.getString("p");
                    if (offlineRequest.getPath().equalsIgnoreCase(path)) {
                        return true;
                    }
                }
            }
        } catch (JSONException e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        return false;
    }

    public boolean isRequestFromSameSpot(JSONObject jsonObject, OfflineRequest offlineRequest) {
        try {
            if (jsonObject != null) {
                // True only when the queued request has a non-empty channel and the JSON
                // "d"._channel equals it, ignoring case. Anything missing gives false.
                if (offlineRequest != null && offlineRequest.get_channel() != null && !offlineRequest.get_channel().isEmpty()) {
                    if (!jsonObject.has("d")) {
                        return false;
                    }
                    JSONObject socketDataObject = jsonObject.getJSONObject("d");
                    if (socketDataObject != null) {
                        if (socketDataObject.has("_channel")) {
                            String channelIdFromOfflineRequest = offlineRequest.get_channel();
                            String channelIdFromRequest = socketDataObject.getString("_channel");
                            if (channelIdFromOfflineRequest.equalsIgnoreCase(channelIdFromRequest)) {
                                return true;
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        return false;
    }

    public void clearAllGetRequests(String typeOfRequest) {
        // Column names pair with the values by position, so the argument is matched against
        // _channel and GetRequestType's type against requestType.
        final String[] columnNames = new String[]{
                "_channel",
                "requestType",
        };

        GarriVikBackgroundThread.runHeavyWeightTask(() -> deleteGetRequestsByType(columnNames, typeOfRequest));
    }

    private void deleteGetRequestsByType(final String[] columnNames, final String typeOfRequest) {
        final String[] columnValues = new String[]{
                typeOfRequest,
                GetRequestType.getInstance().getTYPE()
        };
        idbOperations.deleteAll(OfflineRequest.class, columnNames
                , columnValues);
    }

    /**
     * This overload returns false for any input; the two-argument version does the path and
     * channel comparison.
     */
    public boolean shouldAddGetRequestToQueue(JSONObject jsonObject) {
        return false;
    }
}
