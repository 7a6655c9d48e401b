/*
 * Serves two PIN endpoints and tells them apart by the response's "p" path field. Paths starting
 * with "/v1/pin/reset/update" go to the reset-PIN callbacks. Other paths starting with
 * "/v1/pin/reset" go to the reset-link callbacks. Prefix tests ignore case. Failure callbacks
 * carry only a message, with no error code. One instance is created lazily through the nested
 * Companion.
 */
package com.garrivik.milestone.core.user.parser;

import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.core.user.IUserService;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.utils.SCLogsManager;

import kotlin.text.StringsKt;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResetPinParser extends BaseApiParser implements ApiParser<IUserService> {
    private static volatile ResetPinParser mInstance = null;

    public static final Companion Companion = new Companion();

    @Override
    public Object parseError(JSONObject responseObject, IUserService service) throws JSONException {
        // Read outside the try, so a response without "p" throws JSONException from this method
        // before any callback is made.
        String api = responseObject.getString("p");
        SCError error = null;
        try {
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
            // The longer prefix must be tested first, because every "/v1/pin/reset/update" path
            // also starts with "/v1/pin/reset" and would otherwise be taken for a link request.
            // With ignoreCase true, "/V1/PIN/RESET/UPDATE" also takes this branch.
            if (StringsKt.startsWith(api, "/v1/pin/reset/update", true)) {
                service.onResetPinFailure(error.getMessage());
            } else if (StringsKt.startsWith(api, "/v1/pin/reset", true)) {
                service.onPinResetLinkFailed(error.getMessage());
            }
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
            // The same prefix routing is repeated for the generic message, so a parsing failure
            // reaches the callback of the endpoint that was called.
            if (StringsKt.startsWith(api, "/v1/pin/reset/update", true)) {
                service.onResetPinFailure("Some error occurred");
            } else if (StringsKt.startsWith(api, "/v1/pin/reset", true)) {
                service.onPinResetLinkFailed("Some error occurred");
            }
        }
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, IUserService service) throws JSONException {
        // Without a result field no callback fires. With one, a missing "p" or message throws
        // JSONException to the caller.
        if (responseObject.has("result")) {
            String api = responseObject.getString("p");
            String message = responseObject.getJSONObject("result").getString("message");
            if (StringsKt.startsWith(api, "/v1/pin/reset/update", true)) {
                service.onResetPinSuccess(message);
            } else if (StringsKt.startsWith(api, "/v1/pin/reset", true)) {
                service.onPinResetLinkSent(message);
            }
        }
        // The raw response is returned whichever branch ran, including when no callback fired.
        return responseObject;
    }

    public static final ResetPinParser getInstance() {
        return Companion.getInstance();
    }

    public static final class Companion {
        private Companion() {
        }

        public final ResetPinParser getInstance() {
            if (ResetPinParser.mInstance == null) {
                synchronized (ResetPinParser.class) {
                    if (ResetPinParser.mInstance == null) {
                        ResetPinParser.mInstance = new ResetPinParser();
                    }
                }
            }
            return ResetPinParser.mInstance;
        }
    }
}
