package com.garrivik.milestone.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.garrivik.milestone.models.Chats

/**
 * The user's own video message in a chat. The card itself is SelfChatVideoSentView; this view
 * hosts it under the constructor and bind call the chat adapter uses.
 */
class SelfChatVideoCard(
    context: Context,
    attrs: AttributeSet?,
    isGroupChat: Boolean,
    isRepeat: Boolean
) : FrameLayout(context, attrs) {

    private val sentView = SelfChatVideoSentView(context, isGroupChat, isRepeat)

    init {
        addView(sentView)
    }

    fun setMerchantCard(chat: Chats, showTimestamp: Boolean, payload: Any?) {
        sentView.setMerchantCard(chat, showTimestamp)
    }
}
