/*
 * Binds the embedly_shimmer_layout, holding its RelativeLayout root and the loading_image child;
 * inflate creates the tree and bind verifies the child is present before constructing the binding.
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

public final class EmbedlyShimmerLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View loadingImage;

  private EmbedlyShimmerLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull View loadingImage) {
    this.rootView = rootView;
    this.loadingImage = loadingImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmbedlyShimmerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the root's own layout attributes are not turned into LayoutParams
    // until the caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmbedlyShimmerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.embedly_shimmer_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmbedlyShimmerLayoutBinding bind(@NonNull View rootView) {
    // loading_image is typed as a plain View, so any widget with that ID satisfies the lookup; a
    // missing one raises a NullPointerException naming its resource.
    View loadingImage = rootView.findViewById(R.id.loading_image);
    if (loadingImage == null) {
      String missingId = rootView.getResources().getResourceName(R.id.loading_image);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new EmbedlyShimmerLayoutBinding((RelativeLayout) rootView, loadingImage);
  }
}
