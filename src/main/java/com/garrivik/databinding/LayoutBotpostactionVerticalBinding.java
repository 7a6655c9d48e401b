/*
 * Binds the layout_botpostaction_vertical layout: a LinearLayout root with one action text view
 * and a separator view, both found by id. bind checks both before constructing the binding and
 * reports the first missing one by resource name.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class LayoutBotpostactionVerticalBinding {
    private final LinearLayout rootView;

    public final SCTextView btnCustompostAction;

    /**
     * Typed as plain View, so any widget carrying the seprator_botpostcontent id satisfies the
     * lookup.
     */
    public final View sepratorBotpostcontent;

    private LayoutBotpostactionVerticalBinding(LinearLayout rootView,
            SCTextView btnCustompostAction, View sepratorBotpostcontent) {
        this.rootView = rootView;
        this.btnCustompostAction = btnCustompostAction;
        this.sepratorBotpostcontent = sepratorBotpostcontent;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static LayoutBotpostactionVerticalBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LayoutBotpostactionVerticalBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflated against the parent for layout params but not attached; attaching happens only
        // in the addView below, which needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_botpostaction_vertical, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LayoutBotpostactionVerticalBinding bind(View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.btn_custompost_action;
            SCTextView btnCustompostAction = rootView.findViewById(id);
            if (btnCustompostAction == null) {
                break missingId;
            }

            // Reached only after btn_custompost_action was found; if this view is absent, the
            // message names seprator_botpostcontent.
            id = R.id.seprator_botpostcontent;
            View sepratorBotpostcontent = rootView.findViewById(id);
            if (sepratorBotpostcontent == null) {
                break missingId;
            }

            // Throws ClassCastException when the root is not a LinearLayout.
            return new LayoutBotpostactionVerticalBinding((LinearLayout) rootView,
                    btnCustompostAction, sepratorBotpostcontent);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
