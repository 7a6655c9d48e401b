/*
 * Inflates or wraps the map_location layout and holds direct references to its address panel,
 * three text views, map and share button. A caller either calls inflate, which inflates the
 * layout, optionally attaches it to a parent and passes the root on to bind, or calls bind on a
 * root it already has. bind resolves each child id in a fixed order. It then either builds the
 * holder, whose fields are final and set once, or throws an exception naming the first id it could
 * not find.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.maps.MapView;
import com.garrivik.R;
import com.garrivik.milestone.views.custom.LoadingButton;
import com.garrivik.milestone.views.custom.SCTextView;

public final class MapLocationBinding {
  /**
   * Kept private and exposed only through getRoot; it is the same object that bind received, not a
   * copy.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout addressDetail;

  @NonNull
  public final SCTextView locationAddress;

  @NonNull
  public final SCTextView locationTitle;

  @NonNull
  public final SCTextView locationTitleHeader;

  /**
   * Only a reference is held here: nothing in this class forwards lifecycle calls to the map, so
   * whoever owns the binding has to do that.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final LoadingButton shareLocationButton;

  private MapLocationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout addressDetail, @NonNull SCTextView locationAddress,
      @NonNull SCTextView locationTitle, @NonNull SCTextView locationTitleHeader,
      @NonNull MapView mapView, @NonNull LoadingButton shareLocationButton) {
    this.rootView = rootView;
    this.addressDetail = addressDetail;
    this.locationAddress = locationAddress;
    this.locationTitle = locationTitle;
    this.locationTitleHeader = locationTitleHeader;
    this.mapView = mapView;
    this.shareLocationButton = shareLocationButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root's layout_ attributes are not turned into layout params,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the parent only supplies layout params and the call returns
    // the inflated view itself rather than the parent; attaching is done by hand below.
    View root = inflater.inflate(R.layout.map_location, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapLocationBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The only way out of this block without returning is a break, which leaves id holding the
    // failed lookup. The order of lookups decides what is reported: if both location_title and
    // map_view are absent, location_title is named.
    missingId: {
      id = R.id.address_detail;
      ConstraintLayout addressDetail = rootView.findViewById(id);
      if (addressDetail == null) {
        break missingId;
      }

      id = R.id.location_address;
      SCTextView locationAddress = rootView.findViewById(id);
      if (locationAddress == null) {
        break missingId;
      }

      id = R.id.location_title;
      SCTextView locationTitle = rootView.findViewById(id);
      if (locationTitle == null) {
        break missingId;
      }

      id = R.id.location_title_header;
      SCTextView locationTitleHeader = rootView.findViewById(id);
      if (locationTitleHeader == null) {
        break missingId;
      }

      id = R.id.map_view;
      MapView mapView = rootView.findViewById(id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.share_location_button;
      LoadingButton shareLocationButton = rootView.findViewById(id);
      if (shareLocationButton == null) {
        break missingId;
      }

      // The root cast runs only after every child is found, so a root that is not a
      // ConstraintLayout fails here with ClassCastException instead of the missing-id error.
      return new MapLocationBinding((ConstraintLayout) rootView, addressDetail, locationAddress,
          locationTitle, locationTitleHeader, mapView, shareLocationButton);
    }
    // Turns the int id into its full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
