/*
 * Reports the outcome of blocking a user to an IUserService. A success carries no data. A failure
 * passes the message and code of the SCError read from "error", or a fixed message with code 2001
 * when that read fails. One instance is created lazily by Companion.
 */
package com.garrivik.milestone.core.user.parser;

import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.core.user.IUserService;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.utils.SCLogsManager;

import org.json.JSONObject;

public final class BlockUserParser extends BaseApiParser implements ApiParser<IUserService> {

    private static volatile BlockUserParser mInstance;
    public static final Companion Companion = new Companion();

    public static final BlockUserParser getInstance(){
        return Companion.getInstance();
    }

    @Override
    public Object parseError(JSONObject responseObject, IUserService service) {
        SCError error = null;
        try {
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
            service.onBlockUserFailure(error.getMessage(), error.getCode());
        } catch (Exception ex) {
            SCLogsManager.getSCLogger().logWarn(ex);
            // Fallback for a missing or unparseable "error" field; the method then returns null.
            service.onBlockUserFailure("Some error occurred", 2001);
        }
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, IUserService service){
        service.onBlockUserSuccess();
        // Nothing in the success body is read; the caller only gets true.
        return true;
    }

    public static final class Companion {

        private Companion() {
        }

        public final BlockUserParser getInstance(){
            if(mInstance == null){
                synchronized (BlockUserParser.class){
                    if(mInstance == null){
                        mInstance = new BlockUserParser();
                    }
                }
            }

            return mInstance;
        }
    }
}
