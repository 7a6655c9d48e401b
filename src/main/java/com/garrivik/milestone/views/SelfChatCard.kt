/*
 * Binds the user's own text message into a chat bubble. The group and repeat flags are fixed at
 * construction. setMerchantCard sets the text, link handling, timestamp row and tick on every
 * call, so a reused card shows only the current message.
 */
package com.garrivik.milestone.views

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.garrivik.R
import com.garrivik.databinding.ChatSelfLayoutCardBinding
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.GarriVikUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.Utils

/**
 * The user's own text message in a chat: the text, the time when asked for, and in one-to-one
 * chats the read/sent tick.
 */
class SelfChatCard(
    context: Context,
    attrs: AttributeSet?,
    private val isGroupChat: Boolean,
    private val isRepeat: Boolean
) : FrameLayout(context, attrs) {

    /**
     * Passing true as the third argument attaches the inflated layout to this card.
     */
    private val binding = ChatSelfLayoutCardBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // The tick starts hidden until a bind shows it.
        binding.readStatus.visibility = View.GONE
    }

    fun setMerchantCard(chat: Chats, showTimestamp: Boolean) {
        // Empty or null text clears the view rather than keeping an earlier message.
        if (ObjectHelper.isNotEmpty(chat.text)) {
            binding.tvTitle.text = GarriVikUtils.getSpannablePostText(chat.text, context)
        } else {
            binding.tvTitle.text = ""
        }
        // Links are clickable except while messages are being selected.
        binding.tvTitle.movementMethod =
            if (PreferenceManager.isChatinselectionMode()) null else LinkMovementMethod.getInstance()
        // The caller decides when the time is shown; GONE also removes the row's space.
        if (showTimestamp) {
            binding.chatTimestamp.visibility = View.VISIBLE
            binding.tvTimestamp.text = Utils.getDateTime(chat, context)
        } else {
            binding.chatTimestamp.visibility = View.GONE
        }
        // Ticks appear only in one-to-one chats; "read" takes the theme colour.
        if (ObjectHelper.isEmpty(chat.readStatus) || isGroupChat) {
            binding.readStatus.visibility = View.GONE
        } else {
            binding.readStatus.visibility = View.VISIBLE
            // The same drawable is used for every status; only its tint tells them apart.
            binding.readStatusView.setImageResource(R.drawable.ic_read)
            val theme = AppTheme.getInstance(context)
            ColoriseUtil.coloriseImageView(
                binding.readStatusView,
                if (ObjectHelper.isSame(chat.readStatus, "read")) theme.primaryColor else theme.lightGreyTextColor
            )
        }
    }
}
