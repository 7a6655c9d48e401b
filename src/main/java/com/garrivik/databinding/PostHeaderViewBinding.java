/*
 * Wraps one inflated post_header_view tree and keeps typed references to its header children:
 * name, location and time labels, profile picture, badge frame, report icon and separator. The
 * inflate overloads create the tree and always end in bind, which looks up eleven children by ID
 * and takes the root itself as headerContainer before calling the private constructor. A binding
 * is only returned when every looked-up child was found.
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
import androidx.viewbinding.ViewBinding;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class PostHeaderViewBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view bind received, cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SCTextView appNameHeader;

  @NonNull
  public final FrameLayout badgeFrameLayout;

  @NonNull
  public final SCTextView feedLocation;

  @NonNull
  public final SCTextView feedName;

  @NonNull
  public final RelativeLayout feedNameContainer;

  /**
   * Same object as rootView; bind sets it by casting the root instead of looking it up.
   */
  @NonNull
  public final RelativeLayout headerContainer;

  @NonNull
  public final ImageView report;

  @NonNull
  public final SCTextView senderName;

  /**
   * Typed as plain View, so bind accepts any view class under this ID.
   */
  @NonNull
  public final View simpleDotSeperator;

  @NonNull
  public final SCTextView timeDiff;

  /**
   * Typed as the CircularImageView library class, so the layout must use that class under
   * user_profile_pic or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final CircularImageView userProfilePic;

  @NonNull
  public final RelativeLayout wrapperAppname;

  private PostHeaderViewBinding(@NonNull RelativeLayout rootView,
      @NonNull SCTextView appNameHeader, @NonNull FrameLayout badgeFrameLayout,
      @NonNull SCTextView feedLocation, @NonNull SCTextView feedName,
      @NonNull RelativeLayout feedNameContainer, @NonNull RelativeLayout headerContainer,
      @NonNull ImageView report, @NonNull SCTextView senderName, @NonNull View simpleDotSeperator,
      @NonNull SCTextView timeDiff, @NonNull CircularImageView userProfilePic,
      @NonNull RelativeLayout wrapperAppname) {
    this.rootView = rootView;
    this.appNameHeader = appNameHeader;
    this.badgeFrameLayout = badgeFrameLayout;
    this.feedLocation = feedLocation;
    this.feedName = feedName;
    this.feedNameContainer = feedNameContainer;
    this.headerContainer = headerContainer;
    this.report = report;
    this.senderName = senderName;
    this.simpleDotSeperator = simpleDotSeperator;
    this.timeDiff = timeDiff;
    this.userProfilePic = userProfilePic;
    this.wrapperAppname = wrapperAppname;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PostHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root is inflated without layout params from a parent and
    // returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PostHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned root is the header layout itself; a
    // non-null parent still supplies its layout params.
    View root = inflater.inflate(R.layout.post_header_view, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PostHeaderViewBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    // id is set before each lookup, so the break leaves it naming the first absent view in this
    // order; headerContainer below is skipped, as it needs no lookup.
    missingId: {
      id = R.id.app_name_header;
      SCTextView appNameHeader = rootView.findViewById(id);
      if (appNameHeader == null) {
        break missingId;
      }

      id = R.id.badge_frameLayout;
      FrameLayout badgeFrameLayout = rootView.findViewById(id);
      if (badgeFrameLayout == null) {
        break missingId;
      }

      id = R.id.feed_location;
      SCTextView feedLocation = rootView.findViewById(id);
      if (feedLocation == null) {
        break missingId;
      }

      id = R.id.feed_name;
      SCTextView feedName = rootView.findViewById(id);
      if (feedName == null) {
        break missingId;
      }

      id = R.id.feed_name_container;
      RelativeLayout feedNameContainer = rootView.findViewById(id);
      if (feedNameContainer == null) {
        break missingId;
      }

      // Taken from the root, so it has no null check and can never be reported as missing; a root
      // of another type throws ClassCastException.
      RelativeLayout headerContainer = (RelativeLayout) rootView;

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

      id = R.id.simple_dot_seperator;
      View simpleDotSeperator = rootView.findViewById(id);
      if (simpleDotSeperator == null) {
        break missingId;
      }

      id = R.id.timeDiff;
      SCTextView timeDiff = rootView.findViewById(id);
      if (timeDiff == null) {
        break missingId;
      }

      id = R.id.user_profile_pic;
      CircularImageView userProfilePic = rootView.findViewById(id);
      if (userProfilePic == null) {
        break missingId;
      }

      id = R.id.wrapperAppname;
      RelativeLayout wrapperAppname = rootView.findViewById(id);
      if (wrapperAppname == null) {
        break missingId;
      }

      return new PostHeaderViewBinding((RelativeLayout) rootView, appNameHeader, badgeFrameLayout,
          feedLocation, feedName, feedNameContainer, headerContainer, report, senderName,
          simpleDotSeperator, timeDiff, userProfilePic, wrapperAppname);
    }
    // For example, if report and sender_name are both absent, id is R.id.report here and the
    // message ends with package:id/report.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
