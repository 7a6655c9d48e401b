package com.garrivik.milestone.views;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even spacing around the items of a list or grid. The first headerCount items (headers that span
 * the row) get none.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private final boolean includeEdge;
    private final boolean includeTop;
    private final int headerCount;

    /**
     * @param spacingRes  dimension resource of the space
     * @param includeEdge whether the list's outer left and right edges get the space too
     * @param includeTop  whether the first item gets the space above it too
     * @param headerCount number of leading items left without spacing
     */
    public SpacesItemDecoration(Context context, @DimenRes int spacingRes, boolean includeEdge, boolean includeTop,
                                int headerCount) {
        this.space = context.getResources().getDimensionPixelSize(spacingRes);
        this.includeEdge = includeEdge;
        this.includeTop = includeTop;
        this.headerCount = headerCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || position < headerCount) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int half = space / 2;
        int spanCount = 1;
        int column = 0;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager
                && ((GridLayoutManager) layoutManager).getOrientation() == RecyclerView.VERTICAL) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
            column = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        }
        boolean horizontalList = !(layoutManager instanceof GridLayoutManager)
                && layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).getOrientation() == RecyclerView.HORIZONTAL;
        if (includeEdge && horizontalList) {
            outRect.left = position == headerCount ? space : 0;
            outRect.right = space;
        } else {
            outRect.left = includeEdge ? space - column * space / spanCount : half;
            outRect.right = includeEdge ? (column + 1) * space / spanCount : half;
        }
        outRect.bottom = space;
        outRect.top = includeTop && position == headerCount ? space : 0;
    }
}
