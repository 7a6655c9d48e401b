/*
 * Turns the inflated invite-user form layout into one object that holds a typed reference to each
 * of its 29 required child views, so callers reach widgets through fields instead of repeated
 * findViewById calls. Both inflate overloads lead into bind, which looks up every view in a fixed
 * order. It either builds the instance through the private constructor or throws, naming the first
 * id it could not find. The instance holds only these final references and never reads or changes
 * any widget's content, so the views stay owned by the hierarchy that getRoot returns.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextInputEditText;
import com.garrivik.milestone.views.custom.SCTextInputLayout;
import com.garrivik.milestone.views.custom.SCTextView;

/**
 * Instances come only from bind, since the constructor is private; each field is set once and
 * points into the same view tree as the root.
 */
public final class LayoutInviteUserFormBinding implements ViewBinding {
  /**
   * The top view of the inflated layout, typed as ConstraintLayout because bind casts the view it
   * is given; a root of another type fails that cast with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AutoCompleteTextView emailSpinner;

  /**
   * A ConstraintLayout Group changes the visibility of the views it references as one unit and
   * draws nothing itself, so binding it gives callers that switch rather than a visible widget.
   */
  @NonNull
  public final Group grpDomain;

  @NonNull
  public final Group grpMobile;

  /**
   * Guidelines are invisible anchors that other views are constrained to; they are looked up like
   * any other child, so removing one from the layout makes bind throw even though it draws
   * nothing.
   */
  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineEndInner;

  @NonNull
  public final Guideline guidelineMid;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineStartInner;

  @NonNull
  public final ImageView ivRemove;

  @NonNull
  public final RadioButton rbEmail;

  @NonNull
  public final RadioButton rbMobile;

  @NonNull
  public final RadioGroup rgContact;

  @NonNull
  public final SCTextInputEditText tietCountryCode;

  @NonNull
  public final SCTextInputEditText tietEmail;

  @NonNull
  public final SCTextInputEditText tietFirstName;

  @NonNull
  public final SCTextInputEditText tietLastName;

  @NonNull
  public final SCTextInputEditText tietMobile;

  @NonNull
  public final SCTextInputEditText tietUsername;

  @NonNull
  public final SCTextInputLayout tilCountryCode;

  @NonNull
  public final SCTextInputLayout tilEmail;

  @NonNull
  public final SCTextInputLayout tilEmailDomain;

  @NonNull
  public final SCTextInputLayout tilFirstName;

  @NonNull
  public final SCTextInputLayout tilLastName;

  @NonNull
  public final SCTextInputLayout tilMobile;

  @NonNull
  public final SCTextInputLayout tilUsername;

  @NonNull
  public final SCTextView tvContact;

  @NonNull
  public final SCTextView tvRemove;

  @NonNull
  public final SCTextView tvUserIndex;

  /**
   * Typed as plain View, so callers get only View methods unless they cast to a more specific
   * class.
   */
  @NonNull
  public final View viewBg;

  private LayoutInviteUserFormBinding(@NonNull ConstraintLayout rootView,
      @NonNull AutoCompleteTextView emailSpinner, @NonNull Group grpDomain, @NonNull Group grpMobile,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineEndInner,
      @NonNull Guideline guidelineMid, @NonNull Guideline guidelineStart,
      @NonNull Guideline guidelineStartInner, @NonNull ImageView ivRemove,
      @NonNull RadioButton rbEmail, @NonNull RadioButton rbMobile, @NonNull RadioGroup rgContact,
      @NonNull SCTextInputEditText tietCountryCode, @NonNull SCTextInputEditText tietEmail,
      @NonNull SCTextInputEditText tietFirstName, @NonNull SCTextInputEditText tietLastName,
      @NonNull SCTextInputEditText tietMobile, @NonNull SCTextInputEditText tietUsername,
      @NonNull SCTextInputLayout tilCountryCode, @NonNull SCTextInputLayout tilEmail,
      @NonNull SCTextInputLayout tilEmailDomain, @NonNull SCTextInputLayout tilFirstName,
      @NonNull SCTextInputLayout tilLastName, @NonNull SCTextInputLayout tilMobile,
      @NonNull SCTextInputLayout tilUsername, @NonNull SCTextView tvContact,
      @NonNull SCTextView tvRemove, @NonNull SCTextView tvUserIndex, @NonNull View viewBg) {
    this.rootView = rootView;
    this.emailSpinner = emailSpinner;
    this.grpDomain = grpDomain;
    this.grpMobile = grpMobile;
    this.guidelineEnd = guidelineEnd;
    this.guidelineEndInner = guidelineEndInner;
    this.guidelineMid = guidelineMid;
    this.guidelineStart = guidelineStart;
    this.guidelineStartInner = guidelineStartInner;
    this.ivRemove = ivRemove;
    this.rbEmail = rbEmail;
    this.rbMobile = rbMobile;
    this.rgContact = rgContact;
    this.tietCountryCode = tietCountryCode;
    this.tietEmail = tietEmail;
    this.tietFirstName = tietFirstName;
    this.tietLastName = tietLastName;
    this.tietMobile = tietMobile;
    this.tietUsername = tietUsername;
    this.tilCountryCode = tilCountryCode;
    this.tilEmail = tilEmail;
    this.tilEmailDomain = tilEmailDomain;
    this.tilFirstName = tilFirstName;
    this.tilLastName = tilLastName;
    this.tilMobile = tilMobile;
    this.tilUsername = tilUsername;
    this.tvContact = tvContact;
    this.tvRemove = tvRemove;
    this.tvUserIndex = tvUserIndex;
    this.viewBg = viewBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the XML root's layout_ attributes have no container to be
   * resolved against until the caller adds the root somewhere.
   */
  @NonNull
  public static LayoutInviteUserFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInviteUserFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout's own root rather than the parent, which
    // bind needs for its cast; the parent still supplies LayoutParams, and attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.layout_invite_user_form, parent, false);
    // When attachToParent is true, the root is appended as the parent's last child before binding,
    // so the lookups run against the same views the screen shows.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required view by id within rootView's subtree, in the fixed order below, and
   * hands all of them to the constructor at once.
   */
  @NonNull
  public static LayoutInviteUserFormBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // A null lookup breaks out of this block with id still holding the id that failed, which skips
    // the constructor; reaching the return means all 29 lookups succeeded.
    missingId: {
      // The order matters only for error reporting: when several views are missing, the one
      // checked first here is the one named in the exception.
      id = R.id.email_spinner;
      AutoCompleteTextView emailSpinner = rootView.findViewById(id);
      if (emailSpinner == null) {
        break missingId;
      }

      id = R.id.grp_domain;
      Group grpDomain = rootView.findViewById(id);
      if (grpDomain == null) {
        break missingId;
      }

      id = R.id.grp_mobile;
      Group grpMobile = rootView.findViewById(id);
      if (grpMobile == null) {
        break missingId;
      }

      id = R.id.guideline_end;
      Guideline guidelineEnd = rootView.findViewById(id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guideline_end_inner;
      Guideline guidelineEndInner = rootView.findViewById(id);
      if (guidelineEndInner == null) {
        break missingId;
      }

      id = R.id.guideline_mid;
      Guideline guidelineMid = rootView.findViewById(id);
      if (guidelineMid == null) {
        break missingId;
      }

      id = R.id.guideline_start;
      Guideline guidelineStart = rootView.findViewById(id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.guideline_start_inner;
      Guideline guidelineStartInner = rootView.findViewById(id);
      if (guidelineStartInner == null) {
        break missingId;
      }

      id = R.id.iv_remove;
      ImageView ivRemove = rootView.findViewById(id);
      if (ivRemove == null) {
        break missingId;
      }

      id = R.id.rb_email;
      RadioButton rbEmail = rootView.findViewById(id);
      if (rbEmail == null) {
        break missingId;
      }

      id = R.id.rb_mobile;
      RadioButton rbMobile = rootView.findViewById(id);
      if (rbMobile == null) {
        break missingId;
      }

      id = R.id.rg_contact;
      RadioGroup rgContact = rootView.findViewById(id);
      if (rgContact == null) {
        break missingId;
      }

      id = R.id.tiet_country_code;
      SCTextInputEditText tietCountryCode = rootView.findViewById(id);
      if (tietCountryCode == null) {
        break missingId;
      }

      id = R.id.tiet_email;
      SCTextInputEditText tietEmail = rootView.findViewById(id);
      if (tietEmail == null) {
        break missingId;
      }

      id = R.id.tiet_first_name;
      SCTextInputEditText tietFirstName = rootView.findViewById(id);
      if (tietFirstName == null) {
        break missingId;
      }

      id = R.id.tiet_last_name;
      SCTextInputEditText tietLastName = rootView.findViewById(id);
      if (tietLastName == null) {
        break missingId;
      }

      id = R.id.tiet_mobile;
      SCTextInputEditText tietMobile = rootView.findViewById(id);
      if (tietMobile == null) {
        break missingId;
      }

      id = R.id.tiet_username;
      SCTextInputEditText tietUsername = rootView.findViewById(id);
      if (tietUsername == null) {
        break missingId;
      }

      id = R.id.til_country_code;
      SCTextInputLayout tilCountryCode = rootView.findViewById(id);
      if (tilCountryCode == null) {
        break missingId;
      }

      id = R.id.til_email;
      SCTextInputLayout tilEmail = rootView.findViewById(id);
      if (tilEmail == null) {
        break missingId;
      }

      id = R.id.til_email_domain;
      SCTextInputLayout tilEmailDomain = rootView.findViewById(id);
      if (tilEmailDomain == null) {
        break missingId;
      }

      id = R.id.til_first_name;
      SCTextInputLayout tilFirstName = rootView.findViewById(id);
      if (tilFirstName == null) {
        break missingId;
      }

      id = R.id.til_last_name;
      SCTextInputLayout tilLastName = rootView.findViewById(id);
      if (tilLastName == null) {
        break missingId;
      }

      id = R.id.til_mobile;
      SCTextInputLayout tilMobile = rootView.findViewById(id);
      if (tilMobile == null) {
        break missingId;
      }

      id = R.id.til_username;
      SCTextInputLayout tilUsername = rootView.findViewById(id);
      if (tilUsername == null) {
        break missingId;
      }

      id = R.id.tv_contact;
      SCTextView tvContact = rootView.findViewById(id);
      if (tvContact == null) {
        break missingId;
      }

      id = R.id.tv_remove;
      SCTextView tvRemove = rootView.findViewById(id);
      if (tvRemove == null) {
        break missingId;
      }

      id = R.id.tv_user_index;
      SCTextView tvUserIndex = rootView.findViewById(id);
      if (tvUserIndex == null) {
        break missingId;
      }

      id = R.id.view_bg;
      View viewBg = rootView.findViewById(id);
      if (viewBg == null) {
        break missingId;
      }

      // The cast requires the view passed to bind to be a ConstraintLayout; a view with matching
      // ids but another root type fails here, after every lookup has already succeeded.
      return new LayoutInviteUserFormBinding((ConstraintLayout) rootView, emailSpinner, grpDomain,
          grpMobile, guidelineEnd, guidelineEndInner, guidelineMid, guidelineStart,
          guidelineStartInner, ivRemove, rbEmail, rbMobile, rgContact, tietCountryCode, tietEmail,
          tietFirstName, tietLastName, tietMobile, tietUsername, tilCountryCode, tilEmail,
          tilEmailDomain, tilFirstName, tilLastName, tilMobile, tilUsername, tvContact, tvRemove,
          tvUserIndex, viewBg);
    }
    // Example: if the layout lacks rb_mobile, the lookups from email_spinner through rb_email
    // succeed, id is set to R.id.rb_mobile, and findViewById returns null; this line then turns
    // that int into its resource name in package:id/entry form, so the message names the view
    // rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
