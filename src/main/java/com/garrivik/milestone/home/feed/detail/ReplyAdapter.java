/*
 * Binds a list of comment replies to RecyclerView rows. Each row is a FeedDetailsCardView built
 * for the Post given to the constructor. The list starts empty and is replaced as a whole through
 * setReplyList, which does not notify the adapter. A full bind turns reply on, hides load-more and
 * sets the comment card. A partial bind with a CommentReplyPayload only refreshes the upload
 * progress.
 */
package com.garrivik.milestone.home.feed.detail;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.models.CommentReplyPayload;
import com.garrivik.milestone.models.NewComment;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.FeedDetailsCardView;

import java.util.Collections;
import java.util.List;

public final class ReplyAdapter extends RecyclerView.Adapter<ReplyAdapter.CommentVH> {
    private final Post post;
    /**
     * Starts as an immutable empty list, so getItemCount and binding work before any replies are
     * set.
     */
    private List<? extends NewComment> replyList = Collections.emptyList();

    public static final class CommentVH extends RecyclerView.ViewHolder {
        private final FeedDetailsCardView cardView;

        public CommentVH(FeedDetailsCardView cardView) {
            super(cardView);
            this.cardView = cardView;
        }

        public final FeedDetailsCardView getCardView() {
            return this.cardView;
        }
    }

    public ReplyAdapter(Post post) {
        super();
        this.post = post;
    }

    public final List<NewComment> getReplyList() {
        // Unchecked cast of the wildcard list. Callers get the stored list object itself, not a
        // copy.
        return (List<NewComment>) this.replyList;
    }

    public final void setReplyList(List<? extends NewComment> value) {
        this.replyList = value;
    }

    @Override
    public ReplyAdapter.CommentVH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReplyAdapter.CommentVH(new FeedDetailsCardView(parent.getContext(), this.post));
    }

    @Override
    public void onBindViewHolder(ReplyAdapter.CommentVH holder, int position) {
        Logger.d(this.replyList.get(position).getText() + "---" + this.replyList.get(position).getUploadPercent());
        holder.getCardView().setEnableReply(true);
        holder.getCardView().setShowLoadMore(false);
        holder.getCardView().setCommentCard(this.replyList.get(position));
    }

    @Override
    public void onBindViewHolder(ReplyAdapter.CommentVH holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            // With no payloads this is a full rebind, because RecyclerView.Adapter's default
            // forwards to the two-argument onBindViewHolder.
            super.onBindViewHolder(holder, position, payloads);
        } else {
            for (Object payload : payloads) {
                // Payloads of other types are ignored. Each CommentReplyPayload refreshes the
                // upload progress of the reply at the bound position.
                if (payload instanceof CommentReplyPayload) {
                    Logger.d(((NewComment) this.replyList.get(((CommentReplyPayload) payload).getReplyIndex())).getText() + " --- " + this.replyList.get(((CommentReplyPayload) payload).getReplyIndex()).getUploadPercent());
                    holder.getCardView().updateReplyUploadProgress(this.replyList.get(position));
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        return ObjectHelper.getSize(this.replyList);
    }
}
