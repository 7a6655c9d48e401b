/*
 * Wraps the GDPR layout, holding a check box and three text views under a LinearLayout root. The
 * inflate overloads inflate the layout and delegate to bind. bind finds all four ids in a fixed
 * order and throws naming the first missing one, so a returned binding has every field set.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;

// CHECKSTYLE:OFF
public final class LayoutGdprBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkBox2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView tvPolicy;

  @NonNull
  public final TextView tvTerm;

  private LayoutGdprBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkBox2,
      @NonNull TextView textView3, @NonNull TextView tvPolicy, @NonNull TextView tvTerm) {
    this.rootView = rootView;
    this.checkBox2 = checkBox2;
    this.textView3 = textView3;
    this.tvPolicy = tvPolicy;
    this.tvTerm = tvTerm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGdprBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGdprBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root. The parent, when present, only supplies
    // layout parameters, and it must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.layout_gdpr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGdprBinding bind(@NonNull View rootView) {
    int id;
    // Checks run checkBox2, textView3, tvPolicy, tvTerm. If tvPolicy is missing, the first two
    // succeed, id holds the tvPolicy id at the break, and tvTerm is never looked up.
    missingId: {
      id = R.id.checkBox2;
      CheckBox checkBox2 = rootView.findViewById(id);
      if (checkBox2 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = rootView.findViewById(id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.tvPolicy;
      TextView tvPolicy = rootView.findViewById(id);
      if (tvPolicy == null) {
        break missingId;
      }

      id = R.id.tvTerm;
      TextView tvTerm = rootView.findViewById(id);
      if (tvTerm == null) {
        break missingId;
      }

      return new LayoutGdprBinding((LinearLayout) rootView, checkBox2, textView3, tvPolicy, tvTerm);
    }
    // Converting the id to its resource name makes the message readable instead of showing a raw
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
// CHECKSTYLE:ON
