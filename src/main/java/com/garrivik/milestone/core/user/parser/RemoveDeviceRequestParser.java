/*
 * Reports the outcome of a remove-devices request. parseSuccess checks the success flag itself. A
 * true flag calls the success callback; a false or unreadable flag is routed to parseError, which
 * sends the server's message and code or a generic message with code 2001. Every parseSuccess path
 * returns Unit.INSTANCE instead of a result value. The single instance is created lazily through
 * the nested Companion.
 */
package com.garrivik.milestone.core.user.parser;

import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.core.user.IUserService;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.utils.SCLogsManager;

import kotlin.Unit;

import org.json.JSONObject;

public final class RemoveDeviceRequestParser extends BaseApiParser implements ApiParser<IUserService> {
    /**
     * Volatile so the double-checked locking in Companion.getInstance publishes a fully
     * constructed parser.
     */
    private static volatile RemoveDeviceRequestParser mInstance = null;

    public static final Companion Companion = new Companion();

    @Override
    public Object parseError(JSONObject responseObject, IUserService service) {
        SCError error = null;
        try {
            // If the error field is absent or Gson returns null, the catch reports the generic
            // message with code 2001.
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
            service.onRemoveDevicesRequestFailure(error.getMessage(), error.getCode());
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
            service.onRemoveDevicesRequestFailure("Some error occurred", 2001);
        }
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, IUserService service) {
        try {
            // getBoolean throws when "success" is missing or not a boolean, and the catch below
            // then hands the response to parseError.
            if (responseObject.getBoolean("success")) {
                service.onRemoveDevicesRequestSuccess();
                return Unit.INSTANCE;
            }
            // A false "success" is reported through the remove-devices failure callback,
            // using the error body when one is present.
            parseError(responseObject, service);
            return Unit.INSTANCE;
        } catch (Exception e) {
            parseError(responseObject, service);
            return Unit.INSTANCE;
        }
    }

    public static final RemoveDeviceRequestParser getInstance() {
        return Companion.getInstance();
    }

    public static final class Companion {
        private Companion() {
        }

        public final RemoveDeviceRequestParser getInstance() {
            if (RemoveDeviceRequestParser.mInstance == null) {
                synchronized (RemoveDeviceRequestParser.class) {
                    if (RemoveDeviceRequestParser.mInstance == null) {
                        RemoveDeviceRequestParser.mInstance = new RemoveDeviceRequestParser();
                    }
                }
            }
            return RemoveDeviceRequestParser.mInstance;
        }
    }
}
