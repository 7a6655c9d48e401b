/*
 * Binds qr_code_item_add_user, a CardView root whose children fall into two groups: a content
 * group with title, subtitle and action texts, content and icon images, a guideline and a
 * ConstraintLayout, and a matching set of shimmer-prefixed views held under a ShimmerFrameLayout.
 * The inflate overloads inflate the layout and pass it to bind, which also accepts a tree inflated
 * elsewhere. bind makes fifteen id lookups in a fixed order and either returns a binding with
 * every field filled or throws, naming the first missing id. Nothing here sets visibility or
 * content; the binding only exposes references.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

/**
 * Includes root element {@link #rootView}.
 */
public final class QrCodeItemAddUserBinding {
    /**
     * The root CardView
     */
    @NonNull
    private final CardView rootView;

    /**
     * Each view field is non-null on a constructed binding, since bind constructs one only after
     * every lookup succeeded.
     */
    public final Guideline guidelineMid;

    public final ImageView ivContent;

    public final FrameLayout ivContentContainer;

    public final ImageView ivCopyLink;

    public final ImageView ivRightArrow;

    /**
     * root_layout is a child found by id, not the CardView root; the CardView is reachable only
     * through getRoot.
     */
    public final ConstraintLayout rootLayout;

    public final Guideline shimmerGuidelineMid;

    /**
     * The shimmer placeholder blocks are typed as plain View, so any view class under their ids
     * satisfies bind.
     */
    public final View shimmerIvContentContainer;

    public final View shimmerIvTitle;

    public final ConstraintLayout shimmerRootLayout;

    public final View shimmerTvSubTitle;

    public final ShimmerFrameLayout shimmerViewContainer;

    public final SCTextView tvAction;

    public final SCTextView tvSubTitle;

    public final SCTextView tvTitle;

    /**
     * Private, so instances come only from bind, with every argument already checked against null.
     */
    private QrCodeItemAddUserBinding(@NonNull CardView rootView, Guideline guidelineMid,
            ImageView ivContent, FrameLayout ivContentContainer, ImageView ivCopyLink,
            ImageView ivRightArrow, ConstraintLayout rootLayout, Guideline shimmerGuidelineMid,
            View shimmerIvContentContainer, View shimmerIvTitle,
            ConstraintLayout shimmerRootLayout, View shimmerTvSubTitle,
            ShimmerFrameLayout shimmerViewContainer, SCTextView tvAction, SCTextView tvSubTitle,
            SCTextView tvTitle) {
        this.rootView = rootView;
        this.guidelineMid = guidelineMid;
        this.ivContent = ivContent;
        this.ivContentContainer = ivContentContainer;
        this.ivCopyLink = ivCopyLink;
        this.ivRightArrow = ivRightArrow;
        this.rootLayout = rootLayout;
        this.shimmerGuidelineMid = shimmerGuidelineMid;
        this.shimmerIvContentContainer = shimmerIvContentContainer;
        this.shimmerIvTitle = shimmerIvTitle;
        this.shimmerRootLayout = shimmerRootLayout;
        this.shimmerTvSubTitle = shimmerTvSubTitle;
        this.shimmerViewContainer = shimmerViewContainer;
        this.tvAction = tvAction;
        this.tvSubTitle = tvSubTitle;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static QrCodeItemAddUserBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so no layout params come from a container and the root is returned
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static QrCodeItemAddUserBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach; parent only supplies layout params. When
        // attachToParent is true, parent must be non-null, or the addView call below throws.
        View root = inflater.inflate(R.layout.qr_code_item_add_user, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QrCodeItemAddUserBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            // id is assigned before each search, so on a break it holds the missing view's id.
            // With guideline_mid and tv_title both absent, id stays R.id.guideline_mid because
            // that lookup runs first, and that name is reported.
            id = R.id.guideline_mid;
            Guideline guidelineMid = rootView.findViewById(id);
            if (guidelineMid == null) {
                break missingId;
            }

            id = R.id.iv_content;
            ImageView ivContent = rootView.findViewById(id);
            if (ivContent == null) {
                break missingId;
            }

            id = R.id.iv_content_container;
            FrameLayout ivContentContainer = rootView.findViewById(id);
            if (ivContentContainer == null) {
                break missingId;
            }

            id = R.id.iv_copy_link;
            ImageView ivCopyLink = rootView.findViewById(id);
            if (ivCopyLink == null) {
                break missingId;
            }

            id = R.id.iv_right_arrow;
            ImageView ivRightArrow = rootView.findViewById(id);
            if (ivRightArrow == null) {
                break missingId;
            }

            id = R.id.root_layout;
            ConstraintLayout rootLayout = rootView.findViewById(id);
            if (rootLayout == null) {
                break missingId;
            }

            id = R.id.shimmer_guideline_mid;
            Guideline shimmerGuidelineMid = rootView.findViewById(id);
            if (shimmerGuidelineMid == null) {
                break missingId;
            }

            id = R.id.shimmer_iv_content_container;
            View shimmerIvContentContainer = rootView.findViewById(id);
            if (shimmerIvContentContainer == null) {
                break missingId;
            }

            id = R.id.shimmer_iv_title;
            View shimmerIvTitle = rootView.findViewById(id);
            if (shimmerIvTitle == null) {
                break missingId;
            }

            id = R.id.shimmer_root_layout;
            ConstraintLayout shimmerRootLayout = rootView.findViewById(id);
            if (shimmerRootLayout == null) {
                break missingId;
            }

            id = R.id.shimmer_tv_sub_title;
            View shimmerTvSubTitle = rootView.findViewById(id);
            if (shimmerTvSubTitle == null) {
                break missingId;
            }

            id = R.id.shimmer_view_container;
            // The result is cast to ShimmerFrameLayout on assignment, so a view of another class
            // under this id throws ClassCastException here instead of reaching the missing-view
            // message.
            ShimmerFrameLayout shimmerViewContainer = rootView.findViewById(id);
            if (shimmerViewContainer == null) {
                break missingId;
            }

            id = R.id.tv_action;
            SCTextView tvAction = rootView.findViewById(id);
            if (tvAction == null) {
                break missingId;
            }

            id = R.id.tv_sub_title;
            SCTextView tvSubTitle = rootView.findViewById(id);
            if (tvSubTitle == null) {
                break missingId;
            }

            id = R.id.tv_title;
            SCTextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            // The cast needs a CardView root; another root type throws ClassCastException here
            // even after every lookup passed.
            return new QrCodeItemAddUserBinding((CardView) rootView, guidelineMid, ivContent,
                    ivContentContainer, ivCopyLink, ivRightArrow, rootLayout, shimmerGuidelineMid,
                    shimmerIvContentContainer, shimmerIvTitle, shimmerRootLayout, shimmerTvSubTitle,
                    shimmerViewContainer, tvAction, tvSubTitle, tvTitle);
        }
        // getResourceName expands the id into its package:type/entry name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
