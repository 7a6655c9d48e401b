package com.garrivik.milestone.viewsAndLikes.models.response;

public class ViewsLikesAnalyticsData {
    private int pageNumber;

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }
}
