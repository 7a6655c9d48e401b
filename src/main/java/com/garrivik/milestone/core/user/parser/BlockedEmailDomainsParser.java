/*
 * Reads the blocked email domain list from a response and hands it to an IUserService as plain
 * strings. parseSuccess still checks the "success" flag itself. It treats a false flag or any read
 * error as a failure, so the service gets one of onBlockedEmailDomainsSuccess or
 * onBlockedEmailDomainsFailure. Failures carry no message or code. One shared instance is built
 * lazily through Companion.
 */
package com.garrivik.milestone.core.user.parser;

import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.core.user.IUserService;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.utils.SCLogsManager;

import kotlin.Unit;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BlockedEmailDomainsParser extends BaseApiParser implements ApiParser<IUserService> {

    private static volatile BlockedEmailDomainsParser mInstance;
    public static final Companion Companion = new Companion();

    public static final BlockedEmailDomainsParser getInstance(){
        return Companion.getInstance();
    }

    @Override
    public Object parseError(JSONObject responseObject, IUserService service) {
        SCError error = null;
        try {
            // The error is parsed only for the return value; the failure callback below runs
            // whether or not this succeeds.
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
        } catch (Exception ex) {
            SCLogsManager.getSCLogger().logWarn(ex);
        }
        service.onBlockedEmailDomainsFailure();
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, IUserService service){
        try {
            if(responseObject.getBoolean("success")) {
                final ArrayList<String> domainList = new ArrayList<>();
                final JSONArray resultArray = responseObject.getJSONArray("result");
                // Each entry must be an object with a "name" string, so
                // [{"name":"a.test"},{"name":"b.test"}] gives ["a.test","b.test"]. A missing name
                // throws, the partial list is dropped and failure is reported.
                for(int i = 0, count = resultArray.length(); i < count; i++) {
                    final JSONObject obj = resultArray.getJSONObject(i);
                    domainList.add(obj.getString("name"));
                }
                service.onBlockedEmailDomainsSuccess(domainList);
            } else {
                service.onBlockedEmailDomainsFailure();
            }
        } catch (Exception e) {
            service.onBlockedEmailDomainsFailure();
        }

        // Returns the Kotlin Unit singleton, since no value is produced.
        return Unit.INSTANCE;
    }

    public static final class Companion {

        private Companion() {
        }

        public final BlockedEmailDomainsParser getInstance(){
            if(mInstance == null){
                synchronized (BlockedEmailDomainsParser.class){
                    if(mInstance == null){
                        mInstance = new BlockedEmailDomainsParser();
                    }
                }
            }

            return mInstance;
        }
    }
}
