/*
 * Every item gets the gap on its leading side and on both sides across the scroll axis, and only
 * the item on the trailing edge also gets it on its trailing side. Two neighbours therefore share
 * a single gap, and the edges of the list get the same amount. The display mode is resolved on the
 * first offset query and then kept in the field.
 */
package com.garrivik.milestone.views.itemdecoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts the same space around every item and between items, so the gap at the edges equals the
 * gap between two items.
 *
 * @param spacing space in pixels
 * @param displayMode [HORIZONTAL], [VERTICAL] or [GRID]; -1 takes it from the layout manager
 */
class EqualSpacingItemDecoration @JvmOverloads constructor(
    private val spacing: Int,
    private var displayMode: Int = -1
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // For an item being removed the adapter position can be NO_POSITION, and such an item
        // keeps the offsets it was given.
        val position = parent.getChildViewHolder(view).adapterPosition
        val itemCount = state.itemCount
        val layoutManager = parent.layoutManager
        if (position == RecyclerView.NO_POSITION || layoutManager == null) return
        // The resolved mode is written back to the field, so later calls keep using the mode found
        // first.
        if (displayMode == -1) displayMode = resolveDisplayMode(layoutManager)

        when (displayMode) {
            HORIZONTAL -> {
                outRect.left = spacing
                // With 3 items, only position 2 gets a right gap, so each gap between items is
                // just the left gap of the next one.
                outRect.right = if (position == itemCount - 1) spacing else 0
                outRect.top = spacing
                outRect.bottom = spacing
            }
            VERTICAL -> {
                outRect.left = spacing
                outRect.right = spacing
                outRect.top = spacing
                outRect.bottom = if (position == itemCount - 1) spacing else 0
            }
            // In GRID mode without a GridLayoutManager, and for any other mode value, outRect is
            // left unchanged.
            GRID -> if (layoutManager is GridLayoutManager) {
                val cols = layoutManager.spanCount
                // Ceiling division: 7 items in 3 columns give 3 rows, so positions 6 to 8 form the
                // last row and get the bottom gap.
                val rows = (itemCount + cols - 1) / cols
                outRect.left = spacing
                // Position 5 gives 5 % 3 = 2, the last column, so it gets the right gap.
                outRect.right = if (position % cols == cols - 1) spacing else 0
                outRect.top = spacing
                outRect.bottom = if (position / cols == rows - 1) spacing else 0
            }
        }
    }

    private fun resolveDisplayMode(layoutManager: RecyclerView.LayoutManager): Int {
        // Checked first, so a grid gets GRID whichever way it scrolls.
        if (layoutManager is GridLayoutManager) return GRID
        return if (layoutManager.canScrollHorizontally()) HORIZONTAL else VERTICAL
    }

    companion object {
        /**
         * These are the values displayMode can take once resolved; -1 stands for not yet resolved.
         */
        const val HORIZONTAL = 0
        const val VERTICAL = 1
        const val GRID = 2
    }
}
