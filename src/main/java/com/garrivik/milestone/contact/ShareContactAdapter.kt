/*
 * Lists contacts with checkboxes for choosing whom to share with, and can be searched through the
 * Filterable interface. The full list users is kept apart from the displayed filteredUserList.
 * initUserList fills both lists, ContactFilter rebuilds the displayed one from the full one, and
 * every position refers to the displayed list. Checkbox changes go to OnUsersActionsListener. Rows
 * read each contact's isSelected when they bind, so onUserSelectionChange should follow any change
 * to that flag. It rebinds only that row's checkbox through the "CHECK_CHANGED" payload.
 */
package com.garrivik.milestone.contact

import android.graphics.PorterDuff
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
import com.garrivik.milestone.extension.upperCaseFirstLetter
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.theme.GenericSpotThemeImpl
import com.garrivik.milestone.utils.GlideUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.custom.SCTextView

class ShareContactAdapter : RecyclerView.Adapter<ShareContactAdapter.ShareContactVH>(),
    Filterable {
    /**
     * Receives checkbox changes; while it is null, taps are not reported anywhere.
     */
    var usersActionsListener: OnUsersActionsListener? = null
    private var users = ArrayList<ContactModel>()
    private var filteredUserList = ArrayList<ContactModel>()
    /**
     * Read only when a row binds, so changing it affects rows already on screen only after they
     * rebind.
     */
    var enableSelection = true
    private val contactFilter = ContactFilter()

    override fun getFilter(): Filter {
        return contactFilter
    }

    override fun getItemCount(): Int {
        return ObjectHelper.getSize(filteredUserList)
    }

    /**
     * Both lists get the same contact objects, so later changes to the passed list do not reach
     * the adapter, but isSelected changes on those objects appear on the next bind; any active
     * filter is reset.
     */
    fun initUserList(userList: ArrayList<ContactModel>) {
        this.users.clear()
        this.users.addAll(userList)
        this.filteredUserList.clear()
        this.filteredUserList.addAll(userList)
        notifyDataSetChanged()
    }

    fun loadProfilePic(ivProfileImage: CircularImageView, imageURL: String?) {
        ivProfileImage.clearColorFilter()
        GlideUtils.loadImage(imageURL, ivProfileImage)
    }

    fun onUserSelectionChange(newUser: ContactModel) {
        // The match uses name and vcf; a contact hidden by the current filter is not found, and
        // nothing is notified.
        var userIndex = filteredUserList.indexOf(newUser)
        if (userIndex > -1) {
            // The payload sends the rebind to the three-argument onBindViewHolder, which touches
            // only the checkbox, so the image is not reloaded.
            notifyItemChanged(userIndex, "CHECK_CHANGED")
        }
    }

    fun selectedUser(position: Int): ContactModel? {
        if (!filteredUserList.isEmpty() && position >= 0 && filteredUserList.size > position) {
            return filteredUserList[position]
        }
        return null
    }

    private inner class ContactFilter : Filter() {
        /**
         * Filter runs this on a worker thread and passes the result to publishResults on the main
         * thread.
         */
        override fun performFiltering(sequence: CharSequence?): FilterResults? {
            val list = java.util.ArrayList<ContactModel>()
            // A null or empty query keeps every contact; otherwise a contact stays when its name
            // or mobile contains the query ignoring case, so "ann" matches "Joanna"; email is not
            // searched.
            if (ObjectHelper.isEmpty(sequence)) list.addAll(users) else if (sequence != null) {
                for (contact in users) {
                    if (contact.name.containsIgnoreCase(sequence) ||
                        (contact.mobile != null && contact.mobile!!.containsIgnoreCase(sequence))
                    ) {
                        list.add(contact)
                    }
                }
            } else list.addAll(users)

            val results = FilterResults()
            results.values = list
            return results
        }

        override fun publishResults(sequence: CharSequence?, results: FilterResults?) {
            // The displayed list is replaced as a whole, followed by a full refresh, so any
            // positions held from before now point at different contacts.
            filteredUserList.clear()
            val values = results?.values
            values?.let {
                // values is the ArrayList built in performFiltering, which is why the cast holds
                // here.
                filteredUserList.addAll(it as ArrayList<ContactModel>)
            }
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShareContactVH {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_add_user, parent, false)
        return ShareContactVH(itemView)
    }

    override fun onBindViewHolder(holder: ShareContactVH, position: Int) {
        holder.setData(filteredUserList[position])
    }

    override fun onBindViewHolder(holder: ShareContactVH, position: Int, payloads: MutableList<Any>) {
        // Without payloads, super falls through to the two-argument bind for a full rebind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else for (payload in payloads) {
            // Only the "CHECK_CHANGED" payload is acted on; any other payload is ignored and
            // leaves the row as it was.
            if ("CHECK_CHANGED" == payload) {
                holder.setCheckboxSelection(filteredUserList[position].isSelected)
            }
        }
    }

    inner class ShareContactVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivUserImage = itemView.findViewById<CircularImageView>(R.id.iv_user_image)
        private val tvUserInitial = itemView.findViewById<SCTextView>(R.id.tv_user_initial)
        private val tvUsername = itemView.findViewById<SCTextView>(R.id.tv_user_name)
        private val tvUserInfo = itemView.findViewById<SCTextView>(R.id.tv_email)
        private val cbSelection = itemView.findViewById<CheckBox>(R.id.cb_selection)

        init {
            // tv_email is the same view as tvUserInfo, so setData can make it visible again on
            // bind.
            itemView.findViewById<View>(R.id.tv_email).setVisibility(View.GONE)
            itemView.findViewById<View>(R.id.invite_status_image_view)
                .setVisibility(View.GONE)
            itemView.findViewById<View>(R.id.invite_status).setVisibility(View.GONE)
            // The share theme is applied once, when the holder is created, not on every bind.
            GenericSpotThemeImpl.getInstance(itemView.context).shareContactTheme(itemView)
        }

        private fun setSelectionListener() {
            // adapterPosition is read when the box changes, so the contact matches the row's
            // current place even after the list shifts. Before the next layout after a change it
            // is -1, and the tap is dropped: that layout binds the box again from the contact.
            cbSelection.setOnCheckedChangeListener { cb, isChecked ->
                selectedUser(adapterPosition)?.let {
                    usersActionsListener?.onUserSelected(isChecked, it)
                }
            }
        }

        /**
         * The listener is detached while the box is set, so this programmatic change is not
         * reported back as a tap, and then reattached.
         */
        fun setCheckboxSelection(selected: Boolean) {
            cbSelection.setOnCheckedChangeListener(null)
            cbSelection.isChecked = selected
            setSelectionListener()
        }

        fun setData(user: ContactModel) {
            tvUsername.text = user.name
            // The listener is detached before the box is set for the same reason; it is reattached
            // at the end only when enableSelection is true.
            cbSelection.setOnCheckedChangeListener(null)
            cbSelection.isChecked = user.isSelected
            if (!ObjectHelper.isEmpty(user.imageUri)) {
                loadProfilePic(ivUserImage, user.imageUri)
                tvUserInitial.visibility = View.GONE
            } else {
                tvUserInitial.visibility = View.VISIBLE
                ivUserImage.visibility = View.VISIBLE
                val userTxtView = tvUserInitial
                // Shows the first character of the name after upperCaseFirstLetter, or a space
                // when that returns null.
                userTxtView.text = (user.name.upperCaseFirstLetter() ?: " ").get(0).toString()
                ivUserImage.setColorFilter(
                    AppTheme.getInstance(ivUserImage.context).secondaryColor,
                    PorterDuff.Mode.SRC_ATOP
                )
            }
            // Email shows only when there is no mobile; when both exist the mobile wins, and when
            // neither exists the line is hidden.
            if (!ObjectHelper.isEmpty(user.email) && ObjectHelper.isEmpty(user.mobile)){
                tvUserInfo.text = user.email
                tvUserInfo.visibility = View.VISIBLE
            } else if (!ObjectHelper.isEmpty(user.mobile)){
                tvUserInfo.text = user.mobile
                tvUserInfo.visibility = View.VISIBLE
            } else {
                tvUserInfo.text = ""
                tvUserInfo.visibility = View.GONE
            }

            // A hidden checkbox gets no listener, so it cannot report a selection.
            if (enableSelection) {
                cbSelection.visibility = View.VISIBLE
                setSelectionListener()
            } else {
                cbSelection.visibility = View.GONE
                cbSelection.setOnCheckedChangeListener(null)
            }

        }
    }

    /**
     * Called with the box's new checked state and the contact in that row at the moment of the
     * change.
     */
    interface OnUsersActionsListener {
        fun onUserSelected(selected: Boolean, contact: ContactModel)
    }
}
