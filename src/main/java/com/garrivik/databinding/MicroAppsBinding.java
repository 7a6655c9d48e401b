/*
 * Inflates or wraps the micro_apps layout and exposes its name text, circular image, image
 * container and root layout as final fields. inflate runs the inflater, optionally attaches the
 * result to the parent and then calls bind. bind looks up three children by id and throws
 * NullPointerException naming the first one that is absent. The root itself fills the fourth field
 * without any lookup.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class MicroAppsBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SCTextView microAppName;

  @NonNull
  public final CircularImageView microImage;

  @NonNull
  public final RelativeLayout microImageContainer;

  /**
   * The same object as the root returned by getRoot, not a separate child view.
   */
  @NonNull
  public final RelativeLayout microImageLayout;

  private MicroAppsBinding(@NonNull RelativeLayout rootView, @NonNull SCTextView microAppName,
      @NonNull CircularImageView microImage, @NonNull RelativeLayout microImageContainer,
      @NonNull RelativeLayout microImageLayout) {
    this.rootView = rootView;
    this.microAppName = microAppName;
    this.microImage = microImage;
    this.microImageContainer = microImageContainer;
    this.microImageLayout = microImageLayout;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MicroAppsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes are not applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MicroAppsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false means the inflated view is returned and the parent only supplies layout
    // params.
    View root = inflater.inflate(R.layout.micro_apps, parent, false);
    // attachToParent true requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MicroAppsBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Only three ids are checked, in this order, so the reported id is the earliest missing one
    // among them.
    missingId: {
      id = R.id.microAppName;
      SCTextView microAppName = rootView.findViewById(id);
      if (microAppName == null) {
        break missingId;
      }

      id = R.id.micro_image;
      CircularImageView microImage = rootView.findViewById(id);
      if (microImage == null) {
        break missingId;
      }

      id = R.id.micro_image_container;
      RelativeLayout microImageContainer = rootView.findViewById(id);
      if (microImageContainer == null) {
        break missingId;
      }

      // Taken straight from the root, with no id lookup or null check; a root that is not a
      // RelativeLayout throws ClassCastException here, before the constructor call.
      RelativeLayout microImageLayout = (RelativeLayout) rootView;

      return new MicroAppsBinding((RelativeLayout) rootView, microAppName, microImage,
          microImageContainer, microImageLayout);
    }
    // Reached only by a break, so id holds one of the three looked-up ids, reported in
    // package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
