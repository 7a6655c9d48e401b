/*
 * Wraps the fragment_post_list_no_internet layout, whose RelativeLayout root holds an image, a
 * message, a timer text with its surrounding layout, and a retry layout. Inflation leads into
 * bind, which resolves five children by ID and takes the sixth reference from the root itself. The
 * binding exists only when every lookup succeeds, so callers can use all six fields without null
 * checks.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class FragmentPostListNoInternetBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView noInternetImage;

  /**
   * Holds the same object as rootView, so getRoot() and this field can be used interchangeably.
   */
  @NonNull
  public final RelativeLayout noInternetRelativeLayout;

  @NonNull
  public final SCTextView noInternetText;

  @NonNull
  public final SCTextView timerInterval;

  @NonNull
  public final LinearLayout timerIntervalLayout;

  @NonNull
  public final LinearLayout tryAgainLayout;

  private FragmentPostListNoInternetBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView noInternetImage, @NonNull RelativeLayout noInternetRelativeLayout,
      @NonNull SCTextView noInternetText, @NonNull SCTextView timerInterval,
      @NonNull LinearLayout timerIntervalLayout, @NonNull LinearLayout tryAgainLayout) {
    this.rootView = rootView;
    this.noInternetImage = noInternetImage;
    this.noInternetRelativeLayout = noInternetRelativeLayout;
    this.noInternetText = noInternetText;
    this.timerInterval = timerInterval;
    this.timerIntervalLayout = timerIntervalLayout;
    this.tryAgainLayout = tryAgainLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPostListNoInternetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPostListNoInternetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and then adds the root to the parent by hand when asked. The parent
    // therefore never receives this layout twice.
    View root = inflater.inflate(R.layout.fragment_post_list_no_internet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPostListNoInternetBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // The children are checked in declaration order. For example, if no_internet_text and
      // try_again_layout are both absent, the thrown message names only no_internet_text.
      ImageView noInternetImage = rootView.findViewById(R.id.no_internet_image);
      if (noInternetImage == null) {
        id = R.id.no_internet_image;
        break missingId;
      }
      // The root is cast instead of searched for, so this reference cannot be missing. The cast
      // runs only after no_internet_image is found, so a root of the wrong type shows up as a
      // ClassCastException at this point.
      RelativeLayout noInternetRelativeLayout = (RelativeLayout) rootView;
      SCTextView noInternetText = rootView.findViewById(R.id.no_internet_text);
      if (noInternetText == null) {
        id = R.id.no_internet_text;
        break missingId;
      }
      SCTextView timerInterval = rootView.findViewById(R.id.timer_interval);
      if (timerInterval == null) {
        id = R.id.timer_interval;
        break missingId;
      }
      // timerIntervalLayout and timerInterval are separate lookups. Finding the text does not
      // guarantee that the layout around it exists.
      LinearLayout timerIntervalLayout = rootView.findViewById(R.id.timer_interval_layout);
      if (timerIntervalLayout == null) {
        id = R.id.timer_interval_layout;
        break missingId;
      }
      LinearLayout tryAgainLayout = rootView.findViewById(R.id.try_again_layout);
      if (tryAgainLayout == null) {
        id = R.id.try_again_layout;
        break missingId;
      }

      // The first argument repeats the same root cast, so the root and noInternetRelativeLayout
      // fields refer to one object.
      return new FragmentPostListNoInternetBinding((RelativeLayout) rootView, noInternetImage,
          noInternetRelativeLayout, noInternetText, timerInterval, timerIntervalLayout,
          tryAgainLayout);
    }
    // getResourceName turns the numeric ID into its full name, in package:id/entry form, so the
    // message says which ID is absent rather than showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
