/*
 * Binds the header layout that the create-spot and forgot-username bindings reuse, giving typed
 * access to its close button, the button's container and three text views. It can be inflated on
 * its own or bound to a header view found inside another layout, which is how those two bindings
 * use it. The layout's root serves as the header field as well.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

/**
 * A view binding for native_on_boarding_header.xml
 */
@SuppressWarnings("unused")
public final class NativeOnBoardingHeaderBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ConstraintLayout closeButtonLayout;

  /**
   * Same object as rootView: bind takes it from the cast root rather than from a lookup, so the
   * two fields always refer to one ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final SCTextView headerSubTitle;

  @NonNull
  public final SCTextView headerTitle;

  @NonNull
  public final SCTextView tvHeaderName;

  private NativeOnBoardingHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeButton, @NonNull ConstraintLayout closeButtonLayout,
      @NonNull ConstraintLayout header, @NonNull SCTextView headerSubTitle,
      @NonNull SCTextView headerTitle, @NonNull SCTextView tvHeaderName) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.closeButtonLayout = closeButtonLayout;
    this.header = header;
    this.headerSubTitle = headerSubTitle;
    this.headerTitle = headerTitle;
    this.tvHeaderName = tvHeaderName;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeOnBoardingHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeOnBoardingHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; when attachToParent is true, addView below attaches it and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.native_on_boarding_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeOnBoardingHeaderBinding bind(@NonNull View rootView) {
    int id;
    // A lookup that returns null breaks out with id still naming that child, so the exception
    // below reports the first one missing.
    missingId: {
      id = R.id.close_button;
      ImageView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.close_button_layout;
      ConstraintLayout closeButtonLayout = rootView.findViewById(id);
      if (closeButtonLayout == null) {
        break missingId;
      }

      // No lookup and no null check, because the root is the header itself; id is not updated
      // here. A root that is not a ConstraintLayout throws ClassCastException at this cast, before
      // the remaining children are checked.
      ConstraintLayout header = (ConstraintLayout) rootView;

      id = R.id.header_sub_title;
      SCTextView headerSubTitle = rootView.findViewById(id);
      if (headerSubTitle == null) {
        break missingId;
      }

      id = R.id.header_title;
      SCTextView headerTitle = rootView.findViewById(id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.tv_header_name;
      SCTextView tvHeaderName = rootView.findViewById(id);
      if (tvHeaderName == null) {
        break missingId;
      }

      return new NativeOnBoardingHeaderBinding((ConstraintLayout) rootView, closeButton,
          closeButtonLayout, header, headerSubTitle, headerTitle, tvHeaderName);
    }
    // When this bind is called from the create-spot or forgot-username bind, the exception
    // propagates unchanged, so a missing header child makes the outer binding fail as well, with
    // the child's name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
