package com.garrivik.milestone.core.spot.parsers;

import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.core.spot.ISpotService;
import com.garrivik.milestone.models.ActivityFeed;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.utils.SCLogsManager;

import org.json.JSONObject;

/**
 * Parser for {@link ActivityFeed} retrieved from server.
 */
public class UserAlertsParser extends BaseApiParser implements ApiParser<ISpotService> {

    /**
     * Held on the parser returned by getInstance and read by parseSuccess, so each request keeps
     * its own value.
     */
    private String startId;

    /**
     * Create a parser for one request
     *
     * @return instance
     */
    public static UserAlertsParser getInstance(final String startId) {
        // Each call gets its own parser so the start id stays with its request.
        final UserAlertsParser parser = new UserAlertsParser();
        parser.startId = startId;
        return parser;
    }

    /**
     * Default constructor
     */
    private UserAlertsParser() {
        // Do Nothing
    }

    @Override
    public Object parseError(JSONObject responseObject, ISpotService service) {
        SCError error = null;
        try {
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
            service.onUserAlertsError(error.getCode(), error.getMessage());
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
            // Any failure, including a missing "error" key, reports code 102, and null is
            // returned.
            service.onUserAlertsError(102, "Some error occurred");
        }
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, ISpotService service) {
        ActivityFeed activityFeed = null;
        try {
            activityFeed = getGson().fromJson(responseObject.getString("result"), ActivityFeed.class);
            service.receivedUserAlerts(activityFeed, startId);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
            // Parse or callback failures on the success path report code 101, which keeps them
            // apart from error-path failures (102).
            service.onUserAlertsError(101, "Some error occurred");
        }
        return activityFeed;
    }
}
