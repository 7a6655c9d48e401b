/*
 * Wraps the like_views_ui tree, a RelativeLayout root with a LinearLayout and a text view. inflate
 * builds the tree and calls bind, which resolves the two children by id and casts the root for the
 * remaining field, failing on the first missing child.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

/**
 * Binds like_views_ui. viewslikescount is the RelativeLayout root, so it is the same object as
 * getRoot().
 */
public final class LikeViewsUiBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llLikedviewRoot;

  @NonNull
  public final SCTextView viewCount;

  @NonNull
  public final RelativeLayout viewslikescount;

  private LikeViewsUiBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llLikedviewRoot, @NonNull SCTextView viewCount,
      @NonNull RelativeLayout viewslikescount) {
    this.rootView = rootView;
    this.llLikedviewRoot = llLikedviewRoot;
    this.viewCount = viewCount;
    this.viewslikescount = viewslikescount;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LikeViewsUiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LikeViewsUiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The optional parent shapes only the root's LayoutParams. attachToRoot stays false so this
    // call returns the layout root, and addView attaches it when asked.
    View root = inflater.inflate(R.layout.like_views_ui, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LikeViewsUiBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // ll_likedview_root is checked before view_count, so when both are missing the exception names
    // ll_likedview_root.
    missingId: {
      id = R.id.ll_likedview_root;
      LinearLayout llLikedviewRoot = (LinearLayout) rootView.findViewById(id);
      if (llLikedviewRoot == null) {
        break missingId;
      }

      id = R.id.view_count;
      SCTextView viewCount = (SCTextView) rootView.findViewById(id);
      if (viewCount == null) {
        break missingId;
      }

      // The root itself fills this field, so there is no id to check. A root that is not a
      // RelativeLayout fails here with ClassCastException.
      RelativeLayout viewslikescount = (RelativeLayout) rootView;

      // The constructor receives the same root twice, so rootView and viewslikescount refer to one
      // object.
      return new LikeViewsUiBinding((RelativeLayout) rootView, llLikedviewRoot, viewCount,
          viewslikescount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
