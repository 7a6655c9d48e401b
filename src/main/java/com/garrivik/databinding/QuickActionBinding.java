/*
 * Binds the quick_action layout, a RelativeLayout root holding a progress bar, a search edit text
 * inside its own container, a down-arrow image, a RecyclerView and an SCTextView. The inflate
 * overloads inflate the layout and pass it to bind, which also accepts an already inflated root.
 * bind resolves six children by id and takes the root itself as rlMainLayout, then either returns
 * a fully populated binding or throws on the first missing id.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCEditText;
import com.garrivik.milestone.views.custom.SCTextView;

/**
 * Includes root element {@link #rootView}.
 */
public final class QuickActionBinding {
    /**
     * The root RelativeLayout
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Each view field is non-null once constructed, because bind builds the object only after
     * every lookup succeeded.
     */
    public final ProgressBar circleProgressBar;

    public final SCEditText etSearchAction;

    public final ImageView ivDown;

    /**
     * Holds the root object itself, so it is the same object getRoot returns.
     */
    public final RelativeLayout rlMainLayout;

    public final RelativeLayout rlSearchText;

    public final RecyclerView rvQuickActions;

    public final SCTextView tvQuickAction;

    /**
     * Private, so bind is the only way to create an instance.
     */
    private QuickActionBinding(@NonNull RelativeLayout rootView, ProgressBar circleProgressBar,
            SCEditText etSearchAction, ImageView ivDown, RelativeLayout rlMainLayout,
            RelativeLayout rlSearchText, RecyclerView rvQuickActions, SCTextView tvQuickAction) {
        this.rootView = rootView;
        this.circleProgressBar = circleProgressBar;
        this.etSearchAction = etSearchAction;
        this.ivDown = ivDown;
        this.rlMainLayout = rlMainLayout;
        this.rlSearchText = rlSearchText;
        this.rvQuickActions = rvQuickActions;
        this.tvQuickAction = tvQuickAction;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static QuickActionBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent leaves the root detached and without container-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static QuickActionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is never delegated to the inflater; parent only supplies layout params, and
        // attachToParent true needs a non-null parent or addView throws.
        View root = inflater.inflate(R.layout.quick_action, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QuickActionBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            // id is set before each search so a break reports the view that failed. If
            // circle_progressBar and rv_quick_actions are both missing, id holds
            // R.id.circle_progressBar, since that lookup comes first.
            id = R.id.circle_progressBar;
            ProgressBar circleProgressBar = rootView.findViewById(id);
            if (circleProgressBar == null) {
                break missingId;
            }

            id = R.id.et_search_action;
            SCEditText etSearchAction = rootView.findViewById(id);
            if (etSearchAction == null) {
                break missingId;
            }

            id = R.id.iv_down;
            ImageView ivDown = rootView.findViewById(id);
            if (ivDown == null) {
                break missingId;
            }

            // No lookup here, so id still holds R.id.iv_down; the next lookup reassigns it before
            // any break, so that value is never reported. The cast throws ClassCastException for a
            // root that is not a RelativeLayout.
            RelativeLayout rlMainLayout = (RelativeLayout) rootView;

            id = R.id.rl_search_text;
            RelativeLayout rlSearchText = rootView.findViewById(id);
            if (rlSearchText == null) {
                break missingId;
            }

            id = R.id.rv_quick_actions;
            RecyclerView rvQuickActions = rootView.findViewById(id);
            if (rvQuickActions == null) {
                break missingId;
            }

            id = R.id.tv_quickAction;
            SCTextView tvQuickAction = rootView.findViewById(id);
            if (tvQuickAction == null) {
                break missingId;
            }

            // rootView is passed both as the root and as rlMainLayout, so the two references point
            // at one object.
            return new QuickActionBinding((RelativeLayout) rootView, circleProgressBar, etSearchAction,
                    ivDown, rlMainLayout, rlSearchText, rvQuickActions, tvQuickAction);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
