/*
 * Reports the outcome of deleting an invitation to an IUserService. A success carries no data. A
 * failure passes the message and code of the SCError read from "error", or a fixed message with
 * code 2001 when that cannot be read. getInstance returns one shared instance created lazily by
 * Companion.
 */
package com.garrivik.milestone.core.user.parser;

import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.core.user.IUserService;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.utils.SCLogsManager;

import org.json.JSONObject;

public final class DeleteInvitationParser extends BaseApiParser implements ApiParser<IUserService> {

    private static volatile DeleteInvitationParser mInstance;
    public static final Companion Companion = new Companion();

    public static final DeleteInvitationParser getInstance(){
        return Companion.getInstance();
    }

    @Override
    public Object parseError(JSONObject responseObject, IUserService service) {
        SCError error = null;
        try {
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
            service.onDeleteInvitationFailure(error.getMessage(), error.getCode());
        } catch (Exception ex) {
            SCLogsManager.getSCLogger().logWarn(ex);
            // Reached when "error" is missing or not valid SCError JSON, so the service still
            // receives one failure call; null is then returned.
            service.onDeleteInvitationFailure("Some error occurred", 2001);
        }
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, IUserService service){
        service.onDeleteInvitationSuccess();
        // The response body is ignored; true only marks the call as handled.
        return true;
    }

    public static final class Companion {

        private Companion() {
        }

        public final DeleteInvitationParser getInstance(){
            if(mInstance == null){
                synchronized (DeleteInvitationParser.class){
                    if(mInstance == null){
                        mInstance = new DeleteInvitationParser();
                    }
                }
            }

            return mInstance;
        }
    }
}
