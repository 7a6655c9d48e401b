/*
 * Persists pending network requests as OfflineRequest rows and tracks in memory which request
 * tokens are executing. Each row is keyed by a request id and tagged with a CacheQueueType. Saves
 * turn a JSONObject or a model (through the restricted Gson) into a string and insert it
 * synchronously on the caller's thread. Reads select by type or by id, and the image models are
 * parsed back from the stored JSON. Deletes are queued on a background thread, so a read issued
 * right after a delete may still see the row, while the temp folder helpers work on files rather
 * than the database.
 */
package com.garrivik.milestone.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garrivik.milestone.core.data.DatabaseManager;
import com.garrivik.milestone.core.data.IDBOperations;
import com.garrivik.milestone.core.data.OfflineRequest;
import com.garrivik.milestone.models.request.ChatPostWithImageInfo;
import com.garrivik.milestone.models.request.PostwithImageInfo;
import com.garrivik.milestone.models.request.ProfilePicImageInfo;
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread;

import java.io.File;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class GarriVikCacheUtils {

    /**
     * Shared DB handle taken once at class load; every save, read and delete below goes through
     * it.
     */
    static IDBOperations idbOperations = DatabaseManager.getOperations();
    static Gson gson;

    static {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // The savers use this Gson, so final, transient and static fields of the image models are
        // left out of what is stored. getPostWithImageObjectById also parses with it, while the
        // other typed readers build a default Gson instead.
        gsonBuilder.excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC);
        gson = gsonBuilder.create();
    }

    /**
     * In-memory list of tokens in the order they were added; it is not persisted, so it starts
     * empty in every new process. Duplicates are allowed, and each add needs its own remove.
     */
    static List<String> currentExecutingRequests = new ArrayList<>();

    /**
     * Deletes only the direct entries of the temp folder; File.delete leaves a non-empty
     * subdirectory in place, and a missing folder makes this a no-op.
     */
    public static void clearTempFolder(Context context) {
        File contentFolder = new File(getContentPath(context.getApplicationContext()));
        if (contentFolder.exists()) {
            File[] list = contentFolder.listFiles();
            for (File file : list) {
                file.delete();
            }
        }
    }

    /**
     * The trailing slash lets callers append a file name directly to the returned path.
     */
    public static String getContentPath(Context context) {
        return context.getApplicationContext().getFilesDir() + "/temp/";
    }

    public static void saveGetRequestObject(final String reqToken, final JSONObject jsonObject) {

        storeRequestInDB(reqToken, jsonObject, CacheQueueType.GET);
    }

    /**
     * Looks up by id alone, not by GET type, so any queued request with this id is returned; an
     * unknown id gives an empty string, not null.
     */
    public static String getGetRequestObjectById(String requestToken) {
        return getReqeust(requestToken);
    }

    public static void addExecutingRequest(final String requestToken) {
        currentExecutingRequests.add(requestToken);
    }

    /**
     * Returns the oldest token still registered, or null when none is.
     */
    public static String getExecutingRequest() {
        if (currentExecutingRequests == null || currentExecutingRequests.isEmpty()) {
            return null;
        }
        return currentExecutingRequests.get(0);
    }

    /**
     * Removes just the first matching entry: with tokens [a, b, a], removing a leaves [b, a]. A
     * null token removes nothing.
     */
    public static void removeExecutingRequest(final String requestToken) {
        for (int i = 0; i < currentExecutingRequests.size(); i++) {
            if (requestToken != null) {
                if (currentExecutingRequests.get(i) != null) {
                    if (requestToken.equals(currentExecutingRequests.get(i))) {
                        currentExecutingRequests.remove(i);
                        break;
                    }
                }
            }
        }
    }

    // Returns true while any request is being executed, whatever token is passed.
    public static boolean isExecuting(String reqToken) {
        // Null entries are skipped, so a list holding only nulls counts as idle.
        for (int i = 0; i < currentExecutingRequests.size(); i++) {
            if (currentExecutingRequests.get(i) != null) {
                return true;
            }
        }
        return false;
    }

    public static void saveLikeRequestObject(final String requestToken, final JSONObject jsonObject) {

        storeRequestInDB(requestToken, jsonObject, CacheQueueType.LIKE);
    }

    public static Map<String, String> getAllGetRequestObject() {
        return getRequestsFromDb(CacheQueueType.GET);
    }

    public static Map<String, String> getAllLikeRequestObject() {
        return getRequestsFromDb(CacheQueueType.LIKE);
    }

    /**
     * Runs later on a background thread and matches requestId only, so a row of another queue type
     * with the same id is deleted too; the same holds for every delete-by-id method here.
     */
    public static void deleteGetRequestObjectById(final String requestToken) {
        GarriVikBackgroundThread.runHeavyWeightTask(new Runnable() {

            @Override
            public void run() {
                idbOperations.delete(OfflineRequest.class, "requestId", requestToken);
            }
        });
    }

    public static void deleteLikeRequestObjectById(final String requestToken) {
        GarriVikBackgroundThread.runHeavyWeightTask(new Runnable() {

            @Override
            public void run() {
                idbOperations.delete(OfflineRequest.class, "requestId", requestToken);
            }
        });
    }

    /**
     * Clears OfflineRequest rows of every queue type, not only GET and LIKE.
     */
    public static void deleteAll() {
        GarriVikBackgroundThread.runHeavyWeightTask(new Runnable() {

            @Override
            public void run() {
                idbOperations.deleteAll(OfflineRequest.class);
            }
        });
    }

    public static void deleteAllLikeRequest() {
        GarriVikBackgroundThread.runHeavyWeightTask(new Runnable() {

            @Override
            public void run() {
                idbOperations.delete(OfflineRequest.class, "requestType", CacheQueueType.LIKE.getType());
            }
        });
    }

    public static void deleteAllGetRequests() {
        GarriVikBackgroundThread.runHeavyWeightTask(new Runnable() {

            @Override
            public void run() {
                idbOperations.delete(OfflineRequest.class, "requestType", CacheQueueType.GET.getType());
            }
        });
    }

    public static void saveRequestObject(final String requestToken, final JSONObject jsonObject) {

        storeRequestInDB(requestToken, jsonObject, CacheQueueType.GENERAL);
    }

    public static Map<String, String> getAllRequestObject() {
        return getRequestsFromDb(CacheQueueType.GENERAL);
    }

    public static String getRequestObjectById(String requestToken) {
        return getReqeust(requestToken);
    }

    public static void savePostWithImage(final PostwithImageInfo postWithImageInfo) {
        // A model without an id or user is dropped silently, since the id becomes the row key; a
        // JSONException from reparsing the Gson output is logged and nothing is stored.
        if (postWithImageInfo != null && postWithImageInfo.get_id() != null && postWithImageInfo.get_user() != null) {
            try {
                // The Gson output is reparsed into an org.json object because storeRequestInDB
                // takes one; it is turned back into a string on insert.
                JSONObject jsonObject = new JSONObject(gson.toJson(postWithImageInfo));
                storeRequestInDB(postWithImageInfo.get_id(), jsonObject, CacheQueueType.POSTWITHIMAGE);
            } catch (JSONException e) {
                SCLogsManager.getSCLogger().logWarn(e);
            }
        }
    }

    public static List<PostwithImageInfo> getPostWithImageObject() {
        // A default Gson is used for reading; it still skips transient and static fields, but it
        // fills final fields if the stored JSON has them.
        Gson gson = new Gson();
        List<PostwithImageInfo> postwithImageInfoList = new ArrayList<>();
        Map<String, String> requestsFromDb = getRequestsFromDb(CacheQueueType.POSTWITHIMAGE);
        Set<String> postwithImageInfoJSONS = requestsFromDb.keySet();
        // Iterates a HashMap, so the order of the returned list is unspecified and does not follow
        // insertion order.
        for (String string : postwithImageInfoJSONS) {
            postwithImageInfoList.add(gson.fromJson(requestsFromDb.get(string), PostwithImageInfo.class));
        }
        return postwithImageInfoList;
    }

    public static PostwithImageInfo getPostWithImageObjectById(String reqeustToken) {
        PostwithImageInfo postwithImageInfo = null;
        // A null or empty token yields null without touching the DB. An unknown id makes
        // getReqeust return an empty string, which is handed to Gson as is.
        if (reqeustToken != null && !reqeustToken.isEmpty()) {
            String reqeust = getReqeust(reqeustToken);
            postwithImageInfo = gson.fromJson(reqeust, PostwithImageInfo.class);
        }
        return postwithImageInfo;
    }

    public static void deletePostWithImageRequestById(final String requestToken) {
        GarriVikBackgroundThread.runHeavyWeightTask(new Runnable() {

            @Override
            public void run() {
                idbOperations.delete(OfflineRequest.class, "requestId", requestToken);
            }
        });
    }

    public static void deleteChatPostWithImageRequestById(final String requestToken) {
        GarriVikBackgroundThread.runHeavyWeightTask(new Runnable() {

            @Override
            public void run() {
                idbOperations.delete(OfflineRequest.class, "requestId", requestToken);
            }
        });
    }

    public static void deleteRequestObjectById(final String requestToken) {
        GarriVikBackgroundThread.runHeavyWeightTask(new Runnable() {

            @Override
            public void run() {
                idbOperations.delete(OfflineRequest.class, "requestId", requestToken);
            }
        });
    }

    public static void deleteAllPostWithImages() {
        GarriVikBackgroundThread.runHeavyWeightTask(new Runnable() {

            @Override
            public void run() {
                idbOperations.delete(OfflineRequest.class, "requestType", CacheQueueType.POSTWITHIMAGE.getType());
            }
        });
    }

    public static void saveChatPostWithImage(final ChatPostWithImageInfo chatPostWithImageInfo) {
        // Same guard as savePostWithImage: a missing id or user means nothing is queued.
        if (chatPostWithImageInfo != null && chatPostWithImageInfo.get_id() != null && chatPostWithImageInfo.get_user() != null) {
            try {
                JSONObject jsonObject = new JSONObject(gson.toJson(chatPostWithImageInfo));
                storeRequestInDB(chatPostWithImageInfo.get_id(), jsonObject, CacheQueueType.CHATPOSTWITHIMAGE);
            } catch (JSONException e) {
                SCLogsManager.getSCLogger().logWarn(e);
            }
        }
    }

    public static List<ChatPostWithImageInfo> getChatPostWithImageObject() {
        Gson gson = new Gson();
        List<ChatPostWithImageInfo> postwithImageInfoList = new ArrayList<>();
        Map<String, String> requestsFromDb = getRequestsFromDb(CacheQueueType.CHATPOSTWITHIMAGE);
        Set<String> postwithImageInfoJSONS = requestsFromDb.keySet();
        for (String json : postwithImageInfoJSONS) {
            postwithImageInfoList.add(gson.fromJson(requestsFromDb.get(json), ChatPostWithImageInfo.class));
        }
        return postwithImageInfoList;
    }

    public static ChatPostWithImageInfo getChatPostWithImageObjectById(String requestToken) {
        ChatPostWithImageInfo chatPostWithImageInfo = null;
        // Unlike the post lookup by id, this one parses with a fresh default Gson, so final fields
        // present in the JSON are filled.
        Gson gson = new Gson();
        if (requestToken != null && !requestToken.isEmpty()) {
            String json = getReqeust(requestToken);
            chatPostWithImageInfo = gson.fromJson(json, ChatPostWithImageInfo.class);
        }
        return chatPostWithImageInfo;
    }

    public static void saveProfilePicWithImage(final ProfilePicImageInfo profilePicImageInfo) {
        // Same id and user guard as the other image savers; the id becomes the requestId of the
        // stored row.
        if (profilePicImageInfo != null && profilePicImageInfo.get_id() != null && profilePicImageInfo.get_user() != null) {
            try {
                JSONObject jsonObject = new JSONObject(gson.toJson(profilePicImageInfo));
                storeRequestInDB(profilePicImageInfo.get_id(), jsonObject, CacheQueueType.PROFILEPICWITHIMAGE);
            } catch (JSONException e) {
                SCLogsManager.getSCLogger().logWarn(e);
            }
        }
    }

    public static List<ProfilePicImageInfo> getProfilePicWithImageObject() {
        Gson gson = new Gson();
        List<ProfilePicImageInfo> profilePicImageInfoList = new ArrayList<>();
        Map<String, String> requestsFromDb = getRequestsFromDb(CacheQueueType.PROFILEPICWITHIMAGE);
        Set<String> profilePicImageInfoJSONS = requestsFromDb.keySet();
        for (String string : profilePicImageInfoJSONS) {
            profilePicImageInfoList.add(gson.fromJson(requestsFromDb.get(string), ProfilePicImageInfo.class));
        }
        return profilePicImageInfoList;
    }

    public static ProfilePicImageInfo getProfilePicWithImageObjectById(String reqeustToken) {
        ProfilePicImageInfo profilePicImageInfo = null;

        Gson gson = new Gson();
        if (reqeustToken != null && !reqeustToken.isEmpty()) {
            String reqeust = getReqeust(reqeustToken);
            profilePicImageInfo = gson.fromJson(reqeust, ProfilePicImageInfo.class);
        }
        return profilePicImageInfo;
    }

    public static void deleteProfilePicImageRequestById(final String requestToken) {
        GarriVikBackgroundThread.runHeavyWeightTask(new Runnable() {

            @Override
            public void run() {
                idbOperations.delete(OfflineRequest.class, "requestId", requestToken);
            }
        });
    }

    /**
     * Builds a map from requestId to JSON text for one queue type. If two rows share an id, the
     * one later in the DB result overwrites the earlier one, and an empty result gives an empty
     * map.
     */
    private static Map<String, String> getRequestsFromDb(CacheQueueType cacheQueueType) {
        List<OfflineRequest> list = idbOperations.getAll(OfflineRequest.class,
                "requestType", cacheQueueType.getType());
        Map<String, String> requests = new HashMap<>();
        for (OfflineRequest offlineRequest : list) {
            requests.put(offlineRequest.getRequestId(), offlineRequest.getRequest());
        }
        return requests;
    }

    /**
     * Selects by requestId only and maps a missing row to an empty string rather than null.
     */
    private static String getReqeust(String requestToken) {
        OfflineRequest offlineRequest = idbOperations.select(OfflineRequest.class,
                "requestId", requestToken);
        return offlineRequest != null ? offlineRequest.getRequest() : "";
    }

    /**
     * Stores jsonObject.toString() with the tag from getType() and runs synchronously on the
     * calling thread, unlike the deletes. Whether an existing id is replaced depends on
     * IDBOperations.insert.
     */
    private static void storeRequestInDB(String requestToken, JSONObject jsonObject, CacheQueueType cacheQueueType) {
        OfflineRequest offlineRequest = new OfflineRequest(requestToken,
                jsonObject.toString(),
                cacheQueueType.getType());
        idbOperations.insert(offlineRequest);
    }

    public static boolean isPendingRequestEmpty() {
        // Only GENERAL and the three image queues count, so queued GET and LIKE requests never
        // make this return false. Each image queue is fully parsed just to test whether it is
        // empty.
        Map<String, String> allRequestObject = getAllRequestObject();
        List<PostwithImageInfo> postWithImageObject = getPostWithImageObject();
        List<ChatPostWithImageInfo> chatPostWithImageObject = getChatPostWithImageObject();
        List<ProfilePicImageInfo> profilePicWithImageObject = getProfilePicWithImageObject();
        return allRequestObject.isEmpty() &&
                postWithImageObject.isEmpty() &&
                chatPostWithImageObject.isEmpty() &&
                profilePicWithImageObject.isEmpty();
    }
}
