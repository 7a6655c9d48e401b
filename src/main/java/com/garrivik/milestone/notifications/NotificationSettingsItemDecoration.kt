/*
 * Draws a drawable divider below RecyclerView rows whose adapter view type is 2. getItemOffsets
 * reserves the drawable's intrinsic height under those rows, except for the adapter's last item.
 * onDraw then paints the drawable into that space, across the parent's width inside its horizontal
 * padding. The Context-only constructor is private, so every instance built from outside goes
 * through the drawable resource lookup.
 */
package com.garrivik.milestone.notifications

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

class NotificationSettingsItemDecoration : DividerItemDecoration {
    private var resourceDrawable: Drawable? = null

    private constructor(context: Context) : super(context, DividerItemDecoration.VERTICAL)

    constructor(context: Context, drawableRes: Int) : this(context) {
        resourceDrawable = ContextCompat.getDrawable(context, drawableRes)
    }

    override fun getItemOffsets(outRect: Rect, child: View, parent: RecyclerView, state: RecyclerView.State) {
        val itemPosition = parent.getChildAdapterPosition(child)

        var size = 0
        val viewType = parent.adapter?.getItemViewType(itemPosition)
        // Only rows of view type 2 get a divider, except the last item
        if (viewType != null && viewType == 2) {
            // With 10 items, position 9 gets 0, and type-2 rows at positions 0 to 8 get the
            // drawable's height. With no adapter, the height is used.
            size = parent.getAdapter()?.let {
                if (itemPosition == it.itemCount - 1) { 0 }
                else { resourceDrawable!!.intrinsicHeight }
            } ?: resourceDrawable!!.intrinsicHeight
        }

        outRect.bottom = size
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Without an adapter nothing is drawn, which matches getItemOffsets, where getItemViewType
        // is never reached without an adapter.
        if (parent.adapter == null) {
            return
        }

        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight

        // The loop covers indices 0 to childCount-2, so the last visible child gets no divider.
        // With 5 children it considers 0 to 3, drawing only under rows of view type 2.
        val childCount = parent.childCount - 1
        for (i in 0..childCount - 1) {

            val child = parent.getChildAt(i)
            if (parent.getChildViewHolder(child).itemViewType != 2) continue
            resourceDrawable?.let { drawable ->
                    val params = child.layoutParams as RecyclerView.LayoutParams
                    // The divider starts below the child's bottom margin and is as tall as the
                    // drawable, filling the offset reserved in getItemOffsets.
                    val top = child.bottom + params.bottomMargin
                    val bottom = top + drawable.intrinsicHeight
                    drawable.setBounds(left, top, right, bottom)
                    drawable.draw(canvas)
            }
        }
    }
}
