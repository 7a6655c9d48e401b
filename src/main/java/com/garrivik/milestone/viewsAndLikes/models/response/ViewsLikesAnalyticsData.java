/*
 * Holds one page of interaction results as separate lists of views, likes, reactions and read-by
 * entries, each a ViewsLikesData. Only the page number has a setter. The lists are read here and
 * stay null unless filled from outside.
 */
package com.garrivik.milestone.viewsAndLikes.models.response;

import java.util.List;

public class ViewsLikesAnalyticsData {
    private int pageNumber;
    private List<ViewsLikesData> views;
    private List<ViewsLikesData> likes;
    private List<ViewsLikesData> reactions;
    private List<ViewsLikesData> readBy;

    public int getPageNumber() {
        return pageNumber;
    }

    public List<ViewsLikesData> getViews() {
        return views;
    }

    public List<ViewsLikesData> getLikes() {
        return likes;
    }

    public List<ViewsLikesData> getReactions() {
        return reactions;
    }

    public List<ViewsLikesData> getReadBy() {
        return readBy;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }
}
