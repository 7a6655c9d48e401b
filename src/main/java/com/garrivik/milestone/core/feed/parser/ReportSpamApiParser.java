/*
 * Reads the answer to a spam report: "result" is parsed into a ReportSpam, handed to
 * IFeedService.receivedSpamReport and returned. An error answer produces an SCError, which is only
 * logged and returned. The shared instance comes from getInstance, which creates it on first use.
 */
package com.garrivik.milestone.core.feed.parser;

import com.garrivik.milestone.core.feed.IFeedService;
import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.models.request.ReportSpam;
import com.garrivik.milestone.utils.SCLogsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser of the spam report answer (/reportspam): "result" holds the report.
 */
public final class ReportSpamApiParser extends BaseApiParser implements ApiParser<IFeedService> {

    /**
     * Holds the one lazily created parser; volatile lets getInstance's unlocked read see a
     * completely constructed object.
     */
    private static volatile ReportSpamApiParser mInstance;

    private ReportSpamApiParser() {
    }

    public static ReportSpamApiParser getInstance() {
        if (mInstance == null) {
            synchronized (ReportSpamApiParser.class) {
                if (mInstance == null) {
                    mInstance = new ReportSpamApiParser();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseError(JSONObject responseObject, IFeedService service) {
        // The default is kept when the answer's "error" is missing or cannot be parsed.
        SCError error = SCError.getDefaultError();
        try {
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        SCLogsManager.getSCLogger().logWarn("spam not reported: " + error.getMessage());
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, IFeedService service) throws JSONException {
        // Parsed with the plain inherited Gson. A missing "result" throws JSONException to the
        // caller before receivedSpamReport runs.
        ReportSpam report = getGson().fromJson(responseObject.getString("result"), ReportSpam.class);
        service.receivedSpamReport(report);
        return report;
    }
}
