/*
 * Binds the fragment_join_requests layout. bind looks up seven child views by ID, among them the
 * accept and reject LoadingButtons, an error text, a RecyclerView and two progress views, and
 * pairs them with the ConstraintLayout root in an immutable holder. parentLayout is the root
 * itself, not a looked-up child. inflate builds the view tree from the layout resource and
 * delegates to bind, so both routes apply the same checks. The first ID not found, in lookup
 * order, is reported by name in a NullPointerException.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.R;
import com.garrivik.milestone.adapters.ProgressCardView;
import com.garrivik.milestone.views.custom.LoadingButton;
import com.garrivik.milestone.views.custom.SCTextView;

/**
 * Join request screen view binding class
 */
public final class FragmentJoinRequestsBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout acceptRejectLayout;

    @NonNull
    public final LoadingButton btnActionAccept;

    @NonNull
    public final LoadingButton btnActionReject;

    @NonNull
    public final SCTextView errorText;

    @NonNull
    public final RecyclerView memberList;

    /**
     * Holds the root view, so it and getRoot return the same object.
     */
    @NonNull
    public final ConstraintLayout parentLayout;

    /**
     * A plain ProgressBar, separate from the ProgressCardView in progressBar; each has its own
     * required ID.
     */
    @NonNull
    public final ProgressBar pbPageLoader;

    @NonNull
    public final ProgressCardView progressBar;

    private FragmentJoinRequestsBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout acceptRejectLayout, @NonNull LoadingButton btnActionAccept,
            @NonNull LoadingButton btnActionReject, @NonNull SCTextView errorText,
            @NonNull RecyclerView memberList, @NonNull ConstraintLayout parentLayout,
            @NonNull ProgressBar pbPageLoader, @NonNull ProgressCardView progressBar) {
        this.rootView = rootView;
        this.acceptRejectLayout = acceptRejectLayout;
        this.btnActionAccept = btnActionAccept;
        this.btnActionReject = btnActionReject;
        this.errorText = errorText;
        this.memberList = memberList;
        this.parentLayout = parentLayout;
        this.pbPageLoader = pbPageLoader;
        this.progressBar = progressBar;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentJoinRequestsBinding bind(@NonNull View rootView) {
        // Records each ID before its lookup so the throw names the one that is missing.
        int id;
        // For example, if error_text is missing, id is R.id.error_text at the break, and
        // member_list and the later views are not searched.
        missingId: {
            id = R.id.accept_reject_layout;
            LinearLayout acceptRejectLayout = rootView.findViewById(R.id.accept_reject_layout);
            if (acceptRejectLayout == null) {
                break missingId;
            }

            id = R.id.btn_action_accept;
            LoadingButton btnActionAccept = rootView.findViewById(R.id.btn_action_accept);
            if (btnActionAccept == null) {
                break missingId;
            }

            id = R.id.btn_action_reject;
            LoadingButton btnActionReject = rootView.findViewById(R.id.btn_action_reject);
            if (btnActionReject == null) {
                break missingId;
            }

            id = R.id.error_text;
            SCTextView errorText = rootView.findViewById(R.id.error_text);
            if (errorText == null) {
                break missingId;
            }

            id = R.id.member_list;
            RecyclerView memberList = rootView.findViewById(R.id.member_list);
            if (memberList == null) {
                break missingId;
            }

            // Cast in the middle of the lookups, so a root of the wrong type throws
            // ClassCastException only if the five lookups before it succeeded.
            ConstraintLayout parentLayout = (ConstraintLayout) rootView;

            id = R.id.pb_page_loader;
            ProgressBar pbPageLoader = rootView.findViewById(R.id.pb_page_loader);
            if (pbPageLoader == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            ProgressCardView progressBar = rootView.findViewById(R.id.progress_bar);
            if (progressBar == null) {
                break missingId;
            }

            // Second cast of the same root; parentLayout and the private root share that instance.
            return new FragmentJoinRequestsBinding((ConstraintLayout) rootView,
                    acceptRejectLayout, btnActionAccept, btnActionReject, errorText, memberList,
                    parentLayout, pbPageLoader, progressBar);
        }
        // Full resource name of the missing ID for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static FragmentJoinRequestsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root's XML layout parameters are not applied against a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentJoinRequestsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false so the returned view is the layout root that bind needs; the parent
        // only sets the layout parameter type.
        View root = inflater.inflate(R.layout.fragment_join_requests, parent, false);
        // attachToParent true needs a non-null parent for addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
