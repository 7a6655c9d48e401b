/*
 * Handles the response to a WSO2 login URL request. On success it passes the "redirectLink" inside
 * "result" to ISpotService.onWSO2LoginUrlSuccess; failures are reported through
 * onWSO2LoginUrlFailure. The single parser sits behind the nested Companion holder, whose
 * getInstance creates it lazily under a class lock, and the static getInstance only forwards to
 * it.
 */
package com.garrivik.milestone.core.spot.parsers;

import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.core.spot.ISpotService;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.utils.SCLogsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser for handling the WSO2 login URL request
 * and also for error response
 */
public final class WSO2LoginUrlParser extends BaseApiParser implements ApiParser<ISpotService> {

    private static volatile WSO2LoginUrlParser mInstance;
    /**
     * The one Companion object through which the singleton is reached; its private constructor
     * leaves this field as the only instance.
     */
    public static final Companion Companion = new Companion();

    /**
     * Create a single instance
     *
     * @return instance of single object
     */
    public static WSO2LoginUrlParser getInstance() {
        return Companion.getInstance();
    }

    @Override
    public Object parseError(JSONObject responseObject, ISpotService service) {
        SCError error = null;
        try {
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
            service.onWSO2LoginUrlFailure(error.getMessage(), error.getCode());
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
            // Fallback of code 2001 and a generic message when "error" can't be read or decoded,
            // so the service is told of the failure in both branches; null is returned in this
            // case.
            service.onWSO2LoginUrlFailure("Some error occurred", 2001);
        }
        return error;
    }

    @Override
    public Object parseSuccess(final JSONObject requestObject, final JSONObject responseObject, ISpotService service) throws JSONException {
        // Nothing is caught here. A missing "result" or "redirectLink" throws JSONException out to
        // the caller, and onWSO2LoginUrlSuccess is not called.
        final String redirectLink = responseObject.getJSONObject("result").getString("redirectLink");
        service.onWSO2LoginUrlSuccess(redirectLink);
        return "WSO2 login redirectLink received";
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
        public final WSO2LoginUrlParser getInstance() {
            if (mInstance == null) {
                synchronized (WSO2LoginUrlParser.class) {
                    if (mInstance == null) {
                        mInstance = new WSO2LoginUrlParser();
                    }
                }
            }
            return mInstance;
        }
    }
}
