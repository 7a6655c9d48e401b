/*
 * Binds a fixed list of CCUserData entries to RecyclerView cards that show each user's avatar and
 * open that user's profile when tapped. onCreateViewHolder inflates the card layout with the
 * activity context, and CCViewHolder caches its image and name views. onBindViewHolder passes each
 * entry to loadProfilePic. That method either requests the thumbnail through GlideUtils or, when
 * there is no thumbnail or the load fails, shows the first letter of the name over a tinted image.
 * The tap listener packs the user into a NewUser for the profile screen.
 */
package com.garrivik.milestone.adapters

import android.app.Activity
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.target.Target
import com.garrivik.R
import com.garrivik.milestone.glide.GlideListener
import com.garrivik.milestone.models.CCUserData
import com.garrivik.milestone.models.NewUser
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.GlideUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.custom.RoundedCornerImageView
import com.garrivik.milestone.views.custom.SCTextView

import java.util.Locale

class CCUsersListAdapter(val context: Activity, val userList: List<CCUserData>) :
    RecyclerView.Adapter<CCUsersListAdapter.CCViewHolder>() {

    /**
     * Holds the two child views, found once per inflated card, so binding does not search the view
     * tree again.
     */
    class CCViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val userImageView: RoundedCornerImageView = view.findViewById(R.id.cc_user_image_view)
        val userName: SCTextView = view.findViewById(R.id.cc_user_name)
    }

    /**
     * Holders are recycled, so every path sets the name label's visibility and the image tint;
     * this keeps a card from showing the state of a user bound to it earlier.
     */
    private fun loadProfilePic(
        thumbnailImage: String?,
        name: String,
        holder: CCViewHolder
    ) {
        if (!TextUtils.isEmpty(thumbnailImage)) {
            // Clears any tint left by an earlier fallback before the new image arrives.
            holder.userImageView.clearColorFilter()
            GlideUtils.loadProfileImage(thumbnailImage, object : GlideListener<Bitmap>() {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any,
                    target: Target<Bitmap>,
                    isFirstResource: Boolean
                ): Boolean {
                    // When the load fails, this shows the same initial-letter placeholder as the
                    // no-thumbnail branch below.
                    holder.userName.visibility = View.VISIBLE
                    // Upper-cases with the device locale and keeps one character, so "maria" shows
                    // "M"; an empty name shows an empty label.
                    holder.userName.text = name.uppercase(Locale.getDefault()).take(1)
                    ColoriseUtil.coloriseText(
                        holder.userName,
                        AppTheme.getInstance(holder.userName.context).primaryDarkColor
                    )
                    holder.userImageView.setColorFilter(
                        AppTheme.getInstance(holder.userImageView.context).secondaryColor
                    )
                    holder.userImageView.visibility = View.VISIBLE
                    return super.onLoadFailed(e, model, target, isFirstResource)
                }

                override fun onResourceReady(
                    bitmap: Bitmap,
                    model: Any,
                    target: Target<Bitmap>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    super.onResourceReady(bitmap, model, target, dataSource, isFirstResource)
                    holder.userName.visibility = View.GONE
                    holder.userImageView.clearColorFilter()
                    holder.userImageView.visibility = View.VISIBLE
                    // Returning false lets Glide go on to put the bitmap into the target view.
                    return false
                }
            }, holder.userImageView)
        } else {
            // With no thumbnail, the placeholder is shown at once and no image request is made.
            holder.userName.visibility = View.VISIBLE
            holder.userName.text = name.uppercase(Locale.getDefault()).take(1)
            ColoriseUtil.coloriseText(
                holder.userName,
                AppTheme.getInstance(holder.userName.context).primaryDarkColor
            )
            holder.userImageView.setColorFilter(
                AppTheme.getInstance(holder.userImageView.context).secondaryColor
            )
            holder.userImageView.visibility = View.VISIBLE
        }
    }

    override fun getItemCount(): Int {
        return userList.size
    }

    override fun onBindViewHolder(holder: CCViewHolder, position: Int) {
        val userData: CCUserData = userList[position]
        // Empty entries are cleared, so they show no image and have no click listener.
        if (ObjectHelper.isEmpty(userData)) {
            // Cancels any Glide request bound to this view, so a late result cannot land on the
            // emptied card.
            Glide.with(holder.userImageView).clear(holder.userImageView)
            holder.userImageView.setImageDrawable(null)
            holder.userImageView.clearColorFilter()
            holder.userName.text = ""
            holder.itemView.setOnClickListener(null)
            return
        }
        loadProfilePic(userData.thumbNailImage, userData.name, holder)
        // The listener captures this entry's data. The profile screen receives a NewUser built
        // from it under the key extra_user_info.
        holder.itemView.setOnClickListener {
            val userInfo = NewUser()
            userInfo._id = userData._id
            userInfo.name = userData.name
            userInfo.thumbNailImage = userData.thumbNailImage
            userInfo.profileImage = userData.profileImage

            val bundle = Bundle()
            bundle.putParcelable("extra_user_info", userInfo)
            FragmentUtils.getInstance().loadUserProfile(context, bundle)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CCViewHolder {
        // Inflated with attachToRoot false, because RecyclerView attaches the card itself.
        val view =
            LayoutInflater.from(context)
                .inflate(R.layout.cc_user_card_view, parent, false)
        return CCViewHolder(view)
    }
}
