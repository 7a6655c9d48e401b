/*
 * Binds the list_user layout, a CardView root with eleven required children, to typed fields.
 * inflate builds the tree and passes its root to bind. bind first casts the root to CardView for
 * cvD, then looks up each child in a fixed order. The first absent id ends the search and is
 * reported by name; otherwise every field is filled, so none is null in a live instance.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class ListUserBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Refers to the root CardView itself, the same object getRoot returns.
   */
  @NonNull
  public final CardView cvD;

  @NonNull
  public final FrameLayout flMemberPhoto1;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final SCTextView individualName1;

  @NonNull
  public final ImageView ivChat;

  @NonNull
  public final ImageView ivThreeDot;

  @NonNull
  public final ImageView ivVideo;

  @NonNull
  public final ImageView onlineStatus;

  @NonNull
  public final ConstraintLayout topRl;

  @NonNull
  public final SCTextView tvAdminLabel;

  @NonNull
  public final SCTextView userName3;

  @NonNull
  public final CircularImageView userPhoto1;

  /**
   * Receives the root twice, as rootView and as cvD, because bind passes the same cast root for
   * both.
   */
  private ListUserBinding(@NonNull CardView rootView, @NonNull CardView cvD,
      @NonNull FrameLayout flMemberPhoto1, @NonNull Guideline guidelineEnd,
      @NonNull SCTextView individualName1, @NonNull ImageView ivChat,
      @NonNull ImageView ivThreeDot, @NonNull ImageView ivVideo, @NonNull ImageView onlineStatus,
      @NonNull ConstraintLayout topRl, @NonNull SCTextView tvAdminLabel,
      @NonNull SCTextView userName3, @NonNull CircularImageView userPhoto1) {
    this.rootView = rootView;
    this.cvD = cvD;
    this.flMemberPhoto1 = flMemberPhoto1;
    this.guidelineEnd = guidelineEnd;
    this.individualName1 = individualName1;
    this.ivChat = ivChat;
    this.ivThreeDot = ivThreeDot;
    this.ivVideo = ivVideo;
    this.onlineStatus = onlineStatus;
    this.topRl = topRl;
    this.tvAdminLabel = tvAdminLabel;
    this.userName3 = userName3;
    this.userPhoto1 = userPhoto1;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListUserBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no LayoutParams from a container and no attaching; the caller places
    // getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout root that bind expects. The
    // parent, when present, only shapes LayoutParams, and addView attaches the root if requested.
    View root = inflater.inflate(R.layout.list_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListUserBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this block to the exception code after it. id holds the id
    // of the lookup that was running when the break happened.
    missingId: {
      // This runs before id is first assigned. The compiler allows it because no break can occur
      // until id is set below. A root that is not a CardView fails here with ClassCastException
      // before any lookup.
      CardView cvD = (CardView) rootView;

      id = R.id.fl_member_photo1;
      // Each lookup searches the root and its descendants, and its cast assumes the layout
      // declares that view type for the id. A type mismatch throws ClassCastException, not the
      // missing-view error.
      FrameLayout flMemberPhoto1 = (FrameLayout) rootView.findViewById(id);
      if (flMemberPhoto1 == null) {
        break missingId;
      }

      id = R.id.guideline_end;
      Guideline guidelineEnd = (Guideline) rootView.findViewById(id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.individual_name1;
      SCTextView individualName1 = (SCTextView) rootView.findViewById(id);
      if (individualName1 == null) {
        break missingId;
      }

      id = R.id.iv_chat;
      ImageView ivChat = (ImageView) rootView.findViewById(id);
      if (ivChat == null) {
        break missingId;
      }

      id = R.id.iv_three_dot;
      ImageView ivThreeDot = (ImageView) rootView.findViewById(id);
      if (ivThreeDot == null) {
        break missingId;
      }

      id = R.id.iv_video;
      ImageView ivVideo = (ImageView) rootView.findViewById(id);
      if (ivVideo == null) {
        break missingId;
      }

      id = R.id.online_status;
      ImageView onlineStatus = (ImageView) rootView.findViewById(id);
      if (onlineStatus == null) {
        break missingId;
      }

      id = R.id.top_rl;
      ConstraintLayout topRl = (ConstraintLayout) rootView.findViewById(id);
      if (topRl == null) {
        break missingId;
      }

      id = R.id.tv_admin_label;
      SCTextView tvAdminLabel = (SCTextView) rootView.findViewById(id);
      if (tvAdminLabel == null) {
        break missingId;
      }

      id = R.id.user_name3;
      SCTextView userName3 = (SCTextView) rootView.findViewById(id);
      if (userName3 == null) {
        break missingId;
      }

      id = R.id.user_photo1;
      CircularImageView userPhoto1 = (CircularImageView) rootView.findViewById(id);
      if (userPhoto1 == null) {
        break missingId;
      }

      // The root is cast again for rootView, giving the same object already held in cvD.
      return new ListUserBinding((CardView) rootView, cvD, flMemberPhoto1, guidelineEnd,
          individualName1, ivChat, ivThreeDot, ivVideo, onlineStatus, topRl, tvAdminLabel,
          userName3, userPhoto1);
    }
    // Example: with every id present except top_rl, seven lookups pass and the eighth breaks with
    // id equal to R.id.top_rl. getResourceName turns that id into the full name shown in the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
