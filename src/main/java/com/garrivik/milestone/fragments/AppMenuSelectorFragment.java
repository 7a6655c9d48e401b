/*
 * Bottom sheet that inflates the app menu layout, tints its five text views with the theme's dark
 * text color, and closes itself when the cancel view is tapped.
 */
package com.garrivik.milestone.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.garrivik.R;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.views.custom.SCTextView;

public class AppMenuSelectorFragment extends BottomSheetDialogFragment implements View.OnClickListener {
    View rootView;
    SCTextView ivCancel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the container argument is ignored and layout parameters come
        // from the bottom sheet.
        rootView = View.inflate(getContext(), R.layout.app_menu_selector, null);
        ivCancel = rootView.findViewById(R.id.cancel_selector);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Listener and colors are applied on every start, which needs the views from onCreateView.
        ivCancel.setOnClickListener(this);
        setUiThemeColor();
    }

    @Override
    public void onClick(View view) {
        //dismiss the menu fragment
        dismiss();
    }

    /**
     * Each call finds a view twice, once to cast it to TextView and once to get a context for
     * AppTheme; every ID must exist in the layout and be a TextView, or the call throws.
     */
    public void setUiThemeColor() {
        ColoriseUtil.coloriseText(
                (TextView) rootView.findViewById(R.id.cancel_selector),
                AppTheme.getInstance(rootView.findViewById(R.id.cancel_selector).getContext()).getDarkTextColor());
        ColoriseUtil.coloriseText(
                (TextView) rootView.findViewById(R.id.tv_app_info),
                AppTheme.getInstance(rootView.findViewById(R.id.tv_app_info).getContext()).getDarkTextColor());
        ColoriseUtil.coloriseText(
                (TextView) rootView.findViewById(R.id.tv_quick_access),
                AppTheme.getInstance(rootView.findViewById(R.id.tv_quick_access).getContext()).getDarkTextColor());
        ColoriseUtil.coloriseText(
                (TextView) rootView.findViewById(R.id.tv_notif),
                AppTheme.getInstance(rootView.findViewById(R.id.tv_notif).getContext()).getDarkTextColor());
        ColoriseUtil.coloriseText(
                (TextView) rootView.findViewById(R.id.attach_media),
                AppTheme.getInstance(rootView.findViewById(R.id.attach_media).getContext()).getDarkTextColor());
    }
}
