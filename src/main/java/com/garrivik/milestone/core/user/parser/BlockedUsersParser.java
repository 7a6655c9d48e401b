/*
 * Reads a list of blocked users and hands it to an IUserService together with the original
 * request. getUserList from AbsManageUserParser decodes each entry's "_user" JSON string into a
 * NewUser and sets its email from a non-empty "email" field. Failures report the SCError message
 * and code, or code 2001. One shared instance is built lazily by Companion.
 */
package com.garrivik.milestone.core.user.parser;

import com.garrivik.milestone.core.user.IUserService;
import com.garrivik.milestone.models.NewUser;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.utils.SCLogsManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BlockedUsersParser extends AbsManageUserParser {

    private static volatile BlockedUsersParser mInstance;
    public static final Companion Companion = new Companion();

    public static final BlockedUsersParser getInstance(){
        return Companion.getInstance();
    }

    @Override
    public Object parseError(JSONObject responseObject, IUserService service) {
        SCError error = null;
        try {
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
            service.onBlockedUsersFailure(error.getMessage(), error.getCode());
        } catch (Exception ex) {
            SCLogsManager.getSCLogger().logWarn(ex);
            service.onBlockedUsersFailure("Some error occurred", 2001);
        }
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, IUserService service) throws JSONException{
        // Expects result.data to be an array; a missing key throws JSONException out of this
        // method instead of calling onBlockedUsersFailure.
        final JSONObject jsonResult = responseObject.getJSONObject("result");
        final JSONArray dataArray = jsonResult.getJSONArray("data");
        final ArrayList<NewUser> userList = getUserList(dataArray);
        // requestObject is forwarded unchanged along with the decoded users.
        service.onBlockedUsersSuccess(requestObject, userList);
        // The return value is a fixed label; the list itself reaches only the service.
        return "blocked users list";
    }

    public static final class Companion {

        private Companion() {
        }

        public final BlockedUsersParser getInstance(){
            if(mInstance == null){
                synchronized (BlockedUsersParser.class){
                    if(mInstance == null){
                        mInstance = new BlockedUsersParser();
                    }
                }
            }

            return mInstance;
        }
    }
}
