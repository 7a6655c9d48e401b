/*
 * Wraps a Spinner inside a LinearLayout with a hint label, an underline and an arrow icon inflated
 * from MsMaterialSpinnerBinding. Every constructor calls init, which reads the styled attributes
 * into nullable fields and then calls initData to put the hint text, hint colour and line colour
 * onto the child views. The setters for hint, hint colour and line colour update those fields and
 * run initData again. textSize is only used when setItems builds a new StringArrayAdapter. Items
 * reach the spinner either through setItems or through a caller-supplied adapter passed to
 * setAdapter.
 */
package com.garrivik.milestone.views

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.SpinnerAdapter
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.garrivik.R
import com.garrivik.databinding.MsMaterialSpinnerBinding
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.SCLogsManager

/**
 * Spinner class with different design
 *
 */
class MaterialSpinner : LinearLayout {

    /**
     * Bound in init during construction, before any public method can run, and every member below
     * reads the child views through it.
     */
    private lateinit var mBinding: MsMaterialSpinnerBinding
    /**
     * These fields start null, but init always assigns hintColor, lineColor and textSize with
     * resource fallbacks, and the later !! dereferences depend on that.
     */
    private var hintColor: Int? = null
    private var lineColor: Int? = null
    private var hint : String? = null
    private var textSize: Int? = null

    constructor(context: Context) : super(context) {
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(attrs)
    }

    private fun init(set : AttributeSet?){
        val layoutInflater = LayoutInflater.from(context)
        // Passing this with attachToRoot true adds the inflated children directly under this
        // layout.
        mBinding = MsMaterialSpinnerBinding.inflate(layoutInflater, this, true)
        if (set == null)
            SCLogsManager.getSCLogger().logWarn("Provide hint for the Spinner")
        // With a null set the styled array yields only defaults, so hint stays null while the
        // colours and the size fall back to the ms_colorHint and ms_text_size resources.
        val typedArray = context.obtainStyledAttributes(set,R.styleable.MaterialSpinner)
        // indices: 0 hint, 1 hint color, 2 line color, 3 text size
        hint = typedArray.getString(0)
        hintColor = typedArray.getColor(1,ContextCompat.getColor(context,R.color.ms_colorHint))
        lineColor = typedArray.getColor(2,ContextCompat.getColor(context,R.color.ms_colorHint))
        textSize = typedArray.getDimensionPixelSize(3,context.resources.getDimensionPixelSize(R.dimen.ms_text_size))
        // The TypedArray must not be read after recycle, so every attribute is copied into a field
        // first.
        typedArray.recycle()
        initData()
    }

    /**
     * Each setter calls this again, and setOnClickListener replaces the arrow listener rather than
     * adding another one.
     */
    private fun initData() {
        mBinding.msHint.text = hint
        mBinding.msHint.setTextColor(hintColor!!)
        mBinding.msLine.setBackgroundColor(lineColor!!)

        //Default dropdown is visible by default
        mBinding.ivArrow.setOnClickListener {
            mBinding.msSpinner.performClick()
        }
    }

    /**
     * With an empty adapter or no adapter, selectedItem is null and the non-null return type makes
     * this call throw.
     */
    fun getSelectedItem(): Any = mBinding.msSpinner.selectedItem

    fun getSpinner(): Spinner = mBinding.msSpinner

    fun setAdapter(adapter: SpinnerAdapter) {
        mBinding.msSpinner.adapter = adapter
    }

    fun setDefaultItem(item: String) {
        // Only adapters built by setItems are handled. For items [A, B, C] and item B, getPosition
        // returns 1 and that row is selected.
        if (!ObjectHelper.isEmpty(item) && mBinding.msSpinner.adapter is StringArrayAdapter) {
            val defaultPosition = (mBinding.msSpinner.adapter as StringArrayAdapter).getPosition(item)
            mBinding.msSpinner.setSelection(defaultPosition)
        } else {
            SCLogsManager.getSCLogger().logWarn("Provided default value is empty $item")
        }
    }

    /**
     * Enabling restores the arrow's click-through to the spinner. Disabling hides the arrow while
     * keeping its layout space, because it uses INVISIBLE rather than GONE, and also drops its
     * listener.
     */
    fun setDropDownVisibility(enable : Boolean) {
        mBinding.msSpinner.isEnabled = enable
        mBinding.ivArrow.visibility = if (enable) VISIBLE else INVISIBLE

        if (enable) {
            mBinding.ivArrow.setOnClickListener {
                mBinding.msSpinner.performClick()
            }
        } else {
            mBinding.ivArrow.setOnClickListener(null)
        }
    }

    /**
     * Only the spinner and the hint label change state; the arrow and the underline keep theirs.
     */
    override fun setEnabled(enabled: Boolean) {
        mBinding.msSpinner.isEnabled = enabled
        mBinding.msHint.isEnabled = enabled
    }

    fun setHint(hint : String) {
        this.hint = hint
        initData()
    }

    fun setHintColor(color : Int) {
        this.hintColor = color
        initData()
    }

    /**
     * Uses the textSize current at call time, so setTextSize affects rows only if it is called
     * before setItems.
     */
    fun setItems(array: Array<String>) {
        val stringArrayAdapter = StringArrayAdapter(context, array, textSize!!)
        stringArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        setAdapter(stringArrayAdapter)
    }

    fun setLineColor(color: Int) {
        this.lineColor = color
        initData()
    }

    fun setTextSize(textSize: Int) {
        this.textSize = textSize
    }

    /**
     * Only the closed-state view is customised through getView; dropdown rows come from the
     * dropdown resource set in setItems.
     */
    private class StringArrayAdapter(context: Context, array: Array<String>, val textSize: Int) : ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, array) {
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val itemView = super.getView(position, convertView, parent)
            // The TextView cast relies on simple_spinner_item having a TextView as its root.
            itemView.setPadding(context.resources.getDimensionPixelSize(R.dimen.ms_text_margin), 0, 0, 0)
            (itemView as TextView).setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize.toFloat())
            return itemView
        }
    }
}
