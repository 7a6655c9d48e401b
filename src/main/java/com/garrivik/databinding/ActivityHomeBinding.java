/*
 * Binds the activity_home layout, whose root is a DrawerLayout, to fifteen public view fields.
 * These cover the app bar and collapsing toolbar, title texts, bottom navigation, floating button,
 * fragment container, navigation view, banner and status images, and a loading overlay. inflate
 * produces the root, and bind resolves the children one by one in a fixed order, returning a
 * binding only when every lookup succeeds. The drawerLayout field is the root itself rather than a
 * looked-up child.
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
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class ActivityHomeBinding implements ViewBinding {
  /**
   * Held privately and exposed through getRoot. The same DrawerLayout instance is also published
   * as drawerLayout.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final BottomNavigationView bottomNav;

  @NonNull
  public final ConstraintLayout clTitleRoot;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  /**
   * Not found by id: bind assigns the root view here, so this field and getRoot refer to the same
   * DrawerLayout.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FloatingActionButton fabCreatePost;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final CoordinatorLayout homeCl;

  @NonNull
  public final ImageView ivBanner;

  @NonNull
  public final ImageView ivUserStatus;

  @NonNull
  public final NavigationView navigationFragmentContainer;

  @NonNull
  public final RelativeLayout rlHomeNotificationLoading;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final SCTextView toolbarSubTitle;

  @NonNull
  public final SCTextView toolbarTitle;

  /**
   * Private, so instances exist only through bind, which has already checked every argument for
   * null. The argument order must match the call in bind: several parameters share a type, such as
   * the two ImageViews and the two SCTextViews, and swapping them would still compile.
   */
  private ActivityHomeBinding(@NonNull DrawerLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull BottomNavigationView bottomNav, @NonNull ConstraintLayout clTitleRoot,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull DrawerLayout drawerLayout,
      @NonNull FloatingActionButton fabCreatePost, @NonNull FrameLayout fragmentContainer,
      @NonNull CoordinatorLayout homeCl, @NonNull ImageView ivBanner,
      @NonNull ImageView ivUserStatus, @NonNull NavigationView navigationFragmentContainer,
      @NonNull RelativeLayout rlHomeNotificationLoading, @NonNull Toolbar toolbar,
      @NonNull SCTextView toolbarSubTitle, @NonNull SCTextView toolbarTitle) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.bottomNav = bottomNav;
    this.clTitleRoot = clTitleRoot;
    this.collapsingToolbar = collapsingToolbar;
    this.drawerLayout = drawerLayout;
    this.fabCreatePost = fabCreatePost;
    this.fragmentContainer = fragmentContainer;
    this.homeCl = homeCl;
    this.ivBanner = ivBanner;
    this.ivUserStatus = ivUserStatus;
    this.navigationFragmentContainer = navigationFragmentContainer;
    this.rlHomeNotificationLoading = rlHomeNotificationLoading;
    this.toolbar = toolbar;
    this.toolbarSubTitle = toolbarSubTitle;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToRoot false lets the parent supply layout params while
    // keeping the DrawerLayout as the returned view. parent must be non-null if attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its id to id first, so a break leaves the id of the first absent view
    // there. For example, with both iv_banner and toolbar missing, the error names iv_banner.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.bottom_nav;
      BottomNavigationView bottomNav = rootView.findViewById(id);
      if (bottomNav == null) {
        break missingId;
      }

      id = R.id.cl_title_root;
      ConstraintLayout clTitleRoot = rootView.findViewById(id);
      if (clTitleRoot == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = rootView.findViewById(id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      // This cast comes before fab_create_post is looked up and leaves id unchanged. A root that
      // is not a DrawerLayout throws ClassCastException here rather than the missing-view
      // exception.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.fab_create_post;
      FloatingActionButton fabCreatePost = rootView.findViewById(id);
      if (fabCreatePost == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = rootView.findViewById(id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.home_cl;
      CoordinatorLayout homeCl = rootView.findViewById(id);
      if (homeCl == null) {
        break missingId;
      }

      id = R.id.iv_banner;
      ImageView ivBanner = rootView.findViewById(id);
      if (ivBanner == null) {
        break missingId;
      }

      id = R.id.iv_user_status;
      ImageView ivUserStatus = rootView.findViewById(id);
      if (ivUserStatus == null) {
        break missingId;
      }

      id = R.id.navigation_fragment_container;
      NavigationView navigationFragmentContainer = rootView.findViewById(id);
      if (navigationFragmentContainer == null) {
        break missingId;
      }

      id = R.id.rl_home_notification_loading;
      RelativeLayout rlHomeNotificationLoading = rootView.findViewById(id);
      if (rlHomeNotificationLoading == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_sub_title;
      SCTextView toolbarSubTitle = rootView.findViewById(id);
      if (toolbarSubTitle == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      SCTextView toolbarTitle = rootView.findViewById(id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // Reached only after all fourteen child lookups returned non-null views.
      return new ActivityHomeBinding((DrawerLayout) rootView, appBar, bottomNav, clTitleRoot,
          collapsingToolbar, drawerLayout, fabCreatePost, fragmentContainer, homeCl, ivBanner,
          ivUserStatus, navigationFragmentContainer, rlHomeNotificationLoading, toolbar,
          toolbarSubTitle, toolbarTitle);
    }
    // The NullPointerException carries the resource name of the missing view, for example
    // toolbar_sub_title when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
