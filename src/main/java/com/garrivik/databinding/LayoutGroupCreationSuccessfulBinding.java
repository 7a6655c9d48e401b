/*
 * Wraps the group-creation success layout: a tick image and two text views under a RelativeLayout
 * root. Callers use inflate, which hands the new root to bind, or they call bind on an existing
 * tree. bind resolves the three ids and builds the binding only if all of them are found.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class LayoutGroupCreationSuccessfulBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SCTextView addUsersTxt;

  @NonNull
  public final SCTextView successfulText;

  @NonNull
  public final ImageView tickImage;

  private LayoutGroupCreationSuccessfulBinding(@NonNull RelativeLayout rootView,
      @NonNull SCTextView addUsersTxt, @NonNull SCTextView successfulText,
      @NonNull ImageView tickImage) {
    this.rootView = rootView;
    this.addUsersTxt = addUsersTxt;
    this.successfulText = successfulText;
    this.tickImage = tickImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGroupCreationSuccessfulBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes from the XML are not applied, so the root gets
    // default parameters when it is added somewhere later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGroupCreationSuccessfulBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately so that the returned and bound view is the layout root; a true
    // attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.layout_group_creation_successful, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGroupCreationSuccessfulBinding bind(@NonNull View rootView) {
    int id;
    // The block is left at the first null lookup, in the order add-users text, success text, tick
    // image, and id then names that view in the exception.
    missingId: {
      id = R.id.add_users_txt;
      SCTextView addUsersTxt = rootView.findViewById(id);
      if (addUsersTxt == null) {
        break missingId;
      }

      id = R.id.successful_text;
      SCTextView successfulText = rootView.findViewById(id);
      if (successfulText == null) {
        break missingId;
      }

      id = R.id.tick_image;
      ImageView tickImage = rootView.findViewById(id);
      if (tickImage == null) {
        break missingId;
      }

      // The cast throws if the root is not a RelativeLayout.
      return new LayoutGroupCreationSuccessfulBinding((RelativeLayout) rootView, addUsersTxt,
          successfulText, tickImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
