/*
 * Shows a selectable list of contacts in a RecyclerView and lets the list be narrowed by a text
 * search. userList holds every contact given to initUserList, and filteredUserList holds the
 * contacts on screen. ContactFilter builds a new list from userList, and publishResults then swaps
 * that list into filteredUserList. Both lists hold the same model objects, so an isSelected flag
 * set through one list shows in the other. getAllSelectedUser reads userList and returns copies of
 * the selected contacts with their mobile numbers normalised.
 */
package com.garrivik.milestone.inviteuser

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.Filter
import android.widget.Filterable

import androidx.recyclerview.widget.RecyclerView

import com.mikhaellopez.circularimageview.CircularImageView
import com.garrivik.R
import com.garrivik.milestone.extension.containsIgnoreCase
import com.garrivik.milestone.extension.removePhoneFormatting
import com.garrivik.milestone.extension.upperCaseFirstLetter
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.theme.GenericSpotThemeImpl
import com.garrivik.milestone.utils.GlideUtils
import com.garrivik.milestone.utils.Logger
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.custom.SCTextView

class InviteContactAdapter: RecyclerView.Adapter<InviteContactAdapter.InviteUserVH>(), Filterable {

    /**
     * Full contact list; filtering, the selection count and the selected-contact export all read
     * this list.
     */
    private var userList: ArrayList<ManageUserModel> = ArrayList()
    /**
     * Contacts currently displayed; every adapter position (item count, binding, selectedUser,
     * listener callbacks) indexes this list.
     */
    private var filteredUserList: ArrayList<ManageUserModel> = ArrayList()
    var selectionListener: OnSelectionListener? = null
    private val contactFilter = ContactFilter()

    /**
     * Scans userList rather than the filtered list, so a selected contact hidden by the current
     * search is still returned. Each result is a copy, so the mobile and country code changes
     * below never touch the displayed models. Only TYPE_MOBILE contacts get a country code; other
     * contact types are added without changes.
     */
    fun getAllSelectedUser(countryCode: String): ArrayList<ManageUserModel> {
        val selectedContacts = ArrayList<ManageUserModel>()
        userList.forEach { manageUser ->
            if (manageUser.isSelected) {
                val user = ManageUserModel(manageUser)
                if (ObjectHelper.isExactlySame(manageUser.contactType, "TYPE_MOBILE")) {
                    // Remove all formatting
                    user.mobile = manageUser.mobile?.let { it.removePhoneFormatting() }
                    user.mobile?.let {
                        // Both branches set the country code. With countryCode "91", a mobile of
                        // "+919876543210" becomes "9876543210", while "9198765432" is kept
                        // unchanged.
                        if (it.startsWith("+$countryCode")){
                            user.countryCode = countryCode
                            user.mobile = it.substring(countryCode.length + 1) // Remove "+" and country code
                        } else {
                            user.countryCode = countryCode
                            user.mobile = it // Keep as is but add country code
                        }
                    }
                }
                selectedContacts.add(user)
            }
        }
        return selectedContacts
    }

    override fun getFilter(): Filter {
        return contactFilter
    }

    override fun getItemCount(): Int {
        return ObjectHelper.getSize(filteredUserList)
    }

    /**
     * Counted over userList, so selections hidden by the filter still count.
     */
    fun getSelectedCount(): Int{
        return userList.filter { it.isSelected }.size
    }

    /**
     * Resets the filter: all contacts are shown whatever search text was last applied. The caller
     * must still notify the adapter, because nothing here does.
     */
    fun initUserList(userList: ArrayList<ManageUserModel>) {
        this.userList.clear()
        this.userList.addAll(userList)

        this.filteredUserList.clear()
        this.filteredUserList.addAll(userList)
    }

    /**
     * Position is in filteredUserList, as given by the selection listener.
     */
    fun selectedUser(position: Int): ManageUserModel? {
        // A negative position (-1, no position) or one past the end of the filtered list gives null.
        return if(!ObjectHelper.isEmpty(filteredUserList) && position >= 0 && filteredUserList.size > position)
            filteredUserList[position]
        else
            null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InviteUserVH {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_user_manage, parent, false)

        return InviteUserVH(view)
    }

    override fun onBindViewHolder(holder: InviteUserVH, position: Int) {
        val userModel = filteredUserList[position]

        holder.setData(userModel)
        holder.setSelectionListener(selectionListener)
    }

    /**
     * A "CHECK_CHANGED" payload only updates the checkbox and skips the image load and text
     * binding in setData. An empty payload list falls back to a full bind.
     */
    override fun onBindViewHolder(holder: InviteUserVH, position: Int, payloads: MutableList<Any>) {
        if (ObjectHelper.isEmpty(payloads)) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            payloads.forEach { payload ->
                if ("CHECK_CHANGED" == payload) {
                    holder.setCheckboxSelection(filteredUserList[position].isSelected)
                }
            }
        }
    }

    inner class InviteUserVH(itemView: View): RecyclerView.ViewHolder(itemView) {
        private val ivUserImage: CircularImageView = itemView.findViewById(R.id.iv_user_image)
        private val tvUserInitial: SCTextView = itemView.findViewById(R.id.tv_user_initial)
        private val tvTitle: SCTextView = itemView.findViewById(R.id.tv_title)
        private val tvSubTitle: SCTextView = itemView.findViewById(R.id.tv_sub_title)
        private val cbSelection: CheckBox = itemView.findViewById(R.id.cb_selection)

        init {
            // Apply manage theme
            GenericSpotThemeImpl.getInstance(itemView.context).inviteContactAdapterTheme(itemView)
        }

        fun setData(data: ManageUserModel) {
            Logger.d("uri ${data.imageUri}")
            // Both branches reset the tint and the initial's visibility, because a recycled holder
            // may still show a previous contact's state.
            if (ObjectHelper.isEmpty(data.imageUri)) {
                val theme = AppTheme.getInstance(ivUserImage.context)
                ivUserImage.setColorFilter(theme.secondaryColor)
                // A first name of "anna" gives the initial "A".
                tvUserInitial.text = data.firstName.upperCaseFirstLetter().take(1)
                tvUserInitial.visibility = View.VISIBLE
            } else {
                ivUserImage.clearColorFilter()
                GlideUtils.loadImage(data.imageUri, ivUserImage)
                tvUserInitial.visibility = View.GONE
            }
            tvTitle.text = data.firstName + " " + data.lastName

            // The mobile number is shown only when email is null; an empty email string still
            // wins.
            tvSubTitle.text = data.email ?: data.mobile
            cbSelection.isChecked = data.isSelected
        }

        fun setCheckboxSelection(isSelected: Boolean) {
            cbSelection.isChecked = isSelected
        }

        fun setSelectionListener(listener: OnSelectionListener?) {
            cbSelection.setOnCheckedChangeListener { _, isChecked ->
                listener?.run {
                    // adapterPosition is read when the box is toggled, so it is the contact's
                    // current index in filteredUserList; it can be -1 (no position), which
                    // selectedUser turns into null.
                    selected(isChecked, adapterPosition)
                }
            }
        }
    }

    private inner class ContactFilter: Filter() {

        /**
         * A contact matches when its name, email or mobile contains the search text, ignoring
         * case. Empty search text returns the whole list.
         */
        override fun performFiltering(constraint: CharSequence?): FilterResults {

            val filteredList = ArrayList<ManageUserModel>()

            if (ObjectHelper.isEmpty(constraint)) {
                filteredList.addAll(userList)
            } else {
                // The let block returns Unit, which is never null, so the elvis branch runs only
                // for a null constraint.
                constraint?.let { filterKey ->
                    userList.forEach {userModel ->
                        if ((userModel.name.containsIgnoreCase(filterKey)
                                || (userModel.email?.containsIgnoreCase(filterKey) == true)
                                || (userModel.mobile?.containsIgnoreCase(filterKey) == true))
                        ){
                            filteredList.add(userModel)
                        }
                    }
                } ?: filteredList.addAll(userList)
            }

            val filterResults = FilterResults()
            filterResults.values = filteredList

            return filterResults
        }

        /**
         * The list is cleared first, so null results leave nothing on screen. notifyDataSetChanged
         * is used because the whole list is replaced.
         */
        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            filteredUserList.clear()
            results?.run {
                filteredUserList.addAll(values as Collection<ManageUserModel>)
            }
            notifyDataSetChanged()
        }
    }

    /**
     * Receives the new checkbox state and the contact's position in the filtered list.
     */
    interface OnSelectionListener {
        fun selected(isChecked:Boolean, position: Int)
    }
}
