/*
 * Builds file URLs that point into the locally stored task web bundle: one for the actions feed
 * page and one for the workflow page. Both methods start from the device bundle base path and add
 * URL-encoded user and channel ids and a fixed env value. They then append every key/value pair
 * from the current spot's action cookie params. The inputs are preferences and the in-memory spot
 * cache, so the result reflects whatever those hold at call time.
 */
package com.garrivik.milestone.home.actions.utils;

import android.content.Context;

import com.garrivik.milestone.core.spot.models.ActionsCookieParams;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.core.spot.models.Tokens;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.utils.GarriVikUtils;

import java.util.Map;

public final class TaskFeedHelper {

    /**
     * Holder for the helper methods; the private constructor leaves the static field below as its
     * only instance.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * helper method to get the task Web feed url
         * @param context Context reference
         * @return {@link StringBuilder}
         */
        public final StringBuilder getActionFeedUrl(Context context) {
            StringBuilder urlBuilder = new StringBuilder("file:///" + TaskBundleUtils.Companion.getBundleDeviceBasePath(context) + "/actions/native/index.html");
            // Only uid and cid go through URL encoding; env is always the literal prod.
            urlBuilder.append("?uid=").append(GarriVikUtils.getURLEncodedString(PreferenceManager.getUserId()))
                    .append("&cid=")
                    .append(GarriVikUtils.getURLEncodedString(PreferenceManager.getChannelDBId()))
                    .append("&env=").append("prod");
            // Each link in the spot → tokens → cookie params → map chain is null-checked. If any
            // link is missing, the URL keeps only its three fixed parameters.
            Spot spot = SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotInfo();
            final Tokens token = spot != null ? spot.getTokens() : null;
            if(token != null) {
                final ActionsCookieParams fileName = token.getActionCookieParams();
                if (fileName != null) {
                    Map<String, String> params = fileName.getParams();
                    if (params != null) {
                        for (Map.Entry<String, String> entry : params.entrySet()) {
                            // Keys and values are appended as they are, in the map's iteration
                            // order; for example, params {a=1} turn "...&env=prod" into
                            // "...&env=prod&a=1".
                            urlBuilder.append("&").append(entry.getKey()).append("=").append(entry.getValue());
                        }
                    }
                }
            }
            // Returns the builder itself, so callers can append more before calling toString.
            return urlBuilder;
        }

        /**
         * helper method to get the task workflow url
         * @param context Context reference
         * @return {@link StringBuilder}
         */
        public final StringBuilder getWorkFlowUrl(Context context) {
            // Same construction as getActionFeedUrl except for the workflow index path, so a
            // change to the query rules must be made in both methods.
            StringBuilder urlBuilder = new StringBuilder("file:///" + TaskBundleUtils.Companion.getBundleDeviceBasePath(context) + "/actions/workflow/index.html");
            urlBuilder.append("?uid=").append(GarriVikUtils.getURLEncodedString(PreferenceManager.getUserId()))
                    .append("&cid=").append(GarriVikUtils.getURLEncodedString(PreferenceManager.getChannelDBId()))
                    .append("&env=").append("prod");
            Spot spot = SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotInfo();
            final Tokens token = spot != null ? spot.getTokens() : null;
            if (token != null ) {
                final ActionsCookieParams fileName = token.getActionCookieParams();
                if (fileName != null) {
                    Map<String, String> params = fileName.getParams();
                    if (params != null) {
                        for (Map.Entry<String, String> entry : params.entrySet()) {
                            urlBuilder.append("&").append(entry.getKey()).append("=").append(entry.getValue());
                        }
                    }
                }
            }
            return urlBuilder;
        }
    }

    /**
     * Single shared instance; callers use TaskFeedHelper.Companion.getActionFeedUrl(context) or
     * getWorkFlowUrl(context).
     */
    public static final Companion Companion = new Companion();
}
