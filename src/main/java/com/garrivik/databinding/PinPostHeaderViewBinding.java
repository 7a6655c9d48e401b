/*
 * Wraps the view tree of the pin_post_header_view layout in an object whose public fields point
 * straight at its named child views, so callers read them without their own lookups. Both inflate
 * overloads end in bind, which looks up each required child by id, checks that it is present, and
 * only then calls the private constructor. Because the constructor is private and bind calls it
 * only after every check passes, a binding never holds a null field. getRoot hands back the same
 * ConstraintLayout that bind received, and pinPostHeaderContainer refers to that very object.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class PinPostHeaderViewBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to ConstraintLayout. getRoot returns it, and it is also stored
   * as pinPostHeaderContainer.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SCTextView appName;

  @NonNull
  public final View bottomView;

  @NonNull
  public final SCTextView feedGroupName;

  @NonNull
  public final SCTextView feedName;

  @NonNull
  public final Guideline guidelineBottom;

  @NonNull
  public final Guideline guidelineMid;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final LinearLayout headerBottomContainer;

  @NonNull
  public final RelativeLayout headerTopContainer;

  /**
   * Not found by id. bind sets it to the root view itself, so it is always the same object that
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout pinPostHeaderContainer;

  @NonNull
  public final ImageView report;

  @NonNull
  public final SCTextView senderName;

  @NonNull
  public final View simpleDotSeparator;

  @NonNull
  public final SCTextView timeStamp;

  @NonNull
  public final FrameLayout userBadgeContainer;

  @NonNull
  public final CircularImageView userProfileImage;

  /**
   * Private, so bind is the only way in, and bind has already checked every argument against null.
   * The constructor only stores the references.
   */
  private PinPostHeaderViewBinding(@NonNull ConstraintLayout rootView, @NonNull SCTextView appName,
      @NonNull View bottomView, @NonNull SCTextView feedGroupName, @NonNull SCTextView feedName,
      @NonNull Guideline guidelineBottom, @NonNull Guideline guidelineMid,
      @NonNull Guideline guidelineStart, @NonNull LinearLayout headerBottomContainer,
      @NonNull RelativeLayout headerTopContainer,
      @NonNull ConstraintLayout pinPostHeaderContainer, @NonNull ImageView report,
      @NonNull SCTextView senderName, @NonNull View simpleDotSeparator,
      @NonNull SCTextView timeStamp, @NonNull FrameLayout userBadgeContainer,
      @NonNull CircularImageView userProfileImage) {
    this.rootView = rootView;
    this.appName = appName;
    this.bottomView = bottomView;
    this.feedGroupName = feedGroupName;
    this.feedName = feedName;
    this.guidelineBottom = guidelineBottom;
    this.guidelineMid = guidelineMid;
    this.guidelineStart = guidelineStart;
    this.headerBottomContainer = headerBottomContainer;
    this.headerTopContainer = headerTopContainer;
    this.pinPostHeaderContainer = pinPostHeaderContainer;
    this.report = report;
    this.senderName = senderName;
    this.simpleDotSeparator = simpleDotSeparator;
    this.timeStamp = timeStamp;
    this.userBadgeContainer = userBadgeContainer;
    this.userProfileImage = userProfileImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is left
   * unattached.
   */
  @NonNull
  public static PinPostHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToParent false and adds the root by hand afterwards. When a parent
   * is given, it still lets the inflater build layout params for the root. Passing attachToParent
   * true requires a non-null parent, or parent.addView throws a NullPointerException.
   */
  @NonNull
  public static PinPostHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pin_post_header_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each child in the order below and stops at the first absent one. Each step writes id
   * before its lookup, so when break leaves the labeled block, id names the missing view and the
   * code after the block turns it into a message.
   */
  @NonNull
  public static PinPostHeaderViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.app_name;
      SCTextView appName = rootView.findViewById(id);
      if (appName == null) {
        break missingId;
      }

      id = R.id.bottom_view;
      View bottomView = rootView.findViewById(id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.feed_group_name;
      SCTextView feedGroupName = rootView.findViewById(id);
      if (feedGroupName == null) {
        break missingId;
      }

      id = R.id.feed_name;
      SCTextView feedName = rootView.findViewById(id);
      if (feedName == null) {
        break missingId;
      }

      id = R.id.guideline_bottom;
      Guideline guidelineBottom = rootView.findViewById(id);
      if (guidelineBottom == null) {
        break missingId;
      }

      id = R.id.guideline_mid;
      Guideline guidelineMid = rootView.findViewById(id);
      if (guidelineMid == null) {
        break missingId;
      }

      id = R.id.guideline_start;
      Guideline guidelineStart = rootView.findViewById(id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.header_bottom_container;
      LinearLayout headerBottomContainer = rootView.findViewById(id);
      if (headerBottomContainer == null) {
        break missingId;
      }

      id = R.id.header_top_container;
      RelativeLayout headerTopContainer = rootView.findViewById(id);
      if (headerTopContainer == null) {
        break missingId;
      }

      // The root serves as the header container itself. The cast runs before report and the
      // remaining lookups, so a root of another type fails here with ClassCastException even if a
      // later view is also missing.
      ConstraintLayout pinPostHeaderView = (ConstraintLayout) rootView;

      id = R.id.report;
      ImageView report = rootView.findViewById(id);
      if (report == null) {
        break missingId;
      }

      id = R.id.sender_name;
      SCTextView senderName = rootView.findViewById(id);
      if (senderName == null) {
        break missingId;
      }

      id = R.id.simple_dot_separator;
      View simpleDotSeparator = rootView.findViewById(id);
      if (simpleDotSeparator == null) {
        break missingId;
      }

      id = R.id.time_stamp;
      SCTextView timeStamp = rootView.findViewById(id);
      if (timeStamp == null) {
        break missingId;
      }

      id = R.id.user_badge_container;
      FrameLayout userBadgeContainer = rootView.findViewById(id);
      if (userBadgeContainer == null) {
        break missingId;
      }

      id = R.id.user_profile_image;
      CircularImageView userProfileImage = rootView.findViewById(id);
      if (userProfileImage == null) {
        break missingId;
      }

      return new PinPostHeaderViewBinding((ConstraintLayout) rootView, appName, bottomView,
          feedGroupName, feedName, guidelineBottom, guidelineMid, guidelineStart,
          headerBottomContainer, headerTopContainer, pinPostHeaderView, report, senderName,
          simpleDotSeparator, timeStamp, userBadgeContainer, userProfileImage);
    }
    // Reached only through a break. Example: if app_name resolves but bottom_view does not, id
    // still holds R.id.bottom_view, and the message ends with its resource name in the form
    // package:id/bottom_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
