/*
 * Binds the location_overlay layout, a RelativeLayout root with a settings button, an image view
 * and two text views. inflate builds the tree and passes its root to bind. bind looks up
 * btnLocationSettings, iv, tvHeading and tvSubheading in that order and takes locationLayout from
 * the root itself. It throws with the name of the first id it cannot find.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;
import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class LocationOverlayBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton btnLocationSettings;

  @NonNull
  public final ImageView iv;

  /**
   * Same object as the root, so getRoot and locationLayout are interchangeable.
   */
  @NonNull
  public final RelativeLayout locationLayout;

  @NonNull
  public final SCTextView tvHeading;

  @NonNull
  public final SCTextView tvSubheading;

  private LocationOverlayBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton btnLocationSettings, @NonNull ImageView iv,
      @NonNull RelativeLayout locationLayout, @NonNull SCTextView tvHeading,
      @NonNull SCTextView tvSubheading) {
    this.rootView = rootView;
    this.btnLocationSettings = btnLocationSettings;
    this.iv = iv;
    this.locationLayout = locationLayout;
    this.tvHeading = tvHeading;
    this.tvSubheading = tvSubheading;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root is neither attached nor given LayoutParams from a container; the
    // caller adds getRoot where it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflater returns the layout root and not the parent.
    // Attaching, when requested, is done by the addView below.
    View root = inflater.inflate(R.layout.location_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationOverlayBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block to the exception code, where id still names that
    // lookup.
    missingId: {
      id = R.id.btnLocationSettings;
      MaterialButton btnLocationSettings = (MaterialButton) rootView.findViewById(id);
      if (btnLocationSettings == null) {
        break missingId;
      }

      id = R.id.iv;
      ImageView iv = (ImageView) rootView.findViewById(id);
      if (iv == null) {
        break missingId;
      }

      // There is no lookup and no check here, and id stays at R.id.iv. Once btnLocationSettings
      // and iv have been found, a root that is not a RelativeLayout fails at this cast with
      // ClassCastException.
      RelativeLayout locationLayout = (RelativeLayout) rootView;

      id = R.id.tvHeading;
      SCTextView tvHeading = (SCTextView) rootView.findViewById(id);
      if (tvHeading == null) {
        break missingId;
      }

      id = R.id.tvSubheading;
      SCTextView tvSubheading = (SCTextView) rootView.findViewById(id);
      if (tvSubheading == null) {
        break missingId;
      }

      // The root is cast again for rootView, giving the same object as locationLayout.
      return new LocationOverlayBinding((RelativeLayout) rootView, btnLocationSettings, iv,
          locationLayout, tvHeading, tvSubheading);
    }
    // Example: if tvSubheading is missing, the lookups for btnLocationSettings, iv and tvHeading
    // pass and the fourth breaks with id equal to R.id.tvSubheading. The message then carries that
    // id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
