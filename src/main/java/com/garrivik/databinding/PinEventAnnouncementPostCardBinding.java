/*
 * Wraps the views of the pin event announcement card layout in typed fields so callers avoid
 * repeated lookups. Both inflate overloads end in bind, and bind can also take a root that is
 * already inflated. bind finds each required child once and throws at the first absent one, so a
 * returned instance has every field non-null.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class PinEventAnnouncementPostCardBinding implements ViewBinding {
  /**
   * The inflated root itself, and the same object as pinStandardFeedPostCard, because bind fills
   * both from one cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout actionButtonContainer;

  @NonNull
  public final SCTextView eventDate;

  @NonNull
  public final SCTextView eventDescription;

  @NonNull
  public final SCTextView eventLocation;

  @NonNull
  public final SCTextView eventTitle;

  @NonNull
  public final ConstraintLayout pinStandardFeedPostCard;

  @NonNull
  public final RelativeLayout postImageContainer;

  /**
   * Private, so instances come only from bind after every lookup has succeeded.
   */
  private PinEventAnnouncementPostCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout actionButtonContainer, @NonNull SCTextView eventDate,
      @NonNull SCTextView eventDescription, @NonNull SCTextView eventLocation,
      @NonNull SCTextView eventTitle, @NonNull ConstraintLayout pinStandardFeedPostCard,
      @NonNull RelativeLayout postImageContainer) {
    this.rootView = rootView;
    this.actionButtonContainer = actionButtonContainer;
    this.eventDate = eventDate;
    this.eventDescription = eventDescription;
    this.eventLocation = eventLocation;
    this.eventTitle = eventTitle;
    this.pinStandardFeedPostCard = pinStandardFeedPostCard;
    this.postImageContainer = postImageContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PinEventAnnouncementPostCardBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are not turned into layout params and
    // the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PinEventAnnouncementPostCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach false so the inflater can build layout params suited to it,
    // while the add happens in the step below. When attachToParent is true, parent must be
    // non-null or addView fails.
    View root = inflater.inflate(R.layout.pin_event_announcement_post_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PinEventAnnouncementPostCardBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup jumps out of this labelled block to the error path, and id still holds the
    // resource that was not found.
    missingId: {
      id = R.id.action_button_container;
      LinearLayout actionButtonContainer = rootView.findViewById(id);
      if (actionButtonContainer == null) {
        break missingId;
      }

      id = R.id.event_date;
      SCTextView eventDate = rootView.findViewById(id);
      if (eventDate == null) {
        break missingId;
      }

      id = R.id.event_description;
      SCTextView eventDescription = rootView.findViewById(id);
      if (eventDescription == null) {
        break missingId;
      }

      id = R.id.event_location;
      SCTextView eventLocation = rootView.findViewById(id);
      if (eventLocation == null) {
        break missingId;
      }

      id = R.id.event_title;
      SCTextView eventTitle = rootView.findViewById(id);
      if (eventTitle == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a ConstraintLayout throws
      // ClassCastException here instead of the missing-view error.
      ConstraintLayout pinStandardFeedPostCard = (ConstraintLayout) rootView;

      id = R.id.post_image_container;
      RelativeLayout postImageContainer = rootView.findViewById(id);
      if (postImageContainer == null) {
        break missingId;
      }

      return new PinEventAnnouncementPostCardBinding((ConstraintLayout) rootView,
          actionButtonContainer, eventDate, eventDescription, eventLocation, eventTitle,
          pinStandardFeedPostCard, postImageContainer);
    }
    // getResourceName turns the numeric id into its package:type/entry name. For example, if
    // event_location is absent, four lookups have run and the message names that id rather than a
    // bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
