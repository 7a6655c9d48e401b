package com.garrivik.milestone.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.garrivik.milestone.models.Chats

/**
 * The user's own image message in a chat. The card itself is SelfChatImageSentView; this view
 * hosts it under the constructor and bind call the chat adapter uses.
 */
class SelfChatImageCard(
    context: Context,
    attrs: AttributeSet?,
    isGroupChat: Boolean,
    isRepeat: Boolean
) : FrameLayout(context, attrs) {

    private val sentView = SelfChatImageSentView(context, isGroupChat, isRepeat)

    init {
        addView(sentView)
    }

    /**
     * The payload of a partial rebind carries nothing this card shows differently, so the whole
     * message is bound again.
     */
    fun setMerchantCard(chat: Chats, chatList: List<Chats>, showTimestamp: Boolean, payload: Any?) {
        sentView.setMerchantCard(chat, chatList, showTimestamp)
    }
}
