/*
 * Shows languages in a RecyclerView with single selection and search by name. setData fills both
 * the master list, mLanguageSelectionModels, and the displayed list, filteredLanguageList.
 * LanguageFilter reads the master list and replaces the displayed list with the matches. Both
 * lists hold the same Languages objects, so a selected flag set through the displayed list also
 * shows in the master list. A tap updates the flags, redraws all rows and reports the item's
 * language string to mLanguageChangeListener.
 */
package com.garrivik.milestone.adapters

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.garrivik.R
import com.garrivik.milestone.translate.models.Languages
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.Logger
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.SCLogsManager
import com.garrivik.milestone.views.custom.SCTextView

class LanguageSelectionAdapter : RecyclerView.Adapter<LanguageSelectionAdapter.LanguageSelectionVH>(), Filterable {

    /**
     * This is the master list. The filter reads it on a worker thread and setData writes it, both
     * while holding a lock on this same object.
     */
    val mLanguageSelectionModels = ArrayList<Languages>()
    private val languageFilter = LanguageFilter()

    /**
     * These are the rows currently shown; getItemCount, binding and clicks all index into this
     * list, not the master list.
     */
    var filteredLanguageList: ArrayList<Languages> = ArrayList()
    var mLanguageChangeListener: OnLanguageChangeListener? = null

    private inner class LanguageFilter : Filter() {

        /**
         * Android calls this on a worker thread, hence the lock around the read of the master
         * list. Matching is a case-insensitive substring test on name: "en" keeps both "English"
         * and "French", and an empty query keeps every entry.
         */
        override fun performFiltering(constraint: CharSequence): FilterResults {

            val query = constraint.toString()
            val constraintLowerCase = query.toLowerCase()
            val filterResults = FilterResults()
            val filteredList: List<Languages> = synchronized(mLanguageSelectionModels) {
                mLanguageSelectionModels
                    .filter{ languagesModel -> languagesModel.name.toLowerCase().contains(constraintLowerCase.toLowerCase()) }
            }
            filterResults.values = filteredList
            filterResults.count = filteredList.size
            return filterResults
        }

        /**
         * Runs on the main thread with the results of performFiltering. The displayed list is
         * cleared first, so if the cast or copy fails, the error is logged and the list is left
         * empty or partly filled.
         */
        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            try {
                this@LanguageSelectionAdapter.filteredLanguageList.clear()
                filteredLanguageList.addAll(results.values as Collection<Languages>)
                notifyDataSetChanged()
                filteredLanguageList.size
            } catch (exp: Exception) {
                Logger.e(exp)
                SCLogsManager.getSCLogger().logError(exp)
            }
        }
    }

    override fun getFilter(): Filter {
        return languageFilter
    }

    override fun getItemCount(): Int {
        return ObjectHelper.getSize(filteredLanguageList)
    }

    fun getSelectedLanguage(): Languages? {
        // Searches only the displayed rows, so it returns null when no language is selected or
        // when the selected one is filtered out.
        return filteredLanguageList.firstOrNull { languageModel ->
            languageModel.selected
        }
    }

    /**
     * Returns true if the filtered list has any languages.
     */
    fun isLanguageAvailable(): Boolean {
        return !ObjectHelper.isEmpty(filteredLanguageList)
    }

    fun setData(languagesList: List<Languages>) {
        // Written under the same lock as the filter's read, so a search running in the background
        // never sees a half-replaced list.
        synchronized(mLanguageSelectionModels) {
            mLanguageSelectionModels.clear()
            mLanguageSelectionModels.addAll(languagesList)
        }

        // The displayed list is reset to the full set, which drops any earlier filter result.
        filteredLanguageList.clear()
        filteredLanguageList.addAll(languagesList)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: LanguageSelectionVH, position: Int) {
        val item: Languages = filteredLanguageList[position]
        holder.languageTextView.text = item.language
        holder.scriptLanguageTextView.text = item.name

        // Both branches set the colour, the check icon and the typeface, because a recycled row
        // may still show the other state.
        if (item.selected) {
            ColoriseUtil.coloriseText(
                holder.languageTextView, ContextCompat.getColor(
                    holder.languageTextView.context, R.color.th_primary
                )
            )
            ColoriseUtil.coloriseText(
                holder.scriptLanguageTextView, ContextCompat.getColor(
                    holder.scriptLanguageTextView.context, R.color.th_primary
                )
            )
            holder.doneImgView.visibility = View.VISIBLE
            ColoriseUtil.coloriseImageView(
                holder.doneImgView, ContextCompat.getColor(
                    holder.doneImgView.context, R.color.th_primary
                )
            )
            holder.languageTextView.typeface = Typeface.DEFAULT_BOLD
            holder.scriptLanguageTextView.typeface = Typeface.DEFAULT_BOLD
        } else {
            ColoriseUtil.coloriseText(
                holder.languageTextView, ContextCompat.getColor(
                    holder.languageTextView.context, R.color.th_grey_text
                )
            )
            ColoriseUtil.coloriseText(
                holder.scriptLanguageTextView, ContextCompat.getColor(
                    holder.scriptLanguageTextView.context, R.color.th_grey_text
                )
            )
            holder.doneImgView.visibility = View.GONE
            holder.languageTextView.typeface = Typeface.DEFAULT
            holder.scriptLanguageTextView.typeface = Typeface.DEFAULT
        }

        holder.parentLayout.setOnClickListener {
            // Tapping the row that is already selected does nothing. Otherwise the tapped row
            // becomes the only selected one among the displayed rows, every row is redrawn and the
            // listener receives the new language.
            if (!filteredLanguageList[position].selected) {
                filteredLanguageList[position].selected = true
                for (i in filteredLanguageList.indices) {
                    if (i != position) {
                        filteredLanguageList[i].selected = false
                    }
                }
                notifyDataSetChanged()
                mLanguageChangeListener?.onLanguageChanged(filteredLanguageList[position].language)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageSelectionVH {
        return LanguageSelectionVH(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_language_selection, parent, false)
        )
    }

    inner class LanguageSelectionVH(view: View) : RecyclerView.ViewHolder(view) {

        val parentLayout: ConstraintLayout = view.findViewById(R.id.parent_layout)
        val doneImgView: ImageView = view.findViewById(R.id.iv_done)
        val languageTextView: SCTextView = view.findViewById(R.id.tv_language)
        val scriptLanguageTextView: SCTextView = view.findViewById(R.id.tv_script_language)
    }

    /**
     * Receives the language string of the newly chosen row.
     */
    interface OnLanguageChangeListener {
        fun onLanguageChanged(language: String)
    }
}
