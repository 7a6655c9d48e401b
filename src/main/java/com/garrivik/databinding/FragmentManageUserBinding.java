/*
 * Binds the fragment_manage_user layout, which needs only a progress bar and a RecyclerView under
 * a ConstraintLayout root. inflate inflates without attaching and hands the root to bind. bind
 * finds pb_loading and then rv_manage_user, and throws a NullPointerException naming the first of
 * them that is absent.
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

public final class FragmentManageUserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final RecyclerView rvManageUser;

  private FragmentManageUserBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar pbLoading, @NonNull RecyclerView rvManageUser) {
    this.rootView = rootView;
    this.pbLoading = pbLoading;
    this.rvManageUser = rvManageUser;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentManageUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentManageUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent fails at addView, since the root is attached only
    // after inflation.
    View root = inflater.inflate(R.layout.fragment_manage_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentManageUserBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id left in `id`.
    int id;
    missingId: {
      // pb_loading is looked up first, so it is the one reported when both ids are missing.
      id = R.id.pb_loading;
      ProgressBar pbLoading = rootView.findViewById(id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.rv_manage_user;
      RecyclerView rvManageUser = rootView.findViewById(id);
      if (rvManageUser == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after both lookups succeed.
      return new FragmentManageUserBinding((ConstraintLayout) rootView, pbLoading, rvManageUser);
    }
    // Only reached through a break, so id holds the missing id, and its resource name is put into
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
