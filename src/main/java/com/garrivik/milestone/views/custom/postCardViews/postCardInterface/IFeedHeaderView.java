package com.garrivik.milestone.views.custom.postCardViews.postCardInterface;

import android.content.Context;

/**
 * The header of a post card (author, badge, time, menu).
 */
public interface IFeedHeaderView {

    /**
     * Shows the author's badge: the initial when there is no picture.
     */
    void initialiseBadgeValue();

    /**
     * Closes the header's menu when it is open.
     */
    void dismissPopupMenu(Context context);
}
