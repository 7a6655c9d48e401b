/*
 * Binds the layout_barcode_reader layout: two loading buttons, a chip group, an inner container, a
 * text input layout with its edit text and two text views, each found by id under a
 * ConstraintLayout root. The inflate overloads produce the view tree and pass it to bind. bind
 * checks the eight views in declaration order and returns a binding only when all are present.
 * Callers then reach the views through the public final fields, which never change after
 * construction.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.LoadingButton;
import com.garrivik.milestone.views.custom.SCChipGroup;
import com.garrivik.milestone.views.custom.SCTextInputEditText;
import com.garrivik.milestone.views.custom.SCTextInputLayout;
import com.garrivik.milestone.views.custom.SCTextView;

public final class LayoutBarcodeReaderBinding {
    private final ConstraintLayout rootView;

    public final LoadingButton addButton;

    public final SCChipGroup barcodeChipGroup;

    /**
     * Found by id like the other views, unlike the root, which is reached only through getRoot.
     */
    public final ConstraintLayout barcodeContainer;

    public final LoadingButton doneButton;

    public final SCTextInputEditText enterBarcodeEditText;

    public final SCTextInputLayout enterBarcodeInputLayout;

    public final SCTextView scannedBarcodeCountText;

    public final SCTextView scannedBarcodesText;

    private LayoutBarcodeReaderBinding(ConstraintLayout rootView, LoadingButton addButton,
            SCChipGroup barcodeChipGroup, ConstraintLayout barcodeContainer,
            LoadingButton doneButton, SCTextInputEditText enterBarcodeEditText,
            SCTextInputLayout enterBarcodeInputLayout, SCTextView scannedBarcodeCountText,
            SCTextView scannedBarcodesText) {
        this.rootView = rootView;
        this.addButton = addButton;
        this.barcodeChipGroup = barcodeChipGroup;
        this.barcodeContainer = barcodeContainer;
        this.doneButton = doneButton;
        this.enterBarcodeEditText = enterBarcodeEditText;
        this.enterBarcodeInputLayout = enterBarcodeInputLayout;
        this.scannedBarcodeCountText = scannedBarcodeCountText;
        this.scannedBarcodesText = scannedBarcodesText;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and leaves the root unattached; the caller must add getRoot() to a
     * container itself.
     */
    public static LayoutBarcodeReaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LayoutBarcodeReaderBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Passing the parent with attachToRoot false lets the inflater build the root's layout
        // params from the parent without adding it; adding happens only through addView below.
        View root = inflater.inflate(R.layout.layout_barcode_reader, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LayoutBarcodeReaderBinding bind(View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // Each lookup first stores its id so that a break carries the id of the view that
            // failed. Later lookups are then skipped, so at most one missing view is ever
            // reported.
            id = R.id.add_button;
            LoadingButton addButton = rootView.findViewById(id);
            if (addButton == null) {
                break missingId;
            }

            id = R.id.barcode_chip_group;
            SCChipGroup barcodeChipGroup = rootView.findViewById(id);
            if (barcodeChipGroup == null) {
                break missingId;
            }

            id = R.id.barcode_container;
            ConstraintLayout barcodeContainer = rootView.findViewById(id);
            if (barcodeContainer == null) {
                break missingId;
            }

            id = R.id.done_button;
            LoadingButton doneButton = rootView.findViewById(id);
            if (doneButton == null) {
                break missingId;
            }

            id = R.id.enter_barcode_edit_text;
            SCTextInputEditText enterBarcodeEditText = rootView.findViewById(id);
            if (enterBarcodeEditText == null) {
                break missingId;
            }

            id = R.id.enter_barcode_input_layout;
            SCTextInputLayout enterBarcodeInputLayout = rootView.findViewById(id);
            if (enterBarcodeInputLayout == null) {
                break missingId;
            }

            id = R.id.scanned_barcode_count_text;
            SCTextView scannedBarcodeCountText = rootView.findViewById(id);
            if (scannedBarcodeCountText == null) {
                break missingId;
            }

            id = R.id.scanned_barcodes_text;
            SCTextView scannedBarcodesText = rootView.findViewById(id);
            if (scannedBarcodesText == null) {
                break missingId;
            }

            // Reached only when all eight lookups found a view; the cast throws ClassCastException
            // if the root is not a ConstraintLayout.
            return new LayoutBarcodeReaderBinding((ConstraintLayout) rootView, addButton,
                    barcodeChipGroup, barcodeContainer, doneButton, enterBarcodeEditText,
                    enterBarcodeInputLayout, scannedBarcodeCountText, scannedBarcodesText);
        }
        // The id is turned into its resource name for the message. A layout lacking done_button
        // but holding the three views checked before it fails with a message naming done_button.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
