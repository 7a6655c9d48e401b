/*
 * Binds the quick_action_list layout, whose RelativeLayout root holds a single SCTextView. The
 * inflate overloads inflate the layout and pass it to bind, which returns a binding only when
 * tv_action is found and otherwise throws with that id's name.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

/**
 * Includes root element {@link #rootView}.
 */
public final class QuickActionListBinding {
    /**
     * The root RelativeLayout
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Never null on a constructed binding, because bind checks it before calling the constructor.
     */
    public final SCTextView tvAction;

    private QuickActionListBinding(@NonNull RelativeLayout rootView, SCTextView tvAction) {
        this.rootView = rootView;
        this.tvAction = tvAction;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static QuickActionListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static QuickActionListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params; when attachToParent is true it must be non-null, or
        // addView throws.
        View root = inflater.inflate(R.layout.quick_action_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QuickActionListBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            // With a single lookup, a break can only report R.id.tv_action.
            id = R.id.tv_action;
            SCTextView tvAction = rootView.findViewById(id);
            if (tvAction == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a RelativeLayout.
            return new QuickActionListBinding((RelativeLayout) rootView, tvAction);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
