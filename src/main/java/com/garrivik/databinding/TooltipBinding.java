/*
 * Collects the tooltip layout's seven required child views into one holder, with a typed field for
 * each. Callers inflate the layout or bind an existing tree. bind resolves all seven ids in order
 * and only then builds the instance, so a layout lacking any of them never yields a binding. The
 * RelativeLayout root is reached through getRoot.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class TooltipBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView toolTipCloseImage;

  @NonNull
  public final RelativeLayout tooltipContentholder;

  @NonNull
  public final SCTextView tooltipContenttv;

  @NonNull
  public final ImageView tooltipPointerDown;

  @NonNull
  public final ImageView tooltipPointerUp;

  /**
   * Typed as plain View, so any widget carrying this id satisfies the lookup.
   */
  @NonNull
  public final View tooltipShadow;

  @NonNull
  public final SCTextView tooltipTitletv;

  private TooltipBinding(@NonNull RelativeLayout rootView, @NonNull ImageView toolTipCloseImage,
      @NonNull RelativeLayout tooltipContentholder, @NonNull SCTextView tooltipContenttv,
      @NonNull ImageView tooltipPointerDown, @NonNull ImageView tooltipPointerUp,
      @NonNull View tooltipShadow, @NonNull SCTextView tooltipTitletv) {
    this.rootView = rootView;
    this.toolTipCloseImage = toolTipCloseImage;
    this.tooltipContentholder = tooltipContentholder;
    this.tooltipContenttv = tooltipContenttv;
    this.tooltipPointerDown = tooltipPointerDown;
    this.tooltipPointerUp = tooltipPointerUp;
    this.tooltipShadow = tooltipShadow;
    this.tooltipTitletv = tooltipTitletv;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TooltipBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TooltipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root, not the parent. The parent
    // only shapes layout parameters, and addView attaches it afterwards when asked, which fails if
    // parent is null.
    View root = inflater.inflate(R.layout.tooltip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TooltipBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.tool_tip_close_image;
      ImageView toolTipCloseImage = rootView.findViewById(id);
      if (toolTipCloseImage == null) {
        break missingId;
      }

      id = R.id.tooltip_contentholder;
      RelativeLayout tooltipContentholder = rootView.findViewById(id);
      if (tooltipContentholder == null) {
        break missingId;
      }

      id = R.id.tooltip_contenttv;
      SCTextView tooltipContenttv = rootView.findViewById(id);
      if (tooltipContenttv == null) {
        break missingId;
      }

      id = R.id.tooltip_pointer_down;
      ImageView tooltipPointerDown = rootView.findViewById(id);
      if (tooltipPointerDown == null) {
        break missingId;
      }

      id = R.id.tooltip_pointer_up;
      ImageView tooltipPointerUp = rootView.findViewById(id);
      if (tooltipPointerUp == null) {
        break missingId;
      }

      id = R.id.tooltip_shadow;
      // Because the target type is View, this lookup cannot fail on a type mismatch. It breaks out
      // only when no view carries the id.
      View tooltipShadow = rootView.findViewById(id);
      if (tooltipShadow == null) {
        break missingId;
      }

      id = R.id.tooltip_titletv;
      SCTextView tooltipTitletv = rootView.findViewById(id);
      if (tooltipTitletv == null) {
        break missingId;
      }

      // The root cast comes after all seven lookups succeed, so a missing child is reported before
      // a wrong root type would be.
      return new TooltipBinding((RelativeLayout) rootView, toolTipCloseImage, tooltipContentholder,
          tooltipContenttv, tooltipPointerDown, tooltipPointerUp, tooltipShadow, tooltipTitletv);
    }
    // Example: if both pointer images exist but tooltip_shadow does not, the message names
    // tooltip_shadow and tooltip_titletv is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
