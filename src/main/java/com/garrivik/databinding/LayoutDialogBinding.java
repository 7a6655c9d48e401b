/*
 * Wraps the alert dialog layout and gives typed access to its title, its message and a radio group
 * of options under a ConstraintLayout root. The inflate overloads feed the inflated root to bind,
 * which must find all three ids before constructing the binding.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class LayoutDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RadioGroup rgOptions;

  @NonNull
  public final SCTextView tvAlertMessage;

  @NonNull
  public final SCTextView tvAlertTitle;

  private LayoutDialogBinding(@NonNull ConstraintLayout rootView, @NonNull RadioGroup rgOptions,
      @NonNull SCTextView tvAlertMessage, @NonNull SCTextView tvAlertTitle) {
    this.rootView = rootView;
    this.rgOptions = rgOptions;
    this.tvAlertMessage = tvAlertMessage;
    this.tvAlertTitle = tvAlertTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the inflater returns the layout root, so bind always receives the dialog
    // content itself; addView then attaches it when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so that on any break it identifies the view that was not
    // found; the radio group is checked first, then the message, then the title.
    missingId: {
      id = R.id.rg_options;
      RadioGroup rgOptions = rootView.findViewById(id);
      if (rgOptions == null) {
        break missingId;
      }

      id = R.id.tv_alert_message;
      SCTextView tvAlertMessage = rootView.findViewById(id);
      if (tvAlertMessage == null) {
        break missingId;
      }

      id = R.id.tv_alert_title;
      SCTextView tvAlertTitle = rootView.findViewById(id);
      if (tvAlertTitle == null) {
        break missingId;
      }

      return new LayoutDialogBinding((ConstraintLayout) rootView, rgOptions, tvAlertMessage,
          tvAlertTitle);
    }
    // Only reached after a break; the message is the fixed prefix followed by the resource name,
    // for example the title's name when only the title is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
