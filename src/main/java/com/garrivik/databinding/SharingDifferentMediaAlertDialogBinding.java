/*
 * Wraps an inflated sharing_different_media_alert_dialog layout whose root is a RelativeLayout,
 * holding final references to one SCTextView and one RadioGroup inside it. inflate creates the
 * tree and passes its root to bind. bind either returns a complete binding or throws, naming the
 * first required id that is missing.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

/**
 * Use the static factory methods to create instances of this class.
 */
@SuppressWarnings("CanBeFinal")
public final class SharingDifferentMediaAlertDialogBinding {
    private final RelativeLayout rootView;

    public final SCTextView alertMessage;

    public final RadioGroup radioGroup;

    private SharingDifferentMediaAlertDialogBinding(RelativeLayout rootView,
            SCTextView alertMessage, RadioGroup radioGroup) {
        this.rootView = rootView;
        this.alertMessage = alertMessage;
        this.radioGroup = radioGroup;
    }

    public View getRoot() {
        return getRootLayout();
    }

    public RelativeLayout getRootLayout() {
        return rootView;
    }

    public static SharingDifferentMediaAlertDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null because addView is called on it.
     */
    public static SharingDifferentMediaAlertDialogBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflating with false keeps the returned view the layout root for bind, while parent
        // still supplies suitable layout params.
        View root = inflater.inflate(R.layout.sharing_different_media_alert_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @SuppressWarnings("NullableProblems")
    public static SharingDifferentMediaAlertDialogBinding bind(View rootView) {
        // id records the lookup in progress. If alert_message is found but radio_group is not, the
        // break leaves id equal to R.id.radio_group, and the message names that view.
        int id;
        missingId: {
            id = R.id.alert_message;
            SCTextView alertMessage = rootView.findViewById(id);
            if (alertMessage == null) {
                break missingId;
            }

            id = R.id.radio_group;
            RadioGroup radioGroup = rootView.findViewById(id);
            if (radioGroup == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a RelativeLayout, even after
            // both lookups succeed.
            return new SharingDifferentMediaAlertDialogBinding((RelativeLayout) rootView, alertMessage, radioGroup);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
