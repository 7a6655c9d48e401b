/*
 * Binds a layout holding a RecyclerView, a text view and a progress card to typed fields. inflate
 * creates the tree, and bind resolves each child by id before the private constructor stores them.
 * The root doubles as parentLayout, so the instance holds one view under two fields.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.R;
import com.garrivik.milestone.adapters.ProgressCardView;
import com.garrivik.milestone.views.custom.SCTextView;

public final class FragmentChatGroupListBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView chatGroupsView;

  @NonNull
  public final SCTextView errorMessage;

  @NonNull
  public final ProgressCardView paginationProgressBar;

  @NonNull
  public final ConstraintLayout parentLayout;

  private FragmentChatGroupListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView chatGroupsView, @NonNull SCTextView errorMessage,
      @NonNull ProgressCardView paginationProgressBar, @NonNull ConstraintLayout parentLayout) {
    this.rootView = rootView;
    this.chatGroupsView = chatGroupsView;
    this.errorMessage = errorMessage;
    this.paginationProgressBar = paginationProgressBar;
    this.parentLayout = parentLayout;
  }

  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static FragmentChatGroupListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater gives the root no LayoutParams, so the caller supplies them
    // when adding it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatGroupListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the new root itself. Attaching happens afterwards, so
    // attachToParent true requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_chat_group_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatGroupListBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the failure message can name the missing view.
    int id;
    // The three lookups run in order and the first missing one breaks out, so only that id is
    // reported even if later views are also absent.
    missingId: {
      id = R.id.chat_groups_view;
      RecyclerView chatGroupsView = (RecyclerView) rootView.findViewById(id);
      if (chatGroupsView == null) {
        break missingId;
      }

      id = R.id.error_message;
      SCTextView errorMessage = (SCTextView) rootView.findViewById(id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.pagination_progress_bar;
      ProgressCardView paginationProgressBar = (ProgressCardView) rootView.findViewById(id);
      if (paginationProgressBar == null) {
        break missingId;
      }

      // The root view itself is the parent layout.
      ConstraintLayout parentLayout = (ConstraintLayout) rootView;

      // parentLayout and rootView are the same object, obtained without a lookup, so that step can
      // never take the failure path.
      return new FragmentChatGroupListBinding((ConstraintLayout) rootView, chatGroupsView,
          errorMessage, paginationProgressBar, parentLayout);
    }
    // Example: with pagination_progress_bar absent, id still holds R.id.pagination_progress_bar
    // and the message ends in that id's package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
