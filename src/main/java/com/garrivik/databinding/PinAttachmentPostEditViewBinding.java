package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garrivik.R;

/**
 * The type PIN attachment post edit view binding.
 *
 * Purpose: {@link PinAttachmentPostEditViewBinding} represents the layout container for
 * PIN post to be edit.
 */
public final class PinAttachmentPostEditViewBinding {


    /**
     * The Root view.
     */
    private final ConstraintLayout rootView;

    /**
     * The Pin standard feed post card.
     */
    public final ConstraintLayout pinStandardFeedPostCard;

    /**
     * The Post image container.
     */
    public final RelativeLayout postImageContainer;

    /**
     * bind passes the root as both rootView and dummyPinView, so rootView and
     * pinStandardFeedPostCard are one object. pinImageView is stored as postImageContainer.
     */
    private PinAttachmentPostEditViewBinding(ConstraintLayout rootView, ConstraintLayout dummyPinView, RelativeLayout pinImageView) {
        this.rootView = rootView;
        this.pinStandardFeedPostCard = dummyPinView;
        this.postImageContainer = pinImageView;
    }

    /**
     * Gets root view.
     *
     * @return the rootView {@link ConstraintLayout} rootView
     */
    public ConstraintLayout getRootView() {
        return this.rootView;
    }


    /**
     * Gets root.
     *
     * @return the root {@link View}
     */
    public View getRoot() {
        return rootView;
    }

    /**
     * Inflate pin attachment post edit view binding.
     *
     * @param inflater {@link LayoutInflater}
     * @return the {@link PinAttachmentPostEditViewBinding}
     */
    public static PinAttachmentPostEditViewBinding inflate(LayoutInflater inflater) {
        // A null parent means nothing is attached and the root's layout_ attributes are not
        // resolved.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate pin attachment post edit view binding.
     *
     * @param inflater       {@link LayoutInflater}
     * @param parent         {@link ViewGroup}
     * @param attachToParent attach to parent
     * @return the {@link PinAttachmentPostEditViewBinding}
     */
    public static PinAttachmentPostEditViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches. The parent only supplies layout params, and addView below
        // attaches when asked.
        View view = inflater.inflate(R.layout.pin_attachment_post_edit_view, parent, false);

        // parent must be non-null when attachToParent is true, or addView throws.
        if (attachToParent) {
            parent.addView(view);
        }

        return bind(view);
    }

    /**
     * Bind pin attachment post edit view binding.
     *
     * @param rootView the rootView
     * @return the {@link PinAttachmentPostEditViewBinding}
     */
    public static PinAttachmentPostEditViewBinding bind(View rootView) {
        // The root layout itself is the pin standard feed post card
        ConstraintLayout pinStandardFeedPostCard = (ConstraintLayout) rootView;
        // The root has already been cast above. A root that is not a ConstraintLayout throws
        // ClassCastException before this lookup runs.
        int viewId = R.id.post_image_container;
        RelativeLayout postImageContainer = rootView.findViewById(viewId);

        if (postImageContainer != null) {
            // The same root object is given for both the root and the card fields.
            return new PinAttachmentPostEditViewBinding(pinStandardFeedPostCard, pinStandardFeedPostCard, postImageContainer);
        } else {
            // Only post_image_container can be missing here. The message names it by full resource
            // name.
            String missingId = rootView.getResources().getResourceName(viewId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
    }
}
