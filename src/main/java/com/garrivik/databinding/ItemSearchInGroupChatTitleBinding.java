/*
 * Binds the item_search_in_group_chat_title layout, a LinearLayout root with one SCTextView. bind
 * requires that text and throws with its resource name when it is absent.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class ItemSearchInGroupChatTitleBinding implements ViewBinding {
  /**
   * This root is typed as LinearLayout, unlike the ConstraintLayout roots of the other search rows
   * here, so getRoot() returns that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SCTextView tvTitle;

  private ItemSearchInGroupChatTitleBinding(@NonNull LinearLayout rootView,
      @NonNull SCTextView tvTitle) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchInGroupChatTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchInGroupChatTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the LinearLayout itself, which the cast in
    // bind needs.
    View root = inflater.inflate(R.layout.item_search_in_group_chat_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchInGroupChatTitleBinding bind(@NonNull View rootView) {
    // Looks up the required view; if it is missing it is reported by its ID.
    int id;
    missingId: {
      id = R.id.tv_title;
      SCTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Casting to LinearLayout throws ClassCastException if the layout's top view is changed to
      // another container.
      return new ItemSearchInGroupChatTitleBinding((LinearLayout) rootView, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
