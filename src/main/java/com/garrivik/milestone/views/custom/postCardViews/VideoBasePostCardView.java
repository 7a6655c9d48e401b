/*
 * Chooses and hosts the single card shown for a video post inside flContainer: an attachment edit
 * view, an upload-in-progress card, or a completed video card. The container tag records the
 * current mode. setCardValues reuses the matching cached card, with a payload update or full
 * rebind, or rebuilds it. removeFeedListInfo relays recycling to the video and edit cards.
 */
package com.garrivik.milestone.views.custom.postCardViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garrivik.R;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.ObjectHelper;

/**
 * Base card post view for video card, this view decide if the post should be in edit mode
 * or show normal complete post or in inprogress
 * this view checks if the similar card exists and update it as per new data
 * else render new card everytime.
 */
public class VideoBasePostCardView extends FrameLayout {

    private FrameLayout container;
    private VideoPostCardView videoPostCardView;
    private UploadInProgressPostCard uploadInProgressPostCard;
    private AttachmentPostEditView attachmentPostEditView;

    public VideoBasePostCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fields start null, so the reuse checks below fail on the first bind and force a build.
        uploadInProgressPostCard = null;
        videoPostCardView = null;
        attachmentPostEditView = null;
        initialiseView();
    }

    private void initialiseView() {
        LayoutInflater.from(getContext()).inflate(R.layout.feed_base_container, this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        // The container is looked up only after inflation has attached it to this view.
        container = findViewById(R.id.flContainer);

    }


    /**
     * callback when the recycler view is recycling the view for new view
     */
    public void removeFeedListInfo() {
        // The video card gets full text restored before its own recycle cleanup; the edit card
        // gets the cleanup only.
        if (videoPostCardView != null) {
            videoPostCardView.showCompleteText();

            videoPostCardView.removeFeedListInfo();
        }
        if (attachmentPostEditView != null) {
            attachmentPostEditView.removeFeedListInfo();
        }

    }


    /**
     * Function used to decide which post working stats card to render
     *
     * @param post
     * @param payloads
     * @param showAllCommentLike
     */
    public void setCardValues(Post post, Object payloads, boolean showAllCommentLike) {
        // Edit mode wins over in-progress, which wins over completed.
        if (post.isEdit()) {
            // getTag is called directly. It cannot be null here, because the cached field is
            // non-null only after a build that also set the tag.
            if (attachmentPostEditView != null
                    && container.getChildCount() > 0
                    && container.getTag().equals(R.string.in_edit)) {
                Logger.d("if");
                // With payloads, only initialiseCard runs; without them, a full setMerchantCard
                // precedes it.
                if (!ObjectHelper.isEmpty(payloads)) {
                    if (attachmentPostEditView != null) {
                        attachmentPostEditView.initialiseCard(post);
                    }
                } else {
                    if (attachmentPostEditView != null) {
                        attachmentPostEditView.setMerchantCard(post, showAllCommentLike);
                    }
                    if (attachmentPostEditView != null) {

                        attachmentPostEditView.initialiseCard(post);
                    }

                }
            } else {
                Logger.d("else");
                container.removeAllViews();
                // The post is bound through the constructor, so no further call is needed.
                attachmentPostEditView = new AttachmentPostEditView(getContext(), post, showAllCommentLike);
                container.setTag(R.string.in_edit);
                container.addView(attachmentPostEditView);
            }
        } else if ((post.isInSync() || !ObjectHelper.isEmpty(post.getTranscodeStatus()))) {
            if (uploadInProgressPostCard != null
                    && container.getChildCount() > 0
                    && container.getTag().equals(R.string.inprogress)) {
                if (uploadInProgressPostCard != null) {
                    // Payloads are ignored in this mode; the card is always re-initialised from
                    // the post.
                    uploadInProgressPostCard.initialiseCard(post);
                }
            } else {
                container.removeAllViews();
                uploadInProgressPostCard = new UploadInProgressPostCard(getContext(), post);
                container.setTag(R.string.inprogress);
                container.addView(uploadInProgressPostCard);
            }
        } else {

            if (videoPostCardView != null
                    && container.getChildCount() > 0
                    && container.getTag().equals(R.string.completed)) {

                // Non-empty payloads trigger a partial update; otherwise the whole video card is
                // rebound.
                if (!ObjectHelper.isEmpty(payloads)) {
                    if (videoPostCardView != null) {
                        videoPostCardView.updatePostByPayload(post, payloads, showAllCommentLike);
                    }
                } else {
                    if (videoPostCardView != null) {
                        videoPostCardView.setMerchantCard(post, showAllCommentLike);
                    }
                }

            } else {
                container.removeAllViews();
                // The new card is bound in its constructor, then tagged completed so the next bind
                // can reuse it.
                videoPostCardView = new VideoPostCardView(getContext(), post, showAllCommentLike);
                container.setTag(R.string.completed);
                container.addView(videoPostCardView);
            }
        }
    }


}
