/*
 * Binds the layout_botpostcontent_item layout: a LinearLayout root holding an image view, a
 * separator and a text view, all found by id. inflate builds the tree, and bind verifies the three
 * views in order before creating the binding, throwing with the name of the first one absent.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class LayoutBotpostcontentItemBinding {
    private final LinearLayout rootView;

    public final ImageView ivBotpostcontentImage;

    /**
     * Declared as plain View, so any view type with this id passes the lookup.
     */
    public final View sepratorBotpostcontent;

    public final SCTextView tvBotpostcontentText;

    private LayoutBotpostcontentItemBinding(LinearLayout rootView,
            ImageView ivBotpostcontentImage, View sepratorBotpostcontent,
            SCTextView tvBotpostcontentText) {
        this.rootView = rootView;
        this.ivBotpostcontentImage = ivBotpostcontentImage;
        this.sepratorBotpostcontent = sepratorBotpostcontent;
        this.tvBotpostcontentText = tvBotpostcontentText;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * No parent is given, so the root stays unattached and without container layout params.
     */
    public static LayoutBotpostcontentItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LayoutBotpostcontentItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The parent is used only for layout params here; attaching is left to addView, which
        // requires a non-null parent.
        View root = inflater.inflate(R.layout.layout_botpostcontent_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LayoutBotpostcontentItemBinding bind(View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.iv_botpostcontent_image;
            ImageView ivBotpostcontentImage = rootView.findViewById(id);
            if (ivBotpostcontentImage == null) {
                break missingId;
            }

            id = R.id.seprator_botpostcontent;
            View sepratorBotpostcontent = rootView.findViewById(id);
            if (sepratorBotpostcontent == null) {
                break missingId;
            }

            // Looked up last; with the image and separator present but this view absent, the
            // message names tv_botpostcontent_text.
            id = R.id.tv_botpostcontent_text;
            SCTextView tvBotpostcontentText = rootView.findViewById(id);
            if (tvBotpostcontentText == null) {
                break missingId;
            }

            // Casting fails with ClassCastException when the root is not a LinearLayout.
            return new LayoutBotpostcontentItemBinding((LinearLayout) rootView,
                    ivBotpostcontentImage, sepratorBotpostcontent, tvBotpostcontentText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
