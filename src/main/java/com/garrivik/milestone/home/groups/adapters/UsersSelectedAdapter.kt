/*
 * Keeps an ordered, mutable list of chosen users and shows each one as a row with a name, an
 * avatar or initial, and a close icon. Callers add with onUserSelected, remove with onUserRemoved
 * or empty the list with clearAll. Each of these changes users first and then sends the matching
 * RecyclerView notification, so the rows stay in step with the list. onBindViewHolder reads users
 * by position and colours the views from AppTheme. The users property is public and assignable, so
 * replacing it directly sends no notification.
 */
package com.garrivik.milestone.home.groups.adapters

import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.mikhaellopez.circularimageview.CircularImageView
import com.garrivik.R
import com.garrivik.milestone.models.NewUser
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.GlideUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.custom.SCTextView

class UsersSelectedAdapter : RecyclerView.Adapter<UsersSelectedAdapter.UsersSelectedVH>() {
    var users: MutableList<NewUser> = mutableListOf()
    override fun getItemCount(): Int = ObjectHelper.getSize(users)

    fun onUserSelected(user: NewUser) {
        users.add(user)
        // The new user is appended, so its index is size - 1; for example, a third user lands at
        // index 2, which is the position reported.
        notifyItemInserted(users.size - 1)
    }

    fun selectedUser(position: Int): NewUser? {
        // Returns null instead of throwing for an empty list, a negative position or a position at
        // or past the end, e.g. size 2 and position 2.
        return if (!ObjectHelper.isEmpty(users) && position >= 0 && users.size > position) users[position] else null
    }

    fun onUserRemoved(selectedUser: NewUser) {
        // indexOf matches with NewUser equality and finds only the first match. An absent user
        // gives -1, so nothing is removed or notified.
        val index = users.indexOf(selectedUser)
        if (index > -1) {
            users.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    fun clearAll() {
        users.clear()
        // A whole-list notification is used because every row disappears at once.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: UsersSelectedVH, position: Int) {
        val user = users[position]
        holder.userNameTxtView.text = user.name
        // With a non-empty image, the photo loads and the letter view is hidden. Otherwise the
        // avatar is tinted and shows the name's first letter in upper case, e.g. "anna" shows "A".
        // A null or empty name shows empty text.
        if (!ObjectHelper.isEmpty(user.profileImage)) {
            loadProfilePic(holder.userImageView, user.profileImage)
            holder.userImageTxtView.visibility = View.GONE
        } else {
            // Rows are recycled, so visibility and tint are set again on every bind rather than
            // relying on the earlier state.
            holder.userImageTxtView.visibility = View.VISIBLE
            holder.userImageView.visibility = View.VISIBLE
            holder.userImageTxtView.text = "${user.name?.toUpperCase()?.firstOrNull() ?: ""}"
            ColoriseUtil.coloriseText(holder.userImageTxtView, AppTheme.getInstance(holder.userImageTxtView.context).primaryDarkColor)
            holder
                .userImageView
                .setColorFilter(AppTheme.getInstance(
                        holder.userImageView.context).secondaryColor,
                        PorterDuff.Mode.SRC_ATOP)
        }
        ColoriseUtil.coloriseText(holder.userNameTxtView, AppTheme.getInstance(holder.userNameTxtView.context).darkTextColor)
        ColoriseUtil.coloriseImageView(holder.closeImgView, AppTheme.getInstance(holder.closeImgView.context).primaryColor)
    }

    fun loadProfilePic(circularImageView: CircularImageView, profileImage: String?) {
        // This drops any tint left by an earlier bind that showed an initial, so the photo is not
        // covered by the colour.
        circularImageView.clearColorFilter()
        GlideUtils.loadImage(profileImage, circularImageView)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): UsersSelectedVH {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_selected_user, viewGroup, false)
        return UsersSelectedVH(view)
    }

    /**
     * Views are looked up once per holder and reused across binds.
     */
    inner class UsersSelectedVH(view: View) : RecyclerView.ViewHolder(view) {
        val userImageView: CircularImageView = view.findViewById(R.id.iv_user_image)
        val userImageTxtView: SCTextView = view.findViewById(R.id.user_image_txt)
        val userNameTxtView: SCTextView = view.findViewById(R.id.tv_user_name)
        val closeImgView: ImageView = view.findViewById(R.id.iv_close)
    }

}
