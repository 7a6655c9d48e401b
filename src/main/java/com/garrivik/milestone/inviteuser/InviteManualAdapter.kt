/*
 * Manages a list of invite forms as a RecyclerView adapter: one form row per ManageUserModel in
 * fields, followed by one trailing row holding an add button. The constructor reads the current
 * spot's registration type and seeds the first form. Typed text flows from each form's
 * FieldTextWatcher into the bound model and back into fields, so getAll reflects edits. Errors go
 * the other way: updateErrorMessage stores a message in the model, then displayError triggers a
 * payload rebind that shows it. Each form row's itemView.tag holds the same model as its data, and
 * watchers are attached only while the row is in the window.
 */
package com.garrivik.milestone.inviteuser

import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.RadioGroup

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import com.garrivik.R
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.listener.ClearErrorTextWatcher
import com.garrivik.milestone.theme.GenericSpotThemeImpl
import com.garrivik.milestone.utils.Logger
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.KeyboardManagingFocusListener
import com.garrivik.milestone.views.custom.SCTextInputEditText
import com.garrivik.milestone.views.custom.SCTextInputLayout
import com.garrivik.milestone.views.custom.SCTextView

/**
 * defaultCountryCode pre-fills the country code of every new form, both the seeded one in init and
 * each one added by addField.
 */
class InviteManualAdapter(private val defaultCountryCode: String) : RecyclerView.Adapter<InviteManualAdapter.ManualVH>() {

    /**
     * Index i here is the model for adapter position i. The add row sits at position fields.size,
     * so it has no entry.
     */
    private val fields = ArrayList<ManageUserModel>()

    private var onItemClickListener: OnItemClickListener? = null

    /**
     * setDomain replaces this without any notify call, so rows already bound keep their old domain
     * adapter until they are bound again.
     */
    private var domainList: List<String> = ArrayList()

    /**
     * The default is overwritten in init. The values "EMAIL_MOBILE", "MOBILE" and "EMAIL" choose
     * the initial contact type in contactType() and which inputs setContactForm shows.
     */
    private var spotRegistrationType = "EMAIL_MOBILE"

    fun setItemClickListener(listener: OnItemClickListener?) {
        onItemClickListener = listener
    }

    /**
     * The new form goes in at the old add-row position, size - 1, which pushes the add row down
     * one. When the count reaches 2, row 0 gets UPDATE_USER_INDEX so its remove controls turn
     * visible. For example, with one form, adding gives size 2, an insert at 1 and a refresh of
     * row 0.
     */
    fun addField() {
        val data = ManageUserModel()
        data.contactType = contactType()
        data.countryCode = defaultCountryCode
        fields.add(data)
        val size = ObjectHelper.getSize(fields)
        notifyItemInserted(size - 1)
        if (size == 2) {
            notifyItemChanged(0, "UPDATE_USER_INDEX")
        }
    }

    /**
     * Every remaining form gets UPDATE_USER_INDEX, so the numbering and the remove visibility
     * follow the new count. For example, removing position 1 of 3 rebinds rows 0 and 1, and the
     * former row 2 now reads as user 2. An out-of-range position throws from ArrayList.removeAt.
     */
    fun removeField(position: Int) {
        fields.removeAt(position)
        notifyItemRemoved(position)
        notifyItemRangeChanged(0, ObjectHelper.getSize(fields), "UPDATE_USER_INDEX")
    }

    /**
     * Returns the adapter's own list, so the caller sees live edits, and any change the caller
     * makes skips the notify calls.
     */
    fun getAll() = fields

    /**
     * Only stores the message on the model; nothing on screen changes until displayError. A null
     * message clears the stored error, and an unknown key is ignored.
     */
    fun updateErrorMessage(position: Int, key: String, errorMsg: String?) {
        when (key) {
            FIELD_FIRST_NAME -> fields[position].errMsgFirstName = errorMsg
            FIELD_LAST_NAME -> fields[position].errMsgLastName = errorMsg
            FIELD_MOBILE -> fields[position].errMsgMobile = errorMsg
            FIELD_EMAIL -> fields[position].errMsgEmail = errorMsg
            FIELD_COUNTRY_CODE -> fields[position].errMsgCountryCode = errorMsg
            FIELD_USERNAME -> fields[position].errMsgUsername = errorMsg
            else -> {}
        }
    }

    /**
     * Rebinds the row with the UPDATE_ERROR_MESSAGE payload only when at least one stored message
     * is non-empty. If all are empty, no rebind happens and the row keeps whatever error text it
     * last showed.
     */
    fun displayError(position: Int) {
        if (!ObjectHelper.isEmpty(fields[position].errMsgFirstName) || !ObjectHelper.isEmpty(fields[position].errMsgLastName) ||
            !ObjectHelper.isEmpty(fields[position].errMsgEmail) || !ObjectHelper.isEmpty(fields[position].errMsgCountryCode) ||
            !ObjectHelper.isEmpty(fields[position].errMsgMobile) || !ObjectHelper.isEmpty(fields[position].errMsgUsername)) {
            notifyItemChanged(position, "UPDATE_ERROR_MESSAGE")
        }
    }

    /**
     * The list takes the caller's model objects themselves, so the caller's list elements and the
     * rows share state from then on.
     */
    fun setInitialFields(initialFields: ArrayList<ManageUserModel>) {
        fields.clear()
        fields.addAll(initialFields)
        notifyDataSetChanged()
    }

    fun setDomain(list: List<String>) {
        domainList = list
    }

    /**
     * The view type comes from getItemViewType, where only the last position is ITEM_ADD.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ManualVH {
        return when (viewType) {
            ITEM_ADD -> {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.layout_invite_user_add, parent, false)
                AddOptionVH(itemView)
            }
            // ITEM_FORM and any other view type
            else                   -> {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.layout_invite_user_form, parent, false)
                ManualFormVH(itemView)
            }
        }
    }

    /**
     * Watchers are attached only while the row is on screen, so text changes in detached views
     * never write into fields.
     */
    override fun onViewAttachedToWindow(holder: ManualVH) {
        super.onViewAttachedToWindow(holder)
        if (holder is ManualFormVH) {
            holder.enableTextWatcher()
        }
    }

    override fun onViewDetachedFromWindow(holder: ManualVH) {
        super.onViewDetachedFromWindow(holder)
        if (holder is ManualFormVH) {
            holder.disableTextWatcher()
        }
    }

    /**
     * Clearing the tag, the click listeners and the watchers stops a reused holder from writing
     * into the model it showed before.
     */
    override fun onViewRecycled(holder: ManualVH) {
        when (holder) {
            is ManualFormVH -> {
                holder.itemView.tag = null
                holder.removeListener()
            }
        }
        super.onViewRecycled(holder)
    }

    /**
     * The tag must be set before setData, because setContactForm and updateErrorMessage read the
     * model from itemView.tag. Only row 0 sets its remove visibility here, hiding it when there is
     * a single form. Other rows get theirs through UPDATE_USER_INDEX payloads.
     */
    override fun onBindViewHolder(holder: ManualVH, position: Int) {
        when (holder) {
            is AddOptionVH -> holder.setData()
            is ManualFormVH -> {
                holder.itemView.tag = fields[holder.adapterPosition]
                holder.setData(fields[holder.adapterPosition])
                if (position == 0) {
                    holder.updateRemoveVisibility(ObjectHelper.getSize(fields))
                }
            }
        }
    }

    /**
     * With no payloads, super runs the full two-argument bind. With payloads, the tag is refreshed
     * for each one, because after a removal the model at this position may be a different object.
     * Payloads sent to the add row are ignored.
     */
    override fun onBindViewHolder(holder: ManualVH, position: Int, payloads: MutableList<Any>) {
        if (ObjectHelper.isEmpty(payloads)) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }
        val factor = ObjectHelper.getSize(fields)
        payloads.forEach {
            if (holder is ManualFormVH) {
                holder.itemView.tag = fields[holder.adapterPosition]
            }
            if ("UPDATE_USER_INDEX" == it && holder is ManualFormVH) {
                holder.updateIndex()
                holder.updateRemoveVisibility(factor)
            } else if ("UPDATE_ERROR_MESSAGE" == it && holder is ManualFormVH) {
                holder.updateErrorMessage()
            }
        }
    }

    override fun getItemCount(): Int {
        // Always at least 1, because the add row is counted even when fields is empty.
        return ObjectHelper.getSize(fields) + 1
    }

    override fun getItemViewType(position: Int): Int {
        // The position just past the last form, equal to fields.size, is the add row.
        return if (ObjectHelper.getSize(fields) == position) {
            ITEM_ADD
        } else ITEM_FORM
    }

    /**
     * A shared base type, so the adapter can be typed over both the form holder and the add-button
     * holder.
     */
    open inner class ManualVH(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface OnItemClickListener {

        fun onContactTypeSelect(position: Int, contactType: String)

        fun onAddClick()

        fun onRemoveClick(position: Int)
    }

    inner class ManualFormVH(itemView: View) : ManualVH(itemView) {

        //Set the theme
        init {
            // Init blocks and property initializers run in declaration order, so the theme is
            // applied before the views below are looked up.
            GenericSpotThemeImpl.getInstance(itemView.context).inviteManualAdapterFormTheme(itemView)
        }

        private val tvUserIndex: SCTextView = itemView.findViewById(R.id.tv_user_index)

        private val tilFirstName: SCTextInputLayout = itemView.findViewById(R.id.til_first_name)

        private val tietFirstName: SCTextInputEditText = itemView.findViewById(R.id.tiet_first_name)

        private val tilLastName: SCTextInputLayout = itemView.findViewById(R.id.til_last_name)

        private val tietLastName: SCTextInputEditText = itemView.findViewById(R.id.tiet_last_name)

        private val tvContact: SCTextView = itemView.findViewById(R.id.tv_contact)

        private val rgContact: RadioGroup = itemView.findViewById(R.id.rg_contact)

        private val tilEmail: SCTextInputLayout = itemView.findViewById(R.id.til_email)

        private val tietEmail: SCTextInputEditText = itemView.findViewById(R.id.tiet_email)

        private val tilUsername: SCTextInputLayout = itemView.findViewById(R.id.til_username)

        private val tietUsername: SCTextInputEditText = itemView.findViewById(R.id.tiet_username)

        private val atvEmailDomain: AutoCompleteTextView = itemView.findViewById(R.id.email_spinner)

        private val tilCountryCode: SCTextInputLayout = itemView.findViewById(R.id.til_country_code)

        private val tietCountryCode: SCTextInputEditText = itemView.findViewById(R.id.tiet_country_code)

        private val tilMobile: SCTextInputLayout = itemView.findViewById(R.id.til_mobile)

        private val tietMobile: SCTextInputEditText = itemView.findViewById(R.id.tiet_mobile)

        private val tvRemove: SCTextView = itemView.findViewById(R.id.tv_remove)

        private val ivRemove: ImageView = itemView.findViewById(R.id.iv_remove)

        private val grpMobile: androidx.constraintlayout.widget.Group = itemView.findViewById(R.id.grp_mobile)

        private val grpDomain: androidx.constraintlayout.widget.Group = itemView.findViewById(R.id.grp_domain)

        /**
         * This is the model the current bind supplied. The watchers and the radio listener write
         * into whatever this holds at callback time.
         */
        private var data: ManageUserModel = ManageUserModel()

        private var key: String = ""

        private lateinit var firstNameWatcher: FieldTextWatcher

        private lateinit var lastNameWatcher: FieldTextWatcher

        private lateinit var emailWatcher: FieldTextWatcher

        private lateinit var countryCodeWatcher: FieldTextWatcher

        private lateinit var mobileWatcher: FieldTextWatcher

        private lateinit var usernameWatcher: FieldTextWatcher

        /**
         * The watchers are built once per holder and reused across binds. Because they read data
         * when they fire, they always update the currently bound model.
         */
        init {
            firstNameWatcher = FieldTextWatcher(tilFirstName, FIELD_FIRST_NAME)
            lastNameWatcher = FieldTextWatcher(tilLastName, FIELD_LAST_NAME)
            emailWatcher = FieldTextWatcher(tilEmail, FIELD_EMAIL)
            countryCodeWatcher = FieldTextWatcher(tilCountryCode, FIELD_COUNTRY_CODE)
            mobileWatcher = FieldTextWatcher(tilMobile, FIELD_MOBILE)
            usernameWatcher = FieldTextWatcher(tilUsername, FIELD_USERNAME)
        }

        /**
         * Each watcher is tagged with a FIELD_ key. The key selects which model property receives
         * the text and which stored error is cleared, after which the model is written back to the
         * tag and to fields at this holder's position.
         */
        inner class FieldTextWatcher(til: SCTextInputLayout, val tag: String) : ClearErrorTextWatcher(til) {

            override fun afterTextChanged(s: Editable?) {
                // A null Editable is stored as an empty string.
                val text = s?.toString() ?: ""
                when (tag) {
                    FIELD_FIRST_NAME -> {
                        data.firstName = text
                        data.errMsgFirstName = null
                    }
                    FIELD_LAST_NAME  -> {
                        data.lastName = text
                        data.errMsgLastName = null
                    }
                    FIELD_MOBILE     -> {
                        data.mobile = text
                        data.errMsgMobile = null
                    }
                    FIELD_EMAIL      -> {
                        data.email = text
                        data.errMsgEmail = null
                    }
                    FIELD_COUNTRY_CODE -> {
                        data.countryCode = text
                        data.errMsgCountryCode = null
                    }
                    FIELD_USERNAME   -> {
                        data.username = text
                        data.errMsgUsername = null
                    }
                }
                itemView.tag = data
                fields[adapterPosition] = data
            }
        }

        fun disableTextWatcher() {
            tietFirstName.removeTextChangedListener(firstNameWatcher)
            tietLastName.removeTextChangedListener(lastNameWatcher)
            tietEmail.removeTextChangedListener(emailWatcher)
            tietCountryCode.removeTextChangedListener(countryCodeWatcher)
            tietMobile.removeTextChangedListener(mobileWatcher)
            tietUsername.removeTextChangedListener(usernameWatcher)
        }

        fun enableTextWatcher() {
            tietFirstName.addTextChangedListener(firstNameWatcher)
            tietLastName.addTextChangedListener(lastNameWatcher)
            tietEmail.addTextChangedListener(emailWatcher)
            tietCountryCode.addTextChangedListener(countryCodeWatcher)
            tietMobile.addTextChangedListener(mobileWatcher)
            tietUsername.addTextChangedListener(usernameWatcher)
        }

        /**
         * This undoes everything setListener and enableTextWatcher attached, and is called when
         * the holder is recycled.
         */
        fun removeListener() {
            ivRemove.setOnClickListener(null)
            tvRemove.setOnClickListener(null)
            rgContact.setOnCheckedChangeListener(null)
            atvEmailDomain.onItemClickListener = null
            disableTextWatcher()
        }

        /**
         * For an empty message the error is disabled as well as cleared, so the layout drops its
         * error area instead of showing a blank one.
         */
        private fun initErrorField(til: TextInputLayout, errMsg: String?) {
            if (ObjectHelper.isEmpty(errMsg)) {
                til.isErrorEnabled = false
                til.error = null
            } else {
                til.isErrorEnabled = true
                til.error = errMsg
            }
        }

        /**
         * Under "EMAIL_MOBILE" the contact type is read from the tag model: "TYPE_EMAIL" checks
         * the email button and shows only the email field, and any other non-empty value shows the
         * mobile group. For any registration type other than the three handled here, no branch
         * runs and the visibility from the last bind stays.
         */
        private fun setContactForm() {
            when (spotRegistrationType) {
                "EMAIL_MOBILE" -> {
                    tvContact.visibility = View.VISIBLE
                    rgContact.visibility = View.VISIBLE
                    val data = itemView.tag as ManageUserModel
                    val contactType = data.contactType
                    if (!ObjectHelper.isEmpty(contactType)) {
                        if (ObjectHelper.isExactlySame(contactType, "TYPE_EMAIL")) {
                            rgContact.check(R.id.rb_email)
                            grpDomain.visibility = View.GONE
                            tilEmail.visibility = View.VISIBLE
                            grpMobile.visibility = View.GONE
                        } else {
                            rgContact.check(R.id.rb_mobile)
                            grpDomain.visibility = View.GONE
                            tilEmail.visibility = View.GONE
                            grpMobile.visibility = View.VISIBLE
                        }
                    } else {
                        rgContact.check(R.id.rb_mobile)
                        grpDomain.visibility = View.GONE
                        tilEmail.visibility = View.VISIBLE
                        grpMobile.visibility = View.GONE
                    }
                }
                "MOBILE"       -> {
                    tvContact.visibility = View.GONE
                    rgContact.visibility = View.GONE
                    grpDomain.visibility = View.GONE
                    tilEmail.visibility = View.GONE
                    grpMobile.visibility = View.VISIBLE
                }
                "EMAIL"        -> {
                    tvContact.visibility = View.GONE
                    rgContact.visibility = View.GONE
                    // In email-only mode, the domain picker replaces the plain email field
                    // whenever a domain list has been set.
                    setEmailFieldVisibility()
                    grpMobile.visibility = View.GONE
                }
            }
        }

        private fun setEmailFieldVisibility() {
            if (isDomainAvailable()) {
                grpDomain.visibility = View.VISIBLE
                tilEmail.visibility = View.GONE
            } else {
                grpDomain.visibility = View.GONE
                tilEmail.visibility = View.VISIBLE
            }
        }

        private fun isDomainAvailable() = !ObjectHelper.isEmpty(domainList)

        fun updateIndex() {
            // The label is 1-based: position 0 displays user_index formatted with 1.
            tvUserIndex.text = tvUserIndex.context.resources.getString(R.string.user_index, adapterPosition + 1)
        }

        /**
         * The order matters here. The model is stored first, then the index, the contact layout,
         * the errors, the domain adapter, the text, and the domain choice. Listeners and watchers
         * are attached last.
         */
        fun setData(data: ManageUserModel) {
            this.data = data
            Logger.d("setting data for $adapterPosition ${this.data}")
            updateIndex()
            setContactForm()
            updateErrorMessage()
            // Each domain is shown with an "@" prefix, so "example.com" becomes "@example.com".
            // The picker gets an adapter only when the list is non-empty.
            if (!ObjectHelper.isEmpty(domainList)) {
                val factor = ObjectHelper.getSize(domainList)
                val domain = arrayOfNulls<String>(factor)
                for (i in 0 until factor) {
                    domain[i] = "@" + domainList[i]
                }
                atvEmailDomain.keyListener = null //make the domain field non-editable
                val adapter = ArrayAdapter(atvEmailDomain.context, android.R.layout.simple_list_item_1, domain)
                atvEmailDomain.setAdapter(adapter)
            }
            // The bind sets both the tag and data from fields[adapterPosition], so each if/else
            // pair normally reads the same model, and the field shows that model's value either
            // way.
            if (!ObjectHelper.isEmpty(this.data.firstName)) {
                tietFirstName.setText(this.data.firstName)
                (itemView.tag as ManageUserModel).firstName = this.data.firstName
            } else {
                tietFirstName.setText((itemView.tag as ManageUserModel).firstName)
            }
            if (!ObjectHelper.isEmpty(this.data.lastName)) {
                tietLastName.setText(this.data.lastName)
                (itemView.tag as ManageUserModel).lastName = this.data.lastName
            } else {
                tietLastName.setText((itemView.tag as ManageUserModel).lastName)
            }
            if (!ObjectHelper.isEmpty(this.data.countryCode)) {
                tietCountryCode.setText(this.data.countryCode)
                (itemView.tag as ManageUserModel).countryCode = this.data.countryCode
            } else {
                tietCountryCode.setText((itemView.tag as ManageUserModel).countryCode)
                (itemView.tag as ManageUserModel).countryCode = (itemView.tag as ManageUserModel).countryCode
            }
            if (!ObjectHelper.isEmpty(this.data.mobile)) {
                tietMobile.setText(this.data.mobile)
                (itemView.tag as ManageUserModel).mobile = this.data.mobile
            } else {
                tietMobile.setText((itemView.tag as ManageUserModel).mobile)
                (itemView.tag as ManageUserModel).mobile = (itemView.tag as ManageUserModel).mobile
            }
            if (!ObjectHelper.isEmpty(this.data.email)) {
                tietEmail.setText(this.data.email)
                (itemView.tag as ManageUserModel).email = this.data.email
            } else {
                tietEmail.setText((itemView.tag as ManageUserModel).email)
                (itemView.tag as ManageUserModel).email = (itemView.tag as ManageUserModel).email
            }
            if (!ObjectHelper.isEmpty(this.data.username)) {
                tietUsername.setText(this.data.username)
                (itemView.tag as ManageUserModel).username = this.data.username
            } else {
                tietUsername.setText((itemView.tag as ManageUserModel).username)
                (itemView.tag as ManageUserModel).username = (itemView.tag as ManageUserModel).username
            }
            // Without an adapter the domain choice is cleared. Otherwise a stored choice is shown,
            // or the first entry is picked and saved. For example, with domains ["a.com","b.com"]
            // and no choice yet, the field shows "@a.com" and the model stores "@a.com". Passing
            // false to setText avoids opening the dropdown.
            if (atvEmailDomain.adapter == null) {
                this.data.selectedDomain = null
            } else {
                if (ObjectHelper.isEmpty((itemView.tag as ManageUserModel).selectedDomain)) {
                    if (ObjectHelper.isEmpty(this.data.selectedDomain)) {
                        atvEmailDomain.setText(atvEmailDomain.adapter.getItem(0) as String, false)
                        this.data.selectedDomain = atvEmailDomain.adapter.getItem(0) as String
                    } else {
                        atvEmailDomain.setText(this.data.selectedDomain, false)
                    }
                    (itemView.tag as ManageUserModel).selectedDomain = this.data.selectedDomain
                } else {
                    if (ObjectHelper.isEmpty((itemView.tag as ManageUserModel).selectedDomain)) {
                        atvEmailDomain.setText(atvEmailDomain.adapter.getItem(0) as String, false)
                    } else {
                        atvEmailDomain.setText((itemView.tag as ManageUserModel).selectedDomain, false)
                    }
                }
            }
            setListener(this.data)
            enableTextWatcher()
        }

        /**
         * Reads the model from the tag rather than data, which is why binds set the tag first.
         * Each error is cleared and then reapplied from the stored messages.
         */
        fun updateErrorMessage() {
            val data = itemView.tag as ManageUserModel
            tilFirstName.error = null
            tilLastName.error = null
            tilEmail.error = null
            tilCountryCode.error = null
            tilMobile.error = null
            tilUsername.error = null
            initErrorField(tilFirstName, data.errMsgFirstName)
            initErrorField(tilLastName, data.errMsgLastName)
            initErrorField(tilEmail, data.errMsgEmail)
            initErrorField(tilCountryCode, data.errMsgCountryCode)
            initErrorField(tilMobile, data.errMsgMobile)
            initErrorField(tilUsername, data.errMsgUsername)
        }

        private fun setListener(data: ManageUserModel) {
            // The icon and the text both report the holder's current adapterPosition, read at
            // click time, so taps stay correct after rows shift. The adapter does not remove
            // anything itself.
            ivRemove.setOnClickListener {
                onItemClickListener?.onRemoveClick(adapterPosition)
            }
            tvRemove.setOnClickListener {
                onItemClickListener?.onRemoveClick(adapterPosition)
            }
            // Switching the contact type updates the model, toggles the inputs, and drops the
            // stored email, country code and mobile errors. The error text on screen is not
            // refreshed here. The position and the new type are then reported to the listener.
            rgContact.setOnCheckedChangeListener { _, checkedId ->
                when (checkedId) {
                    R.id.rb_mobile -> {
                        this.data.contactType = "TYPE_MOBILE"
                        tilEmail.visibility = View.GONE
                        grpDomain.visibility = View.GONE
                        grpMobile.visibility = View.VISIBLE
                        this.data.errMsgEmail = null
                        this.data.errMsgCountryCode = null
                        this.data.errMsgMobile = null
                        itemView.tag = this.data
                        onItemClickListener?.onContactTypeSelect(adapterPosition, "TYPE_MOBILE")
                    }
                    R.id.rb_email  -> {
                        this.data.contactType = "TYPE_EMAIL"
                        tilEmail.visibility = View.VISIBLE
                        grpDomain.visibility = View.GONE
                        grpMobile.visibility = View.GONE
                        this.data.errMsgEmail = null
                        this.data.errMsgCountryCode = null
                        this.data.errMsgMobile = null
                        itemView.tag = this.data
                        onItemClickListener?.onContactTypeSelect(adapterPosition, "TYPE_EMAIL")
                    }
                }
            }
            // The picked item, including its "@" prefix, is stored as selectedDomain on both the
            // setListener argument and the tag model.
            atvEmailDomain.setOnItemClickListener { _, _, i, _ ->
                data.selectedDomain = atvEmailDomain.adapter.getItem(i) as String
                (itemView.tag as ManageUserModel).selectedDomain = atvEmailDomain.adapter.getItem(i) as String
                itemView.tag = (itemView.tag as ManageUserModel)
            }
            tietFirstName.onFocusChangeListener = KeyboardManagingFocusListener(tietFirstName)
            tietLastName.onFocusChangeListener = KeyboardManagingFocusListener(tietLastName)
            tietEmail.onFocusChangeListener = KeyboardManagingFocusListener(tietEmail)
            tietCountryCode.onFocusChangeListener = KeyboardManagingFocusListener(tietCountryCode)
            tietMobile.onFocusChangeListener = KeyboardManagingFocusListener(tietMobile)
            tietUsername.onFocusChangeListener = KeyboardManagingFocusListener(tietUsername)
        }

        fun updateRemoveVisibility(count: Int) {
            // INVISIBLE rather than GONE keeps the layout space, so a single form does not shift
            // when a second one is added.
            tvRemove.visibility = if (count == 1) View.INVISIBLE else View.VISIBLE
            ivRemove.visibility = if (count == 1) View.INVISIBLE else View.VISIBLE
        }

    }

    /**
     * The add row only forwards the click. The listener has to call addField for a new form to
     * appear.
     */
    inner class AddOptionVH(itemView: View) : ManualVH(itemView) {

        private val btnAddOther: MaterialButton = itemView.findViewById(R.id.btn_add_another_user)

        //Set the theme
        init {
            GenericSpotThemeImpl.getInstance(itemView.context).inviteManualAdapterAddTheme(itemView)
        }

        fun setData() {
            btnAddOther.setOnClickListener {
                onItemClickListener?.onAddClick()
            }
        }

    }

    /**
     * Both "MOBILE" and "EMAIL_MOBILE" start new forms as "TYPE_MOBILE", and every other value
     * starts them as "TYPE_EMAIL".
     */
    private fun contactType(): String {
        return when (spotRegistrationType) {
            "MOBILE"       -> "TYPE_MOBILE"
            "EMAIL_MOBILE" -> "TYPE_MOBILE"
            // "EMAIL" and any other registration type
            else           -> "TYPE_EMAIL"
        }
    }

    /**
     * This runs after the property initializers above, so fields already exists and the
     * "EMAIL_MOBILE" default is replaced before contactType() is used. The adapter starts with one
     * form, giving an item count of 2.
     */
    init {
        val spotHomeUtils = SpotHomeUtilsMemoryCache.getInstance()
        val spot = spotHomeUtils.currentSpotInfo
        spotRegistrationType = spot.registration

        //Add the item
        val data = ManageUserModel()
        data.contactType = contactType()
        data.countryCode = defaultCountryCode
        fields.add(data)
    }

    companion object {
        /**
         * These are the two view types returned by getItemViewType. The FIELD_ keys below are
         * shared between updateErrorMessage and the FieldTextWatcher tags.
         */
        const val ITEM_FORM = 100

        const val ITEM_ADD = 101

        const val FIELD_FIRST_NAME = "first_name"

        const val FIELD_LAST_NAME = "last_name"

        const val FIELD_MOBILE = "mobile"

        const val FIELD_EMAIL = "email"

        const val FIELD_COUNTRY_CODE = "country_code"

        const val FIELD_USERNAME = "username"
    }

}
