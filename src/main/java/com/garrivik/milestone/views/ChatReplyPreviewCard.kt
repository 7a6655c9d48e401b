/*
 * Shows and hides the quoted message above the chat input. The card starts hidden. showPreview
 * fills the sender line, then fills either the message text or an icon, label and thumbnail for
 * the first attachment, and then makes the card visible. The close button hides the card and then
 * notifies the listener set through setCardReplyPreviewCloseListener. The listener may be null, in
 * which case closing only hides the card.
 */
package com.garrivik.milestone.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.garrivik.R
import com.garrivik.databinding.ChatReplyPreviewBinding
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.utils.GarriVikUtils
import com.garrivik.milestone.utils.GlideUtils
import com.garrivik.milestone.utils.ObjectHelper

/**
 * The strip above the chat input that shows the message being replied to: its sender ("You" for
 * the user's own), its text or media kind, and a close button that cancels the reply.
 */
class ChatReplyPreviewCard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /**
     * Called only when the user taps the close button; hidePreview called from code does not
     * report a close.
     */
    interface ReplyCardPreviewListener {
        fun onReplyCardClosed()
    }

    /**
     * This two-argument inflate adds the layout's views directly to this card as their parent.
     */
    private val binding = ChatReplyPreviewBinding.inflate(LayoutInflater.from(context), this)
    private var listener: ReplyCardPreviewListener? = null

    init {
        visibility = View.GONE
        // The card is hidden before the listener runs, so the listener sees it already gone.
        binding.ivCloseReply.setOnClickListener {
            hidePreview()
            listener?.onReplyCardClosed()
        }
    }

    fun setCardReplyPreviewCloseListener(listener: ReplyCardPreviewListener?) {
        this.listener = listener
    }

    /**
     * A null chat leaves the card exactly as it was, whether it was hidden or showing.
     */
    fun showPreview(chat: Chats?) {
        if (chat == null) return
        val sender = chat.get_user()
        binding.tvName.text = when {
            // A message without a user gets an empty name, which also clears the name of a
            // previous preview.
            sender == null -> ""
            ObjectHelper.isSame(sender._id, PreferenceManager.getUserId()) -> context.getString(R.string.txt_you)
            else -> sender.name
        }
        // The play badge is reset first because only the video branch turns it on; a card reused
        // for a photo after a video would otherwise keep it.
        binding.ivVideoPlay.visibility = View.GONE
        // Only the first attachment is previewed; for example, a message carrying an image and a
        // PDF is shown as a photo.
        val attachment = if (ObjectHelper.isEmpty(chat.attachments)) null else chat.attachments[0]
        if (attachment == null) {
            binding.ivReplyToType.visibility = View.GONE
            binding.ivMedia.visibility = View.GONE
            binding.tvMessage.text = GarriVikUtils.getSpannablePostText(chat.text, context, false)
        } else {
            binding.ivReplyToType.visibility = View.VISIBLE
            // The thumbnail is off by default; only the video and image branches show it, so a
            // location or contact reply has an icon but no picture.
            binding.ivMedia.visibility = View.GONE
            when {
                ObjectHelper.isSame(attachment.type, "video") -> {
                    binding.ivReplyToType.setImageResource(R.drawable.ic_gallery_video)
                    binding.ivMedia.visibility = View.VISIBLE
                    binding.ivVideoPlay.visibility = View.VISIBLE
                    GlideUtils.loadImage(attachment.snapshot_url, binding.ivMedia)
                    binding.tvMessage.setText(R.string.video)
                }
                // "image_preview" is treated like "image" and loads the full url, whereas video
                // loads its snapshot_url.
                ObjectHelper.isSame(attachment.type, "image") || ObjectHelper.isSame(attachment.type, "image_preview") -> {
                    binding.ivReplyToType.setImageResource(R.drawable.ic_iv_gallery)
                    binding.ivMedia.visibility = View.VISIBLE
                    GlideUtils.loadImage(attachment.url, binding.ivMedia)
                    binding.tvMessage.setText(R.string.photo)
                }
                ObjectHelper.isSame(attachment.type, "location") -> {
                    binding.ivReplyToType.setImageResource(R.drawable.ic_location)
                    binding.tvMessage.setText(R.string.location)
                }
                ObjectHelper.isSame(attachment.type, "contact") -> {
                    binding.ivReplyToType.setImageResource(R.drawable.ic_contact)
                    binding.tvMessage.setText(R.string.contact)
                }
                else -> {
                    // Any other type, such as a document, gets an icon picked from its MIME type
                    // and shows its file name as the text.
                    GarriVikUtils.setDocumentIcon(binding.ivReplyToType, attachment.mimeType)
                    binding.tvMessage.text = attachment.fileName
                }
            }
        }
        // The card is made visible last and on every call, so showPreview can replace the quoted
        // message while the card is already open.
        visibility = View.VISIBLE
    }

    fun hidePreview() {
        visibility = View.GONE
    }
}
