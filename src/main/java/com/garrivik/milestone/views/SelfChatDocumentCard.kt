package com.garrivik.milestone.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.garrivik.milestone.models.Chats

/**
 * The user's own document message in a chat. The card itself is SelfChatDocumentSentView; this
 * view hosts it under the constructor and bind call the chat adapter uses.
 */
class SelfChatDocumentCard(
    context: Context,
    attrs: AttributeSet?,
    isGroupChat: Boolean,
    isRepeat: Boolean
) : FrameLayout(context, attrs) {

    private val sentView = SelfChatDocumentSentView(context, isGroupChat, isRepeat)

    init {
        addView(sentView)
    }

    fun setMerchantCard(chat: Chats, showTimestamp: Boolean, payload: Any?) {
        sentView.setMerchantCard(chat, showTimestamp)
    }
}
