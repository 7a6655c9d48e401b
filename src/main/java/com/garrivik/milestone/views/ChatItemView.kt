package com.garrivik.milestone.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.models.response.Groups
import com.garrivik.milestone.utils.GarriVikUtils
import com.garrivik.milestone.utils.GlideUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.mikhaellopez.circularimageview.CircularImageView

/**
 * One row of the chats list: the picture (clickable by the list), the name, the latest message
 * and the unread count. A row shows either a one-to-one chat or a group.
 */
class ChatItemView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    @JvmField
    val image: CircularImageView = CircularImageView(context)
    private val name = TextView(context)
    private val message = TextView(context)
    private val unreadCount = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val pad = GarriVikUtils.convertDpToPixel(8f, context)
        setPadding(pad, pad, pad, pad)
        val size = GarriVikUtils.convertDpToPixel(48f, context)
        addView(image, LayoutParams(size, size))
        val texts = LinearLayout(context)
        texts.orientation = VERTICAL
        texts.setPadding(pad, 0, pad, 0)
        texts.addView(name)
        texts.addView(message)
        message.maxLines = 1
        addView(texts, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(unreadCount)
    }

    fun setMerchantCard(chat: Chats) {
        val group = chat.get_group()
        val user = chat.get_user()
        name.text = group?.name ?: user?.name ?: ""
        message.text = chat.text ?: ""
        val unread = chat.unreadLabel?.toIntOrNull() ?: 0
        unreadCount.visibility = if (unread > 0) VISIBLE else GONE
        unreadCount.text = unread.toString()
        val picture = group?.icon ?: user?.profileImage
        if (ObjectHelper.isNotEmpty(picture)) GlideUtils.loadImage(picture, image)
    }

    fun setMerchantCard(group: Groups) {
        name.text = group.name ?: ""
        message.text = group.description ?: ""
        if (group.unreadCount > 0) {
            unreadCount.visibility = VISIBLE
            unreadCount.text = group.unreadCount.toString()
        } else {
            unreadCount.visibility = GONE
        }
        if (ObjectHelper.isNotEmpty(group.icon)) GlideUtils.loadImage(group.icon, image)
    }
}
