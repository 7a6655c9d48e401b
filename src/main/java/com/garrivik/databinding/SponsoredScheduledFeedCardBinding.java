/*
 * Keeps direct references to the views of the sponsored_scheduled_feed_card layout so callers can
 * reach them without repeated lookups. Both inflate methods build the view tree from that layout
 * resource and pass its root to bind, which can also be called on a tree inflated elsewhere. bind
 * finds each required id under the root in a fixed order and wraps the two header views in their
 * own binding classes. It then passes everything to the private constructor, or throws a
 * NullPointerException naming the first id it could not find.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCImageView;
import com.garrivik.milestone.views.custom.SCTextView;

public final class SponsoredScheduledFeedCardBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout approvalActionButtonContainer;

  @NonNull
  public final ConstraintLayout approvalData;

  @NonNull
  public final RelativeLayout approvalFeedAttachmentContainer;

  @NonNull
  public final SCTextView approvalFeedAttachmentContainerTitle;

  @NonNull
  public final ConstraintLayout approvalFeedCard;

  @NonNull
  public final SCTextView approvalFeedHashTags;

  @NonNull
  public final LinearLayout approvalFeedReasonDateContainer;

  @NonNull
  public final SCTextView approvalStatusText;

  @NonNull
  public final SCTextView ccUsersListTitle;

  @NonNull
  public final RecyclerView ccUsersListView;

  @NonNull
  public final RelativeLayout containerInteractionLayout;

  @NonNull
  public final View dividerShowMore;

  /**
   * Not the raw header view but a binding object built by GroupnameHeaderBinding.bind over the
   * view found under R.id.groupname_header, so callers reach that header through this object.
   */
  @NonNull
  public final GroupnameHeaderBinding groupnameHeader;

  /**
   * A ConstraintLayout Group, whose visibility setting is applied to the views it references in
   * the layout; grpShowCcUsers below works the same way.
   */
  @NonNull
  public final Group grpShowAttachment;

  @NonNull
  public final Group grpShowCcUsers;

  @NonNull
  public final SCImageView loadMicroapp;

  /**
   * Like groupnameHeader, a nested binding built by PostHeaderViewBinding.bind over the view with
   * id post_header_view.
   */
  @NonNull
  public final PostHeaderViewBinding postHeaderView;

  @NonNull
  public final SCTextView showMoreText;

  @NonNull
  public final LinearLayout showMoreTextContainer;

  @NonNull
  public final RelativeLayout statusContainer;

  @NonNull
  public final SCImageView statusIcon;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument; the
   * constructor itself checks nothing.
   */
  private SponsoredScheduledFeedCardBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout approvalActionButtonContainer, @NonNull ConstraintLayout approvalData,
      @NonNull RelativeLayout approvalFeedAttachmentContainer,
      @NonNull SCTextView approvalFeedAttachmentContainerTitle,
      @NonNull ConstraintLayout approvalFeedCard, @NonNull SCTextView approvalFeedHashTags,
      @NonNull LinearLayout approvalFeedReasonDateContainer,
      @NonNull SCTextView approvalStatusText, @NonNull SCTextView ccUsersListTitle,
      @NonNull RecyclerView ccUsersListView, @NonNull RelativeLayout containerInteractionLayout,
      @NonNull View dividerShowMore, @NonNull GroupnameHeaderBinding groupnameHeader,
      @NonNull Group grpShowAttachment, @NonNull Group grpShowCcUsers,
      @NonNull SCImageView loadMicroapp, @NonNull PostHeaderViewBinding postHeaderView,
      @NonNull SCTextView showMoreText, @NonNull LinearLayout showMoreTextContainer,
      @NonNull RelativeLayout statusContainer, @NonNull SCImageView statusIcon) {
    this.rootView = rootView;
    this.approvalActionButtonContainer = approvalActionButtonContainer;
    this.approvalData = approvalData;
    this.approvalFeedAttachmentContainer = approvalFeedAttachmentContainer;
    this.approvalFeedAttachmentContainerTitle = approvalFeedAttachmentContainerTitle;
    this.approvalFeedCard = approvalFeedCard;
    this.approvalFeedHashTags = approvalFeedHashTags;
    this.approvalFeedReasonDateContainer = approvalFeedReasonDateContainer;
    this.approvalStatusText = approvalStatusText;
    this.ccUsersListTitle = ccUsersListTitle;
    this.ccUsersListView = ccUsersListView;
    this.containerInteractionLayout = containerInteractionLayout;
    this.dividerShowMore = dividerShowMore;
    this.groupnameHeader = groupnameHeader;
    this.grpShowAttachment = grpShowAttachment;
    this.grpShowCcUsers = grpShowCcUsers;
    this.loadMicroapp = loadMicroapp;
    this.postHeaderView = postHeaderView;
    this.showMoreText = showMoreText;
    this.showMoreTextContainer = showMoreTextContainer;
    this.statusContainer = statusContainer;
    this.statusIcon = statusIcon;
  }

  /**
   * Returns the same RelativeLayout that bind was given; this is the view to place in a hierarchy
   * when inflate was called without attaching.
   */
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attachment; with a null parent the inflater
   * cannot derive layout parameters for the root, so the root's layout attributes take effect only
   * once it is added somewhere.
   */
  @NonNull
  public static SponsoredScheduledFeedCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SponsoredScheduledFeedCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater create layout parameters suited to
    // parent while leaving attachment to the check below, so root is always the layout's own root
    // view and never parent.
    View root = inflater.inflate(R.layout.sponsored_scheduled_feed_card, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so a missing view still throws even though the root has
    // already been added to parent.
    return bind(root);
  }

  /**
   * rootView must be this layout's root, a RelativeLayout, because it is cast rather than looked
   * up; children are resolved in declaration order, and the first one not found ends the search.
   */
  @NonNull
  public static SponsoredScheduledFeedCardBinding bind(@NonNull View rootView) {
    // Set before each findViewById, so when the block is left by break it still names the view
    // that was not found.
    int id;
    // Labeled block used as the single failure exit: a full pass returns from inside it, and every
    // break falls through to the exception below.
    missingId: {
      id = R.id.approval_action_button_container;
      // findViewById searches rootView and its descendants; a view with this id that is not a
      // LinearLayout fails the cast with ClassCastException instead of reaching the null check.
      LinearLayout approvalActionButtonContainer = (LinearLayout) rootView.findViewById(id);
      if (approvalActionButtonContainer == null) {
        break missingId;
      }

      id = R.id.approval_data;
      ConstraintLayout approvalData = (ConstraintLayout) rootView.findViewById(id);
      if (approvalData == null) {
        break missingId;
      }

      id = R.id.approval_feed_attachment_container;
      RelativeLayout approvalFeedAttachmentContainer = (RelativeLayout) rootView.findViewById(id);
      if (approvalFeedAttachmentContainer == null) {
        break missingId;
      }

      id = R.id.approval_feed_attachment_container_title;
      SCTextView approvalFeedAttachmentContainerTitle = (SCTextView) rootView.findViewById(id);
      if (approvalFeedAttachmentContainerTitle == null) {
        break missingId;
      }

      id = R.id.approval_feed_card;
      ConstraintLayout approvalFeedCard = (ConstraintLayout) rootView.findViewById(id);
      if (approvalFeedCard == null) {
        break missingId;
      }

      id = R.id.approval_feed_hash_tags;
      SCTextView approvalFeedHashTags = (SCTextView) rootView.findViewById(id);
      if (approvalFeedHashTags == null) {
        break missingId;
      }

      id = R.id.approval_feed_reason_date_container;
      LinearLayout approvalFeedReasonDateContainer = (LinearLayout) rootView.findViewById(id);
      if (approvalFeedReasonDateContainer == null) {
        break missingId;
      }

      id = R.id.approval_status_text;
      SCTextView approvalStatusText = (SCTextView) rootView.findViewById(id);
      if (approvalStatusText == null) {
        break missingId;
      }

      id = R.id.cc_users_list_title;
      SCTextView ccUsersListTitle = (SCTextView) rootView.findViewById(id);
      if (ccUsersListTitle == null) {
        break missingId;
      }

      id = R.id.cc_users_list_view;
      RecyclerView ccUsersListView = (RecyclerView) rootView.findViewById(id);
      if (ccUsersListView == null) {
        break missingId;
      }

      id = R.id.container_interaction_layout;
      RelativeLayout containerInteractionLayout = (RelativeLayout) rootView.findViewById(id);
      if (containerInteractionLayout == null) {
        break missingId;
      }

      id = R.id.divider_show_more;
      // Kept as a plain View with no cast, so any view class carrying this id is accepted.
      View dividerShowMore = rootView.findViewById(id);
      if (dividerShowMore == null) {
        break missingId;
      }

      id = R.id.groupname_header;
      View groupnameHeader = rootView.findViewById(id);
      if (groupnameHeader == null) {
        break missingId;
      }
      // The nested bind runs only after the null check, so it always receives a found view; if
      // groupname_header is absent, the break reports that id and GroupnameHeaderBinding.bind is
      // never called.
      GroupnameHeaderBinding binding_groupnameHeader = GroupnameHeaderBinding.bind(groupnameHeader);

      id = R.id.grp_show_attachment;
      Group grpShowAttachment = (Group) rootView.findViewById(id);
      if (grpShowAttachment == null) {
        break missingId;
      }

      id = R.id.grp_show_cc_users;
      Group grpShowCcUsers = (Group) rootView.findViewById(id);
      if (grpShowCcUsers == null) {
        break missingId;
      }

      id = R.id.load_microapp;
      SCImageView loadMicroapp = (SCImageView) rootView.findViewById(id);
      if (loadMicroapp == null) {
        break missingId;
      }

      id = R.id.post_header_view;
      View postHeaderView = rootView.findViewById(id);
      if (postHeaderView == null) {
        break missingId;
      }
      PostHeaderViewBinding binding_postHeaderView = PostHeaderViewBinding.bind(postHeaderView);

      id = R.id.show_more_text;
      SCTextView showMoreText = (SCTextView) rootView.findViewById(id);
      if (showMoreText == null) {
        break missingId;
      }

      id = R.id.show_more_text_container;
      LinearLayout showMoreTextContainer = (LinearLayout) rootView.findViewById(id);
      if (showMoreTextContainer == null) {
        break missingId;
      }

      id = R.id.status_container;
      RelativeLayout statusContainer = (RelativeLayout) rootView.findViewById(id);
      if (statusContainer == null) {
        break missingId;
      }

      id = R.id.status_icon;
      SCImageView statusIcon = (SCImageView) rootView.findViewById(id);
      if (statusIcon == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups succeeded; the arguments follow the constructor's
      // order, with the two nested bindings in place of the raw header views.
      return new SponsoredScheduledFeedCardBinding((RelativeLayout) rootView,
          approvalActionButtonContainer, approvalData, approvalFeedAttachmentContainer,
          approvalFeedAttachmentContainerTitle, approvalFeedCard, approvalFeedHashTags,
          approvalFeedReasonDateContainer, approvalStatusText, ccUsersListTitle, ccUsersListView,
          containerInteractionLayout, dividerShowMore, binding_groupnameHeader, grpShowAttachment,
          grpShowCcUsers, loadMicroapp, binding_postHeaderView, showMoreText,
          showMoreTextContainer, statusContainer, statusIcon);
    }
    // Turns the failing id into its full resource name, of the form package:id/entry; e.g. if only
    // status_icon is absent, every earlier check passes, id ends as R.id.status_icon, and the
    // message ends with id/status_icon.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException carrying that name, so the failure points at the layout id rather
    // than at a later use of a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
