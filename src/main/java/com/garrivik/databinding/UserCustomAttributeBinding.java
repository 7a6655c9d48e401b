/*
 * Binds the user_custom_attribute layout to typed fields: a ConstraintLayout with a custom text
 * view for a field name and a linkable text view for its value. The inflate overloads create the
 * tree and hand it to bind. bind resolves both children by id and either builds the binding or
 * throws naming the absent one.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;
import com.garrivik.milestone.attributedtextview.LinkableTextView;
import com.garrivik.milestone.views.custom.SCTextView;

public final class UserCustomAttributeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SCTextView tvFieldName;

  /**
   * Declared as the linkable subtype, so the result of findViewById in bind is cast to that type
   * on assignment. A view of another class under tv_fieldValue fails with ClassCastException
   * rather than the missing-view exception.
   */
  @NonNull
  public final LinkableTextView tvFieldValue;

  private UserCustomAttributeBinding(@NonNull ConstraintLayout rootView,
      @NonNull SCTextView tvFieldName, @NonNull LinkableTextView tvFieldValue) {
    this.rootView = rootView;
    this.tvFieldName = tvFieldName;
    this.tvFieldValue = tvFieldValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserCustomAttributeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserCustomAttributeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.user_custom_attribute, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserCustomAttributeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.tv_fieldName;
      SCTextView tvFieldName = rootView.findViewById(id);
      if (tvFieldName == null) {
        break missingId;
      }

      id = R.id.tv_fieldValue;
      LinkableTextView tvFieldValue = rootView.findViewById(id);
      if (tvFieldValue == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout here. Both children are already known non-null at
      // this point, matching the @NonNull constructor parameters.
      return new UserCustomAttributeBinding((ConstraintLayout) rootView, tvFieldName, tvFieldValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
