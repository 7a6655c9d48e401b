/*
 * Shows one post inside a single container frame, choosing among three child cards: an attachment
 * edit view, a finished file card, or an upload-in-progress card. setCardValues picks the card
 * from the post's edit and sync flags, and each display method either refreshes the child already
 * shown or clears the container and builds a new one. A string-resource id stored as the
 * container's tag records which kind of child is present, so repeated binds of the same kind reuse
 * the view instead of inflating again.
 */
package com.garrivik.milestone.views.custom.postCardViews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garrivik.R;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.utils.ObjectHelper;

import java.util.Objects;

public final class FileBasePostCardView extends FrameLayout {
    private FilePostCardView filePostCardView;
    private UploadInProgressPostCard postCardInProgress;
    private final FrameLayout container;
    private AttachmentPostEditView attachmentPostEditView;

    /**
     * <p>
     * Public Constructor
     *
     * @param context Context
     */
    public FileBasePostCardView(Context context) {
        super(context);
        // Inflation must come first because it adds the layout, including flContainer, as children
        // of this view, and the findViewById below depends on it.
        initializeView();
        container = findViewById(R.id.flContainer);
    }

    /**
     * <p>
     * Initialise PostCardView
     */
    private void initializeView() {
        LayoutInflater.from(getContext()).inflate(R.layout.feed_base_container, this);
        // Fills the parent's width and sizes the height to the card content.
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Set card values
     *
     * @param post       Post
     * @param indexValue IndexValue
     */
    public final void setCardValues(Post post, Object indexValue, boolean isGarrivikWebview) {
        // The edit flag is checked first, so an edited post always gets the edit view whatever its
        // sync state; otherwise a post that is not in sync gets the file card and one that is in
        // sync gets the upload card.
        if (post.isEdit()) {
            displayPostEditCard(post, indexValue, isGarrivikWebview);
        } else if (!post.isInSync()) {
            displayPostCard(post, indexValue, isGarrivikWebview);
        } else {
            displayPostUploadCard(post);
        }
    }

    private void displayPostCard(Post post, Object indexValue, boolean isGarrivikWebview) {
        // Reuse needs all three: a kept file card, a child still in the container, and a tag
        // showing that the child is that file card rather than an edit or upload view.
        if (filePostCardView != null && container.getChildCount() > 0 &&
                Objects.equals(container.getTag(), R.string.completed)) {
            // A non-empty indexValue is passed on as a payload for a partial refresh; an empty one
            // rebinds the whole card.
            if (!ObjectHelper.isEmpty(indexValue)) {
                if (filePostCardView != null) {
                    filePostCardView.updatePostByPayload(post, indexValue, isGarrivikWebview);
                }
            } else {
                if (filePostCardView != null) {
                    filePostCardView.setMerchantCard(post, isGarrivikWebview);
                }
            }
        } else {
            // Clearing first keeps exactly one child in the container when switching from another
            // card kind.
            container.removeAllViews();
            filePostCardView = new FilePostCardView(getContext(), null);
            if (filePostCardView != null) {
                filePostCardView.setMerchantCard(post, isGarrivikWebview);
            }
            // The tag is set here so the next bind of the same kind takes the reuse branch above.
            container.setTag(R.string.completed);
            container.addView(filePostCardView);
        }
    }

    private void displayPostEditCard(Post post, Object indexValue, boolean isGarrivikWebview) {
        if (attachmentPostEditView != null && container.getChildCount() > 0 &&
                Objects.equals(container.getTag(), R.string.in_edit)) {
            // With a payload only initialiseCard runs; without one the card is rebound in full and
            // then initialised.
            if (!ObjectHelper.isEmpty(indexValue)) {
                if (attachmentPostEditView != null) {
                    attachmentPostEditView.initialiseCard(post);
                }
            } else {
                if (attachmentPostEditView != null) {
                    attachmentPostEditView.setMerchantCard(post, isGarrivikWebview);
                }
                if (attachmentPostEditView != null) {
                    attachmentPostEditView.initialiseCard(post);
                }
            }
        } else {
            container.removeAllViews();
            // The new edit view receives the post through its constructor, so no separate bind
            // call follows here.
            attachmentPostEditView = new AttachmentPostEditView(getContext(), post, isGarrivikWebview);
            container.setTag(R.string.in_edit);
            container.addView(attachmentPostEditView);
        }
    }

    private void displayPostUploadCard(Post post) {
        // The in-progress card is reused on a matching tag and only re-initialised with the new
        // post.
        if (postCardInProgress != null && container.getChildCount() > 0 &&
                Objects.equals(container.getTag(), R.string.inprogress)) {
            if (postCardInProgress != null) {
                postCardInProgress.initialiseCard(post);
            }
        } else {
            container.removeAllViews();
            postCardInProgress = new UploadInProgressPostCard(getContext(), post);
            if (postCardInProgress != null) {
                postCardInProgress.initialiseCard(post);
            }
            container.setTag(R.string.inprogress);
            container.addView(postCardInProgress);
        }
    }

    /**
     * remove feed list layout
     */
    public final void removeFeedListInfo() {
        // Both calls are forwarded only when a file card has been built; the expanded text is
        // applied before the feed list info is removed.
        if (filePostCardView != null) {
            filePostCardView.showCompleteText();
        }
        if (filePostCardView != null) {
            filePostCardView.removeFeedListInfo();
        }
    }
}
