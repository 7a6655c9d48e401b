/*
 * Parses responses for the two thumb sign-in paths and reports each outcome by posting an
 * OnThumbSignInTokenEvent on the bus from BusProvider, rather than calling the service.
 * parseSuccess picks the token key from the API path read from the response: "thumbSignInToken"
 * for registration and "token" for the user token request. Errors carry the message and code from
 * the "error" object. One shared parser is created lazily by getInstance.
 */
package com.garrivik.milestone.core.thumbsigin;

import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.core.parser.JsonParseUtils;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.thumbsignin.event.OnThumbSignInTokenEvent;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser for thumbsign in data.
 */
public class ThumbSignInParser extends BaseApiParser implements ApiParser<IThumbSignInService> {

    private static volatile ThumbSignInParser mInstance;

    /**
     * Default constructor
     */
    private ThumbSignInParser() {
    }

    /**
     * Method create an instance at runtime.
     */
    public static ThumbSignInParser getInstance() {
        if (mInstance == null) {
            synchronized (ThumbSignInParser.class) {
                if (mInstance == null) {
                    mInstance = new ThumbSignInParser();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseError(JSONObject responseObject, IThumbSignInService iThumbSignInService) {
        SCError error = null;
        try {
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
            // Posted only when decoding succeeds. If decoding fails, the exception is logged, no
            // event is posted and null is returned.
            BusProvider.getInstance().post(new OnThumbSignInTokenEvent(null, error.getMessage(), error.getCode()));
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, IThumbSignInService iThumbSignInService) {
        // Starts as an empty string, so the event carries "" rather than null when the path
        // matches neither constant or parsing fails.
        String thumbSignInToken = "";
        String path = JsonParseUtils.getApiPath(responseObject);
        String userName = null;
        int code = 0;
        try {
            final boolean success = responseObject.getBoolean("success");
            // A false "success" flag puts the error's "msg" text into userName and its "code" into
            // code; the token stays empty.
            if (!success) {
                userName = responseObject.getJSONObject("error").getString(
                        "msg");
                code = responseObject.getJSONObject("error").getInt("code");
            }
                else {
                    JSONObject jsonObject = responseObject.getJSONObject("result");
                    if (jsonObject != null) {
                        if (path.equalsIgnoreCase(IFlavorThumbSignInService.PATH_THUMBSIGNIN_REG)) {

                            //THUMBSIGNIN TOKEN RESPONSE
                            thumbSignInToken = jsonObject.getString("thumbSignInToken");
                        } else if (path.equalsIgnoreCase(IFlavorThumbSignInService.PATH_USER_TOKEN_THUMBSIGNIN)) {
                            //USER TOKEN FOR THUMB SIGNIN
                            thumbSignInToken = jsonObject.getString("token");
                        }
                    } else {
                        SCLogsManager.getSCLogger().logError("JsonObject is null: ");
                    }
                }
        } catch (JSONException e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        // Posted on every path through the method, including after a logged JSONException. For
        // example, a successful result on an unknown path gives an event with token "", userName
        // null and code 0.
        BusProvider.getInstance().post(new OnThumbSignInTokenEvent(thumbSignInToken, userName, code));
        return "token received " + ObjectHelper.isEmpty(thumbSignInToken);
    }
}
