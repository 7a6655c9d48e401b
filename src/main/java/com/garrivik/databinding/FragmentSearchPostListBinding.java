/*
 * Binds the fragment_search_post_list layout, rooted in a FrameLayout, to eleven child views held
 * in final fields. Both inflate overloads inflate the layout and hand the tree to bind. bind
 * resolves the eleven IDs one after another, stops at the first absent one and throws a
 * NullPointerException carrying its resource name; otherwise it builds the instance, so every
 * field of a returned binding is non-null. Unlike the other two search layouts here, this root is
 * not also exposed as a named field.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

/**
 * View binding class for fragment_search_post_list.xml. Provides type-safe access to its
 * views.
 */
public final class FragmentSearchPostListBinding {

  /**
   * Root FrameLayout, reachable only through getRoot because no public field refers to it.
   */
  private final FrameLayout rootView;

  @NonNull
  public final ImageView noInternetImage;

  @NonNull
  public final RelativeLayout noInternetRelativeLayout;

  @NonNull
  public final SCTextView noInternetText;

  @NonNull
  public final SCTextView noResults;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final LinearLayout progressBar;

  @NonNull
  public final RecyclerView searchPostList;

  @NonNull
  public final SCTextView searchString;

  @NonNull
  public final SCTextView timerInterval;

  @NonNull
  public final LinearLayout timerIntervalLayout;

  @NonNull
  public final LinearLayout tryAgainLayout;

  /**
   * Private so that bind is the only way to construct an instance; bind has already ensured that
   * all eleven arguments are non-null.
   */
  private FragmentSearchPostListBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView noInternetImage, @NonNull RelativeLayout noInternetRelativeLayout,
      @NonNull SCTextView noInternetText, @NonNull SCTextView noResults,
      @NonNull ProgressBar pbLoading, @NonNull LinearLayout progressBar,
      @NonNull RecyclerView searchPostList, @NonNull SCTextView searchString,
      @NonNull SCTextView timerInterval, @NonNull LinearLayout timerIntervalLayout,
      @NonNull LinearLayout tryAgainLayout) {
    this.rootView = rootView;
    this.noInternetImage = noInternetImage;
    this.noInternetRelativeLayout = noInternetRelativeLayout;
    this.noInternetText = noInternetText;
    this.noResults = noResults;
    this.pbLoading = pbLoading;
    this.progressBar = progressBar;
    this.searchPostList = searchPostList;
    this.searchString = searchString;
    this.timerInterval = timerInterval;
    this.timerIntervalLayout = timerIntervalLayout;
    this.tryAgainLayout = tryAgainLayout;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchPostListBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): with no parent, the root's XML layout params are not
    // applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchPostListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false; attachment, if requested, is done by addView below, which
    // throws a NullPointerException when parent is null.
    View root = inflater.inflate(R.layout.fragment_search_post_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Every ID is searched from rootView downward with findViewById. rootView must be a FrameLayout,
   * and because the cast happens only at the final return, a wrong root type shows up as
   * ClassCastException only after all eleven lookups succeed.
   */
  @NonNull
  public static FragmentSearchPostListBinding bind(@NonNull View rootView) {
    int id;
    // A break from this labelled block skips the return and lands on the throw, with id still set
    // to the lookup that failed.
    missingId: {
      id = R.id.no_internet_image;
      ImageView noInternetImage = rootView.findViewById(id);
      if (noInternetImage == null) {
        break missingId;
      }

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

      id = R.id.noResults;
      SCTextView noResults = rootView.findViewById(id);
      if (noResults == null) {
        break missingId;
      }

      id = R.id.pbLoading;
      ProgressBar pbLoading = rootView.findViewById(id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.progressBar;
      LinearLayout progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.search_post_list;
      RecyclerView searchPostList = rootView.findViewById(id);
      if (searchPostList == null) {
        break missingId;
      }

      id = R.id.search_string;
      SCTextView searchString = rootView.findViewById(id);
      if (searchString == null) {
        break missingId;
      }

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

      id = R.id.try_again_layout;
      LinearLayout tryAgainLayout = rootView.findViewById(id);
      if (tryAgainLayout == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view; the order of arguments must match the
      // constructor's parameter order, since several share the same type.
      return new FragmentSearchPostListBinding((FrameLayout) rootView, noInternetImage,
          noInternetRelativeLayout, noInternetText, noResults, pbLoading, progressBar,
          searchPostList, searchString, timerInterval, timerIntervalLayout, tryAgainLayout);
    }
    // For example, if search_string is missing while the seven views looked up before it exist, id
    // equals R.id.search_string and the message ends with ":id/search_string".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
