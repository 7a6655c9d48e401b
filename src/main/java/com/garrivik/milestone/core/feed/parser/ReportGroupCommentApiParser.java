/*
 * Handles the same answer shape as the plain comment report, but the ReportSpamComment read from
 * "result" goes to IFeedService.receivedGroupCommentReport, so group comment reports reach their
 * own callback. Errors become an SCError, which is logged with a group-specific message and
 * returned; the service is not called. One instance is created lazily and shared.
 */
package com.garrivik.milestone.core.feed.parser;

import com.garrivik.milestone.core.feed.IFeedService;
import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.events.ReportSpamComment;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.utils.SCLogsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser of the group comment report answer (/v2/report/comment/ingroup): "result" holds the report.
 */
public final class ReportGroupCommentApiParser extends BaseApiParser implements ApiParser<IFeedService> {

    /**
     * Marked volatile so the instance published inside the lock is seen whole by threads that read
     * it without locking.
     */
    private static volatile ReportGroupCommentApiParser mInstance;

    private ReportGroupCommentApiParser() {
    }

    public static ReportGroupCommentApiParser getInstance() {
        // The first check, made without the lock, keeps later calls cheap; the check inside the
        // lock makes sure only one parser is built.
        if (mInstance == null) {
            synchronized (ReportGroupCommentApiParser.class) {
                if (mInstance == null) {
                    mInstance = new ReportGroupCommentApiParser();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseError(JSONObject responseObject, IFeedService service) {
        SCError error = SCError.getDefaultError();
        try {
            // If "error" is absent or cannot be parsed, the exception is logged and the default
            // error remains.
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        SCLogsManager.getSCLogger().logWarn("group comment not reported: " + error.getMessage());
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, IFeedService service) throws JSONException {
        // getString throws JSONException if "result" is absent, and the callback is then never
        // called.
        ReportSpamComment report = getGson().fromJson(responseObject.getString("result"), ReportSpamComment.class);
        service.receivedGroupCommentReport(report);
        return report;
    }
}
