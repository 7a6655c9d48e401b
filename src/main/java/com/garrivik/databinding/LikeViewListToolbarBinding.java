/*
 * Wraps the like_view_list_toolbar tree, giving typed access to a LinearLayout and two count text
 * views inside the toolbar. The inflate overloads create the tree and call bind, which finds those
 * three children by id and uses the root itself for the toolbar field. A missing child makes bind
 * throw with that child's resource name.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

/**
 * Binds like_view_list_toolbar, whose root is the Toolbar itself, so toolbar and getRoot()
 * return the same object.
 */
public final class LikeViewListToolbarBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final SCTextView likesCount;

  @NonNull
  public final LinearLayout llViewsLikes;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final SCTextView viewsCount;

  private LikeViewListToolbarBinding(@NonNull Toolbar rootView, @NonNull SCTextView likesCount,
      @NonNull LinearLayout llViewsLikes, @NonNull Toolbar toolbar,
      @NonNull SCTextView viewsCount) {
    this.rootView = rootView;
    this.likesCount = likesCount;
    this.llViewsLikes = llViewsLikes;
    this.toolbar = toolbar;
    this.viewsCount = viewsCount;
  }

  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static LikeViewListToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LikeViewListToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the Toolbar root comes back from inflate. The optional parent only
    // decides its LayoutParams, and addView attaches it.
    View root = inflater.inflate(R.layout.like_view_list_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LikeViewListToolbarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.likesCount;
      SCTextView likesCount = (SCTextView) rootView.findViewById(id);
      if (likesCount == null) {
        break missingId;
      }

      id = R.id.ll_viewsLikes;
      LinearLayout llViewsLikes = (LinearLayout) rootView.findViewById(id);
      if (llViewsLikes == null) {
        break missingId;
      }

      // No lookup and no null check: the root is cast instead, so a root that is not a Toolbar
      // fails with ClassCastException rather than the missing-view exception. id still holds
      // R.id.ll_viewsLikes here, but no break can happen on this step.
      Toolbar toolbar = (Toolbar) rootView;

      id = R.id.viewsCount;
      SCTextView viewsCount = (SCTextView) rootView.findViewById(id);
      if (viewsCount == null) {
        break missingId;
      }

      // The same root object is passed twice, as rootView and as toolbar.
      return new LikeViewListToolbarBinding((Toolbar) rootView, likesCount, llViewsLikes, toolbar,
          viewsCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
