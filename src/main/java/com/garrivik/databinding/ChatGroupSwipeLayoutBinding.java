/*
 * Gives typed access to the chat_group_swipe_layout layout, a RelativeLayout root with text views,
 * icon images and two ConstraintLayout helpers. Both inflate overloads end in bind, which resolves
 * eighteen children by ID and reuses the root itself for the swipe field, throwing with the
 * resource name of the first child it cannot find. The finished instance holds only final,
 * non-null references, so callers keep it and reach each child through its fields. Because swipe
 * and getRoot return the same object, changes made through either one affect the same view.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class ChatGroupSwipeLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Barrier and Guideline draw nothing, yet bind still requires them by ID, so removing either
   * from the layout makes bind throw.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ImageView blockUser;

  @NonNull
  public final CardView cv;

  @NonNull
  public final ImageView deleteIcon;

  @NonNull
  public final SCTextView groupDescription;

  @NonNull
  public final SCTextView groupName;

  @NonNull
  public final CircularImageView groupPhoto;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final SCTextView individualName;

  @NonNull
  public final ImageView muteChat;

  /**
   * Same object as rootView: bind assigns the root to it without a lookup.
   */
  @NonNull
  public final RelativeLayout swipe;

  @NonNull
  public final ImageView tvBlock;

  @NonNull
  public final RelativeLayout tvDelete;

  @NonNull
  public final ImageView tvExit;

  @NonNull
  public final SCTextView tvJoin;

  @NonNull
  public final ImageView tvMute;

  @NonNull
  public final SCTextView tvTime;

  @NonNull
  public final SCTextView unreadChatCount;

  @NonNull
  public final View view;

  private ChatGroupSwipeLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull Barrier barrier, @NonNull ImageView blockUser, @NonNull CardView cv,
      @NonNull ImageView deleteIcon, @NonNull SCTextView groupDescription,
      @NonNull SCTextView groupName, @NonNull CircularImageView groupPhoto,
      @NonNull Guideline guideline, @NonNull SCTextView individualName, @NonNull ImageView muteChat,
      @NonNull RelativeLayout swipe, @NonNull ImageView tvBlock, @NonNull RelativeLayout tvDelete,
      @NonNull ImageView tvExit, @NonNull SCTextView tvJoin, @NonNull ImageView tvMute,
      @NonNull SCTextView tvTime, @NonNull SCTextView unreadChatCount, @NonNull View view) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.blockUser = blockUser;
    this.cv = cv;
    this.deleteIcon = deleteIcon;
    this.groupDescription = groupDescription;
    this.groupName = groupName;
    this.groupPhoto = groupPhoto;
    this.guideline = guideline;
    this.individualName = individualName;
    this.muteChat = muteChat;
    this.swipe = swipe;
    this.tvBlock = tvBlock;
    this.tvDelete = tvDelete;
    this.tvExit = tvExit;
    this.tvJoin = tvJoin;
    this.tvMute = tvMute;
    this.tvTime = tvTime;
    this.unreadChatCount = unreadChatCount;
    this.view = view;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatGroupSwipeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout params for the root, which is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatGroupSwipeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always left to addView below so bind sees the same root either way; parent is
    // passed only to shape layout params.
    View root = inflater.inflate(R.layout.chat_group_swipe_layout, parent, false);
    // When true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatGroupSwipeLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    // Lookups follow declared order and the first gap ends the block; if mute_chat and tv_time are
    // both absent, id holds R.id.mute_chat and only that name reaches the exception.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = rootView.findViewById(id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.block_user;
      ImageView blockUser = rootView.findViewById(id);
      if (blockUser == null) {
        break missingId;
      }

      id = R.id.cv;
      CardView cv = rootView.findViewById(id);
      if (cv == null) {
        break missingId;
      }

      id = R.id.delete_icon;
      ImageView deleteIcon = rootView.findViewById(id);
      if (deleteIcon == null) {
        break missingId;
      }

      id = R.id.group_description;
      SCTextView groupDescription = rootView.findViewById(id);
      if (groupDescription == null) {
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

      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.individual_name;
      SCTextView individualName = rootView.findViewById(id);
      if (individualName == null) {
        break missingId;
      }

      id = R.id.mute_chat;
      ImageView muteChat = rootView.findViewById(id);
      if (muteChat == null) {
        break missingId;
      }

      // The root itself fills swipe, so no ID search is done and no missing-view case exists here;
      // the cast throws ClassCastException before any later lookup if the root is not a
      // RelativeLayout.
      RelativeLayout swipe = (RelativeLayout) rootView;

      id = R.id.tvBlock;
      ImageView tvBlock = rootView.findViewById(id);
      if (tvBlock == null) {
        break missingId;
      }

      id = R.id.tvDelete;
      RelativeLayout tvDelete = rootView.findViewById(id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tvExit;
      ImageView tvExit = rootView.findViewById(id);
      if (tvExit == null) {
        break missingId;
      }

      id = R.id.tv_join;
      SCTextView tvJoin = rootView.findViewById(id);
      if (tvJoin == null) {
        break missingId;
      }

      id = R.id.tvMute;
      ImageView tvMute = rootView.findViewById(id);
      if (tvMute == null) {
        break missingId;
      }

      id = R.id.tv_time;
      SCTextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.unread_chat_count;
      SCTextView unreadChatCount = rootView.findViewById(id);
      if (unreadChatCount == null) {
        break missingId;
      }

      // findViewById also checks the root itself, so this succeeds if the root or any descendant
      // carries R.id.view.
      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      // Reached only after all eighteen lookups succeed; swipe and rootView are passed as the same
      // object.
      return new ChatGroupSwipeLayoutBinding((RelativeLayout) rootView, barrier, blockUser, cv,
          deleteIcon, groupDescription, groupName, groupPhoto, guideline, individualName, muteChat,
          swipe, tvBlock, tvDelete, tvExit, tvJoin, tvMute, tvTime, unreadChatCount, view);
    }
    // The numeric ID becomes its full resource name so the message identifies the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
