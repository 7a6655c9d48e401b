package com.garrivik.milestone.adapters

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.target.Target
import com.mikhaellopez.circularimageview.CircularImageView
import com.garrivik.R
import com.garrivik.milestone.core.push_notification.UserAlert
import com.garrivik.milestone.extension.upperCaseFirstLetter
import com.garrivik.milestone.glide.GlideListener
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.GlideUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.GarriVikUtils
import com.garrivik.milestone.utils.file.FileUtils
import com.garrivik.milestone.views.custom.RoundedCornerImageView
import com.garrivik.milestone.views.custom.SCTextView
import java.util.ArrayList

/**
 * Keeps one flat list in which header rows (isHeader) sit among alert rows. Every position used
 * here indexes that combined list.
 */
class AlertAdapter : RecyclerView.Adapter<AlertAdapter.AlertVH>() {

  private var alertList: ArrayList<UserAlert> = ArrayList()
  var mRecyclerView: RecyclerView? = null
  var selectionListener: OnSelectionListener? = null
  var selectionEnabled: Boolean = false

  companion object {
    const val TYPE_HEADER = 0x00
    const val TYPE_ITEM = 0x01
  }

  open inner class AlertVH(itemView: View) : RecyclerView.ViewHolder(itemView)

  fun isAlertsAvailable(): Boolean {
    return !ObjectHelper.isEmpty(alertList)
  }

  /**
   * Returns null when position is past the end.
   */
  fun selectedAlert(position: Int): UserAlert? {
    return if (!ObjectHelper.isEmpty(alertList) && alertList.size > position)
      alertList[position]
    else null
  }

  /**
   * The isHeader flag alone picks the layout. onCreateViewHolder gives every type other than
   * TYPE_ITEM the header layout.
   */
  override fun getItemViewType(position: Int): Int {
    val alert = alertList[position]
    return if (alert.isHeader) {
      TYPE_HEADER
    } else {
      TYPE_ITEM
    }

  }

  /**
   * setUserAlertList needs this reference and throws if the adapter was never attached.
   */
  override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
    super.onAttachedToRecyclerView(recyclerView)
    mRecyclerView = recyclerView
  }

  /**
   * Without notify the rows keep showing their checkboxes as checked until the next rebind.
   */
  fun deselectAll(notify : Boolean = false) {
    alertList.forEach {
      it.isSelected = false
    }
    if (notify) notifyDataSetChanged()
  }

  /**
   * Read alerts are left out even when selected, so getSelectedCount can be larger than this list.
   */
  fun getSelectedUserAlertIds(): ArrayList<String> {
    val ids = ArrayList<String>()
    alertList.forEach {
      if (it.isSelected && !it.isRead) {
        ids.add(it.id)
      }
    }
    return ids
  }

  fun getSelectedCount(): Int {
    val selected = ArrayList<UserAlert>()
    alertList.forEach {
      if (it.isSelected) {
        selected.add(it)
      }
    }
    return selected.size
  }

  /**
   * Appends a page. An incoming header whose text matches a header already shown is dropped, so a
   * group continues across pages instead of repeating its title.
   */
  fun addUserAlertList(userAlertList: ArrayList<UserAlert>) {
    // Taken before addAll, so the inserted range starts at the old end. Example: 10 rows shown and
    // 5 incoming with one repeated header gives notifyItemRangeInserted(10, 4).
    val notifySize = alertList.size
    val originalSize = ObjectHelper.getSize(userAlertList)
    var size = originalSize
    if (originalSize >= 0) {
      // Drop incoming headers that are already shown in the list
      var idx = 0
      while (idx != size) {
        val alert = userAlertList[idx]
        if (alert.isHeader) {
          val iterator = alertList.iterator()
          while (iterator.hasNext()) {
            val oldItem = iterator.next()
            if (oldItem.isHeader && oldItem.headerText == alert.headerText) {
              userAlertList.remove(alert)
              size--
            }
          }
        }
        if (idx == originalSize) break
        idx++
      }
    }
    alertList.addAll(userAlertList)
    notifyItemRangeInserted(notifySize, size)
  }

  /**
   * Expects a header at index 0 and the alert at index 1. Nothing is added while the list is
   * empty.
   */
  fun addNewAlert(userAlertWithHeader: ArrayList<UserAlert>) {
    if (alertList.isEmpty()) return

    // Same group as the top header, so only the alert goes in, just below that header. Any earlier
    // copy is removed first so it is not shown twice.
    if (userAlertWithHeader[0].headerText == alertList[0].headerText) {
      // indexOf depends on how UserAlert defines equality.
      val oldPos = alertList.indexOf(userAlertWithHeader[1])
      if (oldPos >= 0) {
        alertList.remove(userAlertWithHeader[1])
        notifyItemRemoved(oldPos)
      }
      alertList.add(1, userAlertWithHeader[1])
      notifyItemInserted(1)
    } else {
      alertList.addAll(0, userAlertWithHeader)
      notifyItemRangeChanged(0, userAlertWithHeader.size)
    }
  }

  fun getLastAlert(): UserAlert? {
    return if (ObjectHelper.isEmpty(alertList)) null
    else
      alertList.last()
  }

  fun getUnreadCount(): Int {
    return alertList.filter {
      !it.isHeader && !it.isRead
    }.size
  }

  /**
   * The caller's list becomes the adapter's list itself, so later changes to it reach the adapter.
   */
  fun setUserAlertList(userAlertList: ArrayList<UserAlert>) {
    alertList.clear()
    alertList = userAlertList
    // Layout manager state is saved before the full refresh and restored after it, so the scroll
    // position survives the swap.
    val state = mRecyclerView!!.layoutManager!!.onSaveInstanceState()
    notifyDataSetChanged()
    mRecyclerView!!.layoutManager!!.onRestoreInstanceState(state)
  }

  /**
   * Changes the model only. The row is not redrawn.
   */
  fun updateSelection(isSelected: Boolean, position: Int) {
    alertList[position].isSelected = isSelected
  }

  /**
   * Headers and read alerts cannot be selected. A position outside the list is ignored.
   */
  fun markSelected(position: Int) {
    if (position < alertList.size) {
      val alert = alertList[position]
      if (alert.isHeader || alert.isRead) {
        return
      }
      alert.isSelected = !alert.isSelected
      notifyItemChanged(position)
    }

  }

  /**
   * Doesn't notify, so the caller must refresh for the read styling to show.
   */
  fun markSelectedRead() {
    alertList.forEach {
      if (it.isSelected) {
        it.isRead = true
        it.isSelected = false
      }
    }
  }

  fun markAllRead() {
    alertList.forEach {
      it.isRead = true
    }
    notifyDataSetChanged()
  }

  override fun getItemCount(): Int {
    return alertList.size
  }

  /**
   * setSelectionListener runs after setData, so its checked-change listener replaces the
   * AlertSelectionListener that setData installed. A CheckBox holds one such listener.
   */
  override fun onBindViewHolder(holder: AlertVH, position: Int) {
    if (alertList.size >= position) {
      if (holder is HeaderVH) {
        holder.setData(alertList[position])
      } else if (holder is ItemVH) {
        holder.setData(alertList[position])
        holder.setSelectionListener(selectionListener)
      }
    }

  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlertVH {

    return if (viewType == TYPE_ITEM) {
      val colorBtnItemView = LayoutInflater.from(parent.context).inflate(
          R.layout.list_item_alert,
          parent, false
      )
      ItemVH(colorBtnItemView)
    } else {
      val colorBtnItemView = LayoutInflater.from(parent.context).inflate(
          R.layout.list_item_alert_header,
          parent, false
      )
      HeaderVH(colorBtnItemView)
    }
  }

  inner class HeaderVH(itemView: View) : AlertVH(itemView) {
    private val tvTitle: SCTextView = itemView.findViewById(R.id.tv_alert_header)

    fun setData(notification: UserAlert) {
      tvTitle.setText(notification.headerText)
      ColoriseUtil.coloriseText(tvTitle, AppTheme.getInstance(tvTitle.context).greyTextColor)
    }
  }

  inner class ItemVH(itemView: View) : AlertVH(itemView) {
    private val clRoot: ConstraintLayout = itemView.findViewById(R.id.cl_root)
    private val cbSelection: CheckBox = itemView.findViewById(R.id.cb_selection)
    internal val ivUserImage: CircularImageView = itemView.findViewById(R.id.iv_user_image)
    internal val tvUserInitial: SCTextView = itemView.findViewById(R.id.tv_user_initial)
    private val tvAlertTitle: SCTextView = itemView.findViewById(R.id.tv_alert_title)
    private val viewDot: View = itemView.findViewById(R.id.view_dot)
    private val ivContent: RoundedCornerImageView = itemView.findViewById(R.id.iv_content)
    private val tvAlertMsg: SCTextView = itemView.findViewById(R.id.tv_alert_message)
    private val tvAlertTime: SCTextView = itemView.findViewById(R.id.tv_alert_time)
    private val ivPlay: ImageView = itemView.findViewById(R.id.iv_play)

    private fun setSelectionUi(show: Boolean) {
      if (show) {
        cbSelection.visibility = View.VISIBLE
      } else {
        cbSelection.visibility = View.GONE
      }
    }

    private fun setUiThemeColor() {
      ColoriseUtil.coloriseText(tvUserInitial, AppTheme.getInstance(tvUserInitial.context).primaryDarkColor)
      ColoriseUtil.coloriseImageView(ivUserImage, AppTheme.getInstance(ivUserImage.context).secondaryColor)
      ColoriseUtil.coloriseText(tvAlertTitle, AppTheme.getInstance(tvAlertTitle.context).darkTextColor)
      ColoriseUtil.coloriseText(tvAlertMsg, AppTheme.getInstance(tvAlertMsg.context).darkTextColor)
      ColoriseUtil.coloriseText(tvAlertTime, AppTheme.getInstance(tvAlertTime.context).lightGreyTextColor)
      ColoriseUtil.coloriseViewBackground(viewDot, ContextCompat.getColor(viewDot.context, R.color.bright_orange))
      ColoriseUtil.setCheckBoxTint(cbSelection, AppTheme.getInstance(tvAlertMsg.context).primaryDarkColor)
      tvAlertMsg.setLinkTextColor(AppTheme.getInstance(tvAlertMsg.context).primaryDarkColor)
    }

    /**
     * Holders are recycled, so every view whose state depends on the alert is set in both
     * branches, including colours, visibility and checkbox state.
     */
    fun setData(userAlert: UserAlert) {
      setUiThemeColor()

      if (userAlert.isRead) {
        ColoriseUtil.coloriseBackgroundView(clRoot, AppTheme.getInstance(clRoot.context).lightColor)
        viewDot.visibility = View.GONE
      } else {
        ColoriseUtil.coloriseBackgroundView(clRoot, AppTheme.getInstance(clRoot.context).tertiaryLightColor)
        viewDot.visibility = View.VISIBLE
      }

      setProfileIcon(userAlert.title, userAlert.imageUrl, userAlert.theme_icon)

      // The title is hidden only when both title and subtitle are empty. The subtitle is joined in
      // through R.string.title_alert only when it is non-empty.
      if (ObjectHelper.isEmpty(userAlert.title) && ObjectHelper.isEmpty(userAlert.subtitle)) {
        tvAlertTitle.visibility = View.GONE
      } else {
        tvAlertTitle.visibility = View.VISIBLE
        tvAlertTitle.text = userAlert.title
        userAlert.subtitle?.let {
          if (!ObjectHelper.isEmpty(it)) {
            tvAlertTitle.text = tvAlertTime.context.resources.getString(
                R.string.title_alert, userAlert.title,
                it
            )
          }
        }
      }

      // A thumbnail takes priority, with a play overlay for video mime types. Otherwise a valid
      // mime type gets a document icon. Otherwise the content area is hidden.
      if (!ObjectHelper.isEmpty(userAlert.contentThumbnail)) {
        GlideUtils.loadImage(userAlert.contentThumbnail, ivContent)
        if (userAlert.mimeType.contains("video")) {
          ivPlay.visibility = View.VISIBLE
        } else {
          ivPlay.visibility = View.GONE
        }
        ivContent.visibility = View.VISIBLE
      } else if (FileUtils.isValidMimeType(userAlert.mimeType)) {
        GarriVikUtils.setDocumentIcon(ivContent, userAlert.mimeType)
        ivContent.visibility = View.VISIBLE
        ivPlay.visibility = View.GONE
      } else {
        ivContent.visibility = View.GONE
        ivPlay.visibility = View.GONE
      }

      // Null parts become empty so the formatted message never contains the text "null".
      val objectName = userAlert.`object` ?: ""
      val action = userAlert.action ?: ""
      val alertMsg =
        tvAlertMsg.context.resources.getString(
            R.string.message_alert, GarriVikUtils.decodeHTMLCodes(action), GarriVikUtils
            .decodeHTMLCodes(objectName)
        )
      tvAlertMsg.text = GarriVikUtils.getSpannablePostText(alertMsg.trim(), tvAlertMsg.context)
      tvAlertTime.text =
        GarriVikUtils.getTimeDiffText(tvAlertTime.context, userAlert.modifiedAt.time)
      cbSelection.isChecked = userAlert.isSelected

      // The checkbox is offered only in selection mode and only for unread alerts, matching
      // markSelected.
      val showSelectionUi = if (selectionEnabled && !userAlert.isRead) true else false
      setSelectionUi(showSelectionUi)
      cbSelection.setOnCheckedChangeListener(AlertSelectionListener(userAlert))
    }

    /**
     * Picks one of three avatars. A theme icon is shown tinted. With no image URL, the title's
     * first letter is shown on a placeholder. Otherwise the URL is loaded, and the letter is shown
     * only if that load fails.
     */
    private fun setProfileIcon(title: String?, imgUrl: String?, themeIcon: String?) {
      if (!ObjectHelper.isEmpty(themeIcon)) {
        ivUserImage.setBackgroundResource(R.drawable.circle_background)
        ColoriseUtil.coloriseBackgroundView(ivUserImage, AppTheme.getInstance(ivUserImage.context).secondaryColor)

        GlideUtils.loadImage(themeIcon, ivUserImage)

        ColoriseUtil.coloriseShapeDrawable(
            ivUserImage,
            AppTheme.getInstance(ivUserImage.context).secondaryColor,
            AppTheme.getInstance(ivUserImage.context).secondaryColor,
            0
        )
        ivUserImage.setColorFilter(AppTheme.getInstance(ivUserImage.context).primaryDarkColor)
        tvUserInitial.visibility = View.GONE
      } else if (ObjectHelper.isEmpty(imgUrl)) {
        tvUserInitial.visibility = View.VISIBLE

        if (title != null)
          tvUserInitial.text = title.upperCaseFirstLetter()[0].toString()

        ivUserImage.setImageDrawable(
            ContextCompat.getDrawable(
                ivUserImage.context,
                R.drawable.group_placeholder
            )
        )
        ColoriseUtil.coloriseText(tvUserInitial, AppTheme.getInstance(tvUserInitial.context).primaryDarkColor)

        ivUserImage.visibility = View.VISIBLE
        ivUserImage.background = null
        ivUserImage.setColorFilter(AppTheme.getInstance(ivUserImage.context).secondaryColor)


      } else {
        ivUserImage.setColorFilter(AppTheme.getInstance(ivUserImage.context).secondaryColor)

        GlideUtils.loadImage(imgUrl, object : GlideListener<Bitmap>() {
          override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Bitmap>,
            isFirstResource: Boolean
          ): Boolean {
            // Returning true tells Glide the failure is handled, so Glide does not apply its own
            // error drawable.
            if (!ObjectHelper.isEmpty(title)) {


              if (title != null) tvUserInitial.text =
                  title.upperCaseFirstLetter()[0].toString()

              ColoriseUtil.coloriseText(tvUserInitial, AppTheme.getInstance(tvUserInitial.context).primaryDarkColor)

              ivUserImage.setColorFilter(AppTheme.getInstance(ivUserImage.context).secondaryColor)


            }
            tvUserInitial.visibility = View.VISIBLE
            return true
          }

          override fun onResourceReady(
            resource: Bitmap,
            model: Any?,
            target: Target<Bitmap>,
            dataSource: DataSource,
            isFirstResource: Boolean
          ): Boolean {
            ivUserImage.context?.let {
              ivUserImage.clearColorFilter()
              ivUserImage.background = ContextCompat.getDrawable(ivUserImage.context, R.drawable.circle_bg)

              ColoriseUtil.coloriseShapeDrawable(
                  ivUserImage,
                  AppTheme.getInstance(ivUserImage.context).lightColor,
                  AppTheme.getInstance(ivUserImage.context).primaryDarkColor,
                  0
              )
              tvUserInitial.visibility = View.GONE
            }

            return super.onResourceReady(resource, model, target, dataSource, isFirstResource)
          }
        }, ivUserImage)

        // The letter is hidden and cleared while the image loads, so a recycled row does not show
        // the previous alert's initial.
        ivUserImage.visibility = View.VISIBLE
        tvUserInitial.visibility = View.GONE
        tvUserInitial.text = ""
      }
    }

    fun setSelectionListener(listener: OnSelectionListener?) {
      cbSelection.setOnCheckedChangeListener { _, isChecked ->
        listener?.selected(isChecked, adapterPosition)
      }
    }
  }

  interface OnSelectionListener {
    fun selected(isSelected: Boolean, position: Int)
  }
}
