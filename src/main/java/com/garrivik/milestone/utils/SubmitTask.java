/*
 * Runs on a CoroutinesTask background thread and, for each sponsored post in its list, sends a
 * state request for every action that has a getState value. doInBackground filters posts and
 * actions, while sendActionGetCall builds the JSON body from preferences and sponsored data and
 * passes it to FeedApiService, but only for actions of type SUBMIT. Any exception is logged and
 * ends processing of the rest of the list.
 */
package com.garrivik.milestone.utils;

import com.garrivik.milestone.core.feed.FeedApiService;
import com.garrivik.milestone.models.Action;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.SponsoredData;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.utils.thread.CoroutinesTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitTask extends CoroutinesTask<Void, Void, Void> {
    /**
     * The list constructor replaces this with the caller's own list, so the task iterates that
     * list; the single-post constructor fills this fresh list instead.
     */
    private List<Post> postList = new ArrayList<>();
    public SubmitTask(List<Post> postList) {
        this.postList = postList;
    }
    public SubmitTask(Post post) {
        this.postList.clear();
        postList.add(post);
    }

    @Override
    protected Void doInBackground(final Void... param) {
        try {
            if (!ObjectHelper.isEmpty(postList)) {
                for (Post post : postList) {
                    // Type is compared ignoring case against the sponsored feed constant; other
                    // posts and null entries are skipped.
                    if (null != post && post.getType().equalsIgnoreCase(BaseConstants.FEED_TYPE_SPONSORED)) {
                        SponsoredData sponsoredData = post.getSponsoredData();
                        if (!ObjectHelper.isEmpty(sponsoredData) && !ObjectHelper.isEmpty(sponsoredData.getActions())) {
                            for (Action action : sponsoredData.getActions()) {
                                // Actions without a getState value are skipped before their type
                                // is checked.
                                if (action.getGetState() != null && !action.getGetState().isEmpty()) {
                                    sendActionGetCall(post, sponsoredData, action);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            SCLogsManager.getSCLogger().logError(ex);
        }
        return null;
    }

    private void sendActionGetCall(Post post, SponsoredData sponsoredData, Action action) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("channelId", PreferenceManager.getChannelDBId());
        jsonObject.put("userId", PreferenceManager.getUserId());
        jsonObject.put("eventId", sponsoredData.getEventId());
        jsonObject.put("appId", sponsoredData.getAppId());
        // checked if there is any action id it  available then put call
        if (action.getActionId() != null && !action.getActionId().isEmpty()) {
            jsonObject.put("actionId", action.getActionId());
        }
        // Actions of any other type build the body but send nothing.
        if (action.getActionType().equalsIgnoreCase("SUBMIT")) {
            String getState = action.getGetState();
            if (null != getState) {
                if (!getState.contains("http://") && !getState.contains("https://")) {
                    getState = "http://" + getState;
                }
            }
            FeedApiService.getInstance().actionGetCall(getState, jsonObject, post.get_id(), action.getActionId());
        }
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
    }
}
