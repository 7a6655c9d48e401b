/*
 * Holds the post being reported and builds one ReportSpam request per reporter, filled from the
 * stored user id, the current spot id, the channel location and the report type. Subclasses set
 * the type, add their own ids to the request returned by getReportSpamRequest, and send it.
 * reportFeedSpam posts the request to the feed report service, and reportSpam on a list drops the
 * reported post locally.
 */
package com.garrivik.milestone.home.feedslist.report;

import com.garrivik.milestone.core.feed.FeedApiService;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.request.ReportSpam;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.utils.GarriVikUtils;

import java.util.List;

public abstract class BaseSpamReporter implements ISpamReporter{

    Post currentPost;
    String type;
    private ReportSpam reportSpamRequest;

    public BaseSpamReporter(Post currentPost) {
        this.currentPost = currentPost;
    }




    /**
     * Location fields are set only when preferences hold them, so absent ones stay unset on the
     * request.
     */
    private void createReportSpamRequest() {
        reportSpamRequest = new ReportSpam();
        reportSpamRequest.set_user(PreferenceManager.getUserId());
        reportSpamRequest.set_channel(SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId());
        reportSpamRequest.set_type(type);
        if (PreferenceManager.getChannelLocationId() != null) {
            reportSpamRequest.set_location(PreferenceManager.getChannelLocationId());
        }
        if (PreferenceManager.getChannelLocationName() != null) {
            reportSpamRequest.setLocation(PreferenceManager.getChannelLocationName());
        }
    }



    public Post getCurrentPost() {
        return currentPost;
    }



    public Post getPost() {
        return currentPost;
    }



    /**
     * The request is built on the first call and then reused. A later setType therefore does not
     * reach it, because type is read only at creation.
     */
    public ReportSpam getReportSpamRequest() {
        if (reportSpamRequest != null)
            return reportSpamRequest;
        createReportSpamRequest();
        return reportSpamRequest;
    }



    public String getType() {
        return type;
    }



    abstract void deletePostFromDb(String _id);

    public void reportFeedSpam() {
        FeedApiService.getInstance().reportSpam(getReportSpamRequest());
    }

    /**
     * Finds the post with this reporter's id and removes it from the passed list in place. A null
     * post, a null id or no match returns the list unchanged.
     */
    public List<Post> reportSpam(List<Post> postList) {
        if (getPost() != null && getPost().get_id() != null) {
            Post currentPost = GarriVikUtils.getPostFromList(postList, getPost().get_id());
            if (currentPost != null) {
                postList.remove(currentPost);
            }
        }
        return postList;
    }



    public void setCurrentPost(Post post) {
        this.currentPost = post;
    }



    public void setType(String type) {
        this.type = type;
    }

}
