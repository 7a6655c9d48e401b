/*
 * Binds the fragment_invite_user_in_spot layout, which has one looked-up view, a RecyclerView,
 * plus the ConstraintLayout root exposed both as clRoot and through getRoot. bind throws a
 * NullPointerException naming the RecyclerView's ID when it is absent; inflate builds the tree and
 * passes it to bind.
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

/**
 * Invite User in Spot screen view binding class
 */
public final class FragmentInviteUserInSpotBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Same object as the private root, obtained by casting rather than by lookup.
     */
    @NonNull
    public final ConstraintLayout clRoot;

    @NonNull
    public final RecyclerView rvInviteUserInSpot;

    private FragmentInviteUserInSpotBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout clRoot, @NonNull RecyclerView rvInviteUserInSpot) {
        this.rootView = rootView;
        this.clRoot = clRoot;
        this.rvInviteUserInSpot = rvInviteUserInSpot;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentInviteUserInSpotBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The cast runs first, so a root that is not a ConstraintLayout fails with
            // ClassCastException before the RecyclerView is searched.
            ConstraintLayout clRoot = (ConstraintLayout) rootView;

            // This is the only lookup in the binding, so any break leaves id at this value.
            id = R.id.rv_invite_user_in_spot;
            RecyclerView rvInviteUserInSpot = rootView.findViewById(R.id.rv_invite_user_in_spot);
            if (rvInviteUserInSpot == null) {
                break missingId;
            }

            return new FragmentInviteUserInSpotBinding((ConstraintLayout) rootView, clRoot,
                    rvInviteUserInSpot);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static FragmentInviteUserInSpotBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentInviteUserInSpotBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false so bind receives the layout root; a true attachToParent then needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.fragment_invite_user_in_spot, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
