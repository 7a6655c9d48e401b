/*
 * Binds the approval_data_container_2 layout, a RelativeLayout with three divider views, a
 * LinearLayout and two key/value pairs of SCTextView. inflate builds the tree and passes the root
 * to bind, which resolves all eight children in one fixed sequence. After construction, every
 * field is non-null and no further lookups occur. bind throws a NullPointerException carrying the
 * name of the first absent child, in lookup order.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class ApprovalDataContainer2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This and the other two dividers are typed as plain View, so any view class with the matching
   * ID passes.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  /**
   * Found by its ID, linearLayout, under the root.
   */
  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final SCTextView textKey1;

  @NonNull
  public final SCTextView textKey2;

  @NonNull
  public final SCTextView textValue1;

  @NonNull
  public final SCTextView textValue2;

  /**
   * Private, so only bind creates instances, and only once all eight views are known to exist.
   */
  private ApprovalDataContainer2Binding(@NonNull RelativeLayout rootView, @NonNull View divider1,
      @NonNull View divider2, @NonNull View divider3, @NonNull LinearLayout linearLayout,
      @NonNull SCTextView textKey1, @NonNull SCTextView textKey2, @NonNull SCTextView textValue1,
      @NonNull SCTextView textValue2) {
    this.rootView = rootView;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.linearLayout = linearLayout;
    this.textKey1 = textKey1;
    this.textKey2 = textKey2;
    this.textValue1 = textValue1;
    this.textValue2 = textValue2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ApprovalDataContainer2Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is created without layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ApprovalDataContainer2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the layout root rather than the parent. The root is
    // then attached below only when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.approval_data_container_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApprovalDataContainer2Binding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      // The three dividers are checked first, then linearLayout, the keys and the values. So when
      // divider_2 and text_value_1 are both missing, the break happens at divider_2.
      id = R.id.divider_1;
      View divider1 = rootView.findViewById(id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider_2;
      View divider2 = rootView.findViewById(id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider_3;
      View divider3 = rootView.findViewById(id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = rootView.findViewById(id);
      if (linearLayout == null) {
        break missingId;
      }

      // The key and value views are looked up in the order key 1, key 2, value 1, value 2, which
      // is the order used when reporting a missing one.
      id = R.id.text_key_1;
      SCTextView textKey1 = rootView.findViewById(id);
      if (textKey1 == null) {
        break missingId;
      }

      id = R.id.text_key_2;
      SCTextView textKey2 = rootView.findViewById(id);
      if (textKey2 == null) {
        break missingId;
      }

      id = R.id.text_value_1;
      SCTextView textValue1 = rootView.findViewById(id);
      if (textValue1 == null) {
        break missingId;
      }

      id = R.id.text_value_2;
      SCTextView textValue2 = rootView.findViewById(id);
      if (textValue2 == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root, matching the rootView field and getRoot.
      return new ApprovalDataContainer2Binding((RelativeLayout) rootView, divider1, divider2,
          divider3, linearLayout, textKey1, textKey2, textValue1, textValue2);
    }
    // A missing text_value_2, for example, yields a message ending in ":id/text_value_2".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
