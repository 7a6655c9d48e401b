package com.garrivik.milestone.home.feed.detail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garrivik.R
import com.garrivik.milestone.adapters.viewholder.FileViewHolder
import com.garrivik.milestone.adapters.viewholder.LinkViewHolder
import com.garrivik.milestone.adapters.viewholder.PromotedPostViewHolder
import com.garrivik.milestone.adapters.viewholder.SponsoredAnnouncementEventViewHolder
import com.garrivik.milestone.adapters.viewholder.SponsoredApprovalFeedViewHolder
import com.garrivik.milestone.adapters.viewholder.SponsoredNewsViewHolder
import com.garrivik.milestone.adapters.viewholder.SponsoredRecoginitionViewHolder
import com.garrivik.milestone.adapters.viewholder.SponsoredViewHolder
import com.garrivik.milestone.adapters.viewholder.StandardViewHolder
import com.garrivik.milestone.adapters.viewholder.VideoViewHolder
import com.garrivik.milestone.extension.isTypeFile
import com.garrivik.milestone.extension.isTypeVideo
import com.garrivik.milestone.models.CommentReplyPayload
import com.garrivik.milestone.models.NewComment
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.BaseConstants
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.Logger
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.SCLogsManager
import com.garrivik.milestone.views.FeedDetailsCardView
import com.garrivik.milestone.views.custom.SCTextView
import com.garrivik.milestone.views.custom.postCardViews.FileBasePostCardView
import com.garrivik.milestone.views.custom.postCardViews.LinkPostCardView
import com.garrivik.milestone.views.custom.postCardViews.PromotedPostCardView
import com.garrivik.milestone.views.custom.postCardViews.SponsoredEventAnnoCardView
import com.garrivik.milestone.views.custom.postCardViews.SponsoredNewsPostCardView
import com.garrivik.milestone.views.custom.postCardViews.SponsoredPostCardView
import com.garrivik.milestone.views.custom.postCardViews.SponsoredRecoginitionCardView
import com.garrivik.milestone.views.custom.postCardViews.SponsoredScheduledFeedCardView
import com.garrivik.milestone.views.custom.postCardViews.StandardBasePostCardView
import com.garrivik.milestone.views.custom.postCardViews.VideoBasePostCardView

/**
 * This class is used to load UI (Post card and comments) of particular feed
 */

class FeedDetailAdapter(var post: Post) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Kept well above the post card types returned by getPostViewType (0 to 18) so that the view
     * types never collide.
     */
    companion object {
        const val TYPE_LOAD_COMMENT = 101
        const val TYPE_COMMENT = 102
    }

    /**
     * Rows are laid out as the post card at position 0, then the "Show previous comments" button
     * at 1 when displayShowPrevious() is true, then the comments. Comment i sits at adapter
     * position i + 2 with the button, or i + 1 without it.
     */
    private var commentList: List<NewComment> = emptyList()
    private var clickListener: OnClickListener? = null


    /**
     * Add new comment to existing comment list
     */
    fun addCommentAtIndex(index: Int, commentList: List<NewComment>) {
        // The list must be assigned before displayShowPrevious() is checked, because that check
        // reads its size. The offset then reflects the new list, not the old one.
        this.commentList = commentList
        if (displayShowPrevious())
            notifyItemInserted(index + 2)// added 2: first to shift index because first index is
            // for post, and anotherfor showPreviousButton
        else
            notifyItemInserted(index + 1)// added 1 to shift index because first index is
        // for post
    }

    /**
     * Remove comment from list and update list
     */
    fun deleteCommentAtIndex(index: Int, commentList: List<NewComment>) {
        // Assigned first for the same reason as in addCommentAtIndex: the offset depends on the
        // size of the new list.
        this.commentList = commentList
        if (displayShowPrevious())
            notifyItemRemoved(index + 2)// added 2 to shift index because first index is
            // for post, and another for showPreviousButton
        else
            notifyItemRemoved(index + 1)// added 1 to shift index because first index is
        // for post
    }

    /**
     * Check if comment count is more than 10 or not in order to display "Show previous comments"
     * @return true: if need to add "Show previous comments" button in list
     */
    fun displayShowPrevious() =
            post.comments > 10 && post.comments > ObjectHelper.getSize(commentList)

    /**
     * Returns the index of the comment with the given id, or -1 if it is not in the list
     */
    fun getCommentIndex(commentId: String): Int {
        val size = ObjectHelper.getSize(commentList)
        // Stays -1 when the id is not found or the list is empty. Callers must check for -1 before
        // using it as an index.
        var index = -1
        for (i in 0 until size) {
            if (ObjectHelper.isSame(commentList[i]._id, commentId)) {
                index = i
                break
            }
        }
        return index
    }

    /**
     * Get total item count
     * = 1(that add for post item) + commentItemCount + (1 for show previous comment if needed to display)
     */
    override fun getItemCount(): Int {
        // For example, 10 loaded out of 25 gives 12 rows (post + button + 10). With no button, 10
        // comments give 11 rows.
        return if (displayShowPrevious())
            ObjectHelper.getSize(commentList) + 2 // added 1 for show previous comments
        else
            ObjectHelper.getSize(commentList) + 1// for posts item
    }

    /**
     * This function return type of item that needs to display
     */
    override fun getItemViewType(position: Int): Int {
        //because 1st index is for post card
        if (position == 0) {
            // The post card takes its view type from the post itself. It is one of the numeric
            // types that onCreateViewHolder maps to a card.
            return getPostViewType()
        } else if (position == 1 && displayShowPrevious()) { // 1st index is for show previous
            return TYPE_LOAD_COMMENT
        }
        return TYPE_COMMENT
    }

    /**
     * Called directly when there are no payloads, and also through super in the payload overload
     * below.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        Logger.d("holder: $holder")
        if (position == 0) //because 1st index is for post card
            displayPost(holder)
        else if (holder is CommentVH) {
            // Every comment card is bound with reply and load more enabled.
            holder.cardView.setEnableReply(true)
            holder.cardView.setShowLoadMore(true)
            if (displayShowPrevious())
                // Same offset rule as in the notify calls. If this branch and those calls
                // disagree, the wrong comment is shown, or the index runs past the list.
                holder.cardView.setCommentCard(commentList[position - 2])//1st index is for post card
            // and another for show previous comments
            else
                holder.cardView.setCommentCard(commentList[position - 1])//1st index is for post card
        } else if (holder is LoadCommentVH)
            // Binding sets the click listener again on each bind, so a recycled button always
            // reports to this adapter.
            holder.setUi()
    }


    /**
     * Show Post card (Standard, Video , File and MOD) according to post type
     */
    private fun displayPost(holder: RecyclerView.ViewHolder) {
        if (holder is StandardViewHolder) {
            SCLogsManager.getSCLogger().logDebug("StandardViewHolder")
            // The null payload asks for a full bind, in contrast to the payload overload, which
            // passes the payload through.
            holder.postCardView.setCardValues(post, null, false)
            holder.postCardView.removeFeedListInfo()
        } else if (holder is VideoViewHolder) {
            SCLogsManager.getSCLogger().logDebug("VideoViewHolder")
            holder.postCardView.setCardValues(post, null, false)
            holder.postCardView.removeFeedListInfo()
        } else if (holder is FileViewHolder) {
            SCLogsManager.getSCLogger().logDebug("FileViewHolder")
            holder.postCardView.setCardValues(post, null, false)
            holder.postCardView.removeFeedListInfo()
        } else if (holder is PromotedPostViewHolder) {
            SCLogsManager.getSCLogger().logDebug("PromotedPostViewHolder")
            holder.postCardView.showCompleteText()
            holder.postCardView.setMerchantCard(post, false)
            holder.postCardView.removeFeedListInfo()
        } else if (holder is SponsoredAnnouncementEventViewHolder) {
            SCLogsManager.getSCLogger().logDebug("SponsoredAnnouncementEventViewHolder")
            holder.postCardView.showCompleteText()
            holder.postCardView.setMerchantCard(post, false)
            holder.postCardView.removeFeedListInfo()
        } else if (holder is SponsoredNewsViewHolder) {
            SCLogsManager.getSCLogger().logDebug("SponsoredNewsViewHolder")
            // Unlike the other sponsored cards, news and approval cards skip showCompleteText().
            holder.postCardView.setMerchantCard(post, false)
            holder.postCardView.removeFeedListInfo()
        } else if (holder is SponsoredRecoginitionViewHolder) {
            SCLogsManager.getSCLogger().logDebug("SponsoredRecoginitionViewHolder")
            holder.postCardView.showCompleteText()
            holder.postCardView.setMerchantCard(post, false)
            holder.postCardView.removeFeedListInfo()
        } else if (holder is SponsoredViewHolder) {
            SCLogsManager.getSCLogger().logDebug("SponsoredViewHolder")
            holder.postCardView.showCompleteText()
            holder.postCardView.setMerchantCard(post, false)
            holder.postCardView.removeFeedListInfo()
        } else if (holder is SponsoredApprovalFeedViewHolder) {
            SCLogsManager.getSCLogger().logDebug("SponsoredApprovalFeedViewHolder")
            holder.postCardView.setMerchantCard(post, false)
            holder.postCardView.removeFeedListInfo()
        } else if (holder is LinkViewHolder) {
            SCLogsManager.getSCLogger().logDebug("LinkViewHolder")
            holder.postCardView.showCompleteText()
            holder.postCardView.setMerchantCard(post, false)
            holder.postCardView.removeFeedListInfo()
        }
    }

    /**
     * Post card view types: 0 standard, 1 link, 2 sponsored, 3 sponsored news,
     * 4 sponsored recognition, 5 announcement / event, 9 promoted post with link,
     * 15 video, 16 file, 18 approval / card
     */
    private fun getPostViewType(): Int {
        val postType = post.type

        // Checked before post.type, so a link template gives type 1 whatever the post type is.
        if (BaseConstants.FEED_TYPE_LINK.equals(post.template, ignoreCase = true)) {
            return 1
        }
        // A null type falls through to the standard branch, where only the video and file checks
        // can change the result from 0.
        return if (postType != null && postType != BaseConstants.FEED_TYPE_STANDARD) {
            if (postType == BaseConstants.FEED_TYPE_SPONSORED) {
                if (post.template.equals("PROMOTED_POST", ignoreCase = true)) {
                    // A promoted post with a link uses the promoted card (9). Without a link it
                    // uses the announcement/event card (5).
                    return if (post.templateData.link_data != null && post.templateData.link_data!!.link != null) {
                        9
                    } else 5
                } else if (post.template != null && post.template.equals("NEWS", ignoreCase = true)) {
                    3
                } else if (post.template != null && post.template.equals("BADGE", ignoreCase = true)) {
                    return 4
                } else if (post.template != null && post.template.equals("ANNOUNCEMENT", ignoreCase = true)) {
                    return 5
                } else if (post.template != null && post.template.equals("EVENT", ignoreCase = true)) {
                    return 5
                } else if ("APPROVAL".equals(post.template, ignoreCase = true)) {
                    return 18
                } else if ("CARD".equals(post.template, ignoreCase = true)) {
                    return 18
                } else 2
            } else 0

        } else if (post.isTypeVideo()) {
            15
        } else if (post.isTypeFile())
            16
        else 0
    }


    interface OnClickListener {
        fun showPreviousComment()
    }

    /**
     * Create the view holder (post card, "Show previous comments" button or comment card) for the view type
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Every number returned by getPostViewType needs a branch here. An unmatched type falls
        // back to the standard card.
        when (viewType) {
            TYPE_LOAD_COMMENT -> {
                return LoadCommentVH(LayoutInflater.from(parent.context).inflate(R.layout.layout_load_more_comment, null, false))
            }
            TYPE_COMMENT -> {
                // The comment card is given the post that is current when the holder is created.
                return CommentVH(FeedDetailsCardView(parent.context, post))
            }
            0 -> {
                return StandardViewHolder(StandardBasePostCardView(parent.context))
            }
            15 -> {
                return VideoViewHolder(VideoBasePostCardView(parent.context, null))
            }
            16 -> {
                return FileViewHolder(FileBasePostCardView(parent.context))
            }
            2 -> {
                return SponsoredViewHolder(SponsoredPostCardView(parent.context, null))
            }
            3 -> {
                return SponsoredNewsViewHolder(SponsoredNewsPostCardView(parent.context, null))
            }
            4 -> {
                return SponsoredRecoginitionViewHolder(SponsoredRecoginitionCardView(parent.context, null))
            }
            5 -> {
                return SponsoredAnnouncementEventViewHolder(SponsoredEventAnnoCardView(parent.context, null))
            }
            18 -> {
                // Approval and card templates both use this card, built with a true flag.
                return SponsoredApprovalFeedViewHolder(SponsoredScheduledFeedCardView(parent.context, true))
            }
            9 -> {
                return PromotedPostViewHolder(PromotedPostCardView(parent.context, null))
            }
            1 -> {
                return LinkViewHolder(LinkPostCardView(parent.context, null))
            }
            else -> {
                return StandardViewHolder(StandardBasePostCardView(parent.context))

            }
        }

    }

    /**
     * setOnClickListener for click event of "Show previous comments" button
     */
    fun setClickListener(clickListener: OnClickListener?) {
        this.clickListener = clickListener
    }


    inner class LoadCommentVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var tvShowPrevious: SCTextView

        init {
            this.tvShowPrevious = itemView.findViewById(R.id.tv_show_previous)
        }

        fun setUi() {
            ColoriseUtil.coloriseText(tvShowPrevious, AppTheme.getInstance(tvShowPrevious.context).darkTextColor)
            tvShowPrevious.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The listener is read at click time, so a later setClickListener call,
                    // including setting it to null, takes effect without rebinding.
                    clickListener?.showPreviousComment()
                }
            })
        }
    }


    inner class CommentVH(val cardView: FeedDetailsCardView) : RecyclerView.ViewHolder(cardView)

    fun updatePostData(post: Post) {
        updatePostData(post, true)
    }

    fun updatePostData(post: Post, forceUpdate: Boolean) {
        // With forceUpdate false, the post is only stored. The card keeps its old content until it
        // is next bound.
        this.post = post
        if (forceUpdate) {
            notifyItemChanged(0) // update Post card only ,since 0 index is reserved for post
        }
    }

    fun updatePostDataWithPayload(post: Post, payload: Any? = null) {
        this.post = post
        // A null payload makes this a full rebind of the post card.
        notifyItemChanged(0, payload) // update Post card only ,since 0 index is reserved for post
    }

    /**
     * replace old comment list with new one
     */
    fun updateComment(commentList: List<NewComment>) {
        // The list is replaced without any notify call. The caller must notify the matching
        // change, or the row count and item count will disagree.
        this.commentList = commentList
    }

    /**
     * {@link FeedDetailsCardView#setCommentCard(new_comment=null)} this set card according to comment type
     */
    fun updateCommentAtIndex(index: Int, commentList: List<NewComment>) {
        this.commentList = commentList
        if (displayShowPrevious())
            notifyItemChanged(index + 2)// added 2: first to shift index because first index is
        // for post, and another for showPreviousButton
        else
            notifyItemChanged(index + 1)// added 1 to shift index because first index is
        // for post

    }

    /**
     * {@link FeedDetailsCardView#updateCommentByPayload(new_comment=null, payload="")} this set card according to comment type
     */
    fun updateCommentByPayload(index: Int, payload: String, commentList: List<NewComment>) {
        this.commentList = commentList
        if (displayShowPrevious())
            notifyItemChanged(index + 2, payload) // added 2: first to shift index because first index is
        // for post, and another for showPreviousButton
        else
            notifyItemChanged(index + 1, payload)// added 1 to shift index because first index is
        // for post

    }

    /**
     * {@link FeedDetailsCardView#updateCommentByPayload(new_comment=null, payload="")} this set card according to comment type
     */
    fun updateReplyByPayload(commentIndex: Int, replyIndex: Int, payload: String, commentList: List<NewComment>) {
        var index = commentIndex
        this.commentList = commentList
        if (displayShowPrevious())
            // Converts the list index into an adapter position. For example, list index 3 becomes
            // position 5 with the button shown, or 4 without it.
            index = commentIndex + 2
        else
            index += 1

        val commentReplyPayload = CommentReplyPayload()
        commentReplyPayload.replyIndex = replyIndex
        // This holds the adapter position, not the index into commentList.
        commentReplyPayload.commentIndex = index
        commentReplyPayload.name = payload

        notifyItemChanged(index, commentReplyPayload)

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // Each payload is applied in order to the same holder. The button holder, and any holder
        // not listed below, ignores payloads.
        if (payloads.isNotEmpty()) {
            for (payload in payloads) {
                if (holder is CommentVH) {
                    if (displayShowPrevious())
                        holder.cardView.updateCommentByPayload(commentList[position - 2], payload)//1st index is for post card
                    // and another for show previous comments
                    else
                        holder.cardView.updateCommentByPayload(commentList[position - 1], payload)//1st index is for post card
                } else if (holder is SponsoredViewHolder) {
                    // This payload rebuilds the whole sponsored card. Any other payload is a
                    // partial update.
                    if(payload == "SPONSORED_ACTION_REFRESH") holder.postCardView.setMerchantCard(post, false)
                    else holder.postCardView.updatePostByPayload(post, payload, false)
                } else if (holder is SponsoredNewsViewHolder) {
                    holder.postCardView.updatePostByPayload(post, payload, false)
                } else if (holder is SponsoredApprovalFeedViewHolder) {
                    holder.postCardView.updatePostByPayload(post, payload, false)
                } else if (holder is LinkViewHolder) {
                    holder.postCardView.updatePostByPayload(post, payload, false)
                } else if (holder is VideoViewHolder) {
                    holder.postCardView.setCardValues(post, payload, false)
                } else if (holder is FileViewHolder) {
                    holder.postCardView.setCardValues(post, payload, false)
                } else if (holder is PromotedPostViewHolder) {
                    holder.postCardView.updatePostByPayload(post, payload, false)
                } else if (holder is StandardViewHolder) {
                    holder.postCardView.setCardValues(post, payload, false)
                } else if (holder is SponsoredRecoginitionViewHolder) {
                    holder.postCardView.updatePostByPayload(post, payload, false)
                } else if (holder is SponsoredAnnouncementEventViewHolder) {
                    holder.postCardView.updatePostByPayload(post, payload, false)
                }
            }

        } else {
            // With no payloads, super performs a full bind through the two-argument
            // onBindViewHolder above.
            super.onBindViewHolder(holder, position, payloads)
        }
    }

}
