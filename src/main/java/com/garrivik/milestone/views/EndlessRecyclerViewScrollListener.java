package com.garrivik.milestone.views;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Pages a list as it is scrolled: when the user comes within a few rows of the end being loaded
 * from (the bottom, or the top for a list that grows upwards like a chat), onLoadMore asks for the
 * next page. Only one page is asked for until the list has grown.
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Which end of the list loads the next page.
     */
    public enum LoadOnScrollDirection {
        TOP, BOTTOM
    }

    /**
     * Rows left before the end at which the next page is asked for.
     */
    private static final int VISIBLE_THRESHOLD = 5;
    private static final int STARTING_PAGE_INDEX = 0;

    private final LinearLayoutManager layoutManager;
    private final LoadOnScrollDirection direction;
    private int currentPage = STARTING_PAGE_INDEX;
    private int previousTotalItemCount = 0;
    private boolean loading = true;

    public EndlessRecyclerViewScrollListener(LinearLayoutManager layoutManager, LoadOnScrollDirection direction) {
        this.layoutManager = layoutManager;
        this.direction = direction;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        checkForScrollChip(firstVisibleItem, totalItemCount, layoutManager.getChildCount());

        // The list was emptied: start over.
        if (totalItemCount < previousTotalItemCount) {
            currentPage = STARTING_PAGE_INDEX;
            previousTotalItemCount = totalItemCount;
            loading = totalItemCount == 0;
        }
        // The page asked for has arrived.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }
        boolean nearEnd = direction == LoadOnScrollDirection.TOP
                ? firstVisibleItem <= VISIBLE_THRESHOLD && dy < 0
                : lastVisibleItem + VISIBLE_THRESHOLD >= totalItemCount && dy > 0;
        if (!loading && nearEnd) {
            currentPage++;
            loading = true;
            onLoadMore(currentPage, totalItemCount, view);
        }
    }

    /**
     * Called on every scroll with the list's position, for screens that show a "new items" chip.
     */
    public void checkForScrollChip(int firstVisibleItem, int totalItemCount, int visibleItemCount) {
    }

    /**
     * Forgets the pages loaded, for a list that is filled again from its first page.
     */
    public void resetState() {
        currentPage = STARTING_PAGE_INDEX;
        previousTotalItemCount = 0;
        loading = true;
    }

    /**
     * @param page            the page to load, counting from 1 after the first one
     * @param totalItemsCount the rows loaded so far
     */
    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);
}
