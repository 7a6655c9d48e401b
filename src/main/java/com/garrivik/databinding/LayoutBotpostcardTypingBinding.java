/*
 * Binds the layout_botpostcard_typing layout: a LinearLayout root, an inner holder layout and an
 * image view, the last two found by id. bind must see both before it builds the binding, and the
 * root is also kept as llRootLayout.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garrivik.R;

public final class LayoutBotpostcardTypingBinding {
    private final LinearLayout rootView;

    /**
     * Same object as rootView, taken from the root in bind without a lookup.
     */
    public final LinearLayout llRootLayout;

    public final LinearLayout llRootcontentHolder;

    public final ImageView simulator;

    private LayoutBotpostcardTypingBinding(LinearLayout rootView, LinearLayout llRootLayout,
            LinearLayout llRootcontentHolder, ImageView simulator) {
        this.rootView = rootView;
        this.llRootLayout = llRootLayout;
        this.llRootcontentHolder = llRootcontentHolder;
        this.simulator = simulator;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static LayoutBotpostcardTypingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LayoutBotpostcardTypingBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflates against the parent only for layout params; the later addView attaches the root
        // and needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_botpostcard_typing, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LayoutBotpostcardTypingBinding bind(View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // The cast is the first step, so a root that is not a LinearLayout throws
            // ClassCastException before any view is checked, even if ll_rootcontent_holder or
            // simulator is absent.
            LinearLayout llRootLayout = (LinearLayout) rootView;

            id = R.id.ll_rootcontent_holder;
            LinearLayout llRootcontentHolder = rootView.findViewById(id);
            if (llRootcontentHolder == null) {
                break missingId;
            }

            id = R.id.simulator;
            ImageView simulator = rootView.findViewById(id);
            if (simulator == null) {
                break missingId;
            }

            return new LayoutBotpostcardTypingBinding((LinearLayout) rootView, llRootLayout,
                    llRootcontentHolder, simulator);
        }
        // If only simulator is missing, id holds its value at the break and the message names
        // simulator.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
