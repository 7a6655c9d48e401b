/*
 * Binds the child views of the list_item_alert layout to typed fields. The inflate overloads build
 * the view tree and hand its root to bind. bind looks up the required views in order and stops at
 * the first one that is absent, reporting its resource name; if all are found, it builds the
 * binding. clRoot is taken from the root itself instead of being looked up, so the root must be a
 * ConstraintLayout.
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
import com.garrivik.milestone.views.custom.RoundedCornerImageView;
import com.garrivik.milestone.views.custom.SCTextView;

public final class ListItemAlertBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox cbSelection;

  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final RoundedCornerImageView ivContent;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final CircularImageView ivUserImage;

  @NonNull
  public final SCTextView tvAlertMessage;

  @NonNull
  public final SCTextView tvAlertTime;

  @NonNull
  public final SCTextView tvAlertTitle;

  @NonNull
  public final SCTextView tvUserInitial;

  @NonNull
  public final View viewDot;

  /**
   * Private; bind is the only caller, and only after every lookup has returned a view.
   */
  private ListItemAlertBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox cbSelection,
      @NonNull ConstraintLayout clRoot, @NonNull RoundedCornerImageView ivContent,
      @NonNull ImageView ivPlay, @NonNull CircularImageView ivUserImage,
      @NonNull SCTextView tvAlertMessage, @NonNull SCTextView tvAlertTime,
      @NonNull SCTextView tvAlertTitle, @NonNull SCTextView tvUserInitial, @NonNull View viewDot) {
    this.rootView = rootView;
    this.cbSelection = cbSelection;
    this.clRoot = clRoot;
    this.ivContent = ivContent;
    this.ivPlay = ivPlay;
    this.ivUserImage = ivUserImage;
    this.tvAlertMessage = tvAlertMessage;
    this.tvAlertTime = tvAlertTime;
    this.tvAlertTitle = tvAlertTitle;
    this.tvUserInitial = tvUserInitial;
    this.viewDot = viewDot;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached even when attachToParent is true. The parent, if given,
    // only supplies LayoutParams, and addView attaches the root afterwards, so bind receives the
    // layout root rather than the parent.
    View root = inflater.inflate(R.layout.list_item_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAlertBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the exception code. id always
    // holds the id of the last lookup tried, which after a break is the one that failed.
    missingId: {
      id = R.id.cb_selection;
      CheckBox cbSelection = (CheckBox) rootView.findViewById(id);
      if (cbSelection == null) {
        break missingId;
      }

      // clRoot is the root view itself, not a lookup, so it cannot be missing and id is left
      // unchanged here. clRoot and getRoot return the same object.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      // The root was already cast to ConstraintLayout for clRoot, so a root of another type fails
      // with ClassCastException before this lookup, even though cb_selection was found.
      id = R.id.iv_content;
      RoundedCornerImageView ivContent = (RoundedCornerImageView) rootView.findViewById(id);
      if (ivContent == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = (ImageView) rootView.findViewById(id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.iv_user_image;
      CircularImageView ivUserImage = (CircularImageView) rootView.findViewById(id);
      if (ivUserImage == null) {
        break missingId;
      }

      id = R.id.tv_alert_message;
      SCTextView tvAlertMessage = (SCTextView) rootView.findViewById(id);
      if (tvAlertMessage == null) {
        break missingId;
      }

      id = R.id.tv_alert_time;
      SCTextView tvAlertTime = (SCTextView) rootView.findViewById(id);
      if (tvAlertTime == null) {
        break missingId;
      }

      id = R.id.tv_alert_title;
      SCTextView tvAlertTitle = (SCTextView) rootView.findViewById(id);
      if (tvAlertTitle == null) {
        break missingId;
      }

      id = R.id.tv_user_initial;
      SCTextView tvUserInitial = (SCTextView) rootView.findViewById(id);
      if (tvUserInitial == null) {
        break missingId;
      }

      id = R.id.view_dot;
      // No cast here, so a view of any type that carries this id satisfies the check.
      View viewDot = rootView.findViewById(id);
      if (viewDot == null) {
        break missingId;
      }

      return new ListItemAlertBinding((ConstraintLayout) rootView, cbSelection, clRoot, ivContent,
          ivPlay, ivUserImage, tvAlertMessage, tvAlertTime, tvAlertTitle, tvUserInitial, viewDot);
    }
    // Example: a layout that has every id except view_dot passes eight lookups and breaks at the
    // ninth with id equal to R.id.view_dot. The thrown message then ends with that id's full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
