/*
 * Turns an error response from the server into log entries and events on the shared bus. It keeps
 * no state of its own, so its static methods can be called from any caller in any order.
 * paramErrorMessage picks out errors whose code starts with "P_" or "I_" and returns their
 * message. parseResponse logs the error and posts one event chosen by the numeric code.
 * BaseApiService.parseResponse calls paramErrorMessage first and calls parseResponse only when
 * that gave an empty result, so prefixed errors are logged there instead of reaching the event
 * switch.
 */
package com.garrivik.milestone.core.parser;

import com.garrivik.milestone.core.bootup.event.BootUpStateEvent;
import com.garrivik.milestone.core.user.IFlavorUserService;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.ChannelDeleted;
import com.garrivik.milestone.events.CommentDeletedEvent;
import com.garrivik.milestone.events.EmailFloodingEvent;
import com.garrivik.milestone.events.LikeCommentDisabledEvent;
import com.garrivik.milestone.events.LoginErrorEvent;
import com.garrivik.milestone.events.RegistrationRequiredEvent;
import com.garrivik.milestone.events.GarrivikFailedResponseEvent;
import com.garrivik.milestone.events.UnauthorizedAccess;
import com.garrivik.milestone.events.UserBlockedEvent;
import com.garrivik.milestone.events.onNoSpotEvent;
import com.garrivik.milestone.events.socketio.OnUserRegisterEvent;
import com.garrivik.milestone.events.socketio.onUserSignInGroupeEvent;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorParser {

    /**
     * The constructor is private, so the class cannot be instantiated and is used only through its
     * static methods.
     */
    private ErrorParser() {

    }

    /**
     * Returns null when there is no "error" node, when its code is empty, or when the code has
     * neither prefix. If "error" is not an object, getJSONObject throws, the warning is logged and
     * null is still returned.
     */
    public static String paramErrorMessage(JSONObject jsonObject) {
        String _error = null;
        try {
            if (jsonObject.has("error")) {
                JSONObject error = jsonObject.getJSONObject("error");
                String errorCode = error.optString("code");
                // For example, code "P_12" returns its "msg" text (empty if "msg" is absent),
                // while a numeric code 1406 becomes the string "1406" through optString and gives
                // null.
                if (!ObjectHelper.isEmpty(errorCode) && (errorCode.startsWith("P_") || errorCode.startsWith("I_"))) {
                    _error = error.optString("msg");
                }
            }
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        return _error;
    }

    /**
     * A null response is ignored. Any other failure is caught by the outer handler and logged, so
     * callers never see an exception from this method.
     */
    public static void parseResponse(JSONObject response) {
        if (response != null) {
            try {
                // A missing "p" throws here and skips the rest of the method, so no event is
                // posted.
                final String apiPath = response.getString("p");
                try {
                    // The inner catch keeps a missing or unreadable "error" value from stopping
                    // the success check below.
                    final SCError scErrorResponse = JsonParseUtils.getGson().fromJson(response.getString("error"), SCError.class);
                    if (scErrorResponse != null) {
                        SCLogsManager.getSCLogger().logError("ERROR_IN_API" + apiPath + " ", scErrorResponse);
                    }
                } catch (JSONException e) {
                    SCLogsManager.getSCLogger().logError(e);
                }
                int actionResponse = 0;
                // A missing "success" throws into the outer catch. A true value means no event is
                // posted.
                boolean success = response.getBoolean("success");
                if (!success) {
                    String error = response.getJSONObject("error").getString("msg");
                    // getInt needs a number or numeric text; a code such as "P_1" throws here, and
                    // the outer catch only logs it.
                    int code = response.getJSONObject("error").getInt("code");
                    switch (code) {
                        case 1406:
                        case 1707:
                            BusProvider.getInstance().post(new ChannelDeleted(error));
                            break;
                        case 1022:
                            BusProvider.getInstance().post(new CommentDeletedEvent(error, apiPath));
                            break;
                        case 7009:
                            // For 7009 an event is posted only for these two paths (ignoring
                            // case); for any other path the code posts nothing.
                            if (apiPath.equalsIgnoreCase("/v1/groupe/sign")) {
                                BusProvider.getInstance().post(new onUserSignInGroupeEvent(false, error, code));
                            }
                            if (apiPath.equalsIgnoreCase("/v5/user/channels")) {
                                BusProvider.getInstance().post(new onNoSpotEvent(error, code));
                            }
                            break;
                        case 11096:
                            BusProvider.getInstance().post(new EmailFloodingEvent(error));
                            break;
                        case 1208:
                            BusProvider.getInstance().post(new UserBlockedEvent(error, apiPath));
                            break;
                        case 1101:
                            BusProvider.getInstance().post(new CommentDeletedEvent(error, apiPath));
                            break;
                        case 1502:
                        case 11080:
                        case 1708:
                            // channel data is outdated, clear everything and restart
                            PreferenceManager.setChannelDataOutdated(true);
                            BusProvider.getInstance().post(new UnauthorizedAccess(error));
                            break;
                        case 17008:
                            BusProvider.getInstance().post(new LoginErrorEvent(error, code));
                            break;
                        case 1709:
                        case 1710:
                        case 1711:
                        case 1712:
                            BusProvider.getInstance().post(new LikeCommentDisabledEvent(error, apiPath));
                            break;
                        case 1702:
                            BusProvider.getInstance().post(new RegistrationRequiredEvent(error));
                            break;
                        case 1901:
                            BusProvider.getInstance().post(new OnUserRegisterEvent(null, false, false, false, null, error, code, false));
                            break;
                        // bootup state with the title, detail and url of the error
                        case IFlavorUserService.ERROR_UPDATE_APP:
                            String title = "";
                            String detail = "";
                            String url = "";
                            // getInt has already read the code from "error", so this check passes
                            // here. A missing title, detail or url stays an empty string in the
                            // posted event.
                            if (response.has("error")) {
                                JSONObject errorObject = response.getJSONObject("error");
                                if (errorObject != null && errorObject.has("title")) {
                                    title = errorObject.getString("title");
                                }
                                if (errorObject != null && errorObject.has("detail")) {
                                    detail = errorObject.getString("detail");
                                }
                                if (errorObject != null && errorObject.has("url")) {
                                    url = errorObject.getString("url");
                                }
                                // set boot up state errror action response
                                actionResponse = 2;
                                // The action value passed to the bootup event is 2, which is set
                                // on the line just above.
                                BusProvider.getInstance().post(new BootUpStateEvent(actionResponse, title, detail, url));
                            }
                            break;
                        // Any code not listed in the cases above, for example 9999, still posts a
                        // failed response event with the message and api path.
                        default:
                            // generic failed event
                            BusProvider.getInstance().post(new GarrivikFailedResponseEvent(error, apiPath));
                            break;
                    }
                }
            } catch (Exception e) {
                SCLogsManager.getSCLogger().logError(e);
            }
        }
    }
}
