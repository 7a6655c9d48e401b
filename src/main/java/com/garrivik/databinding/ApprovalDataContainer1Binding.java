/*
 * Binds the approval_data_container_1 layout, a RelativeLayout holding an expandable
 * NoScrollTextView, an SCTextView key label and a DetailTextView value. inflate creates the tree
 * and calls bind, which finds the three views in a fixed order and stores them in final fields. If
 * any lookup returns null, bind throws a NullPointerException naming that view's ID instead of
 * returning a partial binding.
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
import com.garrivik.milestone.views.custom.DetailTextView;
import com.garrivik.milestone.views.custom.NoScrollTextView;
import com.garrivik.milestone.views.custom.SCTextView;

public final class ApprovalDataContainer1Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final NoScrollTextView expandableText;

  @NonNull
  public final SCTextView textKey;

  /**
   * Declared as DetailTextView, so the view behind text_value must be of that class or a subclass.
   */
  @NonNull
  public final DetailTextView textValue;

  private ApprovalDataContainer1Binding(@NonNull RelativeLayout rootView,
      @NonNull NoScrollTextView expandableText, @NonNull SCTextView textKey,
      @NonNull DetailTextView textValue) {
    this.rootView = rootView;
    this.expandableText = expandableText;
    this.textKey = textKey;
    this.textValue = textValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ApprovalDataContainer1Binding inflate(@NonNull LayoutInflater inflater) {
    // Produces an unattached tree whose root has no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ApprovalDataContainer1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the RelativeLayout root that bind casts later.
    // attaching, if asked, needs a non-null parent.
    View root = inflater.inflate(R.layout.approval_data_container_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApprovalDataContainer1Binding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      // Checked first, so its absence is reported even if text_key or text_value is also missing.
      id = R.id.expandable_text;
      NoScrollTextView expandableText = rootView.findViewById(id);
      if (expandableText == null) {
        break missingId;
      }

      id = R.id.text_key;
      SCTextView textKey = rootView.findViewById(id);
      if (textKey == null) {
        break missingId;
      }

      id = R.id.text_value;
      // The last lookup, reached only after the key view was found.
      DetailTextView textValue = rootView.findViewById(id);
      if (textValue == null) {
        break missingId;
      }

      // The layout root must be a RelativeLayout, or the cast throws a ClassCastException.
      return new ApprovalDataContainer1Binding((RelativeLayout) rootView, expandableText, textKey,
          textValue);
    }
    // If only text_key were absent, id would be R.id.text_key and the message would end in
    // ":id/text_key".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
