/*
 * Maps get-registered-email responses onto IUserService callbacks. A result holding an email
 * string goes to onGetRegisteredEmailSuccess, and every other outcome goes to
 * onGetRegisteredEmailFailure, which takes the message first and the code second. The Companion
 * holder and the static getInstance both return the same lazily created parser, which keeps no
 * request state. parseError forwards the code and message from the response's error object; when
 * that object cannot be read, it falls back to a generic message with code -1.
 */
package com.garrivik.milestone.core.user.parser;

import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.core.user.IUserService;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.utils.SCLogsManager;

import org.json.JSONObject;

/**
 * every incoming service response for get-registered-emails comes into this class
 * and is converted to java object using Gson library.
 */

public final class GetRegisteredEmailParser extends BaseApiParser implements ApiParser<IUserService> {

    /**
     * Shared with the Companion, which creates the parser under the class lock; volatile lets the
     * unlocked first check see a fully built object.
     */
    private static volatile GetRegisteredEmailParser mInstance = null;
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public final GetRegisteredEmailParser getInstance() {
            if (mInstance == null) {
                synchronized (GetRegisteredEmailParser.class) {
                    if (mInstance == null) {
                        mInstance = new GetRegisteredEmailParser();
                    }
                }
            }
            return mInstance;
        }
    }

    /**
     * Static shortcut for callers that don't go through the Companion; both routes return the same
     * instance.
     */
    public static final GetRegisteredEmailParser getInstance() {
        return Companion.getInstance();
    }

    @Override
    public Object parseError(JSONObject responseObject, IUserService service) {
        SCError error = null;
        try {
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
            service.onGetRegisteredEmailFailure(error.getMessage(), error.getCode());
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
            service.onGetRegisteredEmailFailure("Some error occurred", -1);
        }
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObj, IUserService service) {
        String status = "not received email";
        try {
            // Three cases reach the failure callback with code -1: success is false, the result
            // has no email key, or an exception is thrown, for example by a missing result object.
            if (responseObj.getBoolean("success")) {
                if (responseObj.getJSONObject("result").has("email")) {
                    service.onGetRegisteredEmailSuccess(responseObj.getJSONObject("result").getString("email"));
                    status = "received email";
                } else {
                    service.onGetRegisteredEmailFailure("Some error occurred", -1);
                }
            } else {
                service.onGetRegisteredEmailFailure("Some error occurred", -1);
            }
        }catch (Exception e){
            service.onGetRegisteredEmailFailure("Some error occurred", -1);
        }
        // The status is "received email" only when onGetRegisteredEmailSuccess was called;
        // exceptions in this method are not logged.
        return status;
    }
}
