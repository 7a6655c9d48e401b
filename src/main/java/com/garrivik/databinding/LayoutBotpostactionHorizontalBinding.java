/*
 * Binds the layout_botpostaction_horizontal layout, a LinearLayout root holding three text views
 * that are looked up by id and exposed as numbered fields. inflate produces the tree, and bind
 * verifies that all three exist before building the binding, throwing for the first one absent.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class LayoutBotpostactionHorizontalBinding {
    private final LinearLayout rootView;

    public final SCTextView btnPostHaction1;

    public final SCTextView btnPostHaction2;

    public final SCTextView btnPostHaction3;

    private LayoutBotpostactionHorizontalBinding(LinearLayout rootView,
            SCTextView btnPostHaction1, SCTextView btnPostHaction2, SCTextView btnPostHaction3) {
        this.rootView = rootView;
        this.btnPostHaction1 = btnPostHaction1;
        this.btnPostHaction2 = btnPostHaction2;
        this.btnPostHaction3 = btnPostHaction3;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Uses no parent, so the root is neither attached nor given layout params from a container.
     */
    public static LayoutBotpostactionHorizontalBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LayoutBotpostactionHorizontalBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only; attaching is a separate addView, so
        // attachToParent true with a null parent fails there.
        View root = inflater.inflate(R.layout.layout_botpostaction_horizontal, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LayoutBotpostactionHorizontalBinding bind(View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // Checked in order 1, 2, 3. If btn_post_haction2 is missing, id still holds its value
            // when the block is left, and btn_post_haction3 is never looked up.
            id = R.id.btn_post_haction1;
            SCTextView btnPostHaction1 = rootView.findViewById(id);
            if (btnPostHaction1 == null) {
                break missingId;
            }

            id = R.id.btn_post_haction2;
            SCTextView btnPostHaction2 = rootView.findViewById(id);
            if (btnPostHaction2 == null) {
                break missingId;
            }

            id = R.id.btn_post_haction3;
            SCTextView btnPostHaction3 = rootView.findViewById(id);
            if (btnPostHaction3 == null) {
                break missingId;
            }

            // The cast requires the bound root to be a LinearLayout, else ClassCastException.
            return new LayoutBotpostactionHorizontalBinding((LinearLayout) rootView,
                    btnPostHaction1, btnPostHaction2, btnPostHaction3);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
