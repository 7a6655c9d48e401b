/*
 * Binds the fragment_bottom_sheet_chat_options_dialog layout, whose ConstraintLayout root holds
 * six required views: two ImageViews, two LinearLayouts and two SCTextViews. Control flows from
 * inflate to bind to the private constructor. inflate creates the tree unattached and can add it
 * to the parent, bind resolves the six ids one after another, and the constructor only stores
 * them. The first lookup that fails stops the rest, and its id is named in the thrown exception.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class FragmentBottomSheetChatOptionsDialogBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCreateChatGroup;

  @NonNull
  public final ImageView ivUserDirectory;

  @NonNull
  public final LinearLayout llCreateChatGroup;

  @NonNull
  public final LinearLayout llUserDirectory;

  @NonNull
  public final SCTextView tvCreateChatGroup;

  @NonNull
  public final SCTextView tvStartChat;

  /**
   * Every argument has already been checked for null in bind, which is the only caller.
   */
  private FragmentBottomSheetChatOptionsDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivCreateChatGroup, @NonNull ImageView ivUserDirectory,
      @NonNull LinearLayout llCreateChatGroup, @NonNull LinearLayout llUserDirectory,
      @NonNull SCTextView tvCreateChatGroup, @NonNull SCTextView tvStartChat) {
    this.rootView = rootView;
    this.ivCreateChatGroup = ivCreateChatGroup;
    this.ivUserDirectory = ivUserDirectory;
    this.llCreateChatGroup = llCreateChatGroup;
    this.llUserDirectory = llUserDirectory;
    this.tvCreateChatGroup = tvCreateChatGroup;
    this.tvStartChat = tvStartChat;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomSheetChatOptionsDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomSheetChatOptionsDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only so it can build layout params; because attachToRoot
    // is false, the inflater returns the layout's own root rather than the parent, and that root
    // is what bind must search and cast.
    View root = inflater.inflate(R.layout.fragment_bottom_sheet_chat_options_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomSheetChatOptionsDialogBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so that a missing one can be named in the error.
    int id;
    missingId: {
      // The lookups run in alphabetical field order, and id is reassigned before each one so the
      // error names the view that is really absent; for example, if only tv_start_chat is missing,
      // five lookups succeed and id ends as R.id.tv_start_chat.
      id = R.id.iv_create_chat_group;
      ImageView ivCreateChatGroup = rootView.findViewById(id);
      if (ivCreateChatGroup == null) {
        break missingId;
      }

      id = R.id.iv_user_directory;
      ImageView ivUserDirectory = rootView.findViewById(id);
      if (ivUserDirectory == null) {
        break missingId;
      }

      id = R.id.ll_create_chat_group;
      LinearLayout llCreateChatGroup = rootView.findViewById(id);
      if (llCreateChatGroup == null) {
        break missingId;
      }

      id = R.id.ll_user_directory;
      LinearLayout llUserDirectory = rootView.findViewById(id);
      if (llUserDirectory == null) {
        break missingId;
      }

      id = R.id.tv_create_chat_group;
      SCTextView tvCreateChatGroup = rootView.findViewById(id);
      if (tvCreateChatGroup == null) {
        break missingId;
      }

      id = R.id.tv_start_chat;
      SCTextView tvStartChat = rootView.findViewById(id);
      if (tvStartChat == null) {
        break missingId;
      }

      return new FragmentBottomSheetChatOptionsDialogBinding((ConstraintLayout) rootView,
          ivCreateChatGroup, ivUserDirectory, llCreateChatGroup, llUserDirectory, tvCreateChatGroup,
          tvStartChat);
    }
    // The message appends the resource's full name to the fixed prefix, which gives a readable id
    // instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
