/*
 * Binds the group_member_view layout, whose root is a CardView, to typed fields for eleven child
 * views plus the root. inflate builds the tree and hands it to bind, which searches for each id
 * under the root in a fixed order and throws a NullPointerException naming the first id that is
 * absent. The root is stored twice: privately for getRoot and publicly as cv.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

/**
 * Instances exist only through bind, so every field is non-null, and the class never changes the
 * views it holds.
 */
public final class GroupMemberViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final RelativeLayout adminActionLayout;

  @NonNull
  public final SCTextView adminText;

  /**
   * The same CardView as the root, not a nested card; bind assigns it without a lookup.
   */
  @NonNull
  public final CardView cv;

  @NonNull
  public final FrameLayout flMemberPhoto;

  /**
   * A ConstraintLayout Guideline draws nothing and only positions other views; holding it lets
   * code move it at runtime, for example with setGuidelinePercent.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final SCTextView individualName;

  @NonNull
  public final ImageView onlineStatus;

  @NonNull
  public final ImageView threeDotIcon;

  @NonNull
  public final ConstraintLayout topRl;

  @NonNull
  public final SCTextView userEmailOrMobile;

  @NonNull
  public final SCTextView userName;

  @NonNull
  public final CircularImageView userPhoto;

  private GroupMemberViewBinding(@NonNull CardView rootView,
      @NonNull RelativeLayout adminActionLayout, @NonNull SCTextView adminText, @NonNull CardView cv,
      @NonNull FrameLayout flMemberPhoto, @NonNull Guideline guideline,
      @NonNull SCTextView individualName, @NonNull ImageView onlineStatus,
      @NonNull ImageView threeDotIcon, @NonNull ConstraintLayout topRl,
      @NonNull SCTextView userEmailOrMobile, @NonNull SCTextView userName,
      @NonNull CircularImageView userPhoto) {
    this.rootView = rootView;
    this.adminActionLayout = adminActionLayout;
    this.adminText = adminText;
    this.cv = cv;
    this.flMemberPhoto = flMemberPhoto;
    this.guideline = guideline;
    this.individualName = individualName;
    this.onlineStatus = onlineStatus;
    this.threeDotIcon = threeDotIcon;
    this.topRl = topRl;
    this.userEmailOrMobile = userEmailOrMobile;
    this.userName = userName;
    this.userPhoto = userPhoto;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupMemberViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupMemberViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. When attachToParent is true, the view is added separately
    // by addView, and parent must then be non-null.
    View root = inflater.inflate(R.layout.group_member_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupMemberViewBinding bind(@NonNull View rootView) {
    // Breaking out of missingId reports the id of the view that was not found.
    int id;
    // The lookups follow field order, so when several views are absent only the first is reported.
    missingId: {
      id = R.id.admin_action_layout;
      RelativeLayout adminActionLayout = rootView.findViewById(id);
      if (adminActionLayout == null) {
        break missingId;
      }

      id = R.id.admin_text;
      SCTextView adminText = rootView.findViewById(id);
      if (adminText == null) {
        break missingId;
      }

      // Because the root is taken directly, cv never triggers the missing-id path. A root that is
      // not a CardView throws ClassCastException at this cast, before the remaining lookups run.
      CardView cv = (CardView) rootView;

      id = R.id.fl_member_photo;
      FrameLayout flMemberPhoto = rootView.findViewById(id);
      if (flMemberPhoto == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.individual_name;
      SCTextView individualName = rootView.findViewById(id);
      if (individualName == null) {
        break missingId;
      }

      id = R.id.online_status;
      ImageView onlineStatus = rootView.findViewById(id);
      if (onlineStatus == null) {
        break missingId;
      }

      id = R.id.three_dot_icon;
      ImageView threeDotIcon = rootView.findViewById(id);
      if (threeDotIcon == null) {
        break missingId;
      }

      id = R.id.top_rl;
      ConstraintLayout topRl = rootView.findViewById(id);
      if (topRl == null) {
        break missingId;
      }

      id = R.id.user_email_or_mobile;
      SCTextView userEmailOrMobile = rootView.findViewById(id);
      if (userEmailOrMobile == null) {
        break missingId;
      }

      id = R.id.user_name;
      SCTextView userName = rootView.findViewById(id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.user_photo;
      CircularImageView userPhoto = rootView.findViewById(id);
      if (userPhoto == null) {
        break missingId;
      }

      // rootView is cast again for the private root, so getRoot() and cv return the same object.
      return new GroupMemberViewBinding((CardView) rootView, adminActionLayout, adminText, cv,
          flMemberPhoto, guideline, individualName, onlineStatus, threeDotIcon, topRl,
          userEmailOrMobile, userName, userPhoto);
    }
    // Resolves the id from the last assignment to its resource name, in the package:id/entry form,
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
