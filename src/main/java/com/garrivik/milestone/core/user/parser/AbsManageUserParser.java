package com.garrivik.milestone.core.user.parser;

import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.core.parser.JsonParseUtils;
import com.garrivik.milestone.core.user.IUserService;
import com.garrivik.milestone.models.NewUser;
import com.garrivik.milestone.utils.ObjectHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for parsers that turn manage-user list responses into NewUser objects. It leaves parseError
 * and parseSuccess to subclasses.
 */
public abstract class AbsManageUserParser extends BaseApiParser implements ApiParser<IUserService>{

    /**
     * This method will parse the rest api response data array and create a list of {@link NewUser} objects
     * @param dataArray response data array
     * @return a list of users
     * @throws JSONException if any exception occurs during parsing
     */
    public final ArrayList<NewUser> getUserList(JSONArray dataArray) throws JSONException {
        final ArrayList<NewUser> userList = new ArrayList<>();
        int size = dataArray.length();
        for (int i = 0; i < size; i++) {
            // A non-object element or a missing "_user" throws JSONException, and the whole list
            // is lost. An empty array yields an empty list, in response order otherwise.
            final JSONObject userObj = dataArray.getJSONObject(i);
            final NewUser user = JsonParseUtils.getGson().fromJson(userObj.getString("_user"), NewUser.class);
            // The top-level "email" replaces the parsed one only when present and non-empty, so a
            // blank value keeps whatever "_user" held.
            if(userObj.has("email") && !ObjectHelper.isEmpty(userObj.getString("email"))) {
                user.setEmail(userObj.getString("email"));
            }
            userList.add(user);
        }
        return userList;
    }
}
