/*
 * Binds the views of spot_description_bottom_sheet_layout, whose root is a ConstraintLayout, to
 * final fields. inflate builds the tree from the layout resource, optionally adds it to a parent,
 * and passes the root to bind. bind looks up each required id in a fixed order and wraps the
 * header view in NativeOnBoardingHeaderBinding. It then either constructs the binding or throws a
 * NullPointerException naming the first id it could not find.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class SpotDescriptionBottomSheetLayoutBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SCTextView description;

  /**
   * Guidelines are the ConstraintLayout helper lines that other views constrain to; they are
   * looked up and held like any other child.
   */
  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineTop;

  /**
   * A nested binding object built by NativeOnBoardingHeaderBinding.bind over the view with id
   * header, not a raw view reference.
   */
  @NonNull
  public final NativeOnBoardingHeaderBinding header;

  @NonNull
  public final ImageView spotDescriptionImage;

  @NonNull
  public final SCTextView title;

  private SpotDescriptionBottomSheetLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull SCTextView description, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull Guideline guidelineTop,
      @NonNull NativeOnBoardingHeaderBinding header, @NonNull ImageView spotDescriptionImage,
      @NonNull SCTextView title) {
    this.rootView = rootView;
    this.description = description;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.guidelineTop = guidelineTop;
    this.header = header;
    this.spotDescriptionImage = spotDescriptionImage;
    this.title = title;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpotDescriptionBottomSheetLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it; binding
   * happens after attachment, so a missing id throws with the root already inside parent.
   */
  @NonNull
  public static SpotDescriptionBottomSheetLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.spot_description_bottom_sheet_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView is cast to ConstraintLayout, so it must be this layout's root; each lookup sets id
   * first, so a break leaves id naming the view that was not found.
   */
  @NonNull
  public static SpotDescriptionBottomSheetLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.description;
      SCTextView description = (SCTextView) rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.guideline_end;
      Guideline guidelineEnd = (Guideline) rootView.findViewById(id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guideline_start;
      Guideline guidelineStart = (Guideline) rootView.findViewById(id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.guideline_top;
      Guideline guidelineTop = (Guideline) rootView.findViewById(id);
      if (guidelineTop == null) {
        break missingId;
      }

      id = R.id.header;
      View header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }
      // Runs only once header is known to be non-null, and before spot_description_image and title
      // are checked.
      NativeOnBoardingHeaderBinding binding_header = NativeOnBoardingHeaderBinding.bind(header);

      id = R.id.spot_description_image;
      ImageView spotDescriptionImage = (ImageView) rootView.findViewById(id);
      if (spotDescriptionImage == null) {
        break missingId;
      }

      id = R.id.title;
      SCTextView title = (SCTextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new SpotDescriptionBottomSheetLayoutBinding((ConstraintLayout) rootView, description,
          guidelineEnd, guidelineStart, guidelineTop, binding_header, spotDescriptionImage, title);
    }
    // Example: if title is the only absent view, the six earlier lookups pass, id is left at
    // R.id.title, and the message ends with id/title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
