package com.garrivik.milestone.views.stickyheader;

import android.view.View;

/**
 * Implemented by an adapter whose header items stay pinned at the top of the list while their
 * section scrolls under them (see {@link StickyHeadersGridLayoutManager}).
 */
public interface StickyHeaders {
    boolean isStickyHeader(int position);

    /**
     * Optional: lets the adapter change a header view while it is pinned, and undo it.
     */
    interface ViewSetup {
        void setupStickyHeaderView(View stickyHeader);

        void teardownStickyHeaderView(View stickyHeader);
    }
}
