/*
 * Inflates the group_member_detail layout, or wraps a view already inflated from it, and keeps a
 * typed reference to each named child so callers reach the views as fields instead of searching
 * the tree. Both inflate methods end in bind, which looks up every id under the given root in a
 * fixed order. It stops at the first id that is absent and throws a NullPointerException whose
 * message carries that id's resource name. The root must be a RelativeLayout, because bind casts
 * it without a check, and it is exposed twice: through getRoot and as rlRootLayout. Apart from the
 * optional attach in inflate, nothing here changes the views; it only holds them.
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

import com.mikhaellopez.circularimageview.CircularImageView;
import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

/**
 * Holds one final reference per view. Only bind creates instances, so every field is non-null once
 * an object exists.
 */
public final class GroupMemberDetailBinding {
  /**
   * Top view of the bound layout, kept private and returned by getRoot; it is the same object as
   * rlRootLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View dividerBlock;

  @NonNull
  public final View dividerClearChat;

  @NonNull
  public final View dividerDelete;

  @NonNull
  public final View dividerExit;

  @NonNull
  public final View dividerJoiningRequest;

  @NonNull
  public final View dividerProfile;

  @NonNull
  public final View dividerProfileAl;

  @NonNull
  public final View dividerProfileLl;

  @NonNull
  public final View dividerProfileMl;

  @NonNull
  public final View dividerProfileMute;

  @NonNull
  public final FrameLayout flGroupicon;

  @NonNull
  public final SCTextView individualName;

  @NonNull
  public final ImageView ivBlock;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivExit;

  @NonNull
  public final CircularImageView ivGroupicon;

  @NonNull
  public final ImageView ivMute;

  @NonNull
  public final LinearLayout llApprovalCount;

  @NonNull
  public final LinearLayout llAttachmentlist;

  @NonNull
  public final LinearLayout llBlock;

  @NonNull
  public final LinearLayout llClearChat;

  @NonNull
  public final LinearLayout llDelete;

  @NonNull
  public final LinearLayout llExit;

  @NonNull
  public final LinearLayout llJoinRequests;

  @NonNull
  public final LinearLayout llLangugagelist;

  @NonNull
  public final LinearLayout llMemberlist;

  @NonNull
  public final LinearLayout llMute;

  /**
   * This is the root view itself, not a nested child; bind takes it from its argument without a
   * lookup.
   */
  @NonNull
  public final RelativeLayout rlRootLayout;

  @NonNull
  public final SCTextView tvApprovalCount;

  @NonNull
  public final SCTextView tvAttachment;

  @NonNull
  public final SCTextView tvBlock;

  @NonNull
  public final SCTextView tvClearChat;

  @NonNull
  public final SCTextView tvDelete;

  @NonNull
  public final SCTextView tvExit;

  @NonNull
  public final SCTextView tvGroupDetail;

  @NonNull
  public final SCTextView tvGroupname;

  @NonNull
  public final SCTextView tvJoinRequest;

  @NonNull
  public final SCTextView tvLanguage;

  @NonNull
  public final SCTextView tvMember;

  @NonNull
  public final SCTextView tvMute;

  /**
   * Private, so the null checks in bind cannot be bypassed. It only stores its arguments in the
   * order bind passes them, so adding a view means changing the fields, this parameter list and
   * the call in bind together.
   */
  private GroupMemberDetailBinding(@NonNull RelativeLayout rootView, @NonNull View dividerBlock,
      @NonNull View dividerClearChat, @NonNull View dividerDelete, @NonNull View dividerExit,
      @NonNull View dividerJoiningRequest, @NonNull View dividerProfile,
      @NonNull View dividerProfileAl, @NonNull View dividerProfileLl, @NonNull View dividerProfileMl,
      @NonNull View dividerProfileMute, @NonNull FrameLayout flGroupicon,
      @NonNull SCTextView individualName, @NonNull ImageView ivBlock, @NonNull ImageView ivDelete,
      @NonNull ImageView ivExit, @NonNull CircularImageView ivGroupicon, @NonNull ImageView ivMute,
      @NonNull LinearLayout llApprovalCount, @NonNull LinearLayout llAttachmentlist,
      @NonNull LinearLayout llBlock, @NonNull LinearLayout llClearChat,
      @NonNull LinearLayout llDelete, @NonNull LinearLayout llExit,
      @NonNull LinearLayout llJoinRequests, @NonNull LinearLayout llLangugagelist,
      @NonNull LinearLayout llMemberlist, @NonNull LinearLayout llMute,
      @NonNull RelativeLayout rlRootLayout, @NonNull SCTextView tvApprovalCount,
      @NonNull SCTextView tvAttachment, @NonNull SCTextView tvBlock, @NonNull SCTextView tvClearChat,
      @NonNull SCTextView tvDelete, @NonNull SCTextView tvExit, @NonNull SCTextView tvGroupDetail,
      @NonNull SCTextView tvGroupname, @NonNull SCTextView tvJoinRequest,
      @NonNull SCTextView tvLanguage, @NonNull SCTextView tvMember, @NonNull SCTextView tvMute) {
    this.rootView = rootView;
    this.dividerBlock = dividerBlock;
    this.dividerClearChat = dividerClearChat;
    this.dividerDelete = dividerDelete;
    this.dividerExit = dividerExit;
    this.dividerJoiningRequest = dividerJoiningRequest;
    this.dividerProfile = dividerProfile;
    this.dividerProfileAl = dividerProfileAl;
    this.dividerProfileLl = dividerProfileLl;
    this.dividerProfileMl = dividerProfileMl;
    this.dividerProfileMute = dividerProfileMute;
    this.flGroupicon = flGroupicon;
    this.individualName = individualName;
    this.ivBlock = ivBlock;
    this.ivDelete = ivDelete;
    this.ivExit = ivExit;
    this.ivGroupicon = ivGroupicon;
    this.ivMute = ivMute;
    this.llApprovalCount = llApprovalCount;
    this.llAttachmentlist = llAttachmentlist;
    this.llBlock = llBlock;
    this.llClearChat = llClearChat;
    this.llDelete = llDelete;
    this.llExit = llExit;
    this.llJoinRequests = llJoinRequests;
    this.llLangugagelist = llLangugagelist;
    this.llMemberlist = llMemberlist;
    this.llMute = llMute;
    this.rlRootLayout = rlRootLayout;
    this.tvApprovalCount = tvApprovalCount;
    this.tvAttachment = tvAttachment;
    this.tvBlock = tvBlock;
    this.tvClearChat = tvClearChat;
    this.tvDelete = tvDelete;
    this.tvExit = tvExit;
    this.tvGroupDetail = tvGroupDetail;
    this.tvGroupname = tvGroupname;
    this.tvJoinRequest = tvJoinRequest;
    this.tvLanguage = tvLanguage;
    this.tvMember = tvMember;
    this.tvMute = tvMute;
  }

  /**
   * Returns the top of the bound tree, which the caller places on screen when inflate was used
   * without attaching to a parent.
   */
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is not attached and no container turns its layout
   * attributes into LayoutParams; use the three-argument form when the target container is known.
   */
  @NonNull
  public static GroupMemberDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupMemberDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attachToParent is true. The parent therefore only
    // supplies LayoutParams, and the returned view stays the layout root rather than the parent
    // that LayoutInflater would return when attaching itself.
    View root = inflater.inflate(R.layout.group_member_detail, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the optional attach, so if bind throws, the root has already been added
    // to parent.
    return bind(root);
  }

  /**
   * findViewById searches rootView and all of its descendants, and its result is assigned to a
   * typed local. A view that is found under an id but belongs to another class fails that implicit
   * cast with ClassCastException, not with the missing-id error below.
   */
  @NonNull
  public static GroupMemberDetailBinding bind(@NonNull View rootView) {
    // Breaking out of missingId reports the id of the view that was not found.
    int id;
    // The lookups run in field order, so when several views are absent only the first in this
    // sequence is named. id always holds the last id tried, which is the one reported after a
    // break.
    missingId: {
      id = R.id.divider_block;
      View dividerBlock = rootView.findViewById(id);
      if (dividerBlock == null) {
        break missingId;
      }

      id = R.id.divider_clear_Chat;
      View dividerClearChat = rootView.findViewById(id);
      if (dividerClearChat == null) {
        break missingId;
      }

      id = R.id.divider_delete;
      View dividerDelete = rootView.findViewById(id);
      if (dividerDelete == null) {
        break missingId;
      }

      id = R.id.divider_exit;
      View dividerExit = rootView.findViewById(id);
      if (dividerExit == null) {
        break missingId;
      }

      id = R.id.divider_joining_request;
      View dividerJoiningRequest = rootView.findViewById(id);
      if (dividerJoiningRequest == null) {
        break missingId;
      }

      id = R.id.divider_profile;
      View dividerProfile = rootView.findViewById(id);
      if (dividerProfile == null) {
        break missingId;
      }

      id = R.id.divider_profile_al;
      View dividerProfileAl = rootView.findViewById(id);
      if (dividerProfileAl == null) {
        break missingId;
      }

      id = R.id.divider_profile_ll;
      View dividerProfileLl = rootView.findViewById(id);
      if (dividerProfileLl == null) {
        break missingId;
      }

      id = R.id.divider_profile_ml;
      View dividerProfileMl = rootView.findViewById(id);
      if (dividerProfileMl == null) {
        break missingId;
      }

      id = R.id.divider_profile_mute;
      View dividerProfileMute = rootView.findViewById(id);
      if (dividerProfileMute == null) {
        break missingId;
      }

      id = R.id.fl_groupicon;
      FrameLayout flGroupicon = rootView.findViewById(id);
      if (flGroupicon == null) {
        break missingId;
      }

      id = R.id.individual_name;
      SCTextView individualName = rootView.findViewById(id);
      if (individualName == null) {
        break missingId;
      }

      id = R.id.iv_block;
      ImageView ivBlock = rootView.findViewById(id);
      if (ivBlock == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = rootView.findViewById(id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_exit;
      ImageView ivExit = rootView.findViewById(id);
      if (ivExit == null) {
        break missingId;
      }

      id = R.id.iv_groupicon;
      CircularImageView ivGroupicon = rootView.findViewById(id);
      if (ivGroupicon == null) {
        break missingId;
      }

      id = R.id.iv_mute;
      ImageView ivMute = rootView.findViewById(id);
      if (ivMute == null) {
        break missingId;
      }

      id = R.id.ll_approval_count;
      LinearLayout llApprovalCount = rootView.findViewById(id);
      if (llApprovalCount == null) {
        break missingId;
      }

      id = R.id.ll_attachmentlist;
      LinearLayout llAttachmentlist = rootView.findViewById(id);
      if (llAttachmentlist == null) {
        break missingId;
      }

      id = R.id.ll_block;
      LinearLayout llBlock = rootView.findViewById(id);
      if (llBlock == null) {
        break missingId;
      }

      id = R.id.ll_clear_chat;
      LinearLayout llClearChat = rootView.findViewById(id);
      if (llClearChat == null) {
        break missingId;
      }

      id = R.id.ll_delete;
      LinearLayout llDelete = rootView.findViewById(id);
      if (llDelete == null) {
        break missingId;
      }

      id = R.id.ll_exit;
      LinearLayout llExit = rootView.findViewById(id);
      if (llExit == null) {
        break missingId;
      }

      id = R.id.ll_join_requests;
      LinearLayout llJoinRequests = rootView.findViewById(id);
      if (llJoinRequests == null) {
        break missingId;
      }

      id = R.id.ll_langugagelist;
      LinearLayout llLangugagelist = rootView.findViewById(id);
      if (llLangugagelist == null) {
        break missingId;
      }

      id = R.id.ll_memberlist;
      LinearLayout llMemberlist = rootView.findViewById(id);
      if (llMemberlist == null) {
        break missingId;
      }

      id = R.id.ll_mute;
      LinearLayout llMute = rootView.findViewById(id);
      if (llMute == null) {
        break missingId;
      }

      // The root is used directly instead of being looked up, so this entry can never take the
      // missing-id path. A root that is not a RelativeLayout fails here with ClassCastException,
      // before the remaining lookups run.
      RelativeLayout rlRootLayout = (RelativeLayout) rootView;

      id = R.id.tv_approval_count;
      SCTextView tvApprovalCount = rootView.findViewById(id);
      if (tvApprovalCount == null) {
        break missingId;
      }

      id = R.id.tv_attachment;
      SCTextView tvAttachment = rootView.findViewById(id);
      if (tvAttachment == null) {
        break missingId;
      }

      id = R.id.tv_block;
      SCTextView tvBlock = rootView.findViewById(id);
      if (tvBlock == null) {
        break missingId;
      }

      id = R.id.tv_clear_chat;
      SCTextView tvClearChat = rootView.findViewById(id);
      if (tvClearChat == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      SCTextView tvDelete = rootView.findViewById(id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_exit;
      SCTextView tvExit = rootView.findViewById(id);
      if (tvExit == null) {
        break missingId;
      }

      id = R.id.tv_groupDetail;
      SCTextView tvGroupDetail = rootView.findViewById(id);
      if (tvGroupDetail == null) {
        break missingId;
      }

      id = R.id.tv_groupname;
      SCTextView tvGroupname = rootView.findViewById(id);
      if (tvGroupname == null) {
        break missingId;
      }

      id = R.id.tv_join_request;
      SCTextView tvJoinRequest = rootView.findViewById(id);
      if (tvJoinRequest == null) {
        break missingId;
      }

      id = R.id.tv_language;
      SCTextView tvLanguage = rootView.findViewById(id);
      if (tvLanguage == null) {
        break missingId;
      }

      id = R.id.tv_member;
      SCTextView tvMember = rootView.findViewById(id);
      if (tvMember == null) {
        break missingId;
      }

      id = R.id.tv_mute;
      SCTextView tvMute = rootView.findViewById(id);
      if (tvMute == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. rootView is passed both as the private root and
      // as rlRootLayout, so those two fields refer to one object.
      return new GroupMemberDetailBinding((RelativeLayout) rootView, dividerBlock,
          dividerClearChat, dividerDelete, dividerExit, dividerJoiningRequest, dividerProfile,
          dividerProfileAl, dividerProfileLl, dividerProfileMl, dividerProfileMute, flGroupicon,
          individualName, ivBlock, ivDelete, ivExit, ivGroupicon, ivMute, llApprovalCount,
          llAttachmentlist, llBlock, llClearChat, llDelete, llExit, llJoinRequests, llLangugagelist,
          llMemberlist, llMute, rlRootLayout, tvApprovalCount, tvAttachment, tvBlock, tvClearChat,
          tvDelete, tvExit, tvGroupDetail, tvGroupname, tvJoinRequest, tvLanguage, tvMember,
          tvMute);
    }
    // Turns the numeric id into its full resource name, of the form package:id/entry. For example,
    // an absent divider_block gives a message ending in id/divider_block.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means callers of bind and inflate never receive a
    // partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
