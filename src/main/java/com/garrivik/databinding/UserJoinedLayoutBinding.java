/*
 * Wraps the user_joined_layout tree, a RelativeLayout with one custom text view, so callers reach
 * that view as a field. inflate builds and optionally attaches the tree, then bind performs the
 * only lookup and either returns the binding or throws.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class UserJoinedLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Non-null after bind, because a failed lookup throws before the constructor runs.
   */
  @NonNull
  public final SCTextView tvUserJoiined;

  private UserJoinedLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull SCTextView tvUserJoiined) {
    this.rootView = rootView;
    this.tvUserJoiined = tvUserJoiined;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserJoinedLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserJoinedLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.user_joined_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserJoinedLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.tv_user_joiined;
      SCTextView tvUserJoiined = rootView.findViewById(id);
      if (tvUserJoiined == null) {
        break missingId;
      }

      return new UserJoinedLayoutBinding((RelativeLayout) rootView, tvUserJoiined);
    }
    // Reached only when the lookup above returns null. id still holds R.id.tv_user_joiined, so the
    // exception message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
