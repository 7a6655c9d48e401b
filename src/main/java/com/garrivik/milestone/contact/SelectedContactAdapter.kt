/*
 * Shows the contacts picked so far as a list of avatars, each with a name and a close icon.
 * Callers change the list through onUserSelected (append), onUserRemoved (match by name and vcf)
 * and clearAll. Each of these is followed by its matching notify call, so RecyclerView updates
 * only what changed. Binding loads the picture from imageUri through Glide, or else draws the
 * name's first letter on a tinted circle. It then colors the name and close icon from AppTheme.
 * users is public and mutable, so direct edits to it need their own notify call.
 */
package com.garrivik.milestone.contact

import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.mikhaellopez.circularimageview.CircularImageView
import com.garrivik.R
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.GlideUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.custom.SCTextView
import java.util.Locale

class SelectedContactAdapter : RecyclerView.Adapter<SelectedContactAdapter.UsersSelectedVH>() {
    var users = mutableListOf<ContactModel>()

    fun clearAll() {
        users.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // The count comes from ObjectHelper.getSize rather than users.size.
        return ObjectHelper.getSize(users)
    }

    fun loadProfilePic(ivProfileImage: CircularImageView, imageURL: String?) {
        // A recycled holder may still carry the tint from an initial-letter binding, so the filter
        // is cleared before the picture loads.
        ivProfileImage.clearColorFilter()
        GlideUtils.loadImage(imageURL, ivProfileImage)
    }

    fun onUserRemoved(selectedUser: ContactModel) {
        // indexOf relies on ContactModel.equals, so a copy with a different selection flag still
        // matches, and only the first matching entry is removed.
        var userIndex = users.indexOf(selectedUser)
        // A contact that is not in the list is ignored and triggers no notification.
        if (userIndex > -1) {
            users.removeAt(userIndex)
            notifyItemRemoved(userIndex)
        }
    }

    fun onUserSelected(user: ContactModel) {
        users.add(user)
        // The new item sits at the last index because it was just appended; there is no duplicate
        // check, so adding the same contact twice shows it twice.
        notifyItemInserted(users.size - 1)
    }

    fun selectedUser(position: Int): ContactModel? {
        // Returns null when position is negative or at or past the end of the list.
        if (!users.isEmpty() && position >= 0 && users.size > position) {
            return users[position]
        }
        return null
    }

    override fun onBindViewHolder(holder: UsersSelectedVH, position: Int) {
        val contactModel = users.get(position)
        holder.userNameTxtView.text = contactModel.name
        if (!ObjectHelper.isEmpty(contactModel.imageUri)) {
            loadProfilePic(holder.userImageView, contactModel.imageUri)
            // Hiding the initial lets the loaded picture show through.
            holder.userImageTxtView.visibility = View.GONE
        } else {
            holder.userImageTxtView.visibility = View.VISIBLE
            holder.userImageView.visibility = View.VISIBLE
            val userTxtView = holder.userImageTxtView
            // Shows the first character of the upper-cased name, or nothing when the name is empty.
            userTxtView.text = "" + contactModel.name.uppercase(Locale.getDefault()).take(1)
            ColoriseUtil.coloriseText(
                userTxtView,
                AppTheme.getInstance(userTxtView.context).primaryDarkColor
            )
            val ivProfileImage = holder.userImageView
            // SRC_ATOP paints the secondary color over the image's drawn area, giving a solid
            // circle behind the initial letter.
            ivProfileImage.setColorFilter(
                AppTheme.getInstance(ivProfileImage.context).secondaryColor,
                PorterDuff.Mode.SRC_ATOP
            )
        }

        // The name and close icon are recolored on every bind, whichever branch ran above.
        val tvUsername = holder.userNameTxtView
        ColoriseUtil.coloriseText(
            tvUsername,
            AppTheme.getInstance(tvUsername.context).darkTextColor
        )
        val closeImgView = holder.closeImgView
        ColoriseUtil.coloriseImageView(
            closeImgView,
            AppTheme.getInstance(closeImgView.context).primaryColor
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UsersSelectedVH {
        // attachToRoot is false because RecyclerView adds the row view itself.
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.item_selected_user, parent, false)
        return UsersSelectedVH(itemView)
    }

    /**
     * Views are looked up once per holder and reused on every bind.
     */
    inner class UsersSelectedVH(view: View) : RecyclerView.ViewHolder(view) {
        val userImageTxtView: SCTextView = view.findViewById(R.id.user_image_txt)
        val userImageView: CircularImageView = view.findViewById(R.id.iv_user_image)
        val userNameTxtView: SCTextView = view.findViewById(R.id.tv_user_name)
        val closeImgView: ImageView = view.findViewById(R.id.iv_close)

    }

}
