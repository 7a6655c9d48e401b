/*
 * Keeps exactly one post card inside the flContainer frame and picks it from the post's state. An
 * edited post gets an attachment edit card or a standard card. A post with no attachments, or one
 * that is neither in sync nor has a transcode status, gets the standard card. Any other post gets
 * an upload-in-progress card. The frame's tag records which state the current child was built for,
 * and each setCardValues call either rebinds that child or clears the frame and builds a new card.
 */
package com.garrivik.milestone.views.custom.postCardViews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.garrivik.R;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.utils.ObjectHelper;

import kotlin.jvm.internal.Intrinsics;

public final class PinStandardBasePostCardView extends FrameLayout {
    /**
     * Its tag holds one of the in_edit, completed or inprogress string resource ids as an Integer
     * marker, compared by value in setCardValues, not used as text.
     */
    private final FrameLayout container;
    private UploadInProgressPostCard uploadInProgressCard;
    private PinStandardPostCardView standardPostCard;
    private PinAttachmentPostEditCard attachmentPostEditCard;

    public PinStandardBasePostCardView(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        LayoutInflater.from(context).inflate(R.layout.feed_base_container, this);
        View findViewById = findViewById(R.id.flContainer);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.flContainer)");
        this.container = (FrameLayout) findViewById;
    }

    /**
     * An existing card is rebound with updatePostByPayload when the payload is non-empty and with
     * a full bind otherwise. For example, an edited post with no attachments, whose frame already
     * holds standardPostCard tagged in_edit, is rebound in place. The same post arriving while the
     * frame holds the attachment edit card is rebuilt.
     */
    public final void setCardValues(Post post, Object payload, boolean isShowHeader, boolean isSpotlight) {
        Intrinsics.checkNotNullParameter(post, "post");
        if (post.isEdit()) {
            if (ObjectHelper.isEmpty(post.getAttachments())) {
                // The attachment edit card also carries the in_edit tag, so the first child must
                // be this standard card as well; otherwise the frame is rebuilt.
                if (this.standardPostCard != null && this.container.getChildCount() > 0 && Intrinsics.areEqual(this.container.getTag(), Integer.valueOf(R.string.in_edit)) && this.container.getChildAt(0) == this.standardPostCard) {
                    if (!ObjectHelper.isEmpty(payload)) {
                        if (this.standardPostCard != null) {
                            this.standardPostCard.updatePostByPayload(post, payload, isShowHeader, isSpotlight);
                        }
                    } else {
                        if (this.standardPostCard != null) {
                            this.standardPostCard.setMerchantCard(post, isShowHeader, isSpotlight);
                        }
                    }
                } else {
                    // Clearing first keeps a single child, so getChildAt(0) in the reuse checks is
                    // the only card.
                    this.container.removeAllViews();
                    this.standardPostCard = new PinStandardPostCardView(getContext(), null);
                    if (this.standardPostCard != null) {
                        this.standardPostCard.setMerchantCard(post, isShowHeader, isSpotlight);
                    }
                    this.container.setTag(Integer.valueOf(R.string.in_edit));
                    this.container.addView(this.standardPostCard);
                }
            } else if (this.attachmentPostEditCard != null && this.container.getChildCount() > 0 && Intrinsics.areEqual(this.container.getTag(), Integer.valueOf(R.string.in_edit)) && this.container.getChildAt(0) == this.attachmentPostEditCard) {
                if (!ObjectHelper.isEmpty(payload)) {
                    if (this.attachmentPostEditCard != null) {
                        // A payload update only re-initialises the card; setMerchantCard, and with
                        // it the header flag, runs only on a full bind.
                        this.attachmentPostEditCard.initialiseCard(post);
                    }
                } else {
                    if (this.attachmentPostEditCard != null) {
                        this.attachmentPostEditCard.setMerchantCard(post, isShowHeader);
                    }
                    if (this.attachmentPostEditCard != null) {
                        this.attachmentPostEditCard.initialiseCard(post);
                    }
                }
            } else {
                this.container.removeAllViews();
                Context context = getContext();
                Intrinsics.checkNotNullExpressionValue(context, "context");
                // The constructor takes the post and header flag, so no separate bind call
                // follows.
                this.attachmentPostEditCard = new PinAttachmentPostEditCard(context, post, isShowHeader);
                this.container.setTag(Integer.valueOf(R.string.in_edit));
                this.container.addView(this.attachmentPostEditCard);
            }
        } else if ((!post.isInSync() && ObjectHelper.isEmpty(post.getTranscodeStatus())) || ObjectHelper.isEmpty(post.getAttachments())) {
            // Unlike the edit branch, reuse here checks only the completed tag, which is set only
            // alongside a newly built standardPostCard.
            if (this.standardPostCard != null && this.container.getChildCount() > 0 && Intrinsics.areEqual(this.container.getTag(), Integer.valueOf(R.string.completed))) {
                if (!ObjectHelper.isEmpty(payload)) {
                    if (this.standardPostCard != null) {
                        this.standardPostCard.updatePostByPayload(post, payload, isShowHeader, isSpotlight);
                    }
                } else {
                    if (this.standardPostCard != null) {
                        this.standardPostCard.setMerchantCard(post, isShowHeader, isSpotlight);
                    }
                }
            } else {
                this.container.removeAllViews();
                this.standardPostCard = new PinStandardPostCardView(getContext(), null);
                if (this.standardPostCard != null) {
                    this.standardPostCard.setMerchantCard(post, isShowHeader, isSpotlight);
                }
                this.container.setTag(Integer.valueOf(R.string.completed));
                this.container.addView(this.standardPostCard);
            }
        } else if (this.uploadInProgressCard != null && this.container.getChildCount() > 0 && Intrinsics.areEqual(this.container.getTag(), Integer.valueOf(R.string.inprogress))) {
            if (this.uploadInProgressCard != null) {
                this.uploadInProgressCard.initialiseCard(post);
            }
        } else {
            this.container.removeAllViews();
            this.uploadInProgressCard = new UploadInProgressPostCard(getContext(), post);
            this.container.setTag(Integer.valueOf(R.string.inprogress));
            this.container.addView(this.uploadInProgressCard);
        }
    }
}
