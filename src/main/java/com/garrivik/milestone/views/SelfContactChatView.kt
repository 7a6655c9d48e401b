/*
 * Shows the shared contact from a message's first attachment, with a one-letter avatar taken from
 * its name. setMerchantCard sets the name, initial and timestamp on every call. A message with no
 * attachments or no contact shows a blank name and initial.
 */
package com.garrivik.milestone.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.garrivik.databinding.ChatContactSelfCardBinding
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.Utils

/**
 * A contact the user shared in a chat: the contact's name and the time when asked for.
 */
class SelfContactChatView(
    context: Context,
    attrs: AttributeSet?,
    private val isGroupChat: Boolean,
    private val isRepeat: Boolean
) : FrameLayout(context, attrs) {

    private val binding = ChatContactSelfCardBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // The tick is hidden here, and setMerchantCard does not show it again.
        binding.readStatus.visibility = View.GONE
    }

    fun setMerchantCard(chat: Chats, showTimestamp: Boolean) {
        val attachments = chat.attachments
        val contact = if (ObjectHelper.isEmpty(attachments)) null else attachments[0].contact
        val name = when {
            contact == null -> ""
            // A non-empty display name wins; otherwise the first and last names are joined and
            // trimmed, so a null first name and "Lee" give "Lee".
            ObjectHelper.isNotEmpty(contact.name) -> contact.name
            else -> "${contact.firstName ?: ""} ${contact.lastName ?: ""}".trim()
        }
        binding.contactName.text = name
        // The initial is the first character of the trimmed name, uppercased; for example, "ana"
        // gives "A".
        binding.individualName.text = if (name.isNullOrEmpty()) "" else name.trim().substring(0, 1).uppercase()
        if (showTimestamp) {
            binding.chatTimestamp.visibility = View.VISIBLE
            binding.tvTimestamp.text = Utils.getDateTime(chat, context)
        } else {
            binding.chatTimestamp.visibility = View.GONE
        }
    }
}
