/*
 * Gives typed references to the views of the fragment_content_collaboration layout, so callers can
 * reach each switch, label, row container, divider and the save button without repeated lookups.
 * Callers either inflate the layout through one of the inflate overloads, which end in bind, or
 * call bind directly on a root that is already inflated. bind finds every required child by
 * resource ID in a fixed order and passes them all to the private constructor, so a built instance
 * never holds a null view. The instance keeps no state beyond these final references, and all of
 * them point into the one view tree that getRoot returns.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.LoadingButton;
import com.garrivik.milestone.views.custom.SCImageView;
import com.garrivik.milestone.views.custom.SCTextView;

/**
 * Final with a private constructor, so instances come only from the static factories below.
 */
public final class FragmentContentCollaborationBinding {
  /**
   * Root of the inflated tree, typed as ConstraintLayout because bind casts the view it receives
   * to that class; getRoot returns it, and topViewOverlay refers to the same object.
   */
  private final ConstraintLayout rootView;

  /**
   * Each public field below is final and set once by the constructor to a view found under one
   * root, so a new inflation of the layout needs a new binding.
   */
  public final ConstraintLayout clBottom;

  public final ConstraintLayout clRootLayout;

  public final ConstraintLayout constraintActivityFeed1;

  public final ConstraintLayout constraintActivityFeed2;

  public final ConstraintLayout constraintActivityFeed2OnAdmin;

  public final ConstraintLayout constraintStyleFeed1;

  public final ConstraintLayout constraintStyleFeed2;

  public final ConstraintLayout constraintStyleFeed2OnAdmin;

  public final View divider1;

  public final View divider2;

  public final View divider3;

  public final View divider4;

  public final View dividerAdminPost;

  public final SCImageView ivSortFeeds;

  public final ConstraintLayout layoutAllowDownload;

  public final ConstraintLayout layoutFeedSort;

  public final ConstraintLayout layoutUsersCanChatWithPeers;

  public final ConstraintLayout layoutUsersCanLikeAndComment;

  public final ConstraintLayout layoutUsersCanLikeAndCommentOnAdmin;

  public final ConstraintLayout layoutUsersCanPostIn;

  public final LoadingButton saveButton;

  public final ScrollView scroolview;

  /**
   * The switches hold the setting states as shown on screen; this class attaches no listeners, so
   * reading or changing them here affects only the views.
   */
  public final SwitchCompat switchActivityFeed1;

  public final SwitchCompat switchActivityFeed2;

  public final SwitchCompat switchActivityFeed2OnAdmin;

  public final SwitchCompat switchAllowDownload;

  public final SwitchCompat switchFeedStylegroups1;

  public final SwitchCompat switchFeedStylegroups2;

  public final SwitchCompat switchFeedStylegroups2OnAdmin;

  public final SwitchCompat switchUsersCanChatWithPeers;

  /**
   * Not looked up by ID: bind assigns the root itself, so changes made through this field, such as
   * to visibility or padding, apply to the whole layout that getRoot returns.
   */
  public final ConstraintLayout topViewOverlay;

  public final SCTextView tvActivityFeed1;

  public final SCTextView tvActivityFeed2;

  public final SCTextView tvActivityFeed2OnAdmin;

  public final SCTextView tvAllowDownload;

  public final SCTextView tvAllowDownloadDescription;

  public final SCTextView tvFeedSort;

  public final SCTextView tvFeedStylegroups1;

  public final SCTextView tvFeedStylegroups2;

  public final SCTextView tvFeedStylegroups2OnAdmin;

  public final SCTextView tvSortSelected;

  public final SCTextView tvUsersCanChatWithPeers;

  public final SCTextView tvUsersCanLikeAndComment;

  public final SCTextView tvUsersCanLikeAndCommentOnAdmin;

  public final SCTextView tvUsersCanPostIn;

  /**
   * Does no checks of its own and relies on bind having found every view; each argument goes to
   * the field of the same name, so adding a view means changing the field list, this parameter
   * list and the call in bind together.
   */
  private FragmentContentCollaborationBinding(ConstraintLayout rootView,
      ConstraintLayout clBottom, ConstraintLayout clRootLayout,
      ConstraintLayout constraintActivityFeed1, ConstraintLayout constraintActivityFeed2,
      ConstraintLayout constraintActivityFeed2OnAdmin,
      ConstraintLayout constraintStyleFeed1, ConstraintLayout constraintStyleFeed2,
      ConstraintLayout constraintStyleFeed2OnAdmin, View divider1, View divider2, View divider3,
      View divider4, View dividerAdminPost, SCImageView ivSortFeeds,
      ConstraintLayout layoutAllowDownload, ConstraintLayout layoutFeedSort,
      ConstraintLayout layoutUsersCanChatWithPeers, ConstraintLayout layoutUsersCanLikeAndComment,
      ConstraintLayout layoutUsersCanLikeAndCommentOnAdmin,
      ConstraintLayout layoutUsersCanPostIn, LoadingButton saveButton, ScrollView scroolview,
      SwitchCompat switchActivityFeed1, SwitchCompat switchActivityFeed2,
      SwitchCompat switchActivityFeed2OnAdmin, SwitchCompat switchAllowDownload,
      SwitchCompat switchFeedStylegroups1, SwitchCompat switchFeedStylegroups2,
      SwitchCompat switchFeedStylegroups2OnAdmin, SwitchCompat switchUsersCanChatWithPeers,
      ConstraintLayout topViewOverlay, SCTextView tvActivityFeed1, SCTextView tvActivityFeed2,
      SCTextView tvActivityFeed2OnAdmin, SCTextView tvAllowDownload,
      SCTextView tvAllowDownloadDescription, SCTextView tvFeedSort,
      SCTextView tvFeedStylegroups1, SCTextView tvFeedStylegroups2,
      SCTextView tvFeedStylegroups2OnAdmin, SCTextView tvSortSelected,
      SCTextView tvUsersCanChatWithPeers, SCTextView tvUsersCanLikeAndComment,
      SCTextView tvUsersCanLikeAndCommentOnAdmin, SCTextView tvUsersCanPostIn) {
    this.rootView = rootView;
    this.clBottom = clBottom;
    this.clRootLayout = clRootLayout;
    this.constraintActivityFeed1 = constraintActivityFeed1;
    this.constraintActivityFeed2 = constraintActivityFeed2;
    this.constraintActivityFeed2OnAdmin = constraintActivityFeed2OnAdmin;
    this.constraintStyleFeed1 = constraintStyleFeed1;
    this.constraintStyleFeed2 = constraintStyleFeed2;
    this.constraintStyleFeed2OnAdmin = constraintStyleFeed2OnAdmin;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider4 = divider4;
    this.dividerAdminPost = dividerAdminPost;
    this.ivSortFeeds = ivSortFeeds;
    this.layoutAllowDownload = layoutAllowDownload;
    this.layoutFeedSort = layoutFeedSort;
    this.layoutUsersCanChatWithPeers = layoutUsersCanChatWithPeers;
    this.layoutUsersCanLikeAndComment = layoutUsersCanLikeAndComment;
    this.layoutUsersCanLikeAndCommentOnAdmin = layoutUsersCanLikeAndCommentOnAdmin;
    this.layoutUsersCanPostIn = layoutUsersCanPostIn;
    this.saveButton = saveButton;
    this.scroolview = scroolview;
    this.switchActivityFeed1 = switchActivityFeed1;
    this.switchActivityFeed2 = switchActivityFeed2;
    this.switchActivityFeed2OnAdmin = switchActivityFeed2OnAdmin;
    this.switchAllowDownload = switchAllowDownload;
    this.switchFeedStylegroups1 = switchFeedStylegroups1;
    this.switchFeedStylegroups2 = switchFeedStylegroups2;
    this.switchFeedStylegroups2OnAdmin = switchFeedStylegroups2OnAdmin;
    this.switchUsersCanChatWithPeers = switchUsersCanChatWithPeers;
    this.topViewOverlay = topViewOverlay;
    this.tvActivityFeed1 = tvActivityFeed1;
    this.tvActivityFeed2 = tvActivityFeed2;
    this.tvActivityFeed2OnAdmin = tvActivityFeed2OnAdmin;
    this.tvAllowDownload = tvAllowDownload;
    this.tvAllowDownloadDescription = tvAllowDownloadDescription;
    this.tvFeedSort = tvFeedSort;
    this.tvFeedStylegroups1 = tvFeedStylegroups1;
    this.tvFeedStylegroups2 = tvFeedStylegroups2;
    this.tvFeedStylegroups2OnAdmin = tvFeedStylegroups2OnAdmin;
    this.tvSortSelected = tvSortSelected;
    this.tvUsersCanChatWithPeers = tvUsersCanChatWithPeers;
    this.tvUsersCanLikeAndComment = tvUsersCanLikeAndComment;
    this.tvUsersCanLikeAndCommentOnAdmin = tvUsersCanLikeAndCommentOnAdmin;
    this.tvUsersCanPostIn = tvUsersCanPostIn;
  }

  /**
   * Returns the same view that bind was given, cast to ConstraintLayout; after either inflate
   * overload that is the newly inflated layout root.
   */
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the root's own layout_ attributes have no parent to produce layout params
   * from until some container adds it.
   */
  public static FragmentContentCollaborationBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true, or parent.addView throws
   * NullPointerException; when it is false, parent may be null.
   */
  public static FragmentContentCollaborationBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Giving parent while passing false lets LayoutInflater build layout params for the root from
    // parent without adding it, so the root is added at most once, by the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_content_collaboration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view throws only after the root has already been
    // added to parent.
    return bind(root);
  }

  /**
   * The root must contain every required ID and must itself be a ConstraintLayout; when it is of
   * another class, the overlay cast throws ClassCastException, but only if every lookup before
   * that cast has succeeded.
   */
  public static FragmentContentCollaborationBinding bind(View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    // Labeled block: each failed lookup breaks out with id still holding the ID just tried, which
    // skips the return and falls through to the throw; the block can't end normally, because its
    // last statement returns.
    missingId: {
      // Lookups run in this fixed order and stop at the first null; for example, if cl_bottom is
      // found but cl_rootLayout is absent, the break leaves id equal to R.id.cl_rootLayout and the
      // message names that resource, even if later views are also missing.
      id = R.id.cl_bottom;
      ConstraintLayout clBottom = rootView.findViewById(id);
      if (clBottom == null) {
        break missingId;
      }

      id = R.id.cl_rootLayout;
      ConstraintLayout clRootLayout = rootView.findViewById(id);
      if (clRootLayout == null) {
        break missingId;
      }

      id = R.id.constraint_activity_feed1;
      ConstraintLayout constraintActivityFeed1 = rootView.findViewById(id);
      if (constraintActivityFeed1 == null) {
        break missingId;
      }

      id = R.id.constraint_activity_feed2;
      ConstraintLayout constraintActivityFeed2 = rootView.findViewById(id);
      if (constraintActivityFeed2 == null) {
        break missingId;
      }

      id = R.id.constraint_activity_feed2_on_admin;
      ConstraintLayout constraintActivityFeed2OnAdmin = rootView.findViewById(id);
      if (constraintActivityFeed2OnAdmin == null) {
        break missingId;
      }

      id = R.id.constraint_style_feed1;
      ConstraintLayout constraintStyleFeed1 = rootView.findViewById(id);
      if (constraintStyleFeed1 == null) {
        break missingId;
      }

      id = R.id.constraint_style_feed2;
      ConstraintLayout constraintStyleFeed2 = rootView.findViewById(id);
      if (constraintStyleFeed2 == null) {
        break missingId;
      }

      id = R.id.constraint_style_feed2_on_admin;
      ConstraintLayout constraintStyleFeed2OnAdmin = rootView.findViewById(id);
      if (constraintStyleFeed2OnAdmin == null) {
        break missingId;
      }

      // Dividers are typed as plain View, so any view class with this ID passes; for the typed
      // lookups, findViewById takes its type from the variable, and a view of the wrong class
      // fails with ClassCastException, not the missing-view exception.
      id = R.id.divider_1;
      View divider1 = rootView.findViewById(id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider_2;
      View divider2 = rootView.findViewById(id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider_3;
      View divider3 = rootView.findViewById(id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.divider_4;
      View divider4 = rootView.findViewById(id);
      if (divider4 == null) {
        break missingId;
      }

      id = R.id.divider_admin_post;
      View dividerAdminPost = rootView.findViewById(id);
      if (dividerAdminPost == null) {
        break missingId;
      }

      id = R.id.iv_sort_feeds;
      SCImageView ivSortFeeds = rootView.findViewById(id);
      if (ivSortFeeds == null) {
        break missingId;
      }

      id = R.id.layout_allow_download;
      ConstraintLayout layoutAllowDownload = rootView.findViewById(id);
      if (layoutAllowDownload == null) {
        break missingId;
      }

      id = R.id.layout_feed_sort;
      ConstraintLayout layoutFeedSort = rootView.findViewById(id);
      if (layoutFeedSort == null) {
        break missingId;
      }

      id = R.id.layout_users_can_chat_with_peers;
      ConstraintLayout layoutUsersCanChatWithPeers = rootView.findViewById(id);
      if (layoutUsersCanChatWithPeers == null) {
        break missingId;
      }

      id = R.id.layout_users_can_like_and_comment;
      ConstraintLayout layoutUsersCanLikeAndComment = rootView.findViewById(id);
      if (layoutUsersCanLikeAndComment == null) {
        break missingId;
      }

      id = R.id.layout_users_can_like_and_comment_on_admin;
      ConstraintLayout layoutUsersCanLikeAndCommentOnAdmin = rootView.findViewById(id);
      if (layoutUsersCanLikeAndCommentOnAdmin == null) {
        break missingId;
      }

      id = R.id.layout_users_can_post_in;
      ConstraintLayout layoutUsersCanPostIn = rootView.findViewById(id);
      if (layoutUsersCanPostIn == null) {
        break missingId;
      }

      id = R.id.save_button;
      LoadingButton saveButton = rootView.findViewById(id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.scroolview;
      ScrollView scroolview = rootView.findViewById(id);
      if (scroolview == null) {
        break missingId;
      }

      id = R.id.switch_activity_feed1;
      SwitchCompat switchActivityFeed1 = rootView.findViewById(id);
      if (switchActivityFeed1 == null) {
        break missingId;
      }

      id = R.id.switch_activity_feed2;
      SwitchCompat switchActivityFeed2 = rootView.findViewById(id);
      if (switchActivityFeed2 == null) {
        break missingId;
      }

      id = R.id.switch_activity_feed2_on_admin;
      SwitchCompat switchActivityFeed2OnAdmin = rootView.findViewById(id);
      if (switchActivityFeed2OnAdmin == null) {
        break missingId;
      }

      id = R.id.switch_allow_download;
      SwitchCompat switchAllowDownload = rootView.findViewById(id);
      if (switchAllowDownload == null) {
        break missingId;
      }

      id = R.id.switch_feed_stylegroups1;
      SwitchCompat switchFeedStylegroups1 = rootView.findViewById(id);
      if (switchFeedStylegroups1 == null) {
        break missingId;
      }

      id = R.id.switch_feed_stylegroups2;
      SwitchCompat switchFeedStylegroups2 = rootView.findViewById(id);
      if (switchFeedStylegroups2 == null) {
        break missingId;
      }

      id = R.id.switch_feed_stylegroups2_on_admin;
      SwitchCompat switchFeedStylegroups2OnAdmin = rootView.findViewById(id);
      if (switchFeedStylegroups2OnAdmin == null) {
        break missingId;
      }

      id = R.id.switch_users_can_chat_with_peers;
      SwitchCompat switchUsersCanChatWithPeers = rootView.findViewById(id);
      if (switchUsersCanChatWithPeers == null) {
        break missingId;
      }

      // The root view itself serves as the top view overlay.
      ConstraintLayout topViewOverlay = (ConstraintLayout) rootView;

      // The text views are looked up after the overlay cast, so a root of the wrong class throws
      // before any of these lookups run.
      id = R.id.tv_activity_feed1;
      SCTextView tvActivityFeed1 = rootView.findViewById(id);
      if (tvActivityFeed1 == null) {
        break missingId;
      }

      id = R.id.tv_activity_feed2;
      SCTextView tvActivityFeed2 = rootView.findViewById(id);
      if (tvActivityFeed2 == null) {
        break missingId;
      }

      id = R.id.tv_activity_feed2_on_admin;
      SCTextView tvActivityFeed2OnAdmin = rootView.findViewById(id);
      if (tvActivityFeed2OnAdmin == null) {
        break missingId;
      }

      id = R.id.tv_allow_download;
      SCTextView tvAllowDownload = rootView.findViewById(id);
      if (tvAllowDownload == null) {
        break missingId;
      }

      id = R.id.tv_allow_download_description;
      SCTextView tvAllowDownloadDescription = rootView.findViewById(id);
      if (tvAllowDownloadDescription == null) {
        break missingId;
      }

      id = R.id.tv_feed_sort;
      SCTextView tvFeedSort = rootView.findViewById(id);
      if (tvFeedSort == null) {
        break missingId;
      }

      id = R.id.tv_feed_stylegroups1;
      SCTextView tvFeedStylegroups1 = rootView.findViewById(id);
      if (tvFeedStylegroups1 == null) {
        break missingId;
      }

      id = R.id.tv_feed_stylegroups2;
      SCTextView tvFeedStylegroups2 = rootView.findViewById(id);
      if (tvFeedStylegroups2 == null) {
        break missingId;
      }

      id = R.id.tv_feed_stylegroups2_on_admin;
      SCTextView tvFeedStylegroups2OnAdmin = rootView.findViewById(id);
      if (tvFeedStylegroups2OnAdmin == null) {
        break missingId;
      }

      id = R.id.tv_sort_selected;
      SCTextView tvSortSelected = rootView.findViewById(id);
      if (tvSortSelected == null) {
        break missingId;
      }

      id = R.id.tv_users_can_chat_with_peers;
      SCTextView tvUsersCanChatWithPeers = rootView.findViewById(id);
      if (tvUsersCanChatWithPeers == null) {
        break missingId;
      }

      id = R.id.tv_users_can_like_and_comment;
      SCTextView tvUsersCanLikeAndComment = rootView.findViewById(id);
      if (tvUsersCanLikeAndComment == null) {
        break missingId;
      }

      id = R.id.tv_users_can_like_and_comment_on_admin;
      SCTextView tvUsersCanLikeAndCommentOnAdmin = rootView.findViewById(id);
      if (tvUsersCanLikeAndCommentOnAdmin == null) {
        break missingId;
      }

      id = R.id.tv_users_can_post_in;
      SCTextView tvUsersCanPostIn = rootView.findViewById(id);
      if (tvUsersCanPostIn == null) {
        break missingId;
      }

      // The only place an instance is created; several arguments share a type, so a swapped pair
      // would still compile, and the order must match the constructor's parameters one for one.
      return new FragmentContentCollaborationBinding((ConstraintLayout) rootView, clBottom,
          clRootLayout, constraintActivityFeed1, constraintActivityFeed2,
          constraintActivityFeed2OnAdmin, constraintStyleFeed1, constraintStyleFeed2,
          constraintStyleFeed2OnAdmin, divider1, divider2, divider3, divider4, dividerAdminPost,
          ivSortFeeds, layoutAllowDownload, layoutFeedSort, layoutUsersCanChatWithPeers,
          layoutUsersCanLikeAndComment, layoutUsersCanLikeAndCommentOnAdmin,
          layoutUsersCanPostIn, saveButton, scroolview, switchActivityFeed1, switchActivityFeed2,
          switchActivityFeed2OnAdmin, switchAllowDownload, switchFeedStylegroups1,
          switchFeedStylegroups2, switchFeedStylegroups2OnAdmin, switchUsersCanChatWithPeers,
          topViewOverlay, tvActivityFeed1, tvActivityFeed2, tvActivityFeed2OnAdmin,
          tvAllowDownload, tvAllowDownloadDescription, tvFeedSort, tvFeedStylegroups1,
          tvFeedStylegroups2, tvFeedStylegroups2OnAdmin, tvSortSelected, tvUsersCanChatWithPeers,
          tvUsersCanLikeAndComment, tvUsersCanLikeAndCommentOnAdmin, tvUsersCanPostIn);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/entry name, and throws Resources.NotFoundException if these resources don't
    // know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    // The absent view is reported as a NullPointerException carrying that resource name, so the
    // failure names the layout entry at bind time rather than showing up later as a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
