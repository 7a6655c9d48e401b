/*
 * Gives typed, ready-made access to the views of the admin settings screen: four rows, each with a
 * container, an icon, a label and a visibility group, plus four dividers. Either inflate overload
 * builds the view tree and hands its root to bind. bind looks up each required id in a fixed order
 * and passes every result to the private constructor. An instance exists only when every lookup
 * succeeds; otherwise bind throws and names the first id that could not be found.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class FragmentAdminSettingsBinding implements ViewBinding {
    /**
     * Held privately and exposed only through getRoot; topViewOverlay refers to this same object.
     */
    private final ScrollView rootView;

    public final ConstraintLayout clRootLayout;

    public final View divider1;

    public final View divider2;

    public final View divider3;

    public final View divider4;

    /**
     * Setting visibility on a ConstraintLayout Group applies it to all the views the group
     * references in the layout, so each of these groups can show or hide one row as a unit.
     */
    public final Group grpContentCollaboration;

    public final Group grpInviteUser;

    public final Group grpLogoAndCover;

    public final Group grpManageUser;

    public final ImageView ivContentCollaboration;

    public final ImageView ivCoverLogo;

    public final ImageView ivInviteUsers;

    public final ImageView ivManageUsers;

    public final ConstraintLayout layoutContentCollaboration;

    public final ConstraintLayout layoutCoverLogo;

    public final ConstraintLayout layoutInviteUsers;

    public final ConstraintLayout layoutManageUsers;

    /**
     * Not found by id: bind assigns the root view itself here, so this and getRoot() return the
     * same instance.
     */
    public final ScrollView topViewOverlay;

    public final SCTextView tvContentCollaboration;

    public final SCTextView tvCoverLogo;

    public final SCTextView tvInviteUsers;

    public final SCTextView tvManageUsers;

    /**
     * Private so that instances come only from bind, which has already checked that every argument
     * is non-null.
     */
    private FragmentAdminSettingsBinding(@NonNull ScrollView rootView,
            @NonNull ConstraintLayout clRootLayout, @NonNull View divider1,
            @NonNull View divider2, @NonNull View divider3, @NonNull View divider4,
            @NonNull Group grpContentCollaboration, @NonNull Group grpInviteUser,
            @NonNull Group grpLogoAndCover, @NonNull Group grpManageUser,
            @NonNull ImageView ivContentCollaboration, @NonNull ImageView ivCoverLogo,
            @NonNull ImageView ivInviteUsers, @NonNull ImageView ivManageUsers,
            @NonNull ConstraintLayout layoutContentCollaboration,
            @NonNull ConstraintLayout layoutCoverLogo, @NonNull ConstraintLayout layoutInviteUsers,
            @NonNull ConstraintLayout layoutManageUsers, @NonNull ScrollView topViewOverlay,
            @NonNull SCTextView tvContentCollaboration, @NonNull SCTextView tvCoverLogo,
            @NonNull SCTextView tvInviteUsers, @NonNull SCTextView tvManageUsers) {
        this.rootView = rootView;
        this.clRootLayout = clRootLayout;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.divider3 = divider3;
        this.divider4 = divider4;
        this.grpContentCollaboration = grpContentCollaboration;
        this.grpInviteUser = grpInviteUser;
        this.grpLogoAndCover = grpLogoAndCover;
        this.grpManageUser = grpManageUser;
        this.ivContentCollaboration = ivContentCollaboration;
        this.ivCoverLogo = ivCoverLogo;
        this.ivInviteUsers = ivInviteUsers;
        this.ivManageUsers = ivManageUsers;
        this.layoutContentCollaboration = layoutContentCollaboration;
        this.layoutCoverLogo = layoutCoverLogo;
        this.layoutInviteUsers = layoutInviteUsers;
        this.layoutManageUsers = layoutManageUsers;
        this.topViewOverlay = topViewOverlay;
        this.tvContentCollaboration = tvContentCollaboration;
        this.tvCoverLogo = tvCoverLogo;
        this.tvInviteUsers = tvInviteUsers;
        this.tvManageUsers = tvManageUsers;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAdminSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, any layout_ attributes on the root of the layout cannot be resolved into
        // layout params and are ignored.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAdminSettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching the view, so parent serves only to build
        // the root's layout params; attaching happens in the next step.
        View root = inflater.inflate(R.layout.fragment_admin_settings, parent, false);
        // If attachToParent is true, parent must be non-null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAdminSettingsBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that after a break it still holds the id whose
        // lookup just failed, which the error message needs.
        int id;
        // Any break skips the rest of the block, including the return, and lands on the throw. For
        // example, if divider_3 is missing, id equals R.id.divider_3 at the break, the message
        // names it, and the later ids are never checked.
        missingId: {
            id = R.id.cl_rootLayout;
            // findViewById searches the root and all its descendants. A view with this id but a
            // different class throws ClassCastException here instead of reaching the missing-id
            // path.
            ConstraintLayout clRootLayout = (ConstraintLayout) rootView.findViewById(id);
            if (clRootLayout == null) {
                break missingId;
            }

            id = R.id.divider_1;
            View divider1 = rootView.findViewById(id);
            if (divider1 == null) {
                break missingId;
            }

            id = R.id.divider_2;
            View divider2 = rootView.findViewById(id);
            if (divider2 == null) {
                break missingId;
            }

            id = R.id.divider_3;
            View divider3 = rootView.findViewById(id);
            if (divider3 == null) {
                break missingId;
            }

            id = R.id.divider_4;
            View divider4 = rootView.findViewById(id);
            if (divider4 == null) {
                break missingId;
            }

            id = R.id.grp_content_collaboration;
            Group grpContentCollaboration = (Group) rootView.findViewById(id);
            if (grpContentCollaboration == null) {
                break missingId;
            }

            id = R.id.grp_invite_user;
            Group grpInviteUser = (Group) rootView.findViewById(id);
            if (grpInviteUser == null) {
                break missingId;
            }

            id = R.id.grp_logo_and_cover;
            Group grpLogoAndCover = (Group) rootView.findViewById(id);
            if (grpLogoAndCover == null) {
                break missingId;
            }

            id = R.id.grp_manage_user;
            Group grpManageUser = (Group) rootView.findViewById(id);
            if (grpManageUser == null) {
                break missingId;
            }

            id = R.id.iv_content_collaboration;
            ImageView ivContentCollaboration = (ImageView) rootView.findViewById(id);
            if (ivContentCollaboration == null) {
                break missingId;
            }

            id = R.id.iv_cover_logo;
            ImageView ivCoverLogo = (ImageView) rootView.findViewById(id);
            if (ivCoverLogo == null) {
                break missingId;
            }

            id = R.id.iv_invite_users;
            ImageView ivInviteUsers = (ImageView) rootView.findViewById(id);
            if (ivInviteUsers == null) {
                break missingId;
            }

            id = R.id.iv_manage_users;
            ImageView ivManageUsers = (ImageView) rootView.findViewById(id);
            if (ivManageUsers == null) {
                break missingId;
            }

            id = R.id.layout_content_collaboration;
            ConstraintLayout layoutContentCollaboration = (ConstraintLayout) rootView.findViewById(id);
            if (layoutContentCollaboration == null) {
                break missingId;
            }

            id = R.id.layout_cover_logo;
            ConstraintLayout layoutCoverLogo = (ConstraintLayout) rootView.findViewById(id);
            if (layoutCoverLogo == null) {
                break missingId;
            }

            id = R.id.layout_invite_users;
            ConstraintLayout layoutInviteUsers = (ConstraintLayout) rootView.findViewById(id);
            if (layoutInviteUsers == null) {
                break missingId;
            }

            id = R.id.layout_manage_users;
            ConstraintLayout layoutManageUsers = (ConstraintLayout) rootView.findViewById(id);
            if (layoutManageUsers == null) {
                break missingId;
            }

            // No lookup and no null check: the root is reused directly, and the cast throws
            // ClassCastException if the layout's root is not a ScrollView.
            ScrollView topViewOverlay = (ScrollView) rootView;

            id = R.id.tv_content_collaboration;
            SCTextView tvContentCollaboration = (SCTextView) rootView.findViewById(id);
            if (tvContentCollaboration == null) {
                break missingId;
            }

            id = R.id.tv_cover_logo;
            SCTextView tvCoverLogo = (SCTextView) rootView.findViewById(id);
            if (tvCoverLogo == null) {
                break missingId;
            }

            id = R.id.tv_invite_users;
            SCTextView tvInviteUsers = (SCTextView) rootView.findViewById(id);
            if (tvInviteUsers == null) {
                break missingId;
            }

            id = R.id.tv_manage_users;
            SCTextView tvManageUsers = (SCTextView) rootView.findViewById(id);
            if (tvManageUsers == null) {
                break missingId;
            }

            // Every local is non-null at this point; the argument order must match the
            // constructor's parameter order, because several adjacent parameters share a type and
            // a swap would still compile.
            return new FragmentAdminSettingsBinding((ScrollView) rootView, clRootLayout, divider1,
                    divider2, divider3, divider4, grpContentCollaboration, grpInviteUser,
                    grpLogoAndCover, grpManageUser, ivContentCollaboration, ivCoverLogo,
                    ivInviteUsers, ivManageUsers, layoutContentCollaboration, layoutCoverLogo,
                    layoutInviteUsers, layoutManageUsers, topViewOverlay, tvContentCollaboration,
                    tvCoverLogo, tvInviteUsers, tvManageUsers);
        }
        // getResourceName returns the full name in the form package:id/entry, so the message shows
        // the layout id rather than a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
