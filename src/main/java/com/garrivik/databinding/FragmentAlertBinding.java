/*
 * Gives typed access to the views of the alert list screen: selection buttons, a selection group,
 * two progress bars, the list, an empty-state label, a selected-count label and a shadow view.
 * inflate builds the tree and passes its root to bind. bind looks up each required id in turn and
 * either constructs the binding or throws, naming the first id not found.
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
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class FragmentAlertBinding implements ViewBinding {
    /**
     * Exposed through getRoot; clAlert is the same object, assigned from the root in bind.
     */
    private final ConstraintLayout rootView;

    public final MaterialButton btnCancel;

    public final MaterialButton btnDeselectAll;

    public final MaterialButton btnMarkAsRead;

    public final ConstraintLayout clAlert;

    /**
     * Hiding or showing this Group toggles every view it references in the layout together.
     */
    public final Group grpAlertSelection;

    public final ProgressBar pbAlertLoader;

    public final ProgressBar pbLoading;

    public final RecyclerView rvAlert;

    public final SCTextView tvNoAlerts;

    public final SCTextView tvSelectedCount;

    public final View viewShadow;

    /**
     * Private; only bind calls it, after confirming that every view was found.
     */
    private FragmentAlertBinding(@NonNull ConstraintLayout rootView,
            @NonNull MaterialButton btnCancel, @NonNull MaterialButton btnDeselectAll,
            @NonNull MaterialButton btnMarkAsRead, @NonNull ConstraintLayout clAlert,
            @NonNull Group grpAlertSelection, @NonNull ProgressBar pbAlertLoader,
            @NonNull ProgressBar pbLoading, @NonNull RecyclerView rvAlert,
            @NonNull SCTextView tvNoAlerts, @NonNull SCTextView tvSelectedCount,
            @NonNull View viewShadow) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnDeselectAll = btnDeselectAll;
        this.btnMarkAsRead = btnMarkAsRead;
        this.clAlert = clAlert;
        this.grpAlertSelection = grpAlertSelection;
        this.pbAlertLoader = pbAlertLoader;
        this.pbLoading = pbLoading;
        this.rvAlert = rvAlert;
        this.tvNoAlerts = tvNoAlerts;
        this.tvSelectedCount = tvSelectedCount;
        this.viewShadow = viewShadow;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAlertBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAlertBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false stops the inflater from attaching; parent only supplies layout params for the
        // root, and attaching is handled just below.
        View root = inflater.inflate(R.layout.fragment_alert, parent, false);
        // A true flag with a null parent makes addView throw a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAlertBinding bind(@NonNull View rootView) {
        int id;
        // A break out of this block goes to the throw below, with id still set to the lookup that
        // returned null. Lookups stop at the first failure.
        missingId: {
            id = R.id.btn_cancel;
            MaterialButton btnCancel = (MaterialButton) rootView.findViewById(id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btn_deselect_all;
            MaterialButton btnDeselectAll = (MaterialButton) rootView.findViewById(id);
            if (btnDeselectAll == null) {
                break missingId;
            }

            id = R.id.btn_mark_as_read;
            MaterialButton btnMarkAsRead = (MaterialButton) rootView.findViewById(id);
            if (btnMarkAsRead == null) {
                break missingId;
            }

            // The root itself, with no lookup; the cast throws ClassCastException if the layout's
            // root is not a ConstraintLayout.
            ConstraintLayout clAlert = (ConstraintLayout) rootView;

            id = R.id.grp_alert_selection;
            Group grpAlertSelection = (Group) rootView.findViewById(id);
            if (grpAlertSelection == null) {
                break missingId;
            }

            id = R.id.pb_alert_loader;
            ProgressBar pbAlertLoader = (ProgressBar) rootView.findViewById(id);
            if (pbAlertLoader == null) {
                break missingId;
            }

            id = R.id.pb_loading;
            ProgressBar pbLoading = (ProgressBar) rootView.findViewById(id);
            if (pbLoading == null) {
                break missingId;
            }

            id = R.id.rv_alert;
            RecyclerView rvAlert = (RecyclerView) rootView.findViewById(id);
            if (rvAlert == null) {
                break missingId;
            }

            id = R.id.tv_no_alerts;
            SCTextView tvNoAlerts = (SCTextView) rootView.findViewById(id);
            if (tvNoAlerts == null) {
                break missingId;
            }

            id = R.id.tv_selected_count;
            SCTextView tvSelectedCount = (SCTextView) rootView.findViewById(id);
            if (tvSelectedCount == null) {
                break missingId;
            }

            id = R.id.view_shadow;
            View viewShadow = rootView.findViewById(id);
            if (viewShadow == null) {
                break missingId;
            }

            // Argument order must follow the constructor's parameters; the three buttons and the
            // two progress bars share types, so a swap would compile.
            return new FragmentAlertBinding((ConstraintLayout) rootView, btnCancel, btnDeselectAll,
                    btnMarkAsRead, clAlert, grpAlertSelection, pbAlertLoader, pbLoading, rvAlert,
                    tvNoAlerts, tvSelectedCount, viewShadow);
        }
        // Turns the numeric id into its package:id/entry name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
