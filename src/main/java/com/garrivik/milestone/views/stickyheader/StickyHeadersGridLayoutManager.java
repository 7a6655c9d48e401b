/*
 * The adapter is tracked on attach and on each adapter change, and an observer rescans the header
 * positions on every structural change. Each layout pass and each scroll first detaches the pinned
 * view, so GridLayoutManager does not lay it out or recycle it with its own children. The view is
 * then put back and, through updateStickyHeader, bound, measured and placed again. The pinned view
 * is marked ignored for as long as it is shown, and it is released only through scrapStickyHeader.
 */
package com.garrivik.milestone.views.stickyheader;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical {@link GridLayoutManager} that keeps the header of the section at the top of the
 * list pinned there, until the next header pushes it out. The adapter marks its headers through
 * {@link StickyHeaders}; a pinned header is a separate view bound for the header's position,
 * drawn over the items, full width.
 */
public class StickyHeadersGridLayoutManager<T extends RecyclerView.Adapter & StickyHeaders> extends GridLayoutManager {
    /**
     * This is null when the current adapter does not implement StickyHeaders, which leaves
     * headerPositions empty so that nothing is pinned.
     */
    private T adapter;
    /**
     * Adapter positions of the headers in ascending order. lastHeaderIndexAtOrBefore relies on
     * this order to stop early.
     */
    private final List<Integer> headerPositions = new ArrayList<>();
    /**
     * Each of these callbacks rescans every position, so the cost of a change grows with the item
     * count.
     */
    private final RecyclerView.AdapterDataObserver headerObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            findHeaderPositions();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            findHeaderPositions();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            findHeaderPositions();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            findHeaderPositions();
        }
    };

    /**
     * The pinned view. It is non-null from the moment it is bound in updateStickyHeader until
     * scrapStickyHeader removes it.
     */
    private View stickyHeader;
    /**
     * The adapter position the pinned view is bound for. NO_POSITION forces a fresh bind on the
     * next update.
     */
    private int stickyHeaderPosition = RecyclerView.NO_POSITION;

    public StickyHeadersGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // This picks up an adapter that was set on the RecyclerView before this manager was
        // attached.
        setAdapter(view.getAdapter());
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        super.onAdapterChanged(oldAdapter, newAdapter);
        setAdapter(newAdapter);
    }

    @SuppressWarnings("unchecked")
    private void setAdapter(RecyclerView.Adapter newAdapter) {
        // Returning early for the same adapter keeps the observer from being registered twice.
        if (adapter == newAdapter) {
            return;
        }
        if (adapter != null) {
            adapter.unregisterAdapterDataObserver(headerObserver);
        }
        if (newAdapter instanceof StickyHeaders) {
            adapter = (T) newAdapter;
            adapter.registerAdapterDataObserver(headerObserver);
        } else {
            adapter = null;
        }
        // The rescan also runs when the adapter is null, which empties the header list.
        findHeaderPositions();
    }

    private void findHeaderPositions() {
        headerPositions.clear();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.isStickyHeader(i)) {
                headerPositions.add(i);
            }
        }
        // A header that is gone or moved is bound again on the next layout.
        stickyHeaderPosition = RecyclerView.NO_POSITION;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachStickyHeader();
        super.onLayoutChildren(recycler, state);
        attachStickyHeader();
        // The pre-layout pass only serves predictive animations, so the pinned header is placed on
        // the real pass alone.
        if (!state.isPreLayout()) {
            updateStickyHeader(recycler);
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachStickyHeader();
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        attachStickyHeader();
        // When nothing scrolled, the pinned header keeps its place.
        if (scrolled != 0) {
            updateStickyHeader(recycler);
        }
        return scrolled;
    }

    private void detachStickyHeader() {
        if (stickyHeader != null) {
            detachView(stickyHeader);
        }
    }

    private void attachStickyHeader() {
        if (stickyHeader != null) {
            attachView(stickyHeader);
        }
    }

    private void updateStickyHeader(RecyclerView.Recycler recycler) {
        View anchor = null;
        int anchorPosition = RecyclerView.NO_POSITION;
        // Walks the children in index order, skipping the pinned view. Paddingtop 0, a child whose
        // bottom is 0 has scrolled off, while one with bottom 10 is partly visible and becomes the
        // anchor.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == stickyHeader) {
                continue;
            }
            if (getDecoratedBottom(child) > getPaddingTop()) {
                anchor = child;
                anchorPosition = getPosition(child);
                break;
            }
        }
        // The result is an index into headerPositions, not an adapter position. With headers at
        // [0, 5, 12] and anchor 7, the index is 1, which means header position 5.
        int headerIndex = anchor == null ? -1 : lastHeaderIndexAtOrBefore(anchorPosition);
        // There are no children, or the anchor lies above the first header, so any pinned view is
        // removed.
        if (headerIndex == -1) {
            scrapStickyHeader(recycler);
            return;
        }
        int headerPosition = headerPositions.get(headerIndex);
        // The header itself still sits fully in place: nothing to pin.
        if (headerPosition == anchorPosition && getDecoratedTop(anchor) >= getPaddingTop()) {
            scrapStickyHeader(recycler);
            return;
        }
        // A new view is bound only when the section changes; within the same section the existing
        // view is just laid out again.
        if (stickyHeader == null || stickyHeaderPosition != headerPosition) {
            scrapStickyHeader(recycler);
            stickyHeader = recycler.getViewForPosition(headerPosition);
            if (adapter instanceof StickyHeaders.ViewSetup) {
                ((StickyHeaders.ViewSetup) adapter).setupStickyHeaderView(stickyHeader);
            }
            addView(stickyHeader);
            // An ignored view is not scrapped or recycled by the RecyclerView during layout and
            // scrolling.
            ignoreView(stickyHeader);
            stickyHeaderPosition = headerPosition;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // The width is exact inside the padding, and the height is left unspecified so the header
        // takes its natural height.
        stickyHeader.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int height = stickyHeader.getMeasuredHeight();
        int top = getPaddingTop();
        // The next header pushes the pinned one up as it arrives.
        if (headerIndex + 1 < headerPositions.size()) {
            // findViewByPosition gives null while the next header is off screen, and then the
            // pinned header stays at the top padding.
            View next = findViewByPosition(headerPositions.get(headerIndex + 1));
            if (next != null && next != stickyHeader) {
                // With height 40, the next header's top at 25 and padding 0, top becomes -15 and
                // the pinned header slides up by 15.
                top = Math.min(top, getDecoratedTop(next) - height);
            }
        }
        stickyHeader.layout(getPaddingLeft(), top, getPaddingLeft() + width, top + height);
        // Keep it drawn over the items.
        detachView(stickyHeader);
        attachView(stickyHeader);
    }

    private int lastHeaderIndexAtOrBefore(int position) {
        int found = -1;
        // The loop stops at the first header past the position. It returns -1 when the position
        // comes before every header.
        for (int i = 0; i < headerPositions.size() && headerPositions.get(i) <= position; i++) {
            found = i;
        }
        return found;
    }

    private void scrapStickyHeader(@NonNull RecyclerView.Recycler recycler) {
        if (stickyHeader == null) {
            return;
        }
        View header = stickyHeader;
        stickyHeader = null;
        stickyHeaderPosition = RecyclerView.NO_POSITION;
        // The adapter undoes its changes before the view goes back to the pool.
        if (adapter instanceof StickyHeaders.ViewSetup) {
            ((StickyHeaders.ViewSetup) adapter).teardownStickyHeaderView(header);
        }
        // This must come first, as RecyclerView refuses to recycle a view holder that is still
        // ignored.
        stopIgnoringView(header);
        removeAndRecycleView(header, recycler);
    }
}
