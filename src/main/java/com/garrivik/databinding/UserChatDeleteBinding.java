/*
 * Maps the user_chat_delete layout, a RelativeLayout holding two custom text views for a
 * deleted-message notice and its timestamp, onto a binding object. Instances come only from bind,
 * reached directly or through either inflate method. bind guarantees both text views were found
 * under the root.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class UserChatDeleteBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SCTextView tvChatDeleted;

  @NonNull
  public final SCTextView tvTimestamp;

  private UserChatDeleteBinding(@NonNull RelativeLayout rootView,
      @NonNull SCTextView tvChatDeleted, @NonNull SCTextView tvTimestamp) {
    this.rootView = rootView;
    this.tvChatDeleted = tvChatDeleted;
    this.tvTimestamp = tvTimestamp;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent: the root gets no parent layout parameters and is not
   * attached.
   */
  @NonNull
  public static UserChatDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserChatDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.user_chat_delete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserChatDeleteBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order, tv_chat_deleted then tv_timestamp. If both are absent, only
    // tv_chat_deleted is reported, because the block exits on the first miss.
    missingId: {
      id = R.id.tv_chat_deleted;
      SCTextView tvChatDeleted = rootView.findViewById(id);
      if (tvChatDeleted == null) {
        break missingId;
      }

      id = R.id.tv_timestamp;
      SCTextView tvTimestamp = rootView.findViewById(id);
      if (tvTimestamp == null) {
        break missingId;
      }

      return new UserChatDeleteBinding((RelativeLayout) rootView, tvChatDeleted, tvTimestamp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
