/*
 * Turns the group_join layout into a holder for its RelativeLayout root and twelve named views.
 * Eleven of them come from ID lookups done one after another, and the first absent view ends the
 * lookup with an exception naming it. The single-argument inflate delegates to the three-argument
 * one, which inflates, optionally attaches, and then hands the root to bind.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

/**
 * Holds the views of the group_join layout. The root RelativeLayout is exposed both through
 * getRoot and as the swipe field, so they are the same object.
 */
public final class GroupJoinBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final CardView cv;

  @NonNull
  public final SCTextView groupBadge;

  @NonNull
  public final SCTextView groupDescription;

  @NonNull
  public final SCTextView groupName;

  @NonNull
  public final CircularImageView groupPhoto;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView muteGrp;

  @NonNull
  public final RelativeLayout swipe;

  @NonNull
  public final ConstraintLayout topRl;

  @NonNull
  public final SCTextView tvTime;

  @NonNull
  public final View view;

  /**
   * Private, so every instance comes from bind after all eleven lookups have passed their null
   * checks.
   */
  private GroupJoinBinding(@NonNull RelativeLayout rootView, @NonNull Barrier barrier,
      @NonNull CardView cv, @NonNull SCTextView groupBadge,
      @NonNull SCTextView groupDescription, @NonNull SCTextView groupName,
      @NonNull CircularImageView groupPhoto, @NonNull Guideline guideline,
      @NonNull ImageView muteGrp, @NonNull RelativeLayout swipe,
      @NonNull ConstraintLayout topRl, @NonNull SCTextView tvTime, @NonNull View view) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.cv = cv;
    this.groupBadge = groupBadge;
    this.groupDescription = groupDescription;
    this.groupName = groupName;
    this.groupPhoto = groupPhoto;
    this.guideline = guideline;
    this.muteGrp = muteGrp;
    this.swipe = swipe;
    this.topRl = topRl;
    this.tvTime = tvTime;
    this.view = view;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupJoinBinding inflate(@NonNull LayoutInflater inflater) {
    // Omitting the parent yields a detached root with no layout params taken from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupJoinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here. Attaching happens in the addView below,
    // which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.group_join, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupJoinBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first records its ID in id. A break therefore leaves id pointing at the missing
    // view, and the code after this labeled block converts it to a name for the exception.
    missingId: {
      // Barrier and Guideline are View subclasses used by ConstraintLayout. Bind still requires
      // them under these IDs and fails like any other view if they are absent.
      id = R.id.barrier;
      Barrier barrier = (Barrier) rootView.findViewById(id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.cv;
      CardView cv = (CardView) rootView.findViewById(id);
      if (cv == null) {
        break missingId;
      }

      id = R.id.group_badge;
      SCTextView groupBadge = (SCTextView) rootView.findViewById(id);
      if (groupBadge == null) {
        break missingId;
      }

      id = R.id.group_description;
      SCTextView groupDescription = (SCTextView) rootView.findViewById(id);
      if (groupDescription == null) {
        break missingId;
      }

      id = R.id.group_name;
      SCTextView groupName = (SCTextView) rootView.findViewById(id);
      if (groupName == null) {
        break missingId;
      }

      id = R.id.group_photo;
      CircularImageView groupPhoto = (CircularImageView) rootView.findViewById(id);
      if (groupPhoto == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = (Guideline) rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.mute_grp;
      ImageView muteGrp = (ImageView) rootView.findViewById(id);
      if (muteGrp == null) {
        break missingId;
      }

      // The root layout itself is the swipe container.
      RelativeLayout swipe = (RelativeLayout) rootView;

      // Lookups resume after swipe. Their order decides which ID is reported when several are
      // missing: with both top_rl and tv_time absent, only top_rl is named.
      id = R.id.top_rl;
      ConstraintLayout topRl = (ConstraintLayout) rootView.findViewById(id);
      if (topRl == null) {
        break missingId;
      }

      id = R.id.tv_time;
      SCTextView tvTime = (SCTextView) rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.view;
      // No cast is made because the field is a plain View, so any view class carrying this ID is
      // accepted.
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      // The rootView argument and swipe come from the same cast of the root. A root that is not a
      // RelativeLayout would already have thrown ClassCastException on the swipe assignment.
      return new GroupJoinBinding((RelativeLayout) rootView, barrier, cv, groupBadge,
          groupDescription, groupName, groupPhoto, guideline, muteGrp, swipe, topRl, tvTime, view);
    }
    // Built from id as the break left it, so the message names exactly the one lookup that
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
