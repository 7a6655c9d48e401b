/*
 * Holds at most one child card in its container and picks which kind to show for a post: an edit
 * card, an upload-in-progress card, or a completed standard card. The container's tag records the
 * mode of the current child. setCardValues reuses the cached child when the mode still matches;
 * otherwise it clears the container and builds a new card. A reused card gets a payload-driven
 * partial update when payloads are non-empty, and a full rebind otherwise.
 */
package com.garrivik.milestone.views.custom.postCardViews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garrivik.R;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.ObjectHelper;

import java.util.Objects;

/**
 * Base card post view for standard card, this view decide if the post should be in edit mode
 * or show normal complete post or in inprogress
 * this view chekcs if the similar card exists and update it as per newa data
 * else render new card everytime.
 */
public final class StandardBasePostCardView extends FrameLayout {

    /**
     * Its tag stores the string resource id of the current mode (in_edit, inprogress or completed)
     * as a boxed Integer, which Objects.equals compares by value.
     */
    private final FrameLayout container;
    /**
     * Cached cards stay referenced after removeAllViews, so reuse checks also test the container
     * tag and child count rather than only the field.
     */
    private StandardPostCardView standardPostCard;
    private UploadInProgressPostCard postInProgress;
    private AttachmentPostEditView attachmentPostEditView;


    public StandardBasePostCardView(Context context) {
        super(context);
        // Inflates the shared container layout into this view before flContainer is looked up.
        LayoutInflater.from(context).inflate(R.layout.feed_base_container, this);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        container = findViewById(R.id.flContainer);

    }


    /**
     * callback when the recycler view is recycling the view for new view
     */
    public final void removeFeedListInfo() {
        // Only the standard card is notified. The in-progress and attachment edit cards get no
        // recycle callback here.
        if (standardPostCard != null) {
            standardPostCard.showCompleteText();
        }
        BasePostCardView postCardView = standardPostCard != null ? standardPostCard : null;
        if (postCardView != null) {
            postCardView.removeFeedListInfo();
        }

    }


    /**
     * Function used to decide which post working stats card to render
     *
     * @param post               the current post to render
     * @param payloads
     * @param showAllCommentLike boolean
     */
    public final void setCardValues(Post post, Object payloads, boolean showAllCommentLike) {
        // Checks run in order: edit mode first, then in-progress, then completed. For example, a
        // post in sync with no attachments falls through to the completed branch.
        if (post.isEdit()) {
            // An edit post without attachments reuses the standard card type, tagged in_edit,
            // rather than the attachment edit view.
            if (((ObjectHelper.isEmpty(post.getAttachments())))) {
                // Reuse needs the cached card to be the container's first child and the tag to be
                // in_edit. A standard card built for the completed mode fails the tag test and is
                // rebuilt.
                if (standardPostCard != null
                        && container.getChildCount() > 0
                        && container.getChildAt(0) == standardPostCard
                        && Objects.equals(container.getTag(), R.string.in_edit)) {
                    Logger.d("if: editing post without attachment");
                    // Non-empty payloads mean a partial change, so only the payload update runs
                    // instead of a full setMerchantCard.
                    if (!ObjectHelper.isEmpty(payloads)) {
                        if (standardPostCard != null) {
                            standardPostCard.updatePostByPayload(post, payloads, showAllCommentLike);
                        }
                    } else {
                        if (standardPostCard != null) {
                            standardPostCard.setMerchantCard(post, showAllCommentLike);
                        }
                    }

                } else {
                    Logger.d("else: editing post without attachment");
                    container.removeAllViews();
                    standardPostCard = new StandardPostCardView(getContext(), null);
                    if (standardPostCard != null) {
                        standardPostCard.setMerchantCard(post, showAllCommentLike);
                    }
                    container.setTag(R.string.in_edit);
                    container.addView(standardPostCard);
                }
            } else {
                //post is in edit mode and has attachment
                if (attachmentPostEditView != null
                        && container.getChildCount() > 0
                        && container.getChildAt(0) == attachmentPostEditView
                        && Objects.equals(container.getTag(), R.string.in_edit)) {
                    Logger.d("if");
                    if (!ObjectHelper.isEmpty(payloads)) {
                        if (attachmentPostEditView != null) {
                            attachmentPostEditView.initialiseCard(post);
                        }
                    } else {
                        if (attachmentPostEditView != null) {
                            attachmentPostEditView.setMerchantCard(post, showAllCommentLike);
                            // Without payloads, the card is fully rebound and then re-initialised;
                            // with payloads, only initialiseCard runs.
                            attachmentPostEditView.initialiseCard(post);
                        }

                    }
                } else {
                    Logger.d("else");
                    container.removeAllViews();
                    // The constructor receives the post, so no separate bind call follows.
                    attachmentPostEditView = new AttachmentPostEditView(getContext(), post, showAllCommentLike);
                    container.setTag(R.string.in_edit);
                    container.addView(attachmentPostEditView);
                }
            }

        } else if ((post.isInSync() || !ObjectHelper.isEmpty(post.getTranscodeStatus())) && !ObjectHelper.isEmpty(post.getAttachments())) {
            //post uploading it in progress state
            if (postInProgress != null
                    && container.getChildCount() > 0
                    && Objects.equals(container.getTag(), R.string.inprogress)) {
                if (postInProgress != null) {
                    postInProgress.initialiseCard(post);
                }
            } else {
                container.removeAllViews();
                postInProgress = new UploadInProgressPostCard(getContext(), post);
                container.setTag(R.string.inprogress);
                container.addView(postInProgress);
            }
        } else {
            //post completely uploaded and is in normal completed state

            if (standardPostCard != null
                    && container.getChildCount() > 0
                    && Objects.equals(container.getTag(), R.string.completed)) {

                if (!ObjectHelper.isEmpty(payloads)) {
                    if (standardPostCard != null) {
                        standardPostCard.updatePostByPayload(post, payloads, showAllCommentLike);
                    }
                } else {
                    if (standardPostCard != null) {
                        standardPostCard.setMerchantCard(post, showAllCommentLike);
                    }
                }

            } else {
                // Any mode switch discards the previous child; a fresh standard card is bound
                // before being added.
                container.removeAllViews();
                standardPostCard = new StandardPostCardView(getContext(), null);
                if (standardPostCard != null) {
                    standardPostCard.setMerchantCard(post, showAllCommentLike);
                }
                container.setTag(R.string.completed);
                container.addView(standardPostCard);
            }
        }
    }


}
