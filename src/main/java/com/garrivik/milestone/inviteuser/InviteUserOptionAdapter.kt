package com.garrivik.milestone.inviteuser

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.garrivik.R
import com.garrivik.milestone.utils.ObjectHelper

/**
 * The ways of adding users to a spot (contacts, manual form, QR code), one row each. A row shows
 * its title, its image (the drawable, or the QR code once its url is known) and its action; the
 * subtitle (copy link) shows only when set.
 */
class InviteUserOptionAdapter(private val options: ArrayList<InviteUserOptionModel>) :
  RecyclerView.Adapter<InviteUserOptionAdapter.OptionVH>() {

  private var onItemClick: OnItemClick? = null

  fun setOnItemClick(onItemClick: OnItemClick?) {
    this.onItemClick = onItemClick
  }

  /**
   * Replaces the QR code row (the last one) with the model holding the QR image url and link.
   */
  fun updateQRcodeData(model: InviteUserOptionModel) {
    if (options.isEmpty()) return
    val position = options.size - 1
    options[position] = model
    notifyItemChanged(position)
  }

  override fun getItemCount(): Int = options.size

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionVH {
    val view = LayoutInflater.from(parent.context)
      .inflate(R.layout.item_invite_user_option, parent, false)
    return OptionVH(view)
  }

  override fun onBindViewHolder(holder: OptionVH, position: Int) {
    holder.setData(options[position])
  }

  inner class OptionVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val tvTitle: TextView = itemView.findViewById(R.id.tv_option_title)
    private val ivImage: ImageView = itemView.findViewById(R.id.iv_option_image)
    private val tvAction: TextView = itemView.findViewById(R.id.tv_option_action)
    private val tvSubTitle: TextView = itemView.findViewById(R.id.tv_option_sub_title)

    fun setData(data: InviteUserOptionModel) {
      tvTitle.text = data.title
      tvTitle.visibility = if (ObjectHelper.isEmpty(data.title)) View.GONE else View.VISIBLE
      tvAction.text = data.actionText
      tvSubTitle.text = data.subTitle
      tvSubTitle.visibility = if (ObjectHelper.isEmpty(data.subTitle)) View.GONE else View.VISIBLE
      if (ObjectHelper.isEmpty(data.imageUrl)) {
        ivImage.setImageResource(data.resId)
      } else {
        // The loaded QR code is handed to the screen too, which shares it as an image.
        Glide.with(itemView.context).asBitmap().load(data.imageUrl)
          .into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
              ivImage.setImageBitmap(resource)
              onItemClick?.onImageLoaded(resource)
            }

            override fun onLoadCleared(placeholder: Drawable?) {
              ivImage.setImageDrawable(placeholder)
            }
          })
      }
      tvAction.setOnClickListener { onItemClick?.onClick(bindingAdapterPosition) }
      itemView.setOnClickListener { onItemClick?.onClick(bindingAdapterPosition) }
      tvSubTitle.setOnClickListener { onItemClick?.onSubTitleClick(data) }
    }
  }

  interface OnItemClick {
    fun onImageLoaded(image: Bitmap)

    fun onClick(position: Int)

    fun onSubTitleClick(data: InviteUserOptionModel)
  }
}
