/*
 * It has the same shape as OnViewsDataReceived: it holds one ViewsLikesAnalyticsData, stored in a
 * final field by the constructor and returned unchanged by its getter.
 */
package com.garrivik.milestone.viewsAndLikes.event;

import com.garrivik.milestone.viewsAndLikes.models.response.ViewsLikesAnalyticsData;

public class OnReactDataReceived {
    private final ViewsLikesAnalyticsData viewsLikesAnalyticsData;

    public OnReactDataReceived(ViewsLikesAnalyticsData viewsLikesAnalyticsData) {
        this.viewsLikesAnalyticsData = viewsLikesAnalyticsData;
    }

    public ViewsLikesAnalyticsData getViewsLikesAnalyticsData() {
        return viewsLikesAnalyticsData;
    }
}
