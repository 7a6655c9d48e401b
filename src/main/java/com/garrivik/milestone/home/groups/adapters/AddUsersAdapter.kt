/*
 * Shows users who can be added, each with an avatar or initial, an email or mobile number, an
 * optional checkbox and a failure status line. Toggling a checkbox only reports the change through
 * `usersActionsListener` and leaves `user.isSelected` alone. `onUserSelectionChange` redraws one
 * checkbox from `isSelected` by sending a payload to the three-argument bind, which skips a full
 * `setData`. `enableSelection` decides whether checkboxes show and whether tapping an avatar opens
 * a profile. It is read at bind and click time, so rows already on screen only change after a
 * refresh.
 */
package com.garrivik.milestone.home.groups.adapters

import android.graphics.PorterDuff
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import com.mikhaellopez.circularimageview.CircularImageView
import com.garrivik.R
import com.garrivik.milestone.extension.upperCaseFirstLetter
import com.garrivik.milestone.models.NewUser
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.theme.GenericSpotThemeImpl
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.GlideUtils
import com.garrivik.milestone.utils.Logger
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.custom.SCTextView

class AddUsersAdapter : RecyclerView.Adapter<AddUsersAdapter.AddUsersVH>() {
    private var users = ArrayList<NewUser>()
    var usersActionsListener: OnUsersActionsListener? = null
    var enableSelection = true

    /**
     * Keeps the given list itself rather than a copy, so later `removeUser` and `appendUsers`
     * calls also change the caller's list.
     */
    fun refreshList(users: ArrayList<NewUser>) {
        this.users = users
        notifyDataSetChanged()
    }

    fun removeUser(user: NewUser) {
        Logger.d("removing: ${user.name}")
        // Finds the user with `NewUser` equality. If no match is found, the index is -1 and
        // nothing is removed.
        val position = users.indexOf(user)
        Logger.d("position in list: $position")
        if (position > -1) {
            users.removeAt(position)
            // Only this row is removed, so the rows below shift up. Their checkbox listeners still
            // report the right user because they read `adapterPosition` when the change happens.
            notifyItemRemoved(position)
        }
    }

    /**
     * Returns null when the list is empty or the position is negative (no position) or at or
     * past its end.
     */
    fun selectedUser(position: Int): NewUser? {
        if (!ObjectHelper.isEmpty(users) && position >= 0 && users.size > position) {
            return users[position]
        }
        return null
    }

    fun initUsers(users: ArrayList<NewUser>) {
        // Copies into the adapter's own list, unlike `refreshList`.
        this.users.clear()
        this.users.addAll(users)
        notifyDataSetChanged()
    }

    fun appendUsers(users: ArrayList<NewUser>) {
        // The start is read before `addAll`. For example, with 5 users and 3 appended, the insert
        // is reported at positions 5 to 7.
        val startPosition = ObjectHelper.getSize(this.users)
        this.users.addAll(users)
        notifyItemRangeInserted(startPosition, ObjectHelper.getSize(users))
    }

    fun hasUsers(): Boolean {
        return !ObjectHelper.isEmpty(users)
    }

    fun clearAllSelection() {
        for (user in users) {
            user.isSelected = false
        }
        notifyDataSetChanged()
    }

    fun onUserSelectionChange(newUser: NewUser) {
        val position = users.indexOf(newUser)
        if (position > -1) {
            // The payload sends this change to the payload overload of `onBindViewHolder`, which
            // only resets the checkbox.
            notifyItemChanged(position, PAYLOAD_CHECK_PICKER)
        }
    }

    interface OnUsersActionsListener {
        fun openUserProfile(user: NewUser?)
        fun onUserSelected(selected: Boolean, user: NewUser)
    }

    override fun getItemCount(): Int {
        return ObjectHelper.getSize(users)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): AddUsersVH {
        val v = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_add_user, viewGroup, false)
        return AddUsersVH(v)
    }

    override fun onBindViewHolder(holder: AddUsersVH, position: Int) {
        val user = users[position]
        holder.setData(user)
    }

    override fun onBindViewHolder(holder: AddUsersVH, position: Int, payloads: MutableList<Any>) {
        if (ObjectHelper.isEmpty(payloads))
            // An empty payload list falls back to the default, which calls the two-argument bind
            // and so runs `setData` in full.
            super.onBindViewHolder(holder, position, payloads)
        else {
            // Payloads that arrive together are each applied, and unknown payloads are ignored.
            for (payload in payloads) {
                when (payload) {
                    PAYLOAD_CHECK_PICKER -> {
                        val user = users[position]
                        holder.setCheckboxSelection(user.isSelected)
                    }
                }
            }
        }

    }

    inner class AddUsersVH(view: View) : RecyclerView.ViewHolder(view) {
        private val ivUserImage: CircularImageView = view.findViewById(R.id.iv_user_image)
        private val tvUserInitial: SCTextView = view.findViewById(R.id.tv_user_initial)
        private val tvUsername: SCTextView = view.findViewById(R.id.tv_user_name)
        private val tvEmail: SCTextView = view.findViewById(R.id.tv_email)
        private val cbSelection: CheckBox = view.findViewById(R.id.cb_selection)
        private val inviteStatus: SCTextView = view.findViewById(R.id.invite_status)
        private val inviteStatusImage: ImageView = view.findViewById(R.id.invite_status_image_view)

        init {
            // The secondary line starts hidden, and `setData` decides whether to show it.
            view.findViewById<View>(R.id.tv_email).visibility = View.GONE

            // The theme is applied once, when the holder is created, not on every bind.
            val themeHolder = GenericSpotThemeImpl.getInstance(itemView.context)
            themeHolder.addUserTheme(itemView)
        }

        /**
         * Set up the listener for checkbox selection
         * */
        private fun setSelectionListener() {
            // Reads adapterPosition at the moment of the change, so the right user is reported
            // after removals shift rows. A row with no position (-1) reports nothing.
            cbSelection.setOnCheckedChangeListener { _, isChecked ->
                users.getOrNull(adapterPosition)?.let { usersActionsListener?.onUserSelected(isChecked, it) }
            }
        }

        /**
         * Set checkbox to a particular state
         * */
        fun setCheckboxSelection(isChecked: Boolean) {
            // The listener is detached while the state is set in code, so the change is not
            // reported as a user toggle. It is then attached again.
            cbSelection.setOnCheckedChangeListener(null)
            cbSelection.isChecked = isChecked
            setSelectionListener()
        }

        fun setData(user: NewUser) {
            tvUsername.text = user.name

            // Detached for the same reason. It is attached again below only when selection is
            // enabled.
            cbSelection.setOnCheckedChangeListener(null)
            cbSelection.isChecked = user.isSelected

            // When there is an image, it is loaded and the initial is hidden. Otherwise the
            // initial is shown over the circle, tinted with the secondary color.
            if (!ObjectHelper.isEmpty(user.profileImage)) {
                loadProfilePic(ivUserImage, user.profileImage)
                tvUserInitial.visibility = View.GONE
            } else {
                tvUserInitial.visibility = View.VISIBLE
                ivUserImage.visibility = View.VISIBLE
                // A null name becomes " " and an empty name gives ' ' from `firstOrNull`, so the
                // initial is never missing.
                var name = (user.name?.let { it.upperCaseFirstLetter() } ?: " ")
                tvUserInitial.text = (name.firstOrNull() ?: ' ').toString()
                ivUserImage.setColorFilter(AppTheme.getInstance(ivUserImage.context).secondaryColor, PorterDuff.Mode.SRC_ATOP)
            }

            //load user details
            if (!ObjectHelper.isEmpty(user.email)) {
                tvEmail.text = user.email
                tvEmail.visibility = View.VISIBLE
            } else if (!ObjectHelper.isEmpty(user.mobileNumber)) {
                tvEmail.text = user.mobileNumber
                tvEmail.visibility = View.VISIBLE
            } else {
                tvEmail.text = ""
                tvEmail.visibility = View.GONE
            }

            // Both the avatar and the initial open the profile, but only when `handleImageClick`
            // finds selection enabled.
            ivUserImage.setOnClickListener {
                handleImageClick(user)
            }

            tvUserInitial.setOnClickListener {
                handleImageClick(user)
            }

            if (enableSelection) {
                cbSelection.visibility = View.VISIBLE
                setSelectionListener()
            } else {
                cbSelection.visibility = View.GONE
                cbSelection.setOnCheckedChangeListener(null)
            }

            val constraintSet = ConstraintSet()
            // The row's current constraints are copied. This needs the item root to be a
            // `ConstraintLayout`, or the cast throws.
            constraintSet.clone(itemView as ConstraintLayout)

            // A failure with a message frees the bottom of the email line, greys out the text and
            // shows the status. The else branch restores all of this, which recycled rows need.
            if (user.failedReason != null && !TextUtils.isEmpty(user.failedReason.message)) {
                constraintSet.clear(R.id.tv_email, ConstraintSet.BOTTOM)
                constraintSet.applyTo(itemView as ConstraintLayout)

                ColoriseUtil.coloriseText(tvUsername, AppTheme.getInstance(itemView.context).lightGreyTertiaryTextColor)
                ColoriseUtil.coloriseText(tvEmail, AppTheme.getInstance(itemView.context).lightGreyTertiaryTextColor)

                inviteStatusImage.visibility = View.VISIBLE
                inviteStatus.visibility = View.VISIBLE
                inviteStatus.text = user.failedReason.message
            } else {
                // Ties the bottom of the email line to the bottom of the avatar again.
                constraintSet.connect(R.id.tv_email, ConstraintSet.BOTTOM, R.id.iv_user_image, ConstraintSet.BOTTOM)
                constraintSet.applyTo(itemView as ConstraintLayout)

                ColoriseUtil.coloriseText(tvUsername, AppTheme.getInstance(itemView.context).darkTextColor)
                ColoriseUtil.coloriseText(tvEmail, AppTheme.getInstance(itemView.context).greyTextColor)

                inviteStatusImage.visibility = View.GONE
                inviteStatus.visibility = View.GONE
                inviteStatus.text = ""
            }
        }
    }

    fun loadProfilePic(circularImageView: CircularImageView, imagePath: String?) {
        // Removes the tint that the initial branch of `setData` may have left on a recycled image.
        circularImageView.clearColorFilter()
        GlideUtils.loadImage(imagePath, circularImageView)
    }

    fun handleImageClick(user: NewUser?) {
        if (enableSelection) {
            usersActionsListener?.openUserProfile(user)
        }
    }

    companion object {
        /**
         * The payload is matched by string equality in the `when`.
         */
        const val PAYLOAD_CHECK_PICKER = "CHECK_CHANGED"
    }
}
