/*
 * Parses views, likes and reactions responses into ViewsLikesAnalyticsData and routes each one to
 * the feed service by the API path found in the response. Reaction results go to
 * receivePostReactData. Every other path goes to receivePostViewLikeData, and post-view results
 * are first stamped with the page number taken from the request data. Error responses become
 * SCError, and any exception is logged and swallowed rather than thrown.
 */
package com.garrivik.milestone.viewsAndLikes.parser;

import com.garrivik.milestone.core.feed.IFeedService;
import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.core.parser.JsonParseUtils;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.viewsAndLikes.models.response.ViewsLikesAnalyticsData;

import org.json.JSONObject;

/**
 * Parser class to parse the received views, likes and reactions data of a post
 */
public class ViewsLikesParser extends BaseApiParser implements ApiParser<IFeedService> {
    
    private volatile static ViewsLikesParser mInstance;

    private ViewsLikesParser() {
        
    }

    public static ViewsLikesParser getInstance() {
        if (mInstance == null) {
            synchronized (ViewsLikesParser.class) {
                if (mInstance == null)
                    mInstance = new ViewsLikesParser();
            }
        }
        return mInstance;
    }

    @Override
    public Object parseError(JSONObject json, IFeedService service) {
        SCError error = null;
        try {
            error = getGson().fromJson(json.getString("error"), SCError.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        return error;
    }
    
    @Override
    public Object parseSuccess(JSONObject data, JSONObject resp, IFeedService service) {
        ViewsLikesAnalyticsData feedResponse = null;
        try {
            String apiPath = JsonParseUtils.getApiPath(resp);

            feedResponse = getGson().fromJson(resp.getString("result"), ViewsLikesAnalyticsData.class);

            // The path comparison ignores case, so "/V2/Reactions" also takes this branch.
            if (apiPath.equalsIgnoreCase("/v2/reactions")) {
                service.receivePostReactData(feedResponse);
            } else {
                if (apiPath.equalsIgnoreCase("/post/views")) {
                    // The page number is read from the request body at d.options.pageNumber as a
                    // string, so "2" becomes 2. If it is missing or not numeric, the exception
                    // skips the service callback, but the already parsed data is still returned.
                    JSONObject dobj = data.getJSONObject("d");
                    JSONObject optionObj = dobj.getJSONObject("options");
                    feedResponse.setPageNumber(Integer.parseInt(optionObj.getString("pageNumber")));
                }
                service.receivePostViewLikeData(feedResponse);
            }
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }

        return feedResponse;
    }
}
