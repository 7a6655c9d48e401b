/*
 * Presents a bottom-sheet dialog with a title and a description, coloured from AppTheme, that
 * opens fully expanded at the display's height. onCreateView inflates the layout and wires the
 * views once. onStart, after the dialog is shown, finds the sheet container, then resizes and
 * expands it. The close control dismisses the dialog.
 */
package com.garrivik.milestone.native_auth.createspot.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.garrivik.R;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.DeviceDimensionsHelper;
import com.garrivik.milestone.views.custom.SCTextView;

import java.util.Objects;

public final class SpotDescriptionBottomSheetFragment extends BottomSheetDialogFragment {

    /**
     * A public no-argument constructor lets the framework recreate the fragment, for example after
     * a configuration change.
     */
    public SpotDescriptionBottomSheetFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the layout is returned unattached for the dialog fragment to
        // place.
        View contentView = View.inflate(getContext(), R.layout.spot_description_bottom_sheet_layout, null);
        initializeViews(contentView);
        return contentView;
    }

    private void initializeViews(View contentView) {
        ConstraintLayout header = (ConstraintLayout) contentView.findViewById(R.id.header);
        TextView headerTitle = (SCTextView) contentView.findViewById(R.id.header_title);
        TextView headerSubTitle = (SCTextView) contentView.findViewById(R.id.header_sub_title);
        ConstraintLayout closeButton = (ConstraintLayout) contentView.findViewById(R.id.close_button_layout);
        SCTextView titleText = (SCTextView) contentView.findViewById(R.id.title);
        SCTextView descriptionText = (SCTextView) contentView.findViewById(R.id.description);
        ImageView closeImage = (ImageView) contentView.findViewById(R.id.close_button);
        // Each colour comes from the AppTheme instance for this context: grey for the close icon
        // and the description, white for the header background, dark for the title.
        ColoriseUtil.coloriseImageView(closeImage, AppTheme.getInstance(getContext()).getGreyTextColor());
        ColoriseUtil.coloriseBackgroundView(header,AppTheme.getInstance(getContext()).getWhiteTextColor());
        ColoriseUtil.coloriseText(titleText,AppTheme.getInstance(getContext()).getDarkTextColor());
        ColoriseUtil.coloriseText(descriptionText,AppTheme.getInstance(getContext()).getGreyTextColor());
        // The shared header is reduced to an empty title with no subtitle.
        headerSubTitle.setVisibility(View.GONE);
        headerTitle.setText("");
        closeButton.setOnClickListener(view -> {
            dismiss();
        });
    }

    @Override
    public void onStart() {
        // super.onStart shows the dialog, so the design_bottom_sheet container can only be found
        // after this call.
        super.onStart();
        if (getDialog() instanceof BottomSheetDialog) {
            Dialog dialog = getDialog();
            // Stays null when there is no dialog, and then nothing is resized or expanded.
            FrameLayout bottomSheet = null;
            if (dialog != null) {
                bottomSheet = (FrameLayout) dialog.findViewById(R.id.design_bottom_sheet);
            }
            // Stretch the sheet to the full display height and show it expanded.
            if (bottomSheet != null && getContext()!= null) {
                ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
                if(layoutParams!= null) {
                    // The height changes only when the sheet already has layout params.
                    layoutParams.height = DeviceDimensionsHelper.getDisplayHeight(getContext());
                }
                // BottomSheetBehavior.from throws if the container has no BottomSheetBehavior, and
                // requireNonNull checks its result before the state is set.
                BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
                Objects.requireNonNull(bottomSheetBehavior);
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        }
    }

}
