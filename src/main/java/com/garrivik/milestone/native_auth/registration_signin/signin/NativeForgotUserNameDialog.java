/*
 * Shows a bottom sheet with one button that opens the forgot-username screen and then closes the
 * sheet. The button is looked up in onCreateView. Its click listener is set in onViewCreated, once
 * the view exists, and cleared in onDestroyView. onClick hands navigation to FragmentUtils with a
 * bundle marking the flow as starting from the username path.
 */
package com.garrivik.milestone.native_auth.registration_signin.signin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;
import com.garrivik.R;
import com.garrivik.milestone.utils.FragmentUtils;

public class NativeForgotUserNameDialog extends BottomSheetDialogFragment implements View.OnClickListener {

    private MaterialButton forgotUsername;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.forgot_username_dialog, container, false);
        forgotUsername = (MaterialButton) view.findViewById(R.id.btn_forgot_username);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupListeners();
    }

    @Override
    public void onClick(View v) {
        // Only the forgot-username button leads to navigation; clicks from any other view do
        // nothing.
        if (v.equals(forgotUsername)) {
            loadForgotUserNameFragment();
            dismiss();
        }
    }

    private void loadForgotUserNameFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("forgot_key", "FromUsername");
        // When the fragment has no activity, no screen is opened, but onClick still dismisses the
        // sheet afterwards.
        if (getActivity() != null) {
            FragmentUtils.getInstance().loadFragment(getActivity(), NativeForgotUsernameFragment.class, bundle, true);
        }
    }

    private void setupListeners() {

        forgotUsername.setOnClickListener(this);
    }


    @Override
    public void onDestroyView() {
        // The listener is cleared before super tears the view down, so the button stops pointing
        // back at this fragment once its view is gone.
        removeListeners();
        super.onDestroyView();
    }

    private void removeListeners() {
        forgotUsername.setOnClickListener(null);
    }
}
