package com.garrivik.milestone.views.custom.postCardViews;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.garrivik.R;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.utils.ObjectHelper;

import java.util.Objects;

/**
 * PostCardView show the card will all needed views
 */

public final class PinFileBasePostCardView extends FrameLayout {

    /**
     * One container is swapped between the edit, upload and completed cards. Its tag records which
     * kind it holds, so a cached card field alone does not prove that card is the one shown.
     */
    private final FrameLayout container;
    private PinFilePostCardView pinFilePostCardView;
    private PinAttachmentPostEditCard attachmentPostEditCard;
    private UploadInProgressPostCard uploadInProgressCard;

    public PinFileBasePostCardView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.feed_base_container, this);
        container = findViewById(R.id.flContainer);
    }


    /**
     * Set value for post UI
     */
    public void setCardValues(Post post, Object payload, boolean viewAll, boolean enableComment) {
        // Edit state is checked first, so an edited post always gets the edit card whatever its
        // sync state. Otherwise a post not in sync gets the completed card and an in-sync post
        // gets the upload card.
        if (post.isEdit()) {
            displayPostEditCard(post, payload, viewAll);
        } else if (!post.isInSync()) {
            displayPostCard(post, payload, viewAll, enableComment);
        } else {
            displayPostUploadCard(post);
        }
    }

    /**
     * Display card with edit enabled
     *
     * @param post    Post value
     * @param payload payload of the update, may be empty
     * @param viewAll viewAll detail view or not
     */
    private void displayPostEditCard(Post post, Object payload, boolean viewAll) {
        // The card is reused only while the container still holds the edit card. Any other tag
        // means a different card kind was shown, so the card is rebuilt.
        if (attachmentPostEditCard != null && container.getChildCount() > 0 && Objects.equals(container.getTag(), R.string.in_edit)) {
            // A non-empty payload is a partial update and only re-initialises the card. An empty
            // one rebinds everything first.
            if (!ObjectHelper.isEmpty(payload)) {
                if (attachmentPostEditCard != null) {
                    attachmentPostEditCard.initialiseCard(post);
                }
            } else {
                if (attachmentPostEditCard != null) {
                    attachmentPostEditCard.setMerchantCard(post, viewAll);
                    attachmentPostEditCard.initialiseCard(post);
                }
            }
        } else {
            container.removeAllViews();
            attachmentPostEditCard = new PinAttachmentPostEditCard(getContext(), post, viewAll);
            container.setTag(R.string.in_edit);
            container.addView(attachmentPostEditCard);
        }

    }

    /**
     * Display card with upload in progress
     *
     * @param post Post value
     */
    private void displayPostUploadCard(Post post) {
        if (uploadInProgressCard != null && container.getChildCount() > 0 && Objects.equals(container.getTag(), R.string.inprogress)) {
            if (uploadInProgressCard != null) {
                uploadInProgressCard.initialiseCard(post);
            }
        } else {
            container.removeAllViews();
            uploadInProgressCard = new UploadInProgressPostCard(getContext(), post);
            uploadInProgressCard.initialiseCard(post);
            // This tag lets the edit and completed paths see that the container no longer holds
            // their card.
            container.setTag(R.string.inprogress);
            container.addView(uploadInProgressCard);
        }
    }

    /**
     * Display the completed file post card
     *
     * @param post         Post value
     * @param payload      payload of the update, may be empty
     * @param viewAll      viewAll detail view or not
     * @param enableUpload passed on to the payload update
     */
    private void displayPostCard(Post post, Object payload, boolean viewAll, boolean enableUpload) {
        // Same reuse rule as the edit card, keyed on the completed tag; enableUpload only reaches
        // the payload update.
        if (pinFilePostCardView != null && container.getChildCount() > 0 && Objects.equals(container.getTag(), R.string.completed)) {
            if (!ObjectHelper.isEmpty(payload)) {
                if (pinFilePostCardView != null) {
                    pinFilePostCardView.updatePostByPayload(post, payload, viewAll, enableUpload);
                }
            } else {
                if (pinFilePostCardView != null) {
                    pinFilePostCardView.setMerchantCard(post, viewAll);
                }
            }
        } else {
            container.removeAllViews();
            pinFilePostCardView = new PinFilePostCardView(getContext(), null);
            if (pinFilePostCardView != null) {
                pinFilePostCardView.setMerchantCard(post, viewAll);
            }
            container.setTag(R.string.completed);
            container.addView(pinFilePostCardView);
        }

    }
}
