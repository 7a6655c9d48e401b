/*
 * Shows a list of access options as radio-style rows, each with a title, a description and a round
 * indicator, and lets the user pick one of them. The adapter keeps the caller's option list and
 * changes the `selected` flags on those objects directly. Tapping an unselected row makes it the
 * only selected option, redraws every row and then tells the listener. The indicator's look is
 * taken from `selected` each time a row binds.
 */
package com.garrivik.milestone.home.groups.adapters

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.garrivik.R
import com.garrivik.milestone.home.groups.models.AccessOption
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.Utils
import com.garrivik.milestone.views.custom.SCTextView

/**
 * Adapter class for choosing one of the access options
 */
class AccessSelectionAdapter(private val mAccessOptions: List<AccessOption>?,
                             private val mAccessOptionChangeListener: AccessSelectionAdapter.OnAccessOptionChangeListener?) : RecyclerView.Adapter<AccessSelectionAdapter.AccessSelectionVH>() {
    override fun getItemCount(): Int {
        return ObjectHelper.getSize(mAccessOptions)
    }

    override fun onBindViewHolder(holder: AccessSelectionAdapter.AccessSelectionVH, position: Int) {
        val option = mAccessOptions!![position]
        holder.tvAccessTxt.setText(option.text)
        holder.tvAccessDescription.setText(option.description)
        holder.tvAccessTxt.setTextColor(AppTheme.getInstance(holder.tvAccessTxt.context).darkTextColor)
        // The last row hides its divider. INVISIBLE keeps the divider's space, and both branches
        // are needed because recycled holders keep their old visibility.
        if (position == mAccessOptions.size - 1) {
            holder.bottomBorderLine.visibility = View.INVISIBLE
        } else {
            holder.bottomBorderLine.visibility = View.VISIBLE
        }
        val shape = holder.radioBtn.background as GradientDrawable
        // The drawable is mutated before it is recolored so that other rows using the same
        // background resource are not tinted too.
        shape.mutate()
        // Selected rows get a primary-colored fill and a 1dp stroke. Unselected rows get a white
        // fill with a 1dp grey stroke.
        if (option.selected) {
            shape.setColor(AppTheme.getInstance(holder.radioBtn.context).primaryColor)
            shape.setStroke(Utils.dpToPx(1f, holder.radioBtn.context.resources), AppTheme.getInstance(holder.radioBtn.context).primaryColor)
        } else {
            shape.setColor(AppTheme.getInstance(holder.radioBtn.context).whiteTextColor)
            shape.setStroke(Utils.dpToPx(1f, holder.radioBtn.context.resources), Color.parseColor("#979797"))
        }

        holder.radioBtn.background = shape

        holder.parentLayout.setOnClickListener {
            // Tapping the row that is already selected does nothing, and the listener is not
            // called.
            if (!mAccessOptions!![position].selected) {
                mAccessOptions[position].selected = true
                for (i in 0 until mAccessOptions.size) {
                    if (i != position) {
                        mAccessOptions!![i].selected = false
                    }
                }
                // A full refresh is needed because the row that was selected before may be
                // anywhere in the list. The listener runs after the flags change, so it sees the
                // new selection.
                notifyDataSetChanged()
                mAccessOptionChangeListener?.onAccessChanged()
            }
        }
    }

    override fun onCreateViewHolder(container: ViewGroup, viewType: Int): AccessSelectionVH {
        val v = LayoutInflater.from(container.context).inflate(R.layout.item_access_selection, container, false)
        return AccessSelectionVH(v)
    }

    inner class AccessSelectionVH(view: View) : RecyclerView.ViewHolder(view) {
        val parentLayout: ConstraintLayout = view.findViewById(R.id.parent_layout)
        val tvAccessTxt: SCTextView = view.findViewById(R.id.access_text)
        val tvAccessDescription: SCTextView = view.findViewById(R.id.access_description)
        val radioBtn: View = view.findViewById(R.id.radio_btn)
        val bottomBorderLine: View = view.findViewById(R.id.bottom_border_line)
    }

    /**
     * The callback takes no arguments. The receiver finds the choice from the `selected` flags on
     * the option objects.
     */
    interface OnAccessOptionChangeListener {
        fun onAccessChanged()
    }
}
