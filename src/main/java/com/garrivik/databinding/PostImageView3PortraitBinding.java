/*
 * Holds typed references to the views of the post_image_view_3_portrait layout: a RelativeLayout
 * root, two FrameLayout containers, three ImageViews and an SCTextView. Both inflate overloads end
 * in bind, which also accepts a view tree inflated elsewhere. bind looks up each child by id and
 * builds the binding only when all six are found, so callers get either a fully populated object
 * or an exception.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

/**
 * Includes root element {@link #rootView}.
 */
public final class PostImageView3PortraitBinding {
    /**
     * The root RelativeLayout
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Each public view field is assigned only from a lookup that bind has checked against null, so
     * none is null on a constructed binding.
     */
    public final FrameLayout firstImageContainer;

    public final SCTextView imageCount;

    public final ImageView postImage1;

    public final ImageView postImage2;

    public final ImageView postImage3;

    public final FrameLayout secondaryImageContainer;

    /**
     * Private, so instances come only from bind, after every argument has passed its null check.
     */
    private PostImageView3PortraitBinding(@NonNull RelativeLayout rootView,
            FrameLayout firstImageContainer, SCTextView imageCount, ImageView postImage1,
            ImageView postImage2, ImageView postImage3, FrameLayout secondaryImageContainer) {
        this.rootView = rootView;
        this.firstImageContainer = firstImageContainer;
        this.imageCount = imageCount;
        this.postImage1 = postImage1;
        this.postImage2 = postImage2;
        this.postImage3 = postImage3;
        this.secondaryImageContainer = secondaryImageContainer;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PostImageView3PortraitBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the inflater has no container to build layout params from, and the root
        // is returned detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PostImageView3PortraitBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, while parent is still passed so layout params
        // can be generated from it. Attaching is done by hand below, so attachToParent true with a
        // null parent fails at addView.
        View root = inflater.inflate(R.layout.post_image_view_3_portrait, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PostImageView3PortraitBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            // id is set before each search, so after a break it names the view that failed.
            // Lookups run in this order, so if image_count and post_image_2 are both missing, id
            // holds R.id.image_count and that name is reported.
            id = R.id.first_image_container;
            FrameLayout firstImageContainer = rootView.findViewById(id);
            if (firstImageContainer == null) {
                break missingId;
            }

            id = R.id.image_count;
            SCTextView imageCount = rootView.findViewById(id);
            if (imageCount == null) {
                break missingId;
            }

            id = R.id.post_image_1;
            ImageView postImage1 = rootView.findViewById(id);
            if (postImage1 == null) {
                break missingId;
            }

            id = R.id.post_image_2;
            ImageView postImage2 = rootView.findViewById(id);
            if (postImage2 == null) {
                break missingId;
            }

            id = R.id.post_image_3;
            ImageView postImage3 = rootView.findViewById(id);
            if (postImage3 == null) {
                break missingId;
            }

            id = R.id.secondary_image_container;
            FrameLayout secondaryImageContainer = rootView.findViewById(id);
            if (secondaryImageContainer == null) {
                break missingId;
            }

            // The cast requires the root to be a RelativeLayout; any other root type fails here
            // with ClassCastException even though all lookups passed.
            return new PostImageView3PortraitBinding((RelativeLayout) rootView, firstImageContainer,
                    imageCount, postImage1, postImage2, postImage3, secondaryImageContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
