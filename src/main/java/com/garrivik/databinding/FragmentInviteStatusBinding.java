/*
 * Binds the fragment_invite_status layout. bind looks up two LoadingButtons, a RecyclerView and an
 * inner ConstraintLayout by ID under a ConstraintLayout root, and inflate builds the tree before
 * handing it to bind. The holder's public final fields give callers direct typed access. A missing
 * ID stops the search and is reported in a NullPointerException.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.LoadingButton;

/**
 * Invite Status screen view binding class
 */
public final class FragmentInviteStatusBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LoadingButton addMoreUsersButton;

    @NonNull
    public final LoadingButton btnGoToMyNetwork;

    @NonNull
    public final RecyclerView rvInviteUsersStatus;

    /**
     * A ConstraintLayout child found by ID, distinct from the root returned by getRoot.
     */
    @NonNull
    public final ConstraintLayout viewBackground;

    private FragmentInviteStatusBinding(@NonNull ConstraintLayout rootView,
            @NonNull LoadingButton addMoreUsersButton, @NonNull LoadingButton btnGoToMyNetwork,
            @NonNull RecyclerView rvInviteUsersStatus, @NonNull ConstraintLayout viewBackground) {
        this.rootView = rootView;
        this.addMoreUsersButton = addMoreUsersButton;
        this.btnGoToMyNetwork = btnGoToMyNetwork;
        this.rvInviteUsersStatus = rvInviteUsersStatus;
        this.viewBackground = viewBackground;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentInviteStatusBinding bind(@NonNull View rootView) {
        // Carries the last attempted ID out of the labeled block for the error message.
        int id;
        // For example, if btn_go_to_my_network is absent, the break leaves id at that resource and
        // the message names it; rv_invite_users_status and view_background are then never
        // searched.
        missingId: {
            id = R.id.add_more_users_button;
            LoadingButton addMoreUsersButton = rootView.findViewById(R.id.add_more_users_button);
            if (addMoreUsersButton == null) {
                break missingId;
            }

            id = R.id.btn_go_to_my_network;
            LoadingButton btnGoToMyNetwork = rootView.findViewById(R.id.btn_go_to_my_network);
            if (btnGoToMyNetwork == null) {
                break missingId;
            }

            id = R.id.rv_invite_users_status;
            RecyclerView rvInviteUsersStatus = rootView.findViewById(R.id.rv_invite_users_status);
            if (rvInviteUsersStatus == null) {
                break missingId;
            }

            id = R.id.view_background;
            ConstraintLayout viewBackground = rootView.findViewById(R.id.view_background);
            if (viewBackground == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout or this cast throws ClassCastException.
            return new FragmentInviteStatusBinding((ConstraintLayout) rootView, addMoreUsersButton,
                    btnGoToMyNetwork, rvInviteUsersStatus, viewBackground);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static FragmentInviteStatusBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentInviteStatusBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the returned view as the layout root for bind; the parent only
        // supplies layout parameters.
        View root = inflater.inflate(R.layout.fragment_invite_status, parent, false);
        // A null parent here fails at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
