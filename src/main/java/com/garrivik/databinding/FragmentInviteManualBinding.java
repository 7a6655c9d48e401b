/*
 * Binds the fragment_invite_manual layout. bind looks up two buttons, a RecyclerView and a bottom
 * shadow view by ID under a ConstraintLayout root and wraps them in an immutable holder; inflate
 * builds the tree before calling bind. The first ID not found, in that order, is reported through
 * a NullPointerException carrying its resource name.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.garrivik.R;

/**
 * Invite Manual screen view binding class
 */
public final class FragmentInviteManualBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton btnNegative;

    @NonNull
    public final MaterialButton btnPositive;

    @NonNull
    public final RecyclerView rvManualInvite;

    @NonNull
    public final View viewShadowBottom;

    private FragmentInviteManualBinding(@NonNull ConstraintLayout rootView,
            @NonNull MaterialButton btnNegative, @NonNull MaterialButton btnPositive,
            @NonNull RecyclerView rvManualInvite, @NonNull View viewShadowBottom) {
        this.rootView = rootView;
        this.btnNegative = btnNegative;
        this.btnPositive = btnPositive;
        this.rvManualInvite = rvManualInvite;
        this.viewShadowBottom = viewShadowBottom;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentInviteManualBinding bind(@NonNull View rootView) {
        // Tracks the current lookup's ID so the throw after a break can name it.
        int id;
        // Breaking out of this block skips the constructor and falls through to the throw. For
        // example, with rv_manual_invite missing, id is R.id.rv_manual_invite and
        // view_shadow_bottom is never searched.
        missingId: {
            id = R.id.btn_negative;
            MaterialButton btnNegative = rootView.findViewById(R.id.btn_negative);
            if (btnNegative == null) {
                break missingId;
            }

            id = R.id.btn_positive;
            MaterialButton btnPositive = rootView.findViewById(R.id.btn_positive);
            if (btnPositive == null) {
                break missingId;
            }

            id = R.id.rv_manual_invite;
            RecyclerView rvManualInvite = rootView.findViewById(R.id.rv_manual_invite);
            if (rvManualInvite == null) {
                break missingId;
            }

            id = R.id.view_shadow_bottom;
            View viewShadowBottom = rootView.findViewById(R.id.view_shadow_bottom);
            if (viewShadowBottom == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a ConstraintLayout; this check happens
            // only after all four lookups succeed.
            return new FragmentInviteManualBinding((ConstraintLayout) rootView, btnNegative,
                    btnPositive, rvManualInvite, viewShadowBottom);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static FragmentInviteManualBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentInviteManualBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is the layout root, not the parent, which
        // bind needs.
        View root = inflater.inflate(R.layout.fragment_invite_manual, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }
}
