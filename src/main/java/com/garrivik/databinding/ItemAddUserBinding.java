/*
 * Gives typed, non-null references to the views of the item_add_user layout so callers read fields
 * instead of searching the view tree. Both inflate overloads build the hierarchy and pass its root
 * to bind, which can also be called directly on a root inflated elsewhere. bind resolves each
 * required child by id once and either returns a fully populated instance or throws, so no
 * instance exists with a missing view.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class ItemAddUserBinding {
  /**
   * Root of the inflated item, returned by both getRoot and getRootLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox cbSelection;

  @NonNull
  public final SCTextView inviteStatus;

  @NonNull
  public final ImageView inviteStatusImageView;

  @NonNull
  public final CircularImageView ivUserImage;

  /**
   * Same instance as rootView, filled by casting the root rather than by an id lookup.
   */
  @NonNull
  public final ConstraintLayout parentLayout;

  @NonNull
  public final SCTextView tvEmail;

  @NonNull
  public final SCTextView tvUserInitial;

  @NonNull
  public final SCTextView tvUserName;

  private ItemAddUserBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox cbSelection,
      @NonNull SCTextView inviteStatus, @NonNull ImageView inviteStatusImageView,
      @NonNull CircularImageView ivUserImage, @NonNull ConstraintLayout parentLayout,
      @NonNull SCTextView tvEmail, @NonNull SCTextView tvUserInitial,
      @NonNull SCTextView tvUserName) {
    this.rootView = rootView;
    this.cbSelection = cbSelection;
    this.inviteStatus = inviteStatus;
    this.inviteStatusImageView = inviteStatusImageView;
    this.ivUserImage = ivUserImage;
    this.parentLayout = parentLayout;
    this.tvEmail = tvEmail;
    this.tvUserInitial = tvUserInitial;
    this.tvUserName = tvUserName;
  }

  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ItemAddUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the returned root stays detached until a
    // caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAddUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the item root rather than the parent, which bind
    // needs, while a non-null parent still lets the inflater build matching layout params.
    View root = inflater.inflate(R.layout.item_add_user, parent, false);
    if (attachToParent) {
      // Attaching needs a non-null parent: with attachToParent true and parent null this call
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAddUserBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing breaks out to report its id.
    int id;
    missingId: {
      id = R.id.cb_selection;
      CheckBox cbSelection = rootView.findViewById(id);
      if (cbSelection == null) {
        break missingId;
      }

      id = R.id.invite_status;
      SCTextView inviteStatus = rootView.findViewById(id);
      if (inviteStatus == null) {
        break missingId;
      }

      id = R.id.invite_status_image_view;
      ImageView inviteStatusImageView = rootView.findViewById(id);
      if (inviteStatusImageView == null) {
        break missingId;
      }

      id = R.id.iv_user_image;
      CircularImageView ivUserImage = rootView.findViewById(id);
      if (ivUserImage == null) {
        break missingId;
      }

      // The root itself fills this field, so no lookup is needed; the cast throws
      // ClassCastException if the root is any other view type.
      ConstraintLayout parentLayout = (ConstraintLayout) rootView;

      id = R.id.tv_email;
      SCTextView tvEmail = rootView.findViewById(id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tv_user_initial;
      SCTextView tvUserInitial = rootView.findViewById(id);
      if (tvUserInitial == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      SCTextView tvUserName = rootView.findViewById(id);
      if (tvUserName == null) {
        break missingId;
      }

      return new ItemAddUserBinding((ConstraintLayout) rootView, cbSelection, inviteStatus,
          inviteStatusImageView, ivUserImage, parentLayout, tvEmail, tvUserInitial, tvUserName);
    }
    // Reached only through a break, so id holds the first lookup that returned null; a missing
    // tv_email gives a message ending in that id's resource name, in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
