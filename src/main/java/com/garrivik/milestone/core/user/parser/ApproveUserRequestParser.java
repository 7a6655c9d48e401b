/*
 * Reports the outcome of approving a user request to an IUserService. A success carries no data. A
 * failure passes the message and code of the SCError read from "error", or a fixed message with
 * code 2001 when that cannot be read. getInstance returns one shared instance built lazily by
 * Companion.
 */
package com.garrivik.milestone.core.user.parser;

import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.core.user.IUserService;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.utils.SCLogsManager;

import org.json.JSONObject;

public final class ApproveUserRequestParser extends BaseApiParser implements ApiParser<IUserService> {

    private static volatile ApproveUserRequestParser mInstance;
    public static final Companion Companion = new Companion();

    public static final ApproveUserRequestParser getInstance(){
        return Companion.getInstance();
    }

    @Override
    public Object parseError(JSONObject responseObject, IUserService service) {
        SCError error = null;
        try {
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
            service.onApproveUserRequestFailure(error.getMessage(), error.getCode());
        } catch (Exception ex) {
            SCLogsManager.getSCLogger().logWarn(ex);
            // Reached when "error" is missing or is not valid JSON for SCError, so the service
            // still receives one failure call.
            service.onApproveUserRequestFailure("Some error occurred", 2001);
        }
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, IUserService service){
        service.onApproveUserRequestSuccess();
        // The response body is not read; true only signals that the call succeeded.
        return true;
    }

    public static final class Companion {

        private Companion() {
        }

        public final ApproveUserRequestParser getInstance(){
            if(mInstance == null){
                synchronized (ApproveUserRequestParser.class){
                    if(mInstance == null){
                        mInstance = new ApproveUserRequestParser();
                    }
                }
            }

            return mInstance;
        }
    }
}
