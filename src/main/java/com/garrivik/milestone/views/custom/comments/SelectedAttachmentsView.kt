/*
 * A comment composer's panel that shows the attachments picked so far in a horizontal list, with a
 * count label, an add-photo button, a cancel action, and a link-preview card with a shimmer
 * placeholder. Callers drive it through addAttachments, removeAttachment, clearView,
 * loadEmbedlyCard and showShimmerLayout. It keeps its own attachments list in step with the
 * adapter and then redraws the count label. Clicks from its buttons and from the adapter go to an
 * InteractionListener, so one must be set through setInteractionListener before those events can
 * reach the host. The attachment group and the link card group are hidden in turn: showing one
 * hides the other.
 */
package com.garrivik.milestone.views.custom.comments

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.facebook.shimmer.ShimmerFrameLayout
import com.garrivik.R
import com.garrivik.milestone.adapters.SelectedAttachmentAdapter
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.NewComment
import com.garrivik.milestone.models.TemplateData
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.GarriVikUtils
import com.garrivik.milestone.views.custom.SCTextView

class SelectedAttachmentsView constructor(context: Context, attrs: AttributeSet): ConstraintLayout(context, attrs),
    View.OnClickListener, SelectedAttachmentAdapter.OnClickListener {

    private var interactionListener: InteractionListener?=null
    /**
     * The count label is built from this list, while the adapter keeps a parallel copy that is
     * updated item by item, so every change must touch both.
     */
    private var attachments: ArrayList<Attachment> = ArrayList()

    /**
     * This stays null until the first setAdapter call, and clearView sets it back to null so the
     * next batch builds a new adapter and layout manager.
     */
    private var selectedAttachmentAdapter: SelectedAttachmentAdapter? = null
    private val attachmentsCountTV: SCTextView
    private val removeIV: ImageView
    private val cancelTV: SCTextView
    val addAttachmentPhotoIV: ImageView
    private val seletedAttachmentsView: RecyclerView
    val attachmentsGroup: Group
    private val embedlyGroup: Group
    private val clSelectedAttachment: ConstraintLayout
    private val linkLayout: CommentDetailLinkView
    val divider: View
    private val embedlyShimmerLayout: ShimmerFrameLayout

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.view_selected_attachments, this, true)

        clSelectedAttachment = view.findViewById(R.id.cl_selected_attachments)
        attachmentsCountTV = view.findViewById(R.id.tv_attachments_count)
        cancelTV = view.findViewById(R.id.tv_cancel)
        divider = view.findViewById(R.id.horizontal_line)
        addAttachmentPhotoIV = view.findViewById(R.id.add_attachment_photo)
        seletedAttachmentsView = view.findViewById(R.id.selected_attachments_list)
        attachmentsGroup = view.findViewById(R.id.attachments_group)
        linkLayout = view.findViewById(R.id.link_layout)
        removeIV = view.findViewById(R.id.remove_iv)
        embedlyGroup = view.findViewById(R.id.embedly_layout)
        embedlyShimmerLayout = view.findViewById(R.id.embedly_shimmer_layout)

        addAttachmentPhotoIV.setOnClickListener(this)
        removeIV.setOnClickListener(this)
        styleViews()
    }

    /**
     * The label uses the type of the first attachment only, matched without regard to case. For
     * example, count 3 with type "IMAGE" gives the photo plural for 3, and an unknown type gives
     * empty text.
     */
    private fun getAttachmentText(count: Int, type: String): String {
        return if (type.equals("file", true))
            GarriVikUtils.getPluralValue(R.plurals.document, count.toLong(), attachmentsCountTV.context)
        else if (type.equals("image", true))
            GarriVikUtils.getPluralValue(R.plurals.photo, count.toLong(), attachmentsCountTV.context)
        else if (type.equals("video", true))
            GarriVikUtils.getPluralValue(R.plurals.video, count.toLong(), attachmentsCountTV.context)
        else
            ""
    }

    private fun setAdapter(attachments: ArrayList<Attachment>) {
        if (selectedAttachmentAdapter == null) {
            //set layoutManager
            val manager = LinearLayoutManager(context)
            manager.orientation = RecyclerView.HORIZONTAL
            selectedAttachmentAdapter = SelectedAttachmentAdapter(ArrayList(), this)
            seletedAttachmentsView.layoutManager = manager
            seletedAttachmentsView.adapter = selectedAttachmentAdapter
        }

        // The new items are already appended to this.attachments, so the start index is the total
        // minus the batch size. For example, 2 held plus 3 new gives size 5, start 2 and count 3.
        selectedAttachmentAdapter?.addAttachments(attachments, this.attachments.size-attachments.size, attachments.size)
        if(this.attachments.size > 0){
            // This scrolls to the last item so the newest selection is visible.
            seletedAttachmentsView.scrollToPosition(this.attachments.size-1)
        }
        setAttachmentsCount()
    }

    private fun setAttachmentsCount() {
        // Every change to the list passes through here, so any add, remove or clear also hides the
        // link card.
        embedlyGroup.visibility = View.GONE
        if(attachments.size == 0){
            attachmentsGroup.visibility = View.GONE
            attachmentsCountTV.text = ""
        }else{
            attachmentsGroup.visibility = View.VISIBLE
            attachmentsCountTV.text = getAttachmentText(attachments.size, attachments[0].type)
        }
    }

    private fun styleViews(){
        //Style textview
        ColoriseUtil.coloriseText(
            attachmentsCountTV,
            AppTheme.getInstance(context).darkTextColor
        )

        //Style addPhoto
        ColoriseUtil.coloriseImageView(addAttachmentPhotoIV, AppTheme.getInstance(context).primaryColor)

        //Style Add Photo View
        ColoriseUtil.coloriseDrawable(
            addAttachmentPhotoIV.background,
            AppTheme.getInstance(context).tertiaryLightColor
        )
        (addAttachmentPhotoIV.background as GradientDrawable).setStroke(
            GarriVikUtils.convertDpToPixel(1f, context),
            AppTheme.getInstance(context).primaryColor,
            GarriVikUtils.convertDpToPixel(4f, context).toFloat(),
            GarriVikUtils.convertDpToPixel(1f, context).toFloat()
        )

        //Style Remove View
        ColoriseUtil.coloriseImageView(removeIV, AppTheme.getInstance(removeIV.context).primaryColor)
        ColoriseUtil.coloriseViewSelector(
            removeIV,
            AppTheme.getInstance(removeIV.context).whiteTextColor,
            AppTheme.getInstance(removeIV.context).primaryColor,
            GarriVikUtils.convertDpToPixel(1f, removeIV.context)
        )
    }

    fun addAttachments(attachments: ArrayList<Attachment>){
        // The cancel action is wired and coloured here rather than in init, so it becomes active
        // only once attachments have been added.
        cancelTV.setOnClickListener(this)
        ColoriseUtil.coloriseText(cancelTV, AppTheme.getInstance(context).primaryColor)
        val list = ArrayList<Attachment>()

        // A video replaces any previously selected attachments
        for(attachment in attachments){
            if(ObjectHelper.isSame(attachment.type, "video")){
                // The clear happens before the duplicate check, so after a video every item in the
                // incoming batch is added fresh.
                this.attachments.clear()
                selectedAttachmentAdapter?.removeAllAttachments()
                break
            }
        }

        for(attachment in attachments){
            // indexOf relies on Attachment equality, so an item that is already selected is
            // skipped and is not sent to the adapter.
            if(this.attachments.indexOf(attachment) == -1)
                list.add(attachment)
        }
        this.attachments.addAll(list)
        // Only the newly accepted items are passed on, which matches the start index that
        // setAdapter computes.
        setAdapter(list)
    }

    fun clearView(){
        attachments.clear()
        selectedAttachmentAdapter?.removeAllAttachments()
        setAttachmentsCount()
        embedlyGroup.visibility = View.GONE
        // The list itself is hidden here, on top of the attachment group.
        seletedAttachmentsView.visibility = View.GONE
        selectedAttachmentAdapter = null
    }

    fun loadEmbedlyCard(attachment: Attachment, templateData: TemplateData){
        // The shimmer is stopped and the attachment group hidden before the card appears, because
        // both share the same space.
        showShimmerLayout(false)
        attachmentsGroup.visibility = View.GONE
        embedlyGroup.visibility = View.VISIBLE
        // The attachment and the template data are wrapped in a NewComment because
        // linkLayout.setData takes a comment object.
        val comment = NewComment()
        comment.attachments = ArrayList()
        comment.attachments.add(attachment)
        comment.templateData = templateData
        linkLayout.setData(comment)
    }

    override fun onAttachmentClicked(position: Int, attachment: Attachment) {
        interactionListener?.onAttachmentClick(attachment)
    }

    override fun onClick(view: View?) {
        when(view?.id){
            R.id.add_attachment_photo -> {
                interactionListener?.onAddAttachment()
            }
            R.id.tv_cancel -> {
                // Cancel empties both the view's list and the adapter, tells the listener, and
                // then redraws the label, which hides the group because the size is now 0.
                attachments.clear()
                selectedAttachmentAdapter?.removeAllAttachments()
                interactionListener?.onAttachmentClear()
                setAttachmentsCount()
            }
            R.id.remove_iv -> {
                // This only hides the card. What happens to the linked content is left to the
                // listener.
                embedlyGroup.visibility = View.GONE
                interactionListener?.onEmbedlyCardRemoved()
            }
        }
    }

    /**
     * This path starts in the adapter, so only the view's own list is updated here.
     * removeAttachment, by contrast, also tells the adapter.
     */
    override fun onFileRemoved(position: Int, attachment: Attachment) {
        attachments.remove(attachment)
        interactionListener?.onFileRemoved(attachment)
        setAttachmentsCount()
    }

    fun removeAttachment(attachment: Attachment){
        // The index is read before removal so the adapter can be given the old position. If the
        // attachment is absent, the index is -1 and the list is left unchanged.
        val index = attachments.indexOf(attachment)
        attachments.remove(attachment)
        selectedAttachmentAdapter?.removeAttachment(attachment, index)
        if(attachments.size > 0){
            seletedAttachmentsView.scrollToPosition(attachments.size-1)
        }
        setAttachmentsCount()
    }

    fun setBgColor(color: Int){
        ColoriseUtil.coloriseBackgroundView(clSelectedAttachment, color)
    }

    fun setInteractionListener(listener: InteractionListener){
        interactionListener = listener
    }

    fun showShimmerLayout(show: Boolean){
        // Showing the shimmer hides both the card and the attachment group. Hiding it only stops
        // the animation and leaves the caller to reveal whichever group comes next, as
        // loadEmbedlyCard does.
        if(show){
            embedlyShimmerLayout.visibility = View.VISIBLE
            embedlyShimmerLayout.startShimmer()
            embedlyGroup.visibility = View.GONE
            attachmentsGroup.visibility = View.GONE
        }else{
            embedlyShimmerLayout.stopShimmer()
            embedlyShimmerLayout.visibility = View.GONE
        }
    }

    /**
     * These are the callbacks the host implements. Each one is reached only through the
     * null-checked interactionListener, so events are dropped while no listener is set.
     */
    interface InteractionListener {
        fun onFileRemoved(attachment: Attachment)
        fun onAttachmentClick(attachment: Attachment)
        fun onAddAttachment()
        fun onAttachmentClear()
        fun onEmbedlyCardRemoved()
    }

}
