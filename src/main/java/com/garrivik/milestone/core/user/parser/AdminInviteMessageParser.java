/*
 * Turns the responses of the admin invite message call into callbacks on an IUserService.
 * parseSuccess reads the "result" field into an AdminInviteMessage and passes it on, while
 * parseError reads the "error" field into an SCError and reports its message and code. One shared
 * instance is built lazily through Companion and returned by getInstance.
 */
package com.garrivik.milestone.core.user.parser;

import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.core.user.IUserService;
import com.garrivik.milestone.core.user.models.AdminInviteMessage;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdminInviteMessageParser extends BaseApiParser implements ApiParser<IUserService> {

    private static volatile AdminInviteMessageParser mInstance;
    public static final Companion Companion = new Companion();

    public static final AdminInviteMessageParser getInstance(){
        return Companion.getInstance();
    }

    @Override
    public Object parseError(JSONObject responseObject, IUserService service) {
        // Starts from a default with code 2001, so the failure callback still gets a message and
        // code when "error" is missing or cannot be parsed.
        SCError error = new SCError(2001, "Some error occurred");
        try {
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
        } catch (Exception ex) {
            SCLogsManager.getSCLogger().logWarn(ex);
        }
        service.onAdminInviteMessageFailure(error.getMessage(), error.getCode());
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, IUserService service) throws JSONException {
        final AdminInviteMessage inviteMessage = getGson().fromJson(responseObject.getString("result"), AdminInviteMessage.class);
        service.onAdminInviteMessageSuccess(inviteMessage);
        // Returns a log-style summary, not the message itself; with only a default message set it
        // reads "... default message true | custom message false".
        return "admin invite message received: default message " + ObjectHelper.isNotEmpty(inviteMessage.getDefaultUserInviteMessage())
                + " | custom message " + ObjectHelper.isNotEmpty(inviteMessage.getCustomUserInviteMessage());
    }

    public static final class Companion {

        private Companion() {
        }

        public final AdminInviteMessageParser getInstance(){
            // The outer null check skips locking once the instance exists; the inner check, under
            // the class lock, stops two threads that both saw null from building two instances.
            if(mInstance == null){
                synchronized (AdminInviteMessageParser.class){
                    if(mInstance == null){
                        mInstance = new AdminInviteMessageParser();
                    }
                }
            }

            return mInstance;
        }
    }
}
