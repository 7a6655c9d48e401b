/*
 * Holds one card for a video post in the flContainer frame and swaps it by state. An edited post
 * gets an attachment edit card. A post that is in sync or has a transcode status gets an
 * upload-in-progress card. Any other post gets the video card. The frame's tag records which state
 * the current child was built for. setCardValues rebinds the existing card when its cached field
 * is set and the tag matches, and otherwise clears the frame and builds a new card tagged for the
 * new state.
 */
package com.garrivik.milestone.views.custom.postCardViews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.garrivik.R;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.ObjectHelper;

import kotlin.jvm.internal.Intrinsics;

public final class PinVideoBasePostCardView extends FrameLayout {
    /**
     * Its tag holds one of the in_edit, inprogress or completed string resource ids as an Integer
     * marker.
     */
    private final FrameLayout container;
    private UploadInProgressPostCard uploadInProgressCard;
    private PinVideoPostCardView pinVideoPostCardView;
    private PinAttachmentPostEditCard attachmentPostEditCard;

    public PinVideoBasePostCardView(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        LayoutInflater.from(context).inflate(R.layout.feed_base_container, this);
        View findViewById = findViewById(R.id.flContainer);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.flContainer)");
        this.container = (FrameLayout) findViewById;
    }

    public final void setCardValues(Post post, Object payload, boolean isShowHeader, boolean isSpotlight) {
        Intrinsics.checkNotNullParameter(post, "post");
        if (post.isEdit()) {
            // Reuse checks the tag only; edited video posts always get the attachment edit card,
            // with or without attachments.
            if (this.attachmentPostEditCard != null && this.container.getChildCount() > 0 && Intrinsics.areEqual(this.container.getTag(), Integer.valueOf(R.string.in_edit))) {
                Logger.d("if");
                // A payload only re-initialises the card; without one, setMerchantCard sets the
                // header first and the card is then re-initialised.
                if (!ObjectHelper.isEmpty(payload)) {
                    if (this.attachmentPostEditCard != null) {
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
                Logger.d("else");
                this.container.removeAllViews();
                Context context = getContext();
                Intrinsics.checkNotNullExpressionValue(context, "context");
                this.attachmentPostEditCard = new PinAttachmentPostEditCard(context, post, isShowHeader);
                this.container.setTag(Integer.valueOf(R.string.in_edit));
                this.container.addView(this.attachmentPostEditCard);
            }
        } else if (post.isInSync() || !ObjectHelper.isEmpty(post.getTranscodeStatus())) {
            if (this.uploadInProgressCard != null && this.container.getChildCount() > 0 && Intrinsics.areEqual(this.container.getTag(), Integer.valueOf(R.string.inprogress))) {
                if (this.uploadInProgressCard != null) {
                    this.uploadInProgressCard.initialiseCard(post);
                }
            } else {
                this.container.removeAllViews();
                this.uploadInProgressCard = new UploadInProgressPostCard(getContext(), post);
                this.container.setTag(Integer.valueOf(R.string.inprogress));
                this.container.addView(this.uploadInProgressCard);
            }
        } else if (this.pinVideoPostCardView != null && this.container.getChildCount() > 0 && Intrinsics.areEqual(this.container.getTag(), Integer.valueOf(R.string.completed))) {
            if (!ObjectHelper.isEmpty(payload)) {
                // checkNotNull throws if the field is null; the condition above has already
                // required it to be set.
                Intrinsics.checkNotNull(this.pinVideoPostCardView);
                this.pinVideoPostCardView.updatePostByPayload(post, payload, isShowHeader, isSpotlight);
            } else {
                Intrinsics.checkNotNull(this.pinVideoPostCardView);
                this.pinVideoPostCardView.setMerchantCard(post, isShowHeader, isSpotlight);
            }
        } else {
            // Clearing first keeps the frame to one child before the new video card is added and
            // tagged completed.
            this.container.removeAllViews();
            this.pinVideoPostCardView = new PinVideoPostCardView(getContext(), null);
            if (this.pinVideoPostCardView != null) {
                this.pinVideoPostCardView.setMerchantCard(post, isShowHeader, isSpotlight);
            }
            this.container.setTag(Integer.valueOf(R.string.completed));
            this.container.addView(this.pinVideoPostCardView);
        }
    }
}
