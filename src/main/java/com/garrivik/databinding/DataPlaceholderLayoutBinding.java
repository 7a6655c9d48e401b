/*
 * Binds the data_placeholder_layout, whose only required child is the thumbnail view under a
 * RelativeLayout root; inflate creates the tree and bind checks for the child before building the
 * binding.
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

public final class DataPlaceholderLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View thumbnail;

  private DataPlaceholderLayoutBinding(@NonNull RelativeLayout rootView, @NonNull View thumbnail) {
    this.rootView = rootView;
    this.thumbnail = thumbnail;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DataPlaceholderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DataPlaceholderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.data_placeholder_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DataPlaceholderLayoutBinding bind(@NonNull View rootView) {
    // With a single child there is no labeled block: the one lookup is tested directly, and its ID
    // is named in the exception if it is absent.
    View thumbnail = rootView.findViewById(R.id.thumbnail);
    if (thumbnail == null) {
      String missingId = rootView.getResources().getResourceName(R.id.thumbnail);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast needs the root passed in to be a RelativeLayout; thumbnail is kept as a plain View,
    // so its concrete type is not checked.
    return new DataPlaceholderLayoutBinding((RelativeLayout) rootView, thumbnail);
  }
}
