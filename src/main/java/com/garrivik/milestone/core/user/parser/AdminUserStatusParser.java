/*
 * Turns the responses of the manage-user count call into callbacks on an IUserService. A success
 * reads "result" into a ManageUserCount, and a failure reads "error" into an SCError. A single
 * lazily created instance is handed out by getInstance through Companion.
 */
package com.garrivik.milestone.core.user.parser;

import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.core.user.IUserService;
import com.garrivik.milestone.models.ManageUserCount;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.utils.SCLogsManager;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdminUserStatusParser extends BaseApiParser implements ApiParser<IUserService> {

    private static volatile AdminUserStatusParser mInstance;
    public static final Companion Companion = new Companion();

    public static final AdminUserStatusParser getInstance(){
        return Companion.getInstance();
    }

    @Override
    public Object parseError(JSONObject responseObject, IUserService service) {
        SCError error = null;
        try {
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
            // Runs only once the error has parsed; otherwise the catch block reports the fixed
            // message and code 2001, so the service receives one failure call either way.
            service.onManageUserCountFailure(error.getMessage(), error.getCode());
        } catch (Exception ex) {
            SCLogsManager.getSCLogger().logWarn(ex);
            service.onManageUserCountFailure("Some error occurred", 2001);
        }
        // Null when the "error" field could not be read.
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, IUserService service) throws JSONException {
        final ManageUserCount manageUserCount = getGson().fromJson(responseObject.getString("result"), ManageUserCount.class);
        service.onManageUserCountSuccess(manageUserCount);
        // The parsed object goes both to the service and back to the caller.
        return manageUserCount;
    }

    public static final class Companion {

        private Companion() {
        }

        public final AdminUserStatusParser getInstance(){
            if(mInstance == null){
                synchronized (AdminUserStatusParser.class){
                    // Rechecked under the class lock so that two threads that both saw null build
                    // only one instance.
                    if(mInstance == null){
                        mInstance = new AdminUserStatusParser();
                    }
                }
            }

            return mInstance;
        }
    }
}
