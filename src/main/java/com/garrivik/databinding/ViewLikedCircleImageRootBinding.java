/*
 * Gives typed access to the plain circle image layout: the inner frame, the sender name and the
 * profile picture, each found by id under one root. Inflating goes through bind, so a layout
 * inflated here and a view passed to bind directly are checked the same way, and a binding is
 * built only once all three children are found.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

/**
 * Holds the views of R.layout.view_liked_circle_image_root, the plain circle image. The root
 * frame wraps the fl_circle_image_root frame, so an include may give the root its own id.
 */
public final class ViewLikedCircleImageRootBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flCircleImageRoot;

  @NonNull
  public final SCTextView senderName;

  @NonNull
  public final CircularImageView userProfilePic;

  private ViewLikedCircleImageRootBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flCircleImageRoot, @NonNull SCTextView senderName,
      @NonNull CircularImageView userProfilePic) {
    this.rootView = rootView;
    this.flCircleImageRoot = flCircleImageRoot;
    this.senderName = senderName;
    this.userProfilePic = userProfilePic;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLikedCircleImageRootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLikedCircleImageRootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the inflater only uses the parent to build layout params; the
    // single attach happens below through addView.
    View root = inflater.inflate(R.layout.view_liked_circle_image_root, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLikedCircleImageRootBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // Each lookup first stores its id, so on a break the exception can name the view that was not
    // found; the first missing one in the order frame, sender name, picture is the one reported.
    missingId: {
      id = R.id.fl_circle_image_root;
      FrameLayout flCircleImageRoot = rootView.findViewById(id);
      if (flCircleImageRoot == null) {
        break missingId;
      }

      id = R.id.sender_name;
      SCTextView senderName = rootView.findViewById(id);
      if (senderName == null) {
        break missingId;
      }

      id = R.id.user_profile_pic;
      CircularImageView userProfilePic = rootView.findViewById(id);
      if (userProfilePic == null) {
        break missingId;
      }

      // The root passed to bind has to be a FrameLayout for this cast to succeed.
      return new ViewLikedCircleImageRootBinding((FrameLayout) rootView, flCircleImageRoot,
          senderName, userProfilePic);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
