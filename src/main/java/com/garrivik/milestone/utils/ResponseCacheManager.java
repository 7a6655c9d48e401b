/*
 * Caches the feed post list and the micro-app list as JSON strings in a SharedPreferences file
 * named after a channel ID. getInstance hands out one shared instance, and it re-points the static
 * preferences and editor whenever it gets a different channel ID, so later reads and writes go to
 * the channel most recently asked for. The save methods serialise with a Gson that carries the
 * project's date and model adapters and apply the write in the background. The get methods parse
 * with an equally built Gson and return null when nothing is stored or parsing fails.
 */
package com.garrivik.milestone.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.garrivik.milestone.AppHolder;
import com.garrivik.milestone.adapters.DateTypeAdapter;
import com.garrivik.milestone.deserialiser.AttachmentDeserialiser;
import com.garrivik.milestone.deserialiser.CommentDeserialiser;
import com.garrivik.milestone.deserialiser.SponsoredDataDeserialiser;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.NewComment;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.SponsoredData;
import com.garrivik.milestone.models.WebAppInfo;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

public class ResponseCacheManager {
    private static final String FEED_LIST = "feed_list";
    private static final String MICRO_APP_LIST = "micro_app_list";

    static ResponseCacheManager mInstance;
    private static SharedPreferences mPreferences;
    private static SharedPreferences.Editor mEditor;
    static String mChannelID;

    public static ResponseCacheManager getInstance(String channelID) {
        if (mInstance == null) {
            mInstance = new ResponseCacheManager();
            mChannelID = channelID;
            mPreferences = AppHolder.getContext().getSharedPreferences(channelID, Context.MODE_PRIVATE);
            mEditor = mPreferences.edit();
        }

        // The preferences and editor are static, so switching here also changes which channel's
        // file an instance obtained earlier reads and writes.
        if(mChannelID != null && !mChannelID.equals(channelID)) {
            mChannelID = channelID;
            mPreferences = AppHolder.getContext().getSharedPreferences(channelID, Context.MODE_PRIVATE);
            mEditor = mPreferences.edit();
        }

        return mInstance;
    }

    public void clearResponseCacheData() {
        try {
            // A fresh editor from the current channel's preferences wipes both cached lists for
            // that channel only, and apply() commits in the background.
            SharedPreferences.Editor prefEditor = mPreferences.edit();
            prefEditor.clear();
            prefEditor.apply();
        } catch (Exception e) {
            Logger.d(e.getMessage());
        }
    }

    /**
     * A place where we register type adapters
     *
     * @return Gson
     */
    private Gson getGsonAfterRegisterTypeAdaptors() {
        // Every read and write builds its Gson here, so stored JSON is read back with the same
        // registered adapters it was written with.
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Date.class, new DateTypeAdapter());
        gsonBuilder.registerTypeAdapter(NewComment.class, new CommentDeserialiser());
        gsonBuilder.registerTypeAdapter(Attachment.class, new AttachmentDeserialiser());
        gsonBuilder.registerTypeAdapter(SponsoredData.class, new SponsoredDataDeserialiser());
        return gsonBuilder.create();
    }

    public List<Post> getFeedList() {
        Gson gson = getGsonAfterRegisterTypeAdaptors();
        List<Post> feedData = null;
        try {
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds Post
            // objects instead of generic maps.
            Type typeDomains = new TypeToken<List<Post>>() {
            }.getType();
            // getString gives null when nothing is cached, and Gson's fromJson of a null string
            // returns null, so callers get null both for an empty cache and for a parse failure
            // logged below.
            feedData = gson.fromJson(mPreferences.getString(FEED_LIST, null), typeDomains);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
        return feedData;
    }

    public List<WebAppInfo> getMicroAppList() {
        Gson gson = getGsonAfterRegisterTypeAdaptors();
        List<WebAppInfo> microApps = null;
        try {
            Type typeDomains = new TypeToken<List<WebAppInfo>>() {
            }.getType();
            microApps = gson.fromJson(mPreferences.getString(MICRO_APP_LIST, null), typeDomains);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
        return microApps;
    }

    public void saveFeedList(List<Post> data) {
        Gson gson = getGsonAfterRegisterTypeAdaptors();
        String responseStr = null;
        try {
            Type typeDomains = new TypeToken<List<Post>>() {}.getType();
            // If serialising throws, responseStr stays null, and SharedPreferences treats
            // putString with null like remove, so a failed save deletes the previously cached
            // list.
            responseStr = gson.toJson(data, typeDomains);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
        // Saving writes through the shared editor from getInstance, and a second save replaces the
        // earlier list under the same key.
        mEditor.putString(FEED_LIST, responseStr);
        mEditor.apply();
    }

    public void saveMicroAppList(List<WebAppInfo> webAppInfos) {
        Gson gson = getGsonAfterRegisterTypeAdaptors();
        String responseStr = null;
        try {
            Type typeDomains = new TypeToken<List<WebAppInfo>>() {}.getType();
            responseStr = gson.toJson(webAppInfos, typeDomains);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
        mEditor.putString(MICRO_APP_LIST, responseStr);
        mEditor.apply();
    }

}
