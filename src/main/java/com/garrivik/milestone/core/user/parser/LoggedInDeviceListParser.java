/*
 * Decodes the list of devices a user is logged in on and reports it through
 * onLoggedInDeviceListSuccess. Otherwise it calls onLoggedInDeviceListFailure, which takes no
 * arguments. parseSuccess tracks a success flag, so a success=false body and an exception both end
 * in the same single failure call. parseError decodes the error only to return it; the service
 * receives no code or message. The parser is a lazily created shared instance with no per-request
 * state.
 */
package com.garrivik.milestone.core.user.parser;

import com.google.gson.reflect.TypeToken;
import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.core.user.IUserService;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.models.UserDeviceDetail;
import com.garrivik.milestone.utils.SCLogsManager;

import kotlin.Unit;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

/**
 * This class is responsible to parse success and error response
 * and convert it to java object, also notify to caller.
 */

public final class LoggedInDeviceListParser extends BaseApiParser implements ApiParser<IUserService> {
    /**
     * Volatile field behind the Companion's double-checked creation.
     */
    private static volatile LoggedInDeviceListParser mInstance = null;
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public final LoggedInDeviceListParser getInstance() {
            if (mInstance == null) {
                synchronized (LoggedInDeviceListParser.class) {
                    if (mInstance == null) {
                        mInstance = new LoggedInDeviceListParser();
                    }
                }
            }
            return mInstance;
        }
    }

    public static final LoggedInDeviceListParser getInstance() {
        return Companion.getInstance();
    }

    @Override
    public Object parseError(JSONObject responseObject, IUserService service) {
        SCError scError = null;
        try {
            scError =  getGson().fromJson(responseObject.getString("error"), SCError.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }

        // Placed after the try, so it is called whether or not the error object could be decoded.
        service.onLoggedInDeviceListFailure();
        return scError;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, IUserService service) {
        boolean success = true;
        try {
            if (responseObject.getBoolean("success")) {
                // The TypeToken subclass keeps the generic list type at runtime, so Gson can
                // decode the devices string into list elements.
                Type type = new TypeToken<List<? extends UserDeviceDetail>>() {
                }.getType();
                String devicesString = responseObject.getJSONObject("result").getString("devices");
                // This path decodes with getGsonBuilder rather than getGson, so it uses the
                // configuration that accessor supplies.
                List<UserDeviceDetail> userDeviceDetailList = getGsonBuilder().fromJson(devicesString, type);
                service.onLoggedInDeviceListSuccess(userDeviceDetailList);
            } else {
                success = false;
            }
        } catch (Exception e) {
            // The exception is not logged; the flag alone triggers the failure call below.
            success = false;
        }
        if (!success) {
            service.onLoggedInDeviceListFailure();
        }

        // Returns Kotlin's Unit singleton for every outcome, so the return value does not
        // distinguish success from failure.
        return Unit.INSTANCE;
    }
}
