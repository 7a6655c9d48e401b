/*
 * Wraps the fragment_manage_device layout, exposing a bottom container, a progress bar, a
 * RecyclerView, a LoadingButton and an empty-state text view as final fields. inflate builds the
 * tree and passes its root to bind. bind resolves the five ids in a fixed order and either returns
 * a complete binding or throws a NullPointerException naming the first absent id. Nothing here
 * shows, hides or fills these views; callers do that through the fields.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.LoadingButton;
import com.garrivik.milestone.views.custom.SCTextView;

public final class FragmentManageDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clBottom;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final RecyclerView rvManageDevice;

  @NonNull
  public final LoadingButton signOutAllButton;

  @NonNull
  public final SCTextView tvNoDevice;

  /**
   * Private; bind is the only caller, so no argument reaches it unchecked.
   */
  private FragmentManageDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBottom, @NonNull ProgressBar pbLoading,
      @NonNull RecyclerView rvManageDevice, @NonNull LoadingButton signOutAllButton,
      @NonNull SCTextView tvNoDevice) {
    this.rootView = rootView;
    this.clBottom = clBottom;
    this.pbLoading = pbLoading;
    this.rvManageDevice = rvManageDevice;
    this.signOutAllButton = signOutAllButton;
    this.tvNoDevice = tvNoDevice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentManageDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentManageDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the layout root, not the parent, is returned. A true
    // attachToParent with a null parent fails at parent.addView.
    View root = inflater.inflate(R.layout.fragment_manage_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentManageDeviceBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id left in `id`.
    int id;
    missingId: {
      // Each step sets id before calling findViewById, so after a break id still names the view
      // that was not found. cl_bottom is checked first.
      id = R.id.cl_bottom;
      ConstraintLayout clBottom = rootView.findViewById(id);
      if (clBottom == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      ProgressBar pbLoading = rootView.findViewById(id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.rv_manage_device;
      RecyclerView rvManageDevice = rootView.findViewById(id);
      if (rvManageDevice == null) {
        break missingId;
      }

      id = R.id.sign_out_all_button;
      LoadingButton signOutAllButton = rootView.findViewById(id);
      if (signOutAllButton == null) {
        break missingId;
      }

      id = R.id.tv_no_device;
      SCTextView tvNoDevice = rootView.findViewById(id);
      if (tvNoDevice == null) {
        break missingId;
      }

      // Reached only with all five views present. The cast of the root to ConstraintLayout fails
      // with ClassCastException for any other root type.
      return new FragmentManageDeviceBinding((ConstraintLayout) rootView, clBottom, pbLoading,
          rvManageDevice, signOutAllButton, tvNoDevice);
    }
    // Converts the numeric id back to its resource name. For example, R.id.tv_no_device gives a
    // name of the form package:id/tv_no_device, so the message shows a layout name rather than a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
