/*
 * Holds typed references to the down-arrow image and the unread count text in the view_chat_scroll
 * layout, which is rooted at a FrameLayout. The inflate overloads build the layout and delegate to
 * bind. bind requires both children and throws a NullPointerException naming the first one that is
 * absent.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class ViewChatScrollBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivDownArrow;

  @NonNull
  public final SCTextView unreadChatCount;

  private ViewChatScrollBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivDownArrow,
      @NonNull SCTextView unreadChatCount) {
    this.rootView = rootView;
    this.ivDownArrow = ivDownArrow;
    this.unreadChatCount = unreadChatCount;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChatScrollBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewChatScrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params at this point. Attaching is done below, so
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.view_chat_scroll, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewChatScrollBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // ivDownArrow is checked before unreadChatCount, so if both are missing the message names
      // iv_down_arrow.
      ImageView ivDownArrow = rootView.findViewById(R.id.iv_down_arrow);
      if (ivDownArrow == null) {
        id = R.id.iv_down_arrow;
        break missingId;
      }

      SCTextView unreadChatCount = rootView.findViewById(R.id.unread_chat_count);
      if (unreadChatCount == null) {
        id = R.id.unread_chat_count;
        break missingId;
      }

      // The FrameLayout cast throws ClassCastException when the root view is of another type.
      return new ViewChatScrollBinding((FrameLayout) rootView, ivDownArrow, unreadChatCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
