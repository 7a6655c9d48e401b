/*
 * It holds one ViewsLikesAnalyticsData in a final field set by the constructor and returned
 * unchanged by its getter, and a null argument is stored as null.
 */
package com.garrivik.milestone.viewsAndLikes.event;

import com.garrivik.milestone.viewsAndLikes.models.response.ViewsLikesAnalyticsData;

public class OnViewsDataReceived {
    private final ViewsLikesAnalyticsData viewsLikesAnalyticsData;

    public OnViewsDataReceived(ViewsLikesAnalyticsData viewsLikesAnalyticsData) {
        this.viewsLikesAnalyticsData = viewsLikesAnalyticsData;
    }

    public ViewsLikesAnalyticsData getViewsLikesAnalyticsData() {
        return viewsLikesAnalyticsData;
    }
}
