/*
 * Inflates or wraps the fragment_blocked_message layout and keeps direct references to its views.
 * inflate builds the view tree without letting the inflater attach it, adds it to the parent only
 * when asked, and then hands the root to bind. bind looks up each required child by id in a fixed
 * order. It either builds the holder or throws an exception that names the first id it could not
 * find. The fields are final, so a holder never changes after it is built.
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

public final class FragmentBlockedMessageBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bgBlockedMgg;

  @NonNull
  public final SCTextView msgBlocked;

  @NonNull
  public final ImageView spotLogo;

  @NonNull
  public final SCTextView spotName;

  /**
   * The constructor is private, so only bind can create an instance, and only after every lookup
   * has succeeded; none of the fields ever holds null.
   */
  private FragmentBlockedMessageBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bgBlockedMgg, @NonNull SCTextView msgBlocked,
      @NonNull ImageView spotLogo, @NonNull SCTextView spotName) {
    this.rootView = rootView;
    this.bgBlockedMgg = bgBlockedMgg;
    this.msgBlocked = msgBlocked;
    this.spotLogo = spotLogo;
    this.spotName = spotName;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBlockedMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the inflater has no container to generate layout params from, and
    // the root is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBlockedMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps attaching under this method's control; if attachToParent is true and
    // parent is null, the addView call below throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_blocked_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBlockedMessageBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so that a missing one can be named in the error.
    int id;
    missingId: {
      // The root itself serves as bgBlockedMgg, so this field and getRoot return the same view.
      // A root that is not a RelativeLayout throws ClassCastException here.
      RelativeLayout bgBlockedMgg = (RelativeLayout) rootView;

      id = R.id.msg_blocked;
      SCTextView msgBlocked = rootView.findViewById(id);
      if (msgBlocked == null) {
        break missingId;
      }

      id = R.id.spot_Logo;
      ImageView spotLogo = rootView.findViewById(id);
      if (spotLogo == null) {
        break missingId;
      }

      id = R.id.spot_name;
      SCTextView spotName = rootView.findViewById(id);
      if (spotName == null) {
        break missingId;
      }

      return new FragmentBlockedMessageBinding((RelativeLayout) rootView, bgBlockedMgg, msgBlocked,
          spotLogo, spotName);
    }
    // getResourceName turns the failing id into its full package:type/name form for the message,
    // and throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
