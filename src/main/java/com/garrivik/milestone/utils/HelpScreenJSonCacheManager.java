/*
 * Holds the action counts in one JSON object, which is read from a private preferences file on
 * first use and written back whole after every change. Counts are read and saved only through
 * synchronized methods on the single instance, so the in-memory object and the stored string
 * change together.
 */
package com.garrivik.milestone.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.garrivik.milestone.AppHolder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps how often the user did each help-screen action ("TAP_ON_SPOT", "VIEW_CUE_DETAILS"...) as
 * one JSON object, in memory and in the app's preferences, so the counts survive restarts.
 */
public final class HelpScreenJSonCacheManager {

    private static final String PREFS_NAME = "help_screen_cache";
    private static final String KEY_ACTIONS = "actions";

    /**
     * Volatile so that the double-checked creation in getInstance hands other threads a fully
     * built instance.
     */
    private static volatile HelpScreenJSonCacheManager instance;

    /**
     * Null until getActions first loads it. saveActionCount reads this field directly, which is
     * only valid after getActions has filled it.
     */
    private JSONObject actions;

    private HelpScreenJSonCacheManager() {
    }

    public static HelpScreenJSonCacheManager getInstance() {
        if (instance == null) {
            synchronized (HelpScreenJSonCacheManager.class) {
                if (instance == null) {
                    instance = new HelpScreenJSonCacheManager();
                }
            }
        }
        return instance;
    }

    /** How many times the action was done; 0 when never. */
    public synchronized int getActionCount(String action) {
        return getActions().optInt(action, 0);
    }

    synchronized void saveActionCount(String action, int count) {
        try {
            getActions().put(action, count);
            // The whole object is stored again as one string. apply writes in the background, so
            // the in-memory copy is current before the stored one.
            getPreferences().edit().putString(KEY_ACTIONS, actions.toString()).apply();
        } catch (JSONException e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    private JSONObject getActions() {
        if (actions == null) {
            String stored = getPreferences().getString(KEY_ACTIONS, null);
            try {
                actions = stored == null ? new JSONObject() : new JSONObject(stored);
            } catch (JSONException e) {
                SCLogsManager.getSCLogger().logWarn(e);
                actions = new JSONObject();
            }
        }
        return actions;
    }

    private static SharedPreferences getPreferences() {
        return AppHolder.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
