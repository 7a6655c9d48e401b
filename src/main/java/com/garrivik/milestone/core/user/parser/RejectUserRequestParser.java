/*
 * Reports the outcome of a reject-user request. parseSuccess calls the success callback without
 * inspecting the body and returns true. parseError forwards the server's message and code, or a
 * generic message with code 2001 when the error body cannot be parsed. The single instance comes
 * lazily from the nested Companion.
 */
package com.garrivik.milestone.core.user.parser;

import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.core.user.IUserService;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.utils.SCLogsManager;

import org.json.JSONObject;

public final class RejectUserRequestParser extends BaseApiParser implements ApiParser<IUserService> {
    /**
     * Volatile so that the unlocked null check in Companion.getInstance never sees a half-built
     * parser.
     */
    private static volatile RejectUserRequestParser mInstance = null;

    public static final Companion Companion = new Companion();

    @Override
    public Object parseError(JSONObject responseObject, IUserService service) {
        SCError error = null;
        try {
            // Any exception here, including a null SCError from Gson, switches to the generic
            // failure with code 2001.
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
            service.onRejectUserRequestFailure(error.getMessage(), error.getCode());
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
            service.onRejectUserRequestFailure("Some error occurred", 2001);
        }
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, IUserService service) {
        service.onRejectUserRequestSuccess();
        return true;
    }

    public static final RejectUserRequestParser getInstance() {
        return Companion.getInstance();
    }

    public static final class Companion {
        private Companion() {
        }

        public final RejectUserRequestParser getInstance() {
            if (RejectUserRequestParser.mInstance == null) {
                synchronized (RejectUserRequestParser.class) {
                    if (RejectUserRequestParser.mInstance == null) {
                        RejectUserRequestParser.mInstance = new RejectUserRequestParser();
                    }
                }
            }
            return RejectUserRequestParser.mInstance;
        }
    }
}
