/*
 * Binds the item_user_manage layout to typed fields: a checkbox, a circular user image and four
 * text views found by id, plus the ConstraintLayout root. The inflate overloads create the view
 * tree and hand it to bind. bind does the lookups in a fixed order and either builds the binding
 * or throws for the first view not found.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class ItemUserManageBinding {
    private final ConstraintLayout rootView;

    public final CheckBox cbSelection;

    /**
     * Holds the same object as rootView, since bind takes it from the root instead of looking it
     * up.
     */
    public final ConstraintLayout clRoot;

    public final CircularImageView ivUserImage;

    public final SCTextView tvMsg;

    public final SCTextView tvSubTitle;

    public final SCTextView tvTitle;

    public final SCTextView tvUserInitial;

    private ItemUserManageBinding(ConstraintLayout rootView, CheckBox cbSelection,
            ConstraintLayout clRoot, CircularImageView ivUserImage, SCTextView tvMsg,
            SCTextView tvSubTitle, SCTextView tvTitle, SCTextView tvUserInitial) {
        this.rootView = rootView;
        this.cbSelection = cbSelection;
        this.clRoot = clRoot;
        this.ivUserImage = ivUserImage;
        this.tvMsg = tvMsg;
        this.tvSubTitle = tvSubTitle;
        this.tvTitle = tvTitle;
        this.tvUserInitial = tvUserInitial;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ItemUserManageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemUserManageBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflates against the parent without attaching, so layout params come from the parent;
        // addView then attaches the root only when asked, which needs a non-null parent.
        View root = inflater.inflate(R.layout.item_user_manage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemUserManageBinding bind(View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.cb_selection;
            CheckBox cbSelection = rootView.findViewById(id);
            if (cbSelection == null) {
                break missingId;
            }

            // Taken from the root rather than by id, so it can never be reported missing. The cast
            // runs after the cb_selection check, so a root that is not a ConstraintLayout throws
            // ClassCastException only once that checkbox was found.
            ConstraintLayout clRoot = (ConstraintLayout) rootView;

            id = R.id.iv_user_image;
            CircularImageView ivUserImage = rootView.findViewById(id);
            if (ivUserImage == null) {
                break missingId;
            }

            id = R.id.tv_msg;
            SCTextView tvMsg = rootView.findViewById(id);
            if (tvMsg == null) {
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

            id = R.id.tv_user_initial;
            SCTextView tvUserInitial = rootView.findViewById(id);
            if (tvUserInitial == null) {
                break missingId;
            }

            return new ItemUserManageBinding((ConstraintLayout) rootView, cbSelection, clRoot,
                    ivUserImage, tvMsg, tvSubTitle, tvTitle, tvUserInitial);
        }
        // Turns the saved id into its resource name. If tv_title is the first view absent, the
        // lookups from cb_selection through tv_sub_title have succeeded and the message names
        // tv_title.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
