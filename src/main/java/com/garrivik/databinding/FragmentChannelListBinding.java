/*
 * Binds the fragment_channel_list layout, whose root is a LinearLayout, to typed fields for a
 * tooltip container, a SwipeRefreshLayout, a RecyclerView, a progress bar, another LinearLayout
 * and three text views. inflate produces the tree, and bind resolves the eight children by id,
 * throwing with the name of the first absent id or else returning a holder of final fields.
 * rootLayout is the root itself and equals getRoot().
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;
import com.garrivik.milestone.views.custom.tooltips.ToolTipRelativeLayout;

public final class FragmentChannelListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ToolTipRelativeLayout activityMainTooltipframelayout;

  @NonNull
  public final SCTextView discoveringSpot;

  @NonNull
  public final LinearLayout noSpotLayout;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Not found by id: bind stores the cast root here, so it is the same LinearLayout that getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final SCTextView spotUpdatedMesssage;

  @NonNull
  public final RecyclerView staggeredGrid;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  @NonNull
  public final SCTextView txtNotification;

  /**
   * Private, so only bind builds instances, after confirming each view argument is non-null.
   */
  private FragmentChannelListBinding(@NonNull LinearLayout rootView,
      @NonNull ToolTipRelativeLayout activityMainTooltipframelayout,
      @NonNull SCTextView discoveringSpot, @NonNull LinearLayout noSpotLayout,
      @NonNull ProgressBar progressBar, @NonNull LinearLayout rootLayout,
      @NonNull SCTextView spotUpdatedMesssage, @NonNull RecyclerView staggeredGrid,
      @NonNull SwipeRefreshLayout swipeContainer, @NonNull SCTextView txtNotification) {
    this.rootView = rootView;
    this.activityMainTooltipframelayout = activityMainTooltipframelayout;
    this.discoveringSpot = discoveringSpot;
    this.noSpotLayout = noSpotLayout;
    this.progressBar = progressBar;
    this.rootLayout = rootLayout;
    this.spotUpdatedMesssage = spotUpdatedMesssage;
    this.staggeredGrid = staggeredGrid;
    this.swipeContainer = swipeContainer;
    this.txtNotification = txtNotification;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChannelListBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: no parent supplies layout params, and the caller must add getRoot() to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChannelListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; the addView below does, which requires a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_channel_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChannelListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // id is reassigned before each lookup so that, on a break, it names the view that was not
    // found.
    missingId: {
      id = R.id.activity_main_tooltipframelayout;
      ToolTipRelativeLayout activityMainTooltipframelayout = rootView.findViewById(id);
      if (activityMainTooltipframelayout == null) {
        break missingId;
      }

      id = R.id.discovering_spot;
      SCTextView discoveringSpot = rootView.findViewById(id);
      if (discoveringSpot == null) {
        break missingId;
      }

      id = R.id.noSpotLayout;
      LinearLayout noSpotLayout = rootView.findViewById(id);
      if (noSpotLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // Cast without a lookup; if the root is not a LinearLayout, a ClassCastException is thrown
      // here rather than the missing-view exception.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.spot_updated_messsage;
      SCTextView spotUpdatedMesssage = rootView.findViewById(id);
      if (spotUpdatedMesssage == null) {
        break missingId;
      }

      id = R.id.staggeredGrid;
      RecyclerView staggeredGrid = rootView.findViewById(id);
      if (staggeredGrid == null) {
        break missingId;
      }

      // findViewById searches the whole subtree below the root, so a view nested inside another
      // bound container is still found.
      id = R.id.swipe_container;
      SwipeRefreshLayout swipeContainer = rootView.findViewById(id);
      if (swipeContainer == null) {
        break missingId;
      }

      id = R.id.txtNotification;
      SCTextView txtNotification = rootView.findViewById(id);
      if (txtNotification == null) {
        break missingId;
      }

      return new FragmentChannelListBinding((LinearLayout) rootView,
          activityMainTooltipframelayout, discoveringSpot, noSpotLayout, progressBar, rootLayout,
          spotUpdatedMesssage, staggeredGrid, swipeContainer, txtNotification);
    }
    // For example, if the first three views are found but progressBar is absent, id is
    // R.id.progressBar and the message ends with that entry's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
