/*
 * Binds the inflated app settings layout to typed view references so callers reach its views
 * without repeated lookups. The usual path is inflate, which inflates the layout resource and
 * passes the root to bind; bind can also be called directly on a view that is already inflated.
 * bind looks up each required id under the root in a fixed order, and only when all of them are
 * found does it call the private constructor, which stores each reference in a final public field.
 * The first id that is not found stops the search and is reported by resource name in a
 * NullPointerException, so an instance never holds a null view.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

/**
 * Holds no state beyond the view references set in the constructor, and every field is final, so
 * an instance describes one inflated hierarchy for its whole life. A new inflate or bind call
 * produces a separate instance for a separate or re-bound hierarchy.
 */
public final class FragmentAppSettingsBinding implements ViewBinding {
  /**
   * The hierarchy's top view, cast to ScrollView in bind and returned by getRoot; it is the same
   * object as topViewOverlay.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Looked up by id under the root ScrollView, so it sits somewhere below the root rather than
   * being the root itself.
   */
  @NonNull
  public final ConstraintLayout clRootLayout;

  /**
   * Typed as plain View because bind casts nothing for divider ids, so any view class in the
   * layout satisfies the lookup; only View methods are available here without a cast.
   */
  @NonNull
  public final View divider0;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final View divider4;

  @NonNull
  public final View divider5;

  @NonNull
  public final View divider6;

  @NonNull
  public final View divider7;

  @NonNull
  public final View divider8;

  @NonNull
  public final View divider9;

  @NonNull
  public final View dividerExtra1;

  @NonNull
  public final View dividerExtra3;

  @NonNull
  public final View dividerManageDevice;

  @NonNull
  public final View dividerSignout;

  @NonNull
  public final View dividerWorkspace;

  /**
   * A ConstraintLayout Group, which per that library applies visibility and elevation changes to
   * the views whose ids it references. Toggling one group can show or hide several of the row
   * views below together without touching each field.
   */
  @NonNull
  public final Group grpChangeLanguage;

  @NonNull
  public final Group grpChangePin;

  @NonNull
  public final Group grpLoginToDesktop;

  @NonNull
  public final Group grpManageDevice;

  @NonNull
  public final Group grpUpdateServerUrl;

  @NonNull
  public final Group grpWmDev;

  @NonNull
  public final Group grpWorkspace;

  /**
   * ImageView fields only hold what findViewById returned after the cast in bind; a view of
   * another class under this id would fail there with ClassCastException rather than with the
   * missing-id error.
   */
  @NonNull
  public final ImageView ivChangePin;

  @NonNull
  public final ImageView ivLanguage;

  @NonNull
  public final ImageView ivLoginToDesktop;

  @NonNull
  public final ImageView ivManageDevice;

  /**
   * Despite sharing the iv prefix with the image fields, this is a SwitchCompat, so it carries
   * checked state and toggle listeners rather than being an ImageView; bind casts it to
   * SwitchCompat accordingly.
   */
  @NonNull
  public final SwitchCompat ivPinless;

  @NonNull
  public final ImageView ivPrivacyPolicy;

  @NonNull
  public final ImageView ivRateApp;

  @NonNull
  public final ImageView ivShareApp;

  @NonNull
  public final ImageView ivShareFeedback;

  @NonNull
  public final ImageView ivTermsOfUse;

  /**
   * The ConstraintLayout fields are the row containers; each is resolved by its own id in bind and
   * is independent of the Group fields, which reference views by id rather than contain them.
   */
  @NonNull
  public final ConstraintLayout layoutAppVersion;

  @NonNull
  public final ConstraintLayout layoutChangePin;

  @NonNull
  public final ConstraintLayout layoutLanguage;

  @NonNull
  public final ConstraintLayout layoutLoginToDesktop;

  @NonNull
  public final ConstraintLayout layoutManageDevice;

  @NonNull
  public final ConstraintLayout layoutPinless;

  @NonNull
  public final ConstraintLayout layoutPrivacyPolicy;

  @NonNull
  public final ConstraintLayout layoutRateApp;

  @NonNull
  public final ConstraintLayout layoutShareApp;

  @NonNull
  public final ConstraintLayout layoutShareFeedback;

  @NonNull
  public final ConstraintLayout layoutSignout;

  @NonNull
  public final ConstraintLayout layoutTermsOfUse;

  @NonNull
  public final ConstraintLayout layoutUpdateServerUrl;

  @NonNull
  public final ConstraintLayout layoutWmDev;

  @NonNull
  public final ConstraintLayout layoutWorkspace;

  /**
   * SCTextView is the project's own text view class; bind casts the found view to it, so the
   * layout must declare this id with that class or a subclass.
   */
  @NonNull
  public final SCTextView pinlessSignin;

  /**
   * Not found by id: bind sets this by casting the root view itself, so it is the very object
   * getRoot returns, and changes made through either field affect the same ScrollView.
   */
  @NonNull
  public final ScrollView topViewOverlay;

  @NonNull
  public final SCTextView tvAppVersion;

  @NonNull
  public final SCTextView tvChangePin;

  @NonNull
  public final SCTextView tvLanguage;

  @NonNull
  public final SCTextView tvLoginToDesktop;

  @NonNull
  public final SCTextView tvManageDevice;

  @NonNull
  public final SCTextView tvPrivacyPolicy;

  @NonNull
  public final SCTextView tvRateApp;

  @NonNull
  public final SCTextView tvShareApp;

  @NonNull
  public final SCTextView tvShareFeedback;

  @NonNull
  public final SCTextView tvSignout;

  @NonNull
  public final SCTextView tvTermsOfUse;

  @NonNull
  public final SCTextView tvUpdateServerUrl;

  @NonNull
  public final SCTextView tvVersion;

  @NonNull
  public final SCTextView tvWmDev;

  @NonNull
  public final SCTextView workspaceNameHeading;

  @NonNull
  public final SCTextView workspaceNameValue;

  /**
   * Private so that instances come only from bind, which guarantees every argument is non-null
   * before this runs; the parameter order must match the argument order in bind's single
   * constructor call, since many parameters share a type and a swap would compile silently.
   */
  private FragmentAppSettingsBinding(@NonNull ScrollView rootView,
      @NonNull ConstraintLayout clRootLayout, @NonNull View divider0, @NonNull View divider1,
      @NonNull View divider2, @NonNull View divider3, @NonNull View divider4,
      @NonNull View divider5, @NonNull View divider6, @NonNull View divider7,
      @NonNull View divider8, @NonNull View divider9, @NonNull View dividerExtra1,
      @NonNull View dividerExtra3, @NonNull View dividerManageDevice, @NonNull View dividerSignout,
      @NonNull View dividerWorkspace, @NonNull Group grpChangeLanguage,
      @NonNull Group grpChangePin, @NonNull Group grpLoginToDesktop, @NonNull Group grpManageDevice,
      @NonNull Group grpUpdateServerUrl, @NonNull Group grpWmDev, @NonNull Group grpWorkspace,
      @NonNull ImageView ivChangePin, @NonNull ImageView ivLanguage,
      @NonNull ImageView ivLoginToDesktop, @NonNull ImageView ivManageDevice,
      @NonNull SwitchCompat ivPinless, @NonNull ImageView ivPrivacyPolicy,
      @NonNull ImageView ivRateApp, @NonNull ImageView ivShareApp,
      @NonNull ImageView ivShareFeedback, @NonNull ImageView ivTermsOfUse,
      @NonNull ConstraintLayout layoutAppVersion, @NonNull ConstraintLayout layoutChangePin,
      @NonNull ConstraintLayout layoutLanguage, @NonNull ConstraintLayout layoutLoginToDesktop,
      @NonNull ConstraintLayout layoutManageDevice, @NonNull ConstraintLayout layoutPinless,
      @NonNull ConstraintLayout layoutPrivacyPolicy, @NonNull ConstraintLayout layoutRateApp,
      @NonNull ConstraintLayout layoutShareApp, @NonNull ConstraintLayout layoutShareFeedback,
      @NonNull ConstraintLayout layoutSignout, @NonNull ConstraintLayout layoutTermsOfUse,
      @NonNull ConstraintLayout layoutUpdateServerUrl, @NonNull ConstraintLayout layoutWmDev,
      @NonNull ConstraintLayout layoutWorkspace, @NonNull SCTextView pinlessSignin,
      @NonNull ScrollView topViewOverlay, @NonNull SCTextView tvAppVersion,
      @NonNull SCTextView tvChangePin, @NonNull SCTextView tvLanguage,
      @NonNull SCTextView tvLoginToDesktop, @NonNull SCTextView tvManageDevice,
      @NonNull SCTextView tvPrivacyPolicy, @NonNull SCTextView tvRateApp,
      @NonNull SCTextView tvShareApp, @NonNull SCTextView tvShareFeedback,
      @NonNull SCTextView tvSignout, @NonNull SCTextView tvTermsOfUse,
      @NonNull SCTextView tvUpdateServerUrl, @NonNull SCTextView tvVersion,
      @NonNull SCTextView tvWmDev, @NonNull SCTextView workspaceNameHeading,
      @NonNull SCTextView workspaceNameValue) {
    // Each assignment copies one argument into its final field; no argument is checked here
    // because bind has already rejected any null lookup result.
    this.rootView = rootView;
    this.clRootLayout = clRootLayout;
    this.divider0 = divider0;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider4 = divider4;
    this.divider5 = divider5;
    this.divider6 = divider6;
    this.divider7 = divider7;
    this.divider8 = divider8;
    this.divider9 = divider9;
    this.dividerExtra1 = dividerExtra1;
    this.dividerExtra3 = dividerExtra3;
    this.dividerManageDevice = dividerManageDevice;
    this.dividerSignout = dividerSignout;
    this.dividerWorkspace = dividerWorkspace;
    this.grpChangeLanguage = grpChangeLanguage;
    this.grpChangePin = grpChangePin;
    this.grpLoginToDesktop = grpLoginToDesktop;
    this.grpManageDevice = grpManageDevice;
    this.grpUpdateServerUrl = grpUpdateServerUrl;
    this.grpWmDev = grpWmDev;
    this.grpWorkspace = grpWorkspace;
    this.ivChangePin = ivChangePin;
    this.ivLanguage = ivLanguage;
    this.ivLoginToDesktop = ivLoginToDesktop;
    this.ivManageDevice = ivManageDevice;
    this.ivPinless = ivPinless;
    this.ivPrivacyPolicy = ivPrivacyPolicy;
    this.ivRateApp = ivRateApp;
    this.ivShareApp = ivShareApp;
    this.ivShareFeedback = ivShareFeedback;
    this.ivTermsOfUse = ivTermsOfUse;
    this.layoutAppVersion = layoutAppVersion;
    this.layoutChangePin = layoutChangePin;
    this.layoutLanguage = layoutLanguage;
    this.layoutLoginToDesktop = layoutLoginToDesktop;
    this.layoutManageDevice = layoutManageDevice;
    this.layoutPinless = layoutPinless;
    this.layoutPrivacyPolicy = layoutPrivacyPolicy;
    this.layoutRateApp = layoutRateApp;
    this.layoutShareApp = layoutShareApp;
    this.layoutShareFeedback = layoutShareFeedback;
    this.layoutSignout = layoutSignout;
    this.layoutTermsOfUse = layoutTermsOfUse;
    this.layoutUpdateServerUrl = layoutUpdateServerUrl;
    this.layoutWmDev = layoutWmDev;
    this.layoutWorkspace = layoutWorkspace;
    this.pinlessSignin = pinlessSignin;
    // Receives the same object as rootView, because bind passes the cast root for both parameters.
    this.topViewOverlay = topViewOverlay;
    this.tvAppVersion = tvAppVersion;
    this.tvChangePin = tvChangePin;
    this.tvLanguage = tvLanguage;
    this.tvLoginToDesktop = tvLoginToDesktop;
    this.tvManageDevice = tvManageDevice;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvRateApp = tvRateApp;
    this.tvShareApp = tvShareApp;
    this.tvShareFeedback = tvShareFeedback;
    this.tvSignout = tvSignout;
    this.tvTermsOfUse = tvTermsOfUse;
    this.tvUpdateServerUrl = tvUpdateServerUrl;
    this.tvVersion = tvVersion;
    this.tvWmDev = tvWmDev;
    this.workspaceNameHeading = workspaceNameHeading;
    this.workspaceNameValue = workspaceNameValue;
  }

  /**
   * Satisfies ViewBinding.getRoot with the narrower ScrollView type, which Java permits as a
   * covariant return, so callers need no cast to use scrolling methods.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Convenience form that inflates with no parent and no attachment; the returned root then has no
   * layout parameters from a container until the caller adds it somewhere.
   */
  @NonNull
  public static FragmentAppSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, because the code calls
   * parent.addView directly. When attachToParent is false, parent may still be supplied so the
   * inflater can build layout parameters suited to that container.
   */
  @NonNull
  public static FragmentAppSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attachment, so the inflater returns the layout's own root instead of
    // the parent; bind needs that root, because a parent returned after attachment would not be
    // the ScrollView bind casts.
    View root = inflater.inflate(R.layout.fragment_app_settings, parent, false);
    // Attachment is done here by hand after inflation, which gives the same visible result as
    // letting the inflater attach while keeping the returned view the layout root.
    if (attachToParent) {
      parent.addView(root);
    }
    // Every inflated layout goes through bind, so a layout that lacks a required id fails here
    // during inflate rather than later when a field is used.
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds the layout's ids; rootView itself must be a ScrollView,
   * otherwise the casts for topViewOverlay and the constructor argument throw ClassCastException
   * after all the id lookups have succeeded. Returns a new instance on each call, even for the
   * same rootView.
   */
  @NonNull
  public static FragmentAppSettingsBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id of the
    // lookup that failed and can be turned into a name for the error message.
    int id;
    // A labeled block used as a single exit for failure: any lookup that returns null breaks out
    // to the code after the block, while the success path returns from inside it and never reaches
    // that code.
    missingId: {
      // The id is stored in the shared variable before each lookup, not after, so that when the
      // lookup fails the variable already names that exact id.
      id = R.id.cl_rootLayout;
      // findViewById searches rootView and its descendants; if no view has this id it returns null
      // and the check below ends the binding.
      ConstraintLayout clRootLayout = (ConstraintLayout) rootView.findViewById(id);
      if (clRootLayout == null) {
        // Stops at the first missing id, so only that one is reported; later ids are not checked,
        // and fixing one missing id in the layout can reveal the next one on the following run.
        break missingId;
      }

      // Divider lookups take the result as View with no cast, so they can only fail by being
      // absent, never by being the wrong class.
      id = R.id.divider_0;
      View divider0 = rootView.findViewById(id);
      if (divider0 == null) {
        break missingId;
      }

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

      id = R.id.divider_4;
      View divider4 = rootView.findViewById(id);
      if (divider4 == null) {
        break missingId;
      }

      id = R.id.divider_5;
      View divider5 = rootView.findViewById(id);
      if (divider5 == null) {
        break missingId;
      }

      id = R.id.divider_6;
      View divider6 = rootView.findViewById(id);
      if (divider6 == null) {
        break missingId;
      }

      id = R.id.divider_7;
      View divider7 = rootView.findViewById(id);
      if (divider7 == null) {
        break missingId;
      }

      id = R.id.divider_8;
      View divider8 = rootView.findViewById(id);
      if (divider8 == null) {
        break missingId;
      }

      id = R.id.divider_9;
      View divider9 = rootView.findViewById(id);
      if (divider9 == null) {
        break missingId;
      }

      id = R.id.divider_extra1;
      View dividerExtra1 = rootView.findViewById(id);
      if (dividerExtra1 == null) {
        break missingId;
      }

      id = R.id.divider_extra3;
      View dividerExtra3 = rootView.findViewById(id);
      if (dividerExtra3 == null) {
        break missingId;
      }

      id = R.id.divider_manage_device;
      View dividerManageDevice = rootView.findViewById(id);
      if (dividerManageDevice == null) {
        break missingId;
      }

      id = R.id.divider_signout;
      View dividerSignout = rootView.findViewById(id);
      if (dividerSignout == null) {
        break missingId;
      }

      id = R.id.divider_workspace;
      View dividerWorkspace = rootView.findViewById(id);
      if (dividerWorkspace == null) {
        break missingId;
      }

      // Group lookups need the Group class, so a view with this id of another class makes the cast
      // throw ClassCastException, which bypasses the missing-id message entirely.
      id = R.id.grp_change_language;
      Group grpChangeLanguage = (Group) rootView.findViewById(id);
      if (grpChangeLanguage == null) {
        break missingId;
      }

      id = R.id.grp_change_pin;
      Group grpChangePin = (Group) rootView.findViewById(id);
      if (grpChangePin == null) {
        break missingId;
      }

      id = R.id.grp_login_to_desktop;
      Group grpLoginToDesktop = (Group) rootView.findViewById(id);
      if (grpLoginToDesktop == null) {
        break missingId;
      }

      id = R.id.grp_manage_device;
      Group grpManageDevice = (Group) rootView.findViewById(id);
      if (grpManageDevice == null) {
        break missingId;
      }

      id = R.id.grp_update_server_url;
      Group grpUpdateServerUrl = (Group) rootView.findViewById(id);
      if (grpUpdateServerUrl == null) {
        break missingId;
      }

      id = R.id.grp_wm_dev;
      Group grpWmDev = (Group) rootView.findViewById(id);
      if (grpWmDev == null) {
        break missingId;
      }

      id = R.id.grp_workspace;
      Group grpWorkspace = (Group) rootView.findViewById(id);
      if (grpWorkspace == null) {
        break missingId;
      }

      id = R.id.iv_change_pin;
      ImageView ivChangePin = (ImageView) rootView.findViewById(id);
      if (ivChangePin == null) {
        break missingId;
      }

      id = R.id.iv_language;
      ImageView ivLanguage = (ImageView) rootView.findViewById(id);
      if (ivLanguage == null) {
        break missingId;
      }

      id = R.id.iv_login_to_desktop;
      ImageView ivLoginToDesktop = (ImageView) rootView.findViewById(id);
      if (ivLoginToDesktop == null) {
        break missingId;
      }

      id = R.id.iv_manage_device;
      ImageView ivManageDevice = (ImageView) rootView.findViewById(id);
      if (ivManageDevice == null) {
        break missingId;
      }

      // The id begins with iv like the image ids, yet the cast below is to SwitchCompat, so the
      // layout has to declare a switch under this id for the binding to succeed.
      id = R.id.iv_pinless;
      SwitchCompat ivPinless = (SwitchCompat) rootView.findViewById(id);
      if (ivPinless == null) {
        break missingId;
      }

      id = R.id.iv_privacy_policy;
      ImageView ivPrivacyPolicy = (ImageView) rootView.findViewById(id);
      if (ivPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.iv_rate_app;
      ImageView ivRateApp = (ImageView) rootView.findViewById(id);
      if (ivRateApp == null) {
        break missingId;
      }

      id = R.id.iv_share_app;
      ImageView ivShareApp = (ImageView) rootView.findViewById(id);
      if (ivShareApp == null) {
        break missingId;
      }

      id = R.id.iv_share_feedback;
      ImageView ivShareFeedback = (ImageView) rootView.findViewById(id);
      if (ivShareFeedback == null) {
        break missingId;
      }

      id = R.id.iv_terms_of_use;
      ImageView ivTermsOfUse = (ImageView) rootView.findViewById(id);
      if (ivTermsOfUse == null) {
        break missingId;
      }

      id = R.id.layout_app_version;
      ConstraintLayout layoutAppVersion = (ConstraintLayout) rootView.findViewById(id);
      if (layoutAppVersion == null) {
        break missingId;
      }

      id = R.id.layout_change_pin;
      ConstraintLayout layoutChangePin = (ConstraintLayout) rootView.findViewById(id);
      if (layoutChangePin == null) {
        break missingId;
      }

      id = R.id.layout_language;
      ConstraintLayout layoutLanguage = (ConstraintLayout) rootView.findViewById(id);
      if (layoutLanguage == null) {
        break missingId;
      }

      id = R.id.layout_login_to_desktop;
      ConstraintLayout layoutLoginToDesktop = (ConstraintLayout) rootView.findViewById(id);
      if (layoutLoginToDesktop == null) {
        break missingId;
      }

      id = R.id.layout_manage_device;
      ConstraintLayout layoutManageDevice = (ConstraintLayout) rootView.findViewById(id);
      if (layoutManageDevice == null) {
        break missingId;
      }

      id = R.id.layout_pinless;
      ConstraintLayout layoutPinless = (ConstraintLayout) rootView.findViewById(id);
      if (layoutPinless == null) {
        break missingId;
      }

      id = R.id.layout_privacy_policy;
      ConstraintLayout layoutPrivacyPolicy = (ConstraintLayout) rootView.findViewById(id);
      if (layoutPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.layout_rate_app;
      ConstraintLayout layoutRateApp = (ConstraintLayout) rootView.findViewById(id);
      if (layoutRateApp == null) {
        break missingId;
      }

      id = R.id.layout_share_app;
      ConstraintLayout layoutShareApp = (ConstraintLayout) rootView.findViewById(id);
      if (layoutShareApp == null) {
        break missingId;
      }

      id = R.id.layout_share_feedback;
      ConstraintLayout layoutShareFeedback = (ConstraintLayout) rootView.findViewById(id);
      if (layoutShareFeedback == null) {
        break missingId;
      }

      id = R.id.layout_signout;
      ConstraintLayout layoutSignout = (ConstraintLayout) rootView.findViewById(id);
      if (layoutSignout == null) {
        break missingId;
      }

      id = R.id.layout_terms_of_use;
      ConstraintLayout layoutTermsOfUse = (ConstraintLayout) rootView.findViewById(id);
      if (layoutTermsOfUse == null) {
        break missingId;
      }

      id = R.id.layout_update_server_url;
      ConstraintLayout layoutUpdateServerUrl = (ConstraintLayout) rootView.findViewById(id);
      if (layoutUpdateServerUrl == null) {
        break missingId;
      }

      id = R.id.layout_wm_dev;
      ConstraintLayout layoutWmDev = (ConstraintLayout) rootView.findViewById(id);
      if (layoutWmDev == null) {
        break missingId;
      }

      id = R.id.layout_workspace;
      ConstraintLayout layoutWorkspace = (ConstraintLayout) rootView.findViewById(id);
      if (layoutWorkspace == null) {
        break missingId;
      }

      // Last id-based lookup before topViewOverlay, which is handled differently because it is the
      // root itself.
      id = R.id.pinless_signin;
      SCTextView pinlessSignin = (SCTextView) rootView.findViewById(id);
      if (pinlessSignin == null) {
        break missingId;
      }

      // Uses the root directly instead of a findViewById call, so this step can never break out
      // for a missing id; it only throws ClassCastException if the root is not a ScrollView.
      ScrollView topViewOverlay = (ScrollView) rootView;

      // Lookups resume after the root cast; the order of checks only decides which missing id is
      // reported first, not which fields are set, since nothing is stored until all lookups pass.
      id = R.id.tv_app_version;
      SCTextView tvAppVersion = (SCTextView) rootView.findViewById(id);
      if (tvAppVersion == null) {
        break missingId;
      }

      id = R.id.tv_change_pin;
      SCTextView tvChangePin = (SCTextView) rootView.findViewById(id);
      if (tvChangePin == null) {
        break missingId;
      }

      id = R.id.tv_language;
      SCTextView tvLanguage = (SCTextView) rootView.findViewById(id);
      if (tvLanguage == null) {
        break missingId;
      }

      id = R.id.tv_login_to_desktop;
      SCTextView tvLoginToDesktop = (SCTextView) rootView.findViewById(id);
      if (tvLoginToDesktop == null) {
        break missingId;
      }

      id = R.id.tv_manage_device;
      SCTextView tvManageDevice = (SCTextView) rootView.findViewById(id);
      if (tvManageDevice == null) {
        break missingId;
      }

      id = R.id.tv_privacy_policy;
      SCTextView tvPrivacyPolicy = (SCTextView) rootView.findViewById(id);
      if (tvPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.tv_rate_app;
      SCTextView tvRateApp = (SCTextView) rootView.findViewById(id);
      if (tvRateApp == null) {
        break missingId;
      }

      id = R.id.tv_share_app;
      SCTextView tvShareApp = (SCTextView) rootView.findViewById(id);
      if (tvShareApp == null) {
        break missingId;
      }

      id = R.id.tv_share_feedback;
      SCTextView tvShareFeedback = (SCTextView) rootView.findViewById(id);
      if (tvShareFeedback == null) {
        break missingId;
      }

      id = R.id.tv_signout;
      SCTextView tvSignout = (SCTextView) rootView.findViewById(id);
      if (tvSignout == null) {
        break missingId;
      }

      id = R.id.tv_terms_of_use;
      SCTextView tvTermsOfUse = (SCTextView) rootView.findViewById(id);
      if (tvTermsOfUse == null) {
        break missingId;
      }

      id = R.id.tv_update_server_url;
      SCTextView tvUpdateServerUrl = (SCTextView) rootView.findViewById(id);
      if (tvUpdateServerUrl == null) {
        break missingId;
      }

      id = R.id.tv_version;
      SCTextView tvVersion = (SCTextView) rootView.findViewById(id);
      if (tvVersion == null) {
        break missingId;
      }

      id = R.id.tv_wm_dev;
      SCTextView tvWmDev = (SCTextView) rootView.findViewById(id);
      if (tvWmDev == null) {
        break missingId;
      }

      id = R.id.workspace_name_heading;
      SCTextView workspaceNameHeading = (SCTextView) rootView.findViewById(id);
      if (workspaceNameHeading == null) {
        break missingId;
      }

      id = R.id.workspace_name_value;
      SCTextView workspaceNameValue = (SCTextView) rootView.findViewById(id);
      if (workspaceNameValue == null) {
        break missingId;
      }

      // Reached only when no lookup broke out, so every argument is non-null here; rootView is
      // cast once more for the root parameter, matching the object passed as topViewOverlay.
      return new FragmentAppSettingsBinding((ScrollView) rootView, clRootLayout, divider0, divider1,
          divider2, divider3, divider4, divider5, divider6, divider7, divider8, divider9,
          dividerExtra1, dividerExtra3, dividerManageDevice, dividerSignout, dividerWorkspace,
          grpChangeLanguage, grpChangePin, grpLoginToDesktop, grpManageDevice, grpUpdateServerUrl,
          grpWmDev, grpWorkspace, ivChangePin, ivLanguage, ivLoginToDesktop, ivManageDevice,
          ivPinless, ivPrivacyPolicy, ivRateApp, ivShareApp, ivShareFeedback, ivTermsOfUse,
          layoutAppVersion, layoutChangePin, layoutLanguage, layoutLoginToDesktop,
          layoutManageDevice, layoutPinless, layoutPrivacyPolicy, layoutRateApp, layoutShareApp,
          layoutShareFeedback, layoutSignout, layoutTermsOfUse, layoutUpdateServerUrl, layoutWmDev,
          layoutWorkspace, pinlessSignin, topViewOverlay, tvAppVersion, tvChangePin, tvLanguage,
          tvLoginToDesktop, tvManageDevice, tvPrivacyPolicy, tvRateApp, tvShareApp, tvShareFeedback,
          tvSignout, tvTermsOfUse, tvUpdateServerUrl, tvVersion, tvWmDev, workspaceNameHeading,
          workspaceNameValue);
    }
    // Runs only after a break, with id holding the failed lookup's id; getResourceName turns that
    // integer into its full resource name such as package:id/entry, which is far easier to match
    // to the layout file than the number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException carrying the missing id's name, so callers see a failure at
    // bind time instead of a null field later; no partial binding object is returned or kept.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
