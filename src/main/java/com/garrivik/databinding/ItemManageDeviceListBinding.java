/*
 * Wraps the item_manage_device_list layout in an object whose fields are its required views,
 * including two Guideline helpers. The inflate overloads create the hierarchy and send its root to
 * bind, which looks up five ids in order and either returns an instance with every field set or
 * throws naming the first id not found. Unlike some item bindings, no field here repeats the root;
 * only the private rootView holds it.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class ItemManageDeviceListBinding {
  /**
   * Root of the item, returned by getRootLayout and, typed as View, by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Guidelines are invisible ConstraintLayout helper views used only for positioning, yet bind
   * still requires both to be present.
   */
  @NonNull
  public final Guideline guidelineEnd1;

  @NonNull
  public final Guideline guidelineStart1;

  @NonNull
  public final SCTextView tvDeviceDescription;

  @NonNull
  public final SCTextView tvDeviceName;

  @NonNull
  public final SCTextView tvDeviceSignOut;

  private ItemManageDeviceListBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineEnd1, @NonNull Guideline guidelineStart1,
      @NonNull SCTextView tvDeviceDescription, @NonNull SCTextView tvDeviceName,
      @NonNull SCTextView tvDeviceSignOut) {
    this.rootView = rootView;
    this.guidelineEnd1 = guidelineEnd1;
    this.guidelineStart1 = guidelineStart1;
    this.tvDeviceDescription = tvDeviceDescription;
    this.tvDeviceName = tvDeviceName;
    this.tvDeviceSignOut = tvDeviceSignOut;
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
  public static ItemManageDeviceListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemManageDeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the item root rather than the parent, which bind relies on.
    View root = inflater.inflate(R.layout.item_manage_device_list, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemManageDeviceListBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing breaks out to report its id.
    int id;
    missingId: {
      // Both guideline lookups come first, so a layout missing guideline_end1 fails before any
      // text view is checked.
      id = R.id.guideline_end1;
      Guideline guidelineEnd1 = rootView.findViewById(id);
      if (guidelineEnd1 == null) {
        break missingId;
      }

      id = R.id.guideline_start1;
      Guideline guidelineStart1 = rootView.findViewById(id);
      if (guidelineStart1 == null) {
        break missingId;
      }

      id = R.id.tv_device_description;
      SCTextView tvDeviceDescription = rootView.findViewById(id);
      if (tvDeviceDescription == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      SCTextView tvDeviceName = rootView.findViewById(id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_device_signOut;
      SCTextView tvDeviceSignOut = rootView.findViewById(id);
      if (tvDeviceSignOut == null) {
        break missingId;
      }

      // Only the constructor call casts the root, so a root of another type throws
      // ClassCastException after all five lookups succeed.
      return new ItemManageDeviceListBinding((ConstraintLayout) rootView, guidelineEnd1,
          guidelineStart1, tvDeviceDescription, tvDeviceName, tvDeviceSignOut);
    }
    // After a break, id is the one assigned just before the failed lookup, e.g. tv_device_signOut
    // when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
