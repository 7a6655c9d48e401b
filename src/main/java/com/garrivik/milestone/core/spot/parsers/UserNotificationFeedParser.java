/*
 * Decodes a single user alert from a notification feed response and adds it through
 * ISpotService.receivedUserActivityFeedAdd. One lazily created parser is shared through
 * getInstance, which uses double-checked locking. parseError only decodes the "error" object into
 * an SCError and returns it; it does not notify the service.
 */
package com.garrivik.milestone.core.spot.parsers;

import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.core.push_notification.UserAlert;
import com.garrivik.milestone.core.spot.ISpotService;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.utils.SCLogsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The parser class receiving and processing the response of UserNotificationFeed
 * retrieved from server.
 */
public class UserNotificationFeedParser extends BaseApiParser implements ApiParser<ISpotService> {

    /**
     * volatile, so the instance published inside the lock is seen fully built by threads that skip
     * the lock.
     */
    private static volatile UserNotificationFeedParser mInstance;

    /**
     * Create single instance at runtime
     *
     * @return instance
     */
    public static UserNotificationFeedParser getInstance() {
        if (mInstance == null) {
            synchronized (UserNotificationFeedParser.class) {
                if (mInstance == null) {
                    mInstance = new UserNotificationFeedParser();
                }
            }
        }
        return mInstance;
    }

    /**
     * Default constructor
     */
    private UserNotificationFeedParser() {
        // Do Nothing
    }

    @Override
    public Object parseError(JSONObject responseObject, ISpotService service) {
        SCError error = null;
        try {
            // Returns null when "error" is absent or can't be decoded; the failure is only logged.
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, ISpotService service) {
        UserAlert userAlert = null;
        try {
            // If "result" is missing, getString throws JSONException and the exception is logged.
            // The service is not called and null is returned.
            userAlert = getGson().fromJson(responseObject.getString("result"), UserAlert.class);
            service.receivedUserActivityFeedAdd(userAlert);

        } catch (JSONException e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        return userAlert;
    }
}
