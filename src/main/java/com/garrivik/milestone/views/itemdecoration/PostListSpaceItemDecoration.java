package com.garrivik.milestone.views.itemdecoration;

import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing of the post lists: a gap above every card, and below the last card either the same gap
 * or, when the floating web-app bar is shown over the list, room for that bar so that the last
 * post can be scrolled clear of it. With a sticky posts container the first row (the container)
 * gets no gap above it, as the container brings its own spacing.
 */
public class PostListSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private static final int SPACE_DP = 8;
    private static final int FAB_BAR_SPACE_DP = 72;

    private final boolean fabBarShown;
    private final boolean stickyContainerShown;

    public PostListSpaceItemDecoration(boolean fabBarShown, boolean stickyContainerShown) {
        this.fabBarShown = fabBarShown;
        this.stickyContainerShown = stickyContainerShown;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int space = dp(view, SPACE_DP);
        outRect.top = (stickyContainerShown && position == 0) ? 0 : space;
        if (position == state.getItemCount() - 1) {
            outRect.bottom = fabBarShown ? dp(view, FAB_BAR_SPACE_DP) : space;
        }
    }

    private static int dp(View view, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                view.getResources().getDisplayMetrics());
    }
}
