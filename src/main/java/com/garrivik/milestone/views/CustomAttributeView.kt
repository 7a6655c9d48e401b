/*
 * Builds a form of custom-attribute input rows from a list of field definitions and later reads
 * the entered values back into those same definitions. bindData loads the current user's stored
 * values, clears the layout and adds one row per editable field, required fields first. Each row
 * is tagged with the hash of its field id, so getChildByTag can find it again for date picks and
 * for getCustomAttributeFields. Date rows open a picker dialog whose callback writes the chosen
 * date into both the row and the field's selectedValue. bindData must run before
 * getCustomAttributeFields, because rows are looked up by tag and are absent until bound.
 */
package com.garrivik.milestone.views

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import com.google.android.material.textfield.TextInputLayout
import com.garrivik.R
import com.garrivik.milestone.base.BaseActivity
import com.garrivik.milestone.core.spot.models.CustomFieldDetails
import com.garrivik.milestone.core.spot.models.FieldOption
import com.garrivik.milestone.core.user.UserUtil
import com.garrivik.milestone.dialogs.DatePickerFragment
import com.garrivik.milestone.listener.ClearErrorTextWatcher
import com.garrivik.milestone.models.CustomUserdetails
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DateUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.GarriVikUtils
import com.garrivik.milestone.views.custom.SCTextInputEditText
import com.garrivik.milestone.views.custom.SCTextInputLayout
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import java.util.Objects

class CustomAttributeView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    /**
     * Stored values for the current user, set in bindData and searched by getValueFromUser to
     * prefill rows.
     */
    private var customUserDetailsList: List<CustomUserdetails>? = null
    /**
     * Field definitions from the last bindData call; the date callback searches them to map a
     * picker result back to its field.
     */
    private var spotFields: List<CustomFieldDetails>? = null
    /**
     * Shared by every date row; the picker passes back the row hash it was opened with, which
     * identifies the field.
     */
    private val onDateSelectListener: DatePickerFragment.OnDateSelectListener =
        object : DatePickerFragment.OnDateSelectListener {
            override fun onDateSet(
                fieldId: Int,
                datePicker: DatePicker?,
                year: Int,
                month: Int,
                dayOfMonth: Int
            ) {
                // Without a bind there are no definitions, so a late callback does nothing.
                if (spotFields != null && !ObjectHelper.isEmpty(spotFields as List<CustomFieldDetails>)) {
                    for (details in spotFields as List<CustomFieldDetails>) {
                        // Matches on id.hashCode(), the same value used as the row tag and handed
                        // to the picker in customiseDateField.
                        if (details.id.hashCode() == fieldId) {
                            setSelectedDate(details, year, month, dayOfMonth)
                        }
                    }
                }
            }
        }

    /**
     * Two passes put all required rows above all optional ones while keeping the given order
     * inside each group; read-only fields get no row in either pass.
     */
    private fun addRow(fields: List<CustomFieldDetails>) {
        for (field in fields) {
            if (!field.isReadOnly && field.isRequired) {
                inflateFieldView(field)
            }
        }
        for (field in fields) {
            if (!field.isReadOnly && !field.isRequired) {
                inflateFieldView(field)
            }
        }
    }

    /**
     * Builds one text-like row (text, date, number, mobile or email), prefills it and wires its
     * listeners.
     */
    private fun inflateTextField(field: CustomFieldDetails) {
        val inflater = LayoutInflater.from(context)
        val textRow = inflater.inflate(R.layout.layout_custom_attribute_text, this, false)
        // The tag is what getChildByTag, setSelectedDate and getTextFieldData later use to find
        // this row.
        textRow.tag = field.id.hashCode()
        val til = textRow.findViewById<SCTextInputLayout>(R.id.til_input)
        val etField = textRow.findViewById<SCTextInputEditText>(R.id.et_input)
        if (field.isRequired) {
            til.hint = field.fieldName + " *"
        } else {
            til.hint = field.fieldName
        }
        // Prefill precedence is the user's stored value, then the field default, then an empty
        // string.
        var value = getValueFromUser(field.id)
        value = if (!ObjectHelper.isEmpty(value)) value else if (!ObjectHelper.isEmpty(
                field.defaultValue
            )
        ) field.defaultValue else ""
        etField.setText(value)
        if (!ObjectHelper.isEmpty(field.placeholder)) {
            // The focus listener is attached only when a placeholder exists, so fields without one
            // keep the plain hint.
            val focusHintListener = FocusHintListener(etField, field, til)
            etField.onFocusChangeListener = focusHintListener
        }
        val theme = AppTheme.getInstance(til.context)
        ColoriseUtil.setTextInputLayoutColor(til, theme!!.primaryColor)
        val etTheme = AppTheme.getInstance(etField.context)
        ColoriseUtil.coloriseText(etField, etTheme!!.darkTextColor)
        setInputType(etField, field.inputType)
        // Date rows show a formatted date, open a picker instead of the keyboard, and get a clear
        // icon.
        if (ObjectHelper.isExactlySame(field.inputType, DATE)) {
            val clearIcon = textRow.findViewById<ImageView>(R.id.iv_clear)
            val iconTheme = AppTheme.getInstance(clearIcon.context)
            ColoriseUtil.coloriseImageView(clearIcon, iconTheme!!.greyTextColor)
            clearIcon.setOnClickListener(ClearTextOnClickListener(etField, field))
            // The text is replaced with the "MMM dd, yyyy" form; openDatePicker parses exactly
            // this pattern back.
            etField.setText(
                DateUtils.parseDate(
                    value,
                    "MMM dd, yyyy"
                )
            )
            customiseDateField(etField, field.id.hashCode(), etField.text.toString())
            // selectedValue keeps the unformatted prefill, so an untouched date is posted as
            // loaded.
            field.selectedValue = value
            etField.addTextChangedListener(
                ClearIconTextWatcher(
                    clearIcon,
                    til
                )
            )
            // Initial icon state matches the text; afterwards ClearIconTextWatcher keeps it in
            // sync.
            if (ObjectHelper.isEmpty(ObjectHelper.getText(etField))) {
                clearIcon.visibility = GONE
            } else {
                clearIcon.visibility = VISIBLE
            }
        } else {
            etField.addTextChangedListener(ClearErrorTextWatcher(til))
        }
        addView(textRow)
    }

    /**
     * Turning focus off stops the keyboard and typing, so a click is the only way in and it opens
     * the picker; textValue is not read.
     */
    private fun customiseDateField(etField: EditText, row: Int, textValue: String?) {
        etField.isFocusable = false
        etField.isFocusableInTouchMode = false
        etField.setOnClickListener {
            GarriVikUtils.hideKeyboard(
                it
            )
            // Reads the current text at click time, so the picker opens on the date shown now
            // rather than at bind time.
            openDatePicker(row, etField.text.toString())
        }
    }

    /**
     * Builds a spinner row whose items are the option values in the order they are given.
     */
    private fun inflateSelectField(field: CustomFieldDetails) {
        val inflater = LayoutInflater.from(context)
        val selectRow = inflater.inflate(R.layout.layout_custom_attribute_select, this, false)
        selectRow.tag = field.id.hashCode()
        val msSelect = selectRow.findViewById<MaterialSpinner>(R.id.ms_input)
        msSelect.setTextSize(16)
        // Array length comes from ObjectHelper.getSize, and index i is filled from options[i].
        val items = arrayOfNulls<String>(ObjectHelper.getSize(field.options))
        for (i in items.indices) {
            items[i] = (field.options[i] as FieldOption).value
        }
        msSelect.setItems(items as Array<String>)
        if (field.isRequired) {
            msSelect.setHint("${field.fieldName} *")
        } else {
            msSelect.setHint(field.fieldName)
        }
        val theme = AppTheme.getInstance(msSelect.context)
        msSelect.setHintColor(theme!!.primaryColor)
        val id = field.id
        // Same precedence as text rows: stored user value, else the field default; with neither,
        // no default item is set.
        val value = getValueFromUser(id)
        if (!ObjectHelper.isEmpty(value)) {
            msSelect.setDefaultItem(value)
        } else if (!ObjectHelper.isEmpty(field.defaultValue)) {
            msSelect.setDefaultItem(field.defaultValue)
        }
        addView(selectRow)
    }

    /**
     * Only DATE, NUMBER, MOBILE and EMAIL change the input type; TEXT keeps the layout's default.
     */
    private fun setInputType(etField: EditText, inputType: String) {
        if (ObjectHelper.isExactlySame(inputType, DATE)) {
            etField.inputType = InputType.TYPE_CLASS_DATETIME
        } else if (ObjectHelper.isExactlySame(inputType, NUMBER)) {
            etField.inputType =
                InputType.TYPE_CLASS_NUMBER or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
        } else if (ObjectHelper.isExactlySame(inputType, MOBILE)) {
            etField.inputType = InputType.TYPE_CLASS_PHONE
        } else if (ObjectHelper.isExactlySame(inputType, EMAIL)) {
            etField.inputType =
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        }
    }

    /**
     * Applies a picked date: clears any error on the row, shows the display form and stores the
     * machine form in selectedValue.
     */
    private fun setSelectedDate(
        details: CustomFieldDetails,
        year: Int,
        month: Int,
        dayOfMonth: Int
    ) {
        // A missing row leaves til and etField null, and the safe calls skip the UI but still set
        // selectedValue.
        val view = getChildByTag(details.id.hashCode())
        val til: TextInputLayout? =
            view?.findViewById<SCTextInputLayout>(R.id.til_input)
        til?.isErrorEnabled = false
        til?.error = null
        val viewByTag = getChildByTag(details.id.hashCode())
        var etField: EditText? = null
        if (viewByTag != null) {
            etField =
                viewByTag.findViewById<SCTextInputEditText>(R.id.et_input)
        }
        val calendar = Calendar.getInstance()
        // Sets year, month, day and time to 00:00:00; month is zero-based as in Calendar, so 0 is
        // January.
        calendar[year, month, dayOfMonth, 0, 0] = 0
        // calendar.time.toString() goes through DateUtils.parseDate twice, once for display and
        // once for the stored pattern.
        etField?.setText(DateUtils.parseDate(calendar.time.toString(), "MMM dd, yyyy"))
        details.selectedValue = DateUtils.parseDate(calendar.time.toString(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
    }

    /**
     * hash is the row tag; it is handed to the dialog so onDateSet can find the field again.
     */
    private fun openDatePicker(hash: Int, value: String?) {
        val cal = Calendar.getInstance()
        val mYear: Int
        val mMonth: Int
        val mDay: Int
        // Text in "MMM dd, yyyy" form is parsed with Locale.US so English month abbreviations
        // match; empty text opens on today.
        if (ObjectHelper.isNotEmpty(value)) {
            val sdf =
                SimpleDateFormat("MMM dd, yyyy", Locale.US)
            val date = sdf.parse(value)
            cal.time = date
            mYear = cal[Calendar.YEAR]
            mMonth = cal[Calendar.MONTH]
            mDay = cal[Calendar.DAY_OF_MONTH]
        } else {
            mYear = cal[Calendar.YEAR]
            mMonth = cal[Calendar.MONTH]
            mDay = cal[Calendar.DAY_OF_MONTH]
        }
        val dialog = DatePickerFragment.newInstance(
            mDay,
            mMonth,
            mYear,
            0L,
            System.currentTimeMillis()
        )
        dialog.setListener(hash, onDateSelectListener)
        // Requires the view's context to be a BaseActivity, because the dialog is shown through
        // its fragment manager.
        dialog.show(
            (context as BaseActivity).supportFragmentManager,
            DatePickerFragment::class.java.simpleName
        )
    }

    /**
     * Picks the row builder by exact input type; only SELECT gets a spinner, and unknown types add
     * no row.
     */
    private fun inflateFieldView(field: CustomFieldDetails) {
        if (ObjectHelper.isExactlySame(field.inputType, TEXT)) {
            inflateTextField(field)
        } else if (ObjectHelper.isExactlySame(field.inputType, SELECT)) {
            inflateSelectField(field)
        } else if (ObjectHelper.isExactlySame(field.inputType, DATE)) {
            inflateTextField(field)
        } else if (ObjectHelper.isExactlySame(field.inputType, NUMBER)) {
            inflateTextField(field)
        } else if (ObjectHelper.isExactlySame(field.inputType, MOBILE)) {
            inflateTextField(field)
        } else if (ObjectHelper.isExactlySame(field.inputType, EMAIL)) {
            inflateTextField(field)
        }
    }

    /**
     * Returns the value of the first stored entry whose fieldId equals the given id, or "" when
     * there is none or the list is null or empty.
     */
    private fun getValueFromUser(uuId: String): String {
        if (customUserDetailsList != null && !ObjectHelper.isEmpty(customUserDetailsList as Collection<*>)) {
            for (details in customUserDetailsList!!) {
                if (ObjectHelper.isExactlySame(details.fieldId, uuId)) {
                    return details.fieldValue
                }
            }
        }
        return ""
    }

    /**
     * findViewWithTag checks this layout and its descendants; a null tag returns null without
     * searching.
     */
    fun getChildByTag(tag: Int?): ViewGroup? {
        return if (tag != null) {
            findViewWithTag<View>(tag) as ViewGroup?
        } else null
    }

    /**
     * Removes every row; getChildByTag then finds nothing until bindData runs again.
     */
    fun unbindData() {
        removeAllViews()
    }

    /**
     * Collects every non-read-only field with its selectedValue filled from the form and returns
     * the same objects, mutated, in input order.
     */
    fun getCustomAttributeFields(fields: List<CustomFieldDetails>): List<CustomFieldDetails> {
        val postedFields: MutableList<CustomFieldDetails> =
            ArrayList()
        for (field in fields) {
            if (field.isReadOnly) {
                continue
            }
            if (ObjectHelper.isSame(field.inputType, TEXT)) {
                postedFields.add(getTextFieldData(field))
            } else if (ObjectHelper.isSame(field.inputType, SELECT)) {
                postedFields.add(getSelectFieldData(field))
            } else if (ObjectHelper.isSame(field.inputType, DATE)) {
                // Date fields are passed through as is, since setSelectedDate, the clear icon or
                // the initial prefill already set selectedValue.
                postedFields.add(field)
            } else if (ObjectHelper.isSame(field.inputType, NUMBER)) {
                postedFields.add(getTextFieldData(field))
            } else if (ObjectHelper.isSame(field.inputType, MOBILE)) {
                postedFields.add(getTextFieldData(field))
            } else if (ObjectHelper.isSame(field.inputType, EMAIL)) {
                postedFields.add(getTextFieldData(field))
            }
        }
        return postedFields
    }

    /**
     * Copies the row's text into selectedValue; when no row matches, etInput is null and
     * ObjectHelper.getText decides the value.
     */
    private fun getTextFieldData(field: CustomFieldDetails): CustomFieldDetails {
        val viewByTag = getChildByTag(field.id.hashCode())
        val etInput =
            viewByTag?.findViewById<SCTextInputEditText>(R.id.et_input)
        field.selectedValue = ObjectHelper.getText(etInput)
        return field
    }

    /**
     * Reads the spinner's selected item as the field's value.
     */
    private fun getSelectFieldData(field: CustomFieldDetails): CustomFieldDetails {
        val viewByTag = getChildByTag(field.id.hashCode())
        val spinner = viewByTag?.findViewById<MaterialSpinner>(R.id.ms_input)
        val item = spinner?.getSelectedItem()
        Objects.requireNonNull(item, "null cannot be cast to non-null type kotlin.String")
        field.selectedValue = item!! as String
        return field
    }

    /**
     * Sets both lookup sources before building rows, because the row builders read
     * customUserDetailsList and the date callback reads spotFields.
     */
    fun bindData(fields: List<CustomFieldDetails>) {
        val userInfo = UserUtil.getInstance().userInfo
        customUserDetailsList = userInfo.customUserDetailsList
        spotFields = fields
        // Clearing first keeps a repeated bind from leaving duplicate rows that share the same
        // tags.
        removeAllViews()
        addRow(fields)
    }

    /**
     * Input-type strings that choose which row builder and input type each field gets.
     */
    companion object {
        const val TEXT = "TEXT"
        const val SELECT = "SELECT"
        const val DATE = "DATE"
        const val NUMBER = "NUMBER"
        const val MOBILE = "MOBILE"
        const val EMAIL = "EMAIL"
    }

    /**
     * On focus, required fields show their label with an asterisk and optional fields show the
     * placeholder inside the box; on losing focus the inner hint is cleared.
     */
    private class FocusHintListener(
        private val etField: SCTextInputEditText,
        private val details: CustomFieldDetails,
        private val til: SCTextInputLayout
    ) :
        OnFocusChangeListener {
        override fun onFocusChange(v: View, hasFocus: Boolean) {
            if (hasFocus) {
                if (details.isRequired) {
                    til.hint = details.fieldName + " *"
                } else {
                    etField.hint = details.placeholder
                }
                GarriVikUtils.showKeyboard(etField)
            } else {
                etField.hint = ""
            }
        }
    }

    /**
     * Clearing empties the text and sets selectedValue to null, so the date is posted as empty.
     */
    private class ClearTextOnClickListener(
        private val etField: SCTextInputEditText,
        private val field: CustomFieldDetails
    ) : OnClickListener {
        override fun onClick(view: View) {
            etField.setText("")
            field.selectedValue = null
        }
    }

    /**
     * Extends the error-clearing watcher so that typing both removes the error and shows the clear
     * icon only while there is text.
     */
    private class ClearIconTextWatcher
        (private val clearIcon: ImageView, til: SCTextInputLayout) : ClearErrorTextWatcher(til) {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            super.onTextChanged(s, start, before, count)
            if (ObjectHelper.isEmpty(s)) {
                clearIcon.visibility = GONE
            } else {
                clearIcon.visibility = VISIBLE
            }
        }
    }
}
