/*
 * Gives typed access to the fragment_webapp_list layout, whose root is a RelativeLayout. The
 * inflate methods create the tree and pass its root to bind. bind finds eight child views by ID
 * and reuses the root itself as a ninth field before constructing the binding. Fields are final
 * and fixed at construction. bind throws rather than return a binding with any missing view.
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
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class FragmentWebappListBinding {
  /**
   * Cast from the view given to bind. rrTopFrame refers to this same object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout noInternetRelativeLayout;

  @NonNull
  public final SCTextView noInternetText;

  @NonNull
  public final ImageView postImageLoading;

  /**
   * Same object as rootView, so rrTopFrame and getRoot are interchangeable.
   */
  @NonNull
  public final RelativeLayout rrTopFrame;

  @NonNull
  public final SCTextView timerInterval;

  @NonNull
  public final LinearLayout timerIntervalLayout;

  @NonNull
  public final FrameLayout topFrame;

  @NonNull
  public final LinearLayout tryAgainLayout;

  @NonNull
  public final RecyclerView webAppGridView;

  /**
   * Receives the root twice, once as rootView and once as rrTopFrame, and stores only the
   * references.
   */
  private FragmentWebappListBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout noInternetRelativeLayout, @NonNull SCTextView noInternetText,
      @NonNull ImageView postImageLoading, @NonNull RelativeLayout rrTopFrame,
      @NonNull SCTextView timerInterval, @NonNull LinearLayout timerIntervalLayout,
      @NonNull FrameLayout topFrame, @NonNull LinearLayout tryAgainLayout,
      @NonNull RecyclerView webAppGridView) {
    this.rootView = rootView;
    this.noInternetRelativeLayout = noInternetRelativeLayout;
    this.noInternetText = noInternetText;
    this.postImageLoading = postImageLoading;
    this.rrTopFrame = rrTopFrame;
    this.timerInterval = timerInterval;
    this.timerIntervalLayout = timerIntervalLayout;
    this.topFrame = topFrame;
    this.tryAgainLayout = tryAgainLayout;
    this.webAppGridView = webAppGridView;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout_ attributes are not applied against a
   * container and nothing is attached.
   */
  @NonNull
  public static FragmentWebappListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebappListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the RelativeLayout root for bind, while a
    // non-null parent still supplies matching LayoutParams.
    View root = inflater.inflate(R.layout.fragment_webapp_list, parent, false);
    // Attaching is done by addView on parent, so attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebappListBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    // On an early exit, id keeps the last ID tried. rr_top_frame has no lookup and never enters
    // id, so it can never be the view reported missing.
    missingId: {
      id = R.id.no_internet_relative_layout;
      RelativeLayout noInternetRelativeLayout = rootView.findViewById(id);
      if (noInternetRelativeLayout == null) {
        break missingId;
      }

      id = R.id.no_internet_text;
      SCTextView noInternetText = rootView.findViewById(id);
      if (noInternetText == null) {
        break missingId;
      }

      id = R.id.post_image_loading;
      ImageView postImageLoading = rootView.findViewById(id);
      if (postImageLoading == null) {
        break missingId;
      }

      // The root view itself is the rr_top_frame layout.
      RelativeLayout rrTopFrame = (RelativeLayout) rootView;

      // By this point the root has already been cast for rrTopFrame. A root that is not a
      // RelativeLayout therefore throws ClassCastException before timer_interval or any later view
      // is checked.
      id = R.id.timer_interval;
      SCTextView timerInterval = rootView.findViewById(id);
      if (timerInterval == null) {
        break missingId;
      }

      id = R.id.timer_interval_layout;
      LinearLayout timerIntervalLayout = rootView.findViewById(id);
      if (timerIntervalLayout == null) {
        break missingId;
      }

      id = R.id.top_frame;
      FrameLayout topFrame = rootView.findViewById(id);
      if (topFrame == null) {
        break missingId;
      }

      id = R.id.try_again_layout;
      LinearLayout tryAgainLayout = rootView.findViewById(id);
      if (tryAgainLayout == null) {
        break missingId;
      }

      id = R.id.web_app_grid_view;
      RecyclerView webAppGridView = rootView.findViewById(id);
      if (webAppGridView == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed. The root was already cast once above, so
      // this second cast cannot fail.
      return new FragmentWebappListBinding((RelativeLayout) rootView, noInternetRelativeLayout,
          noInternetText, postImageLoading, rrTopFrame, timerInterval, timerIntervalLayout,
          topFrame, tryAgainLayout, webAppGridView);
    }
    // Turns the failing ID into its package:id/name resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
