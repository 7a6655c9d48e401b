package com.garrivik.milestone.core.spot.parsers;

import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.core.spot.ISpotService;
import com.garrivik.milestone.utils.SCLogsManager;

import org.json.JSONObject;

/**
 * Parser for handling the App permission request
 * and also for error response
 */
public final class UpdateUserPermissionParser extends BaseApiParser implements ApiParser<ISpotService> {

    /**
     * Volatile so that the double-checked locking in Companion hands other threads a fully built
     * instance.
     */
    private static volatile UpdateUserPermissionParser mInstance;
    public static final Companion Companion = new Companion();

    /**
     * Create a single instance
     *
     * @return instance of single object
     */
    public static UpdateUserPermissionParser getInstance() {
        return Companion.getInstance();
    }

    @Override
    public Object parseError(JSONObject responseObject, ISpotService service) {
        // Stays null, and the failure is reported with no message, when the "error" value can't be
        // read or parsed.
        String errorMessage = null;
        try {
            errorMessage = getGson().fromJson(responseObject.getString("error"), String.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        service.onUserPermissionUpdatedFailure(errorMessage);
        return errorMessage;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, ISpotService service) {
        // Returned on success; replaced by the exception message if any step or the callback
        // throws.
        String response = "read all response received";
        try {
            // All three fields are read before the callback, so a missing one skips the success
            // callback entirely.
            final String message = responseObject.getJSONObject("result").getString("message");
            final String username = responseObject.getJSONObject("result").getString("_user");
            final String updatedChannel = responseObject.getJSONObject("result").getString("_channel");

            service.onUserPermissionUpdatedSuccess(username, updatedChannel, message);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
            response = e.getMessage();
        }
        return response;
    }

    /**
     * Holder of the single instance
     */
    public static final class Companion {

        private Companion() {
        }

        /**
         * Create a single instance
         *
         * @return instance of single object
         */
        public final UpdateUserPermissionParser getInstance() {
            // The first check avoids locking once created, and the second stops two threads from
            // each creating an instance.
            if (mInstance == null) {
                synchronized (UpdateUserPermissionParser.class) {
                    if (mInstance == null) {
                        mInstance = new UpdateUserPermissionParser();
                    }
                }
            }
            return mInstance;
        }
    }
}
