/*
 * Reports the outcome of a remove-admin request. parseSuccess signals success without reading the
 * body and returns true. parseError forwards the server's message and code, or a generic message
 * with code 2001 if the error body cannot be read. The single instance is created lazily by the
 * nested Companion.
 */
package com.garrivik.milestone.core.user.parser;

import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.core.user.IUserService;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.utils.SCLogsManager;

import org.json.JSONObject;

public final class RemoveAdminParser extends BaseApiParser implements ApiParser<IUserService> {
    /**
     * Volatile because Companion.getInstance checks it before taking the class lock.
     */
    private static volatile RemoveAdminParser mInstance = null;

    public static final Companion Companion = new Companion();

    @Override
    public Object parseError(JSONObject responseObject, IUserService service) {
        SCError error = null;
        try {
            // A missing error field or a null SCError from Gson throws into the catch, which
            // reports code 2001.
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
            service.onRemoveAdminFailure(error.getMessage(), error.getCode());
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
            service.onRemoveAdminFailure("Some error occurred", 2001);
        }
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, IUserService service) {
        service.onRemoveAdminSuccess();
        return true;
    }

    public static final RemoveAdminParser getInstance() {
        return Companion.getInstance();
    }

    public static final class Companion {
        private Companion() {
        }

        public final RemoveAdminParser getInstance() {
            if (RemoveAdminParser.mInstance == null) {
                synchronized (RemoveAdminParser.class) {
                    if (RemoveAdminParser.mInstance == null) {
                        RemoveAdminParser.mInstance = new RemoveAdminParser();
                    }
                }
            }
            return RemoveAdminParser.mInstance;
        }
    }
}
