/*
 * Builds a vertical list of comment rows for a post: one row per comment, plus at most one
 * indented row for that comment's first reply. setData tears down and rebuilds every row and
 * records which row shows which comment object, so updateData can later refresh a single row in
 * place. This view is each row's CommentListener and forwards expand and translate callbacks, as
 * well as row clicks, to the CommentsInteractionListener set from outside. With no listener set,
 * they are dropped.
 */
package com.garrivik.milestone.views.custom.comments;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.garrivik.R;
import com.garrivik.milestone.models.NewComment;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.GarriVikUtils;

import kotlin.collections.CollectionsKt;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public final class FeedCommentView extends LinearLayout implements FeedCommentItemView.CommentListener {
    private int dp_8;
    private CommentsInteractionListener commentsInteractionListener;
    private FeedCommentItemView feedCommentItemView;
    private FeedCommentItemView feedReplyView;
    /**
     * Keyed by object identity rather than equals, so updateData finds a row only when given the
     * same instance passed to setData, and two equal comments still map to their own rows.
     */
    private final Map<NewComment, FeedCommentItemView> commentViews = new IdentityHashMap<>();

    public interface CommentsInteractionListener {
        void onCommentClick(int pos, NewComment comment);

        void onCommentExpanded(int pos, NewComment comment);

        void onCommentTranslateClick(int pos, NewComment comment);
    }

    public FeedCommentView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater.from(context).inflate(R.layout.feed_comment_view, this, true);
        // 8dp converted to pixels, the base for the padding set in setData.
        this.dp_8 = GarriVikUtils.convertDpToPixel(8.0f, context);
    }

    /**
     * Forwards to the outer listener if one is set; rows reach this through
     * setCommentExpandListener.
     */
    @Override // com.garrivik.milestone.views.custom.comments.FeedCommentItemView.CommentListener
    public void onCommentExpanded(int pos, NewComment comment) {
        CommentsInteractionListener commentsInteractionListener = this.commentsInteractionListener;
        if (commentsInteractionListener != null) {
            commentsInteractionListener.onCommentExpanded(pos, comment);
        }
    }

    @Override // com.garrivik.milestone.views.custom.comments.FeedCommentItemView.CommentListener
    public void onCommentTranslate(int pos, NewComment comment) {
        CommentsInteractionListener commentsInteractionListener = this.commentsInteractionListener;
        if (commentsInteractionListener != null) {
            commentsInteractionListener.onCommentTranslateClick(pos, comment);
        }
    }

    /**
     * Click handlers read this field at click time, so a listener set after setData still receives
     * clicks from rows already built.
     */
    public final void setCommentInteractionListener(CommentsInteractionListener commentsInteractionListener) {
        this.commentsInteractionListener = commentsInteractionListener;
    }

    /**
     * Clearing the views and the map first keeps repeated calls from stacking rows or keeping
     * stale keys. Positions are 1-based: the first comment and its reply both report 1, and the
     * second comment reports 2. A null list leaves the view empty but padded.
     */
    public final void setData(List<? extends NewComment> comments, final Post post) {
        removeAllViews();
        this.commentViews.clear();
        setOrientation(LinearLayout.VERTICAL);
        // Start, end and bottom get 8dp, and the top gets half of that, 4dp.
        setPadding(this.dp_8, this.dp_8 / 2, this.dp_8, this.dp_8);
        if (comments != null) {
            int position = 1;
            for (NewComment comment : comments) {
                // The fields end up holding the last comment view and the last reply view built;
                // updateData finds each row through commentViews.
                this.feedCommentItemView = new FeedCommentItemView(getContext(), null);
                this.commentViews.put(comment, this.feedCommentItemView);
                if (this.feedCommentItemView != null) {
                    this.feedCommentItemView.setData(comment, position, post);
                }
                if (this.feedCommentItemView != null) {
                    this.feedCommentItemView.setCommentExpandListener(this);
                }
                // Captured per iteration so each row's click reports its own position.
                final int pos = position;
                if (this.feedCommentItemView != null) {
                    this.feedCommentItemView.setOnClickListener(new View.OnClickListener() {
                        @Override // android.view.View.OnClickListener
                        public final void onClick(View view) {
                            FeedCommentView.CommentsInteractionListener commentsInteractionListener;
                            commentsInteractionListener =
                                    FeedCommentView.this.commentsInteractionListener;
                            if (commentsInteractionListener != null) {
                                commentsInteractionListener.onCommentClick(pos, comment);
                            }
                        }
                    });
                }
                addView(this.feedCommentItemView);
                // A null comment is treated as having no replies.
                List<NewComment> replyOnComment =
                        comment != null ? comment.getReplyOnComment() : null;
                if (replyOnComment != null && ObjectHelper.isNotEmpty(replyOnComment)) {
                    // Sorts the comment's own reply list in place by NewComment's natural order,
                    // so the new order stays on the comment. Only the first element after sorting
                    // is shown.
                    CollectionsKt.sort(replyOnComment);
                    this.feedReplyView = new FeedCommentItemView(getContext(), null);
                    // The reply gets its own map entry, so updateData on that reply instance
                    // refreshes this row.
                    this.commentViews.put(replyOnComment.get(0), this.feedReplyView);
                    if (this.feedReplyView != null) {
                        // The reply row is given its parent's position.
                        this.feedReplyView.setData(replyOnComment.get(0), position, post);
                    }
                    if (this.feedReplyView != null) {
                        this.feedReplyView.setCommentExpandListener(this);
                    }
                    if (this.feedReplyView != null) {
                        this.feedReplyView.setOnClickListener(new View.OnClickListener() {
                            @Override // android.view.View.OnClickListener
                            public final void onClick(View view) {
                                FeedCommentView.CommentsInteractionListener commentsInteractionListener;
                                commentsInteractionListener =
                                        FeedCommentView.this.commentsInteractionListener;
                                if (commentsInteractionListener != null) {
                                    // A click on the reply row reports the parent comment and its
                                    // position, not the reply.
                                    commentsInteractionListener.onCommentClick(pos, comment);
                                }
                            }
                        });
                    }
                    addView(this.feedReplyView);
                    // Layout params exist only after addView, which gives the child LinearLayout
                    // params, so the cast below holds. The 40dp start margin indents the reply
                    // under its comment.
                    ViewGroup.LayoutParams layoutParams =
                            this.feedReplyView != null ? this.feedReplyView.getLayoutParams() : null;
                    LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) layoutParams;
                    if (layoutParams2 != null) {
                        layoutParams2.setMarginStart(GarriVikUtils.convertDpToPixel(40.0f, getContext()));
                    }
                }
                position++;
            }
        }
    }

    /**
     * Only the row that was built for this comment is updated.
     */
    public final void updateData(NewComment comment, Post post) {
        // A comment not passed to the last setData, or a different instance equal to one, finds no
        // row, and nothing happens.
        FeedCommentItemView feedCommentItemView = this.commentViews.get(comment);
        if (feedCommentItemView != null) {
            feedCommentItemView.updateData(comment, post);
        }
    }
}
