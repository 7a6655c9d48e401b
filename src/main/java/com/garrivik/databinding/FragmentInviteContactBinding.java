/*
 * Binds the fragment_invite_contact layout. inflate builds the tree, and bind looks up twelve
 * child views by ID under a ConstraintLayout root and returns an immutable holder of typed public
 * fields. clInviteUserList is not looked up: it is the root view itself, so it and getRoot refer
 * to the same object. Lookups run in declaration order and stop at the first missing ID, which
 * bind reports in a NullPointerException; a root that is not a ConstraintLayout fails with
 * ClassCastException instead.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

/**
 * Invite Contact screen view binding class
 */
public final class FragmentInviteContactBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton btnDeselectAll;

    @NonNull
    public final MaterialButton btnNegative;

    @NonNull
    public final MaterialButton btnPositive;

    @NonNull
    public final MaterialButton btnSelectAll;

    @NonNull
    public final ConstraintLayout clInviteUserList;

    /**
     * Changing the visibility of a ConstraintLayout Group applies it to every view that the group
     * references in the XML.
     */
    @NonNull
    public final Group grpBottomViews;

    @NonNull
    public final Group grpTopViews;

    @NonNull
    public final ProgressBar pbLoading;

    @NonNull
    public final RecyclerView rvUsers;

    @NonNull
    public final SCTextView tvNoContacts;

    @NonNull
    public final SCTextView tvSelectedCount;

    @NonNull
    public final View viewShadowBottom;

    @NonNull
    public final View viewShadowTop;

    /**
     * Private; bind is the only caller and passes only views it has checked are non-null.
     */
    private FragmentInviteContactBinding(@NonNull ConstraintLayout rootView,
            @NonNull MaterialButton btnDeselectAll, @NonNull MaterialButton btnNegative,
            @NonNull MaterialButton btnPositive, @NonNull MaterialButton btnSelectAll,
            @NonNull ConstraintLayout clInviteUserList, @NonNull Group grpBottomViews,
            @NonNull Group grpTopViews, @NonNull ProgressBar pbLoading,
            @NonNull RecyclerView rvUsers, @NonNull SCTextView tvNoContacts,
            @NonNull SCTextView tvSelectedCount, @NonNull View viewShadowBottom,
            @NonNull View viewShadowTop) {
        this.rootView = rootView;
        this.btnDeselectAll = btnDeselectAll;
        this.btnNegative = btnNegative;
        this.btnPositive = btnPositive;
        this.btnSelectAll = btnSelectAll;
        this.clInviteUserList = clInviteUserList;
        this.grpBottomViews = grpBottomViews;
        this.grpTopViews = grpTopViews;
        this.pbLoading = pbLoading;
        this.rvUsers = rvUsers;
        this.tvNoContacts = tvNoContacts;
        this.tvSelectedCount = tvSelectedCount;
        this.viewShadowBottom = viewShadowBottom;
        this.viewShadowTop = viewShadowTop;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentInviteContactBinding bind(@NonNull View rootView) {
        // Records the ID of the current lookup so the error after a break names the view that was
        // missing.
        int id;
        // Each failed lookup breaks here to the throw. For example, with view_shadow_top absent
        // but every earlier ID present, id holds R.id.view_shadow_top at the break and the message
        // names it.
        missingId: {
            id = R.id.btn_deselect_all;
            MaterialButton btnDeselectAll = rootView.findViewById(R.id.btn_deselect_all);
            if (btnDeselectAll == null) {
                break missingId;
            }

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

            id = R.id.btn_select_all;
            MaterialButton btnSelectAll = rootView.findViewById(R.id.btn_select_all);
            if (btnSelectAll == null) {
                break missingId;
            }

            // Cast rather than lookup, so the root needs no particular ID. The cast runs after the
            // four button lookups, so a missing button is reported before a wrong root type, which
            // throws ClassCastException here.
            ConstraintLayout clInviteUserList = (ConstraintLayout) rootView;

            id = R.id.grp_bottom_views;
            Group grpBottomViews = rootView.findViewById(R.id.grp_bottom_views);
            if (grpBottomViews == null) {
                break missingId;
            }

            id = R.id.grp_top_views;
            Group grpTopViews = rootView.findViewById(R.id.grp_top_views);
            if (grpTopViews == null) {
                break missingId;
            }

            id = R.id.pb_loading;
            ProgressBar pbLoading = rootView.findViewById(R.id.pb_loading);
            if (pbLoading == null) {
                break missingId;
            }

            id = R.id.rv_users;
            RecyclerView rvUsers = rootView.findViewById(R.id.rv_users);
            if (rvUsers == null) {
                break missingId;
            }

            id = R.id.tv_no_contacts;
            SCTextView tvNoContacts = rootView.findViewById(R.id.tv_no_contacts);
            if (tvNoContacts == null) {
                break missingId;
            }

            id = R.id.tv_selected_count;
            SCTextView tvSelectedCount = rootView.findViewById(R.id.tv_selected_count);
            if (tvSelectedCount == null) {
                break missingId;
            }

            id = R.id.view_shadow_bottom;
            View viewShadowBottom = rootView.findViewById(R.id.view_shadow_bottom);
            if (viewShadowBottom == null) {
                break missingId;
            }

            id = R.id.view_shadow_top;
            View viewShadowTop = rootView.findViewById(R.id.view_shadow_top);
            if (viewShadowTop == null) {
                break missingId;
            }

            // The root is cast a second time here, so both the private root and clInviteUserList
            // end up referring to the same object.
            return new FragmentInviteContactBinding((ConstraintLayout) rootView, btnDeselectAll,
                    btnNegative, btnPositive, btnSelectAll, clInviteUserList, grpBottomViews,
                    grpTopViews, pbLoading, rvUsers, tvNoContacts, tvSelectedCount, viewShadowBottom,
                    viewShadowTop);
        }
        // Converts the numeric ID to its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static FragmentInviteContactBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so the root's XML layout parameters are not resolved against a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentInviteContactBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false even when attaching, so bind receives the layout's own
        // root rather than the parent; the parent still supplies the layout parameters.
        View root = inflater.inflate(R.layout.fragment_invite_contact, parent, false);
        // A true flag with a null parent fails at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
