/*
 * Provides typed access to the group_explore layout, whose root is a LinearLayout. The inflate
 * methods build the tree and hand its root to bind. bind finds thirteen child views by ID,
 * stopping at the first that is missing, and only then calls the private constructor. Fields are
 * final and set once per binding. Several children come in parallel pairs under separate IDs: two
 * FrameLayout containers, two ProgressBars and several SCTextView labels. Each field keeps exactly
 * the view found under its own ID.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class GroupExploreBinding {
  /**
   * The LinearLayout root, available through getRoot and obtained by casting the view passed to
   * bind, not by lookup.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cv;

  @NonNull
  public final SCTextView feedStatusTxt;

  @NonNull
  public final SCTextView groupDescription;

  @NonNull
  public final SCTextView groupExploreJoin;

  @NonNull
  public final FrameLayout groupExploreJoinContainer;

  @NonNull
  public final SCTextView groupExploreJoinLock;

  @NonNull
  public final FrameLayout groupExploreJoinLockContainer;

  /**
   * A separate ProgressBar from groupExploreJoinProgressBar. Each is looked up under its own ID,
   * so neither can stand in for the other.
   */
  @NonNull
  public final ProgressBar groupExploreJoinLockProgressBar;

  @NonNull
  public final ProgressBar groupExploreJoinProgressBar;

  @NonNull
  public final SCTextView groupExploreJoined;

  @NonNull
  public final SCTextView groupName;

  /**
   * Typed as CircularImageView, so the view under group_photo in the layout must be of that class
   * for the assignment in bind to succeed.
   */
  @NonNull
  public final CircularImageView groupPhoto;

  @NonNull
  public final RelativeLayout topRl;

  /**
   * Private, so every instance comes through bind, with all thirteen references already
   * null-checked; it only stores them.
   */
  private GroupExploreBinding(@NonNull LinearLayout rootView, @NonNull CardView cv,
      @NonNull SCTextView feedStatusTxt, @NonNull SCTextView groupDescription,
      @NonNull SCTextView groupExploreJoin, @NonNull FrameLayout groupExploreJoinContainer,
      @NonNull SCTextView groupExploreJoinLock,
      @NonNull FrameLayout groupExploreJoinLockContainer,
      @NonNull ProgressBar groupExploreJoinLockProgressBar,
      @NonNull ProgressBar groupExploreJoinProgressBar, @NonNull SCTextView groupExploreJoined,
      @NonNull SCTextView groupName, @NonNull CircularImageView groupPhoto,
      @NonNull RelativeLayout topRl) {
    this.rootView = rootView;
    this.cv = cv;
    this.feedStatusTxt = feedStatusTxt;
    this.groupDescription = groupDescription;
    this.groupExploreJoin = groupExploreJoin;
    this.groupExploreJoinContainer = groupExploreJoinContainer;
    this.groupExploreJoinLock = groupExploreJoinLock;
    this.groupExploreJoinLockContainer = groupExploreJoinLockContainer;
    this.groupExploreJoinLockProgressBar = groupExploreJoinLockProgressBar;
    this.groupExploreJoinProgressBar = groupExploreJoinProgressBar;
    this.groupExploreJoined = groupExploreJoined;
    this.groupName = groupName;
    this.groupPhoto = groupPhoto;
    this.topRl = topRl;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupExploreBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes are not applied and the caller
    // must attach getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupExploreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the LinearLayout root is returned for bind, while a given parent
    // still supplies LayoutParams of its own type.
    View root = inflater.inflate(R.layout.group_explore, parent, false);
    // Attaching uses addView on parent, so attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupExploreBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Lookups run in ID-name order. For example, group_explore_join_lock_progress_bar is checked
    // before group_explore_join_progress_bar, so if both are absent only the lock one is reported.
    missingId: {
      id = R.id.cv;
      // findViewById checks rootView and its descendants and returns the first match, so a
      // duplicated ID binds whichever view the traversal reaches first.
      CardView cv = rootView.findViewById(id);
      if (cv == null) {
        break missingId;
      }

      id = R.id.feed_status_txt;
      SCTextView feedStatusTxt = rootView.findViewById(id);
      if (feedStatusTxt == null) {
        break missingId;
      }

      id = R.id.group_description;
      SCTextView groupDescription = rootView.findViewById(id);
      if (groupDescription == null) {
        break missingId;
      }

      id = R.id.group_explore_join;
      SCTextView groupExploreJoin = rootView.findViewById(id);
      if (groupExploreJoin == null) {
        break missingId;
      }

      id = R.id.group_explore_join_container;
      FrameLayout groupExploreJoinContainer = rootView.findViewById(id);
      if (groupExploreJoinContainer == null) {
        break missingId;
      }

      id = R.id.group_explore_join_lock;
      SCTextView groupExploreJoinLock = rootView.findViewById(id);
      if (groupExploreJoinLock == null) {
        break missingId;
      }

      id = R.id.group_explore_join_lock_container;
      FrameLayout groupExploreJoinLockContainer = rootView.findViewById(id);
      if (groupExploreJoinLockContainer == null) {
        break missingId;
      }

      id = R.id.group_explore_join_lock_progress_bar;
      ProgressBar groupExploreJoinLockProgressBar = rootView.findViewById(id);
      if (groupExploreJoinLockProgressBar == null) {
        break missingId;
      }

      id = R.id.group_explore_join_progress_bar;
      ProgressBar groupExploreJoinProgressBar = rootView.findViewById(id);
      if (groupExploreJoinProgressBar == null) {
        break missingId;
      }

      id = R.id.group_explore_joined;
      SCTextView groupExploreJoined = rootView.findViewById(id);
      if (groupExploreJoined == null) {
        break missingId;
      }

      id = R.id.group_name;
      SCTextView groupName = rootView.findViewById(id);
      if (groupName == null) {
        break missingId;
      }

      id = R.id.group_photo;
      CircularImageView groupPhoto = rootView.findViewById(id);
      if (groupPhoto == null) {
        break missingId;
      }

      id = R.id.top_rl;
      RelativeLayout topRl = rootView.findViewById(id);
      if (topRl == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups found a view. The root cast happens here, so a
      // wrong root type throws ClassCastException, not a missing-view error.
      return new GroupExploreBinding((LinearLayout) rootView, cv, feedStatusTxt, groupDescription,
          groupExploreJoin, groupExploreJoinContainer, groupExploreJoinLock,
          groupExploreJoinLockContainer, groupExploreJoinLockProgressBar,
          groupExploreJoinProgressBar, groupExploreJoined, groupName, groupPhoto, topRl);
    }
    // Converts the failing ID held in id into its package:id/name resource name, so the message
    // names the view.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws NullPointerException with that name, so bind never returns null and never returns a
    // partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
