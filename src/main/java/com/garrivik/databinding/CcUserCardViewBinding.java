/*
 * Typed holder for the cc_user_card_view resource: a FrameLayout root with a
 * RoundedCornerImageView and an SCTextView. Inflation hands the tree to bind, which requires both
 * children and throws naming whichever is missing first.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.RoundedCornerImageView;
import com.garrivik.milestone.views.custom.SCTextView;

public final class CcUserCardViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RoundedCornerImageView ccUserImageView;

  @NonNull
  public final SCTextView ccUserName;

  private CcUserCardViewBinding(@NonNull FrameLayout rootView,
      @NonNull RoundedCornerImageView ccUserImageView, @NonNull SCTextView ccUserName) {
    this.rootView = rootView;
    this.ccUserImageView = ccUserImageView;
    this.ccUserName = ccUserName;
  }

  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public FrameLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static CcUserCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CcUserCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent supplies layout params while attach is false. The addView below attaches only
    // on request and needs a non-null parent then.
    View root = inflater.inflate(R.layout.cc_user_card_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CcUserCardViewBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this block with id set to that view's resource id. The image is
    // checked before the name, so if both are absent only cc_user_image_view is reported.
    missingId: {
      id = R.id.cc_user_image_view;
      RoundedCornerImageView ccUserImageView = rootView.findViewById(id);
      if (ccUserImageView == null) {
        break missingId;
      }

      id = R.id.cc_user_name;
      SCTextView ccUserName = rootView.findViewById(id);
      if (ccUserName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a FrameLayout.
      return new CcUserCardViewBinding((FrameLayout) rootView, ccUserImageView, ccUserName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
