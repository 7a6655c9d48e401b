/*
 * Binds the views of the fragment_group_post_list2 layout to typed fields. inflate builds the view
 * tree and hands it to bind, which looks up six child views by ID under a FrameLayout root and
 * stores them in an immutable holder. Callers read the public final fields directly and use
 * getRoot as the fragment's content view. If the layout lacks any of the six IDs, bind throws a
 * NullPointerException naming the first missing ID in lookup order.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garrivik.R;
import com.garrivik.milestone.adapters.ProgressCardView;
import com.garrivik.milestone.home.groups.views.GroupCreationSuccessfulLayout;

/**
 * Post list screen view binding class
 */
public final class FragmentGroupPostList2Binding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final RelativeLayout groupCreationLayout;

    @NonNull
    public final GroupCreationSuccessfulLayout groupCreationSuccessfulLayout;

    @NonNull
    public final RecyclerView postListRecylerView;

    @NonNull
    public final ProgressCardView progressBar;

    @NonNull
    public final RelativeLayout progressBarLayout;

    @NonNull
    public final SwipeRefreshLayout swipeContainer;

    /**
     * Private, so instances come only from bind, which has already checked that every argument is
     * non-null.
     */
    private FragmentGroupPostList2Binding(@NonNull FrameLayout rootView,
            @NonNull RelativeLayout groupCreationLayout,
            @NonNull GroupCreationSuccessfulLayout groupCreationSuccessfulLayout,
            @NonNull RecyclerView postListRecylerView, @NonNull ProgressCardView progressBar,
            @NonNull RelativeLayout progressBarLayout,
            @NonNull SwipeRefreshLayout swipeContainer) {
        this.rootView = rootView;
        this.groupCreationLayout = groupCreationLayout;
        this.groupCreationSuccessfulLayout = groupCreationSuccessfulLayout;
        this.postListRecylerView = postListRecylerView;
        this.progressBar = progressBar;
        this.progressBarLayout = progressBarLayout;
        this.swipeContainer = swipeContainer;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentGroupPostList2Binding bind(@NonNull View rootView) {
        // Holds the ID being looked up at each step, so after a break it still names the view that
        // was not found.
        int id;
        // Each failed lookup breaks out of this labeled block to the throw below, and reaching the
        // return means all six views were found. For example, if swipe_container is absent, id is
        // R.id.swipe_container when the break happens, and the exception message names that
        // resource.
        missingId: {
            id = R.id.group_creation_layout;
            RelativeLayout groupCreationLayout = rootView.findViewById(R.id.group_creation_layout);
            if (groupCreationLayout == null) {
                break missingId;
            }

            id = R.id.group_creation_successful_layout;
            GroupCreationSuccessfulLayout groupCreationSuccessfulLayout = rootView.findViewById(R.id.group_creation_successful_layout);
            if (groupCreationSuccessfulLayout == null) {
                break missingId;
            }

            id = R.id.post_list_recyler_view;
            RecyclerView postListRecylerView = rootView.findViewById(R.id.post_list_recyler_view);
            if (postListRecylerView == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            ProgressCardView progressBar = rootView.findViewById(R.id.progress_bar);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.progress_bar_layout;
            RelativeLayout progressBarLayout = rootView.findViewById(R.id.progress_bar_layout);
            if (progressBarLayout == null) {
                break missingId;
            }

            id = R.id.swipe_container;
            SwipeRefreshLayout swipeContainer = rootView.findViewById(R.id.swipe_container);
            if (swipeContainer == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root view passed in is not a FrameLayout.
            return new FragmentGroupPostList2Binding((FrameLayout) rootView, groupCreationLayout,
                    groupCreationSuccessfulLayout, postListRecylerView, progressBar,
                    progressBarLayout, swipeContainer);
        }
        // getResourceName turns the numeric ID into its full package:type/name form for a readable
        // error.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static FragmentGroupPostList2Binding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root's XML layout parameters are not resolved against
        // any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentGroupPostList2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, the inflater returns the layout's own root rather than the
        // parent, which is what bind needs. The parent still supplies the layout parameter type,
        // and attaching is done explicitly below.
        View root = inflater.inflate(R.layout.fragment_group_post_list2, parent, false);
        // A true attachToParent needs a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        // Runs the same ID checks as a direct bind call, so a freshly inflated tree is validated
        // before it is returned.
        return bind(root);
    }
}
