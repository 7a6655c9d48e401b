/*
 * Binds the fragment_update_app_configs layout and exposes its LinearLayout root, the server_url
 * EditText and the submit_url Button. The inflate overloads build the view tree and hand it to
 * bind, which looks up both ids and returns the holder only if both exist.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;

public final class FragmentUpdateAppConfigsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText serverUrl;

  @NonNull
  public final Button submitUrl;

  private FragmentUpdateAppConfigsBinding(@NonNull LinearLayout rootView,
      @NonNull EditText serverUrl, @NonNull Button submitUrl) {
    this.rootView = rootView;
    this.serverUrl = serverUrl;
    this.submitUrl = submitUrl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUpdateAppConfigsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without parent layout params; the caller must add getRoot() to a
    // container itself if it is needed there.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUpdateAppConfigsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_update_app_configs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUpdateAppConfigsBinding bind(@NonNull View rootView) {
    int id;
    // If server_url is missing, the break happens before submit_url is searched, so the exception
    // always names the first absent id in this order.
    missingId: {
      id = R.id.server_url;
      EditText serverUrl = rootView.findViewById(id);
      if (serverUrl == null) {
        break missingId;
      }

      id = R.id.submit_url;
      Button submitUrl = rootView.findViewById(id);
      if (submitUrl == null) {
        break missingId;
      }

      return new FragmentUpdateAppConfigsBinding((LinearLayout) rootView, serverUrl, submitUrl);
    }
    // Only reached through a break, when id still holds the id of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
