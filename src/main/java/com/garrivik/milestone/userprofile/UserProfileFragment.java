/*
 * Shows one member's profile. The NewUser passed in the arguments fills the title, image and
 * online status at once, and the presenter fetches a fresh profile from UserService. That reply
 * comes back through onUserProfile or onUserProfileFailed and is moved to the UI thread.
 * bindUserProfile then stops the shimmer and refreshes the name, image, email, mobile, custom
 * attributes and status. Chat visibility is kept in showChatMenu: the code paths set it and then
 * invalidate the options menu, and onPrepareOptionsMenu applies it. The presenter is attached in
 * onCreateView before any request and detached in onDestroy.
 */
package com.garrivik.milestone.userprofile;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.garrivik.R;
import com.garrivik.milestone.attributedtextview.Link;
import com.garrivik.milestone.attributedtextview.LinkableTextView;
import com.garrivik.milestone.base.BaseActivity;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.base.marker.BackAndTitleOnly;
import com.garrivik.milestone.complete.profile.CompleteProfileFragment;
import com.garrivik.milestone.core.spot.models.CustomFieldDetails;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.core.user.UserService;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.UserSelectedEvent;
import com.garrivik.milestone.glide.GlideListener;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.models.CustomUserdetails;
import com.garrivik.milestone.models.NewUser;
import com.garrivik.milestone.models.response.UserProfileModel;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.theme.GenericSpotThemeImpl;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.DateUtils;
import com.garrivik.milestone.utils.FireBaseUtil;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.utils.Utils;
import com.garrivik.milestone.views.custom.SCTextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class UserProfileFragment extends BaseFragment implements UserProfilePresenterContract.View, View.OnClickListener,
    BackAndTitleOnly {
  public static final String EXTRA_USER_INFO = "extra_user_info";
  /**
   * Read from the EXTRA_USER_INFO argument in onCreateView; its id is what gets requested and is
   * compared with the stored user id to tell whether this is the viewer's own profile.
   */
  private NewUser user;
  private ImageView ivUserImage, ivUserStatus;
  /**
   * Takes effect only in onPrepareOptionsMenu. It is true only when chat is enabled and the
   * profile belongs to someone else, and it is cleared on a blocked status or a failed request.
   */
  private boolean showChatMenu = false;
  private SCTextView tvEmail, tvMobileLabel, tvEmailLabel, tvMobile, tvUserInitial;
  private LinearLayout llCustomAttributeContainer;
  private ConstraintLayout mConstraintLayout;
  private ShimmerFrameLayout mShimmerFrameLayout;
  private UserProfilePresenter presenter;
  private MenuItem ivChat;
  private String userName = "";
  /**
   * Last image URL drawn; bindUserProfile compares against it to avoid reloading the same picture,
   * and openChatProfile passes it along with the chat event.
   */
  private String previousProfileImage;
  private FloatingActionButton btnEditProfile;
  private final Typeface tfSansSerifMedium = Typeface.create("sans-serif-medium", Typeface.NORMAL);

  private MenuItem ivVideo;

  /**
   * Merges the values returned for the user with the current spot's field definitions. If the spot
   * defines no custom fields it returns before touching the container, so earlier rows stay; with
   * no spot at all the definition list stays empty.
   */
  private void displayCustomAttributes(List<CustomUserdetails> customUserdetailsFromAPI) {
    Spot spot = SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotInfo();
    if (spot != null && ObjectHelper.isEmpty(spot.getCustomFieldDetails())) {
      return;
    }

    List<CustomUserdetails> finalCustomUserDetails = new ArrayList<>();
    List<CustomUserdetails> spotCustomFields = new ArrayList<>();

    if (spot != null && !ObjectHelper.isEmpty(spot.getCustomFieldDetails())) {
      spotCustomFields = getSpotCustomFields(spot.getCustomFieldDetails());
    }

    // On the viewer's own profile with no returned values, the bare definitions are shown so every
    // field appears as "--" and can be noticed as unfilled.
    if (user != null && ObjectHelper.isExactlySame(user.get_id(), PreferenceManager.getUserId()) && ObjectHelper.isEmpty(customUserdetailsFromAPI)) {
      // use default attributes
      finalCustomUserDetails = spotCustomFields;
    } else if (customUserdetailsFromAPI != null) {
      // check diff of spot custom fields with user custom fields
      for (CustomUserdetails spotField : customUserdetailsFromAPI) {
        // The spot definition with the same field id supplies the field type that decides how the
        // value is rendered (CustomUserdetails equality is identity, so indexOf never matches).
        int index = -1;
        // The index < 0 condition stops the scan at the first definition with the same field id.
        for (int i = 0; i < spotCustomFields.size() && index < 0; i++) {
          if (ObjectHelper.isExactlySame(spotCustomFields.get(i).getFieldId(), spotField.getFieldId())) {
            index = i;
          }
        }
        if (index >= 0) {
          // Removing the matched definition leaves only unfilled fields in spotCustomFields.
          // Example: definitions A, B, C and returned value B give B (with B's type), then A and C
          // for the own profile.
          spotField.setFieldType(spotCustomFields.remove(index).getFieldType());
        }
        finalCustomUserDetails.add(spotField);
      }

      // Other members' profiles show only the fields they filled; blank definitions are appended
      // only for the viewer.
      if (user != null && ObjectHelper.isExactlySame(user.get_id(), PreferenceManager.getUserId())) {
        // append the left out spot custom fields
        if (!ObjectHelper.isEmpty(spotCustomFields)) {
          finalCustomUserDetails.addAll(spotCustomFields);
        }
      }
    }
    inflateCustomAttribute(finalCustomUserDetails);
  }

  /**
   * Turns each spot definition into an entry carrying id, name and input type but no value, so it
   * renders as "--".
   */
  private List<CustomUserdetails> getSpotCustomFields(List<CustomFieldDetails> customFieldDetails) {
    List<CustomUserdetails> finalCustomUserDetails = new ArrayList<>();
    for (CustomFieldDetails details : customFieldDetails) {
      CustomUserdetails customUserdetails = new CustomUserdetails();
      customUserdetails.setFieldId(details.getId());
      customUserdetails.setFieldName(details.getFieldName());
      customUserdetails.setFieldType(details.getInputType());
      finalCustomUserDetails.add(customUserdetails);
    }
    return finalCustomUserDetails;
  }

  /**
   * Chat is hidden when disabled app-wide or when viewing one's own profile; invalidating the menu
   * makes onPrepareOptionsMenu apply the new flag.
   */
  private void hideChatForCurrentUser() {
    if (!GarriVikUtils.isChatEnabled()) {
      showChatMenu = false;
    } else {
      showChatMenu = !(ObjectHelper.isExactlySame(user.get_id(), PreferenceManager.getUserId()));
    }
    if (getActivity() != null) {
      getActivity().invalidateOptionsMenu();
    }
  }

  private void inflateCustomAttribute(List<CustomUserdetails> customUserdetails) {
    // Cleared before the activity check so a detached fragment still drops stale rows instead of
    // stacking duplicates on the next bind.
    llCustomAttributeContainer.removeAllViews();
    if (getActivity() == null) {
      return;
    }
    // One inflated row per entry: empty values show "--", DATE values are reformatted as "MMM dd,
    // yyyy", and linkifyInfo then styles EMAIL and MOBILE values.
    for (int i = 0; i < customUserdetails.size(); i++) {
      View customAttributeView = LayoutInflater.from(getActivity()).inflate(R.layout.user_custom_attribute, null,
          false);
      SCTextView tvFieldName = customAttributeView.findViewById(R.id.tv_fieldName);
      SCTextView tvFieldValue = customAttributeView.findViewById(R.id.tv_fieldValue);
      CustomUserdetails info = customUserdetails.get(i);
      tvFieldName.setText(info.getFieldName());
      if (ObjectHelper.isEmpty(info.getFieldValue())) {
        tvFieldValue.setText("--");
      } else if (ObjectHelper.isExactlySame(info.getFieldType(), "DATE")) {
        String sFormatedDate = DateUtils.parseDate(info.getFieldValue(), "MMM dd, yyyy");
        tvFieldValue.setText(sFormatedDate);
      } else {
        tvFieldValue.setText(info.getFieldValue());
      }
      linkifyInfo(info.getFieldType(), tvFieldValue);
      ColoriseUtil.coloriseText(tvFieldName, AppTheme.getInstance(getContext()).getGreyTextColor());
      ColoriseUtil.coloriseText(tvFieldValue, AppTheme.getInstance(getContext()).getDarkTextColor());
      llCustomAttributeContainer.addView(customAttributeView);
    }
  }

  private void initPresenter() {
    // The presenter survives view recreation; attachView still runs each time and re-registers it
    // on the event bus.
    if (presenter == null) {
      presenter = new UserProfilePresenter(UserService.getInstance());
    }
    presenter.attachView(this);
  }

  private void initViews(View view) {
    ivUserImage = view.findViewById(R.id.iv_profile_image);
    tvUserInitial = view.findViewById(R.id.individual_name1);
    tvEmail = view.findViewById(R.id.tv_email_address);
    tvEmailLabel = view.findViewById(R.id.tv_emailId);
    tvMobileLabel = view.findViewById(R.id.tv_phone);
    tvMobile = view.findViewById(R.id.tv_phone_number);
    llCustomAttributeContainer = view.findViewById(R.id.ll_customAttribute_container);
    // The status icon belongs to the activity's layout, not this fragment's view, so onDestroyView
    // and onHiddenChanged hide it explicitly to keep it off other screens.
    ivUserStatus = getActivity().findViewById(R.id.iv_user_status);
    btnEditProfile = view.findViewById(R.id.edit_profile);
    // Kept so setUserNameAndUserDesignation can re-anchor the status icon when there is no
    // subtitle.
    mConstraintLayout = view.findViewById(R.id.toolbar_profile);
    mShimmerFrameLayout = view.findViewById(R.id.shimmer_view_container);
    btnEditProfile.setOnClickListener(this);

    // setup marquee for email address
    tvEmail.setEllipsize(TextUtils.TruncateAt.MARQUEE);
    // A TextView marquee scrolls only when the view is single-line and selected, hence both calls
    // after the ellipsize mode.
    tvEmail.setSingleLine();
    tvEmail.setSelected(true);
  }

  /**
   * EMAIL values become one clickable Link spanning the whole text that opens an email client, but
   * only when the view is a LinkableTextView. MOBILE values get platform phone-number links
   * without underlines. Other types are left plain.
   */
  private void linkifyInfo(String fieldType, SCTextView tvFieldValue) {
    if (ObjectHelper.isExactlySame(fieldType, "EMAIL")) {
      if (tvFieldValue instanceof LinkableTextView) {
        String email = "";
        if (tvFieldValue.getText() != null) {
          email = tvFieldValue.getText().toString();
        }
        Link email1 = new Link(email);
        email1.setUnderlined(false);
        email1.setTextColor(AppTheme.getInstance(tvFieldValue.getContext()).getPrimaryColor());
        email1.setClickListener(text -> openEmailClient(text));

        tvFieldValue.setTypeface(tfSansSerifMedium);
        ((LinkableTextView) tvFieldValue)
            .setText(email)
            .addLink(email1)
            .build();
        // Hides the chat item right away; the next onPrepareOptionsMenu resets it from
        // showChatMenu.
        setMenuItemVisibility(ivChat, false);
      }
    } else if (ObjectHelper.isExactlySame(fieldType, "MOBILE")) {
      Linkify.addLinks(tvFieldValue, Linkify.PHONE_NUMBERS);
      tvFieldValue.setTypeface(tfSansSerifMedium);
      tvFieldValue.setLinkTextColor(AppTheme.getInstance(tvFieldValue.getContext()).getPrimaryColor());
      tvFieldValue.stripUnderlines();
    }
  }

  private void openChatProfile() {
    // Opening the chat is left to subscribers of UserSelectedEvent; the fragment only posts the
    // id, current name and last image.
    BusProvider.getInstance().post(new UserSelectedEvent(user.get_id(), userName, previousProfileImage));
  }

  private void setUserImage(final String userImage, final String name) {
    SCLogsManager.getSCLogger().logInfo("user image url: " + Utils.getTimeFromFile(userImage));

    if (!ObjectHelper.isEmpty(name)) {
      // The initial letter shows first as a placeholder. Example: name " maya " gives "M".
      tvUserInitial.setText(String.valueOf(name.trim().toUpperCase().charAt(0)));
      tvUserInitial.setVisibility(View.VISIBLE);
    }

    if (!ObjectHelper.isEmpty(userImage)) {
      ivUserImage.clearColorFilter();
      tvUserInitial.setVisibility(View.GONE);
      // The initial is hidden while Glide loads and restored if loading fails; returning false
      // from onLoadFailed lets Glide carry on with its default failure handling.
      GlideUtils.loadImage(userImage, new GlideListener<Bitmap>() {
        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
          tvUserInitial.setText(String.valueOf(name.trim().toUpperCase().charAt(0)));
          tvUserInitial.setVisibility(View.VISIBLE);
          return false;
        }

        @Override
        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
          // The image may arrive after the fragment is detached, so views are only adjusted while
          // an activity is present.
          if (getActivity() != null) {
            ivUserImage.clearColorFilter();
            ivUserImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            tvUserInitial.setVisibility(View.GONE);
          }
          return super.onResourceReady(resource, model, target, dataSource, isFirstResource);
        }
      }, ivUserImage);
    }
  }

  private void setUserNameAndUserDesignation(String name, String designation) {
    // Stored for the chat event posted by openChatProfile.
    userName = name;
    setTitle(userName);
    if (ObjectHelper.isEmpty(designation)) {
      // center the status icon vertically against the title when there is no subtitle
      ConstraintSet constraintSet = new ConstraintSet();
      constraintSet.clone(mConstraintLayout);
      constraintSet.connect(R.id.iv_user_status, ConstraintSet.TOP, R.id.toolbar_title, ConstraintSet.TOP);
      constraintSet.connect(R.id.iv_user_status, ConstraintSet.BOTTOM, R.id.toolbar_title, ConstraintSet.BOTTOM);
      constraintSet.setVerticalBias(R.id.iv_user_status, .5f);
      constraintSet.applyTo(mConstraintLayout);
    } else {
      setSubtitle(designation);
    }
  }

  private void setUserStatus(String status, String webStatus) {
    // Web presence wins. Example: status ONLINE with web OFFLINE gives the mobile icon; web ONLINE
    // gives the desktop icon whatever the status is; anything else hides the icon.
    if (ObjectHelper.isExactlySame(webStatus, "ONLINE") ||
        (ObjectHelper.isExactlySame(status, "ONLINE") && ObjectHelper.isExactlySame(webStatus, "ONLINE"))) {
      ivUserStatus.setVisibility(View.VISIBLE);
      ivUserStatus.setImageResource(R.drawable.ic_desktop);
    } else if (ObjectHelper.isExactlySame(status, "ONLINE")) {
      ivUserStatus.setVisibility(View.VISIBLE);
      ivUserStatus.setImageResource(R.drawable.ic_mobile);
    } else {
      ivUserStatus.setVisibility(View.GONE);
    }
  }

  private boolean shouldDisplayMobileNumber() {
    // The viewer always sees their own number; for others, the spot-level setting decides.
    if (ObjectHelper.isExactlySame(user.get_id(), PreferenceManager.getUserId())) {
      return true;
    }
    return SpotHomeUtilsMemoryCache.getInstance().shouldDisplayMobileNumber();
  }

  private void showEditForCurrentUser() {
    // Only the viewer's own profile can be edited.
    if (ObjectHelper.isExactlySame(user.get_id(), PreferenceManager.getUserId())) {
      btnEditProfile.show();
    } else {
      btnEditProfile.hide();
    }
  }

  private void toggleShimmer(boolean shouldShow) {
    if(shouldShow) {
      mShimmerFrameLayout.setVisibility(View.VISIBLE);
      mShimmerFrameLayout.startShimmer();
    } else {
      mShimmerFrameLayout.stopShimmer();
      mShimmerFrameLayout.setVisibility(View.GONE);
    }
  }

  private void openEmailClient(String email) {
    if (getActivity() != null) {
      GarriVikUtils.openEmailClient(email, getActivity());
    }
  }

  @Override
  public UserProfilePresenterContract.Presenter getPresenter() {
    return this.presenter;
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.iv_back:
        if (getActivity() != null) {
          ((BaseActivity) getActivity()).finishCurrentFragment();
        }
        break;
      case R.id.edit_profile:
        // The edit screen is given the current spot and a "from_edit_profile" marker under the
        // keys CompleteProfileFragment reads.
        Bundle bundle = new Bundle();
        bundle.putParcelable("current_channel", SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotInfo());
        bundle.putString("extra_from", "from_edit_profile");
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(), CompleteProfileFragment.class, bundle, true, true);
        break;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without this, the fragment never gets the options-menu callbacks below.
    setHasOptionsMenu(true);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.menu_user_profile, menu);
    super.onCreateOptionsMenu(menu, inflater);
    // Cached for later visibility changes; both stay null until the menu is first created.
    ivChat = menu.findItem(R.id.item_chat);
    ivVideo = menu.findItem(R.id.item_video);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    View view = inflater.inflate(R.layout.fragment_user, container, false);

    // The presenter must be attached before getUserProfile is called below, and views must be
    // bound before any cached data is drawn.
    initPresenter();
    initViews(view);
    setupActionBar();

    if (getArguments() != null) {
      user = getArguments().getParcelable(EXTRA_USER_INFO);
    }
    // Without a user, no request is made and the shimmer never starts.
    if (ObjectHelper.isEmpty(user)) {
      SCLogsManager.getSCLogger().logWarn("user data not available");
    } else {
      toggleShimmer(true);
      // The request goes out before the cached values are drawn; those values stay visible until
      // bindUserProfile replaces them.
      presenter.getUserProfile(user.get_id());
      previousProfileImage = user.getProfileImage();
      setUserImage(user.getProfileImage(), user.getName());
      setUserNameAndUserDesignation(user.getName(), user.getJobTitle());
      setUserStatus(user.getStatus(), user.getWeb());
      showEditForCurrentUser();
    }
    return view;
  }

  @Override
  public void onDestroy() {
    if (null != presenter) {
      // Detaching also unregisters from the bus, so profile events stop reaching this fragment.
      presenter.detachView();
    }
    super.onDestroy();
  }

  @Override
  public void onDestroyView() {
    if(null != ivUserStatus) {
      ivUserStatus.setVisibility(View.GONE);
    }
    // The action bar is shared with the activity, so the subtitle is cleared to keep it from
    // showing on the next screen.
    setSubtitle("");
    super.onDestroyView();
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    if (!hidden) {
      // Showing the fragment again restores its title and refetches the profile, though without
      // the shimmer.
      setupActionBar();
      presenter.getUserProfile(user.get_id());
    } else if(null != ivUserStatus) {
      ivUserStatus.setVisibility(View.GONE);
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.item_chat) {
      // An analytics event is logged before the chat event is posted; the superclass still sees
      // the selection.
      FireBaseUtil.getInstance().triggerEvent("member_chat_opened");
      openChatProfile();
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    setMenuItemVisibility(ivChat, showChatMenu);
    // The video item is always hidden here.
    setMenuItemVisibility(ivVideo, false);
  }

  @Override
  public void onResume() {
    super.onResume();
    getActivity().invalidateOptionsMenu();
    setupActionBar();
  }

  @Override
  public void onUserProfile(final UserProfileModel profileModel) {
    // The bus delivers every profile response, so a reply for another id is ignored. Example:
    // requested "u1", reply for "u2" is dropped.
    if (user != null && profileModel != null && !ObjectHelper.isExactlySame(user.get_id(), profileModel.get_id())) {
      SCLogsManager.getSCLogger().logInfo("Returning because response is not for requested user profile");
      return;
    }
    WeakReference<Activity> weakReferenceActivity = new WeakReference<>(getActivity());
    // A null activity means the fragment is detached, so the reply is discarded; runOnUiThread
    // ensures views are touched on the main thread whichever thread posted the event.
    Activity activity = weakReferenceActivity.get();
    if (null != activity) {
      activity.runOnUiThread(() -> bindUserProfile(profileModel, activity));
    }
  }

  @Override
  public void onUserProfileFailed(String message) {
    WeakReference<Activity> weakReferenceActivity = new WeakReference<>(getActivity());
    Activity activity = weakReferenceActivity.get();
    if (null != activity) {
      activity.runOnUiThread(() -> showProfileError(message, activity));
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Theming needs the inflated view, so it runs here rather than in onCreateView.
    GenericSpotThemeImpl.getInstance(getActivity()).userProfileTheme(getView());
    applyThemeStatusBarColor(AppTheme.getInstance(getActivity()).getPrimaryDarkColor());
  }

  @Override
  public void setupActionBar() {
    // The action bar is shared, so each time it is set up the title and subtitle are re-applied
    // from the user.
    super.setupActionBar();
    if (user != null) {
      setUserNameAndUserDesignation(user.getName(), user.getJobTitle());
    }
    if (getActivity() != null) {
      getActivity().invalidateOptionsMenu();
    }
  }

  private void bindUserProfile(UserProfileModel profileModel, Activity activity) {
    // Stopped first, so even a null reply ends the loading state.
    toggleShimmer(false);
    if (null != profileModel) {
      // An empty status leaves the chat menu as it was; BLOCKED hides chat and presence and shows
      // a toast.
      if (!ObjectHelper.isEmpty(profileModel.getStatus())) {
        if (ObjectHelper.isSame("BLOCKED", profileModel.getStatus())) {
          this.showChatMenu = false;
          ivUserStatus.setVisibility(View.GONE);
          Toast.makeText(getActivity(), "User has been blocked by the admin", Toast.LENGTH_LONG).show();
          activity.invalidateOptionsMenu();
        } else {
          hideChatForCurrentUser();
        }
      }
      if (null != user) {
        // The name is written back so later setupActionBar calls show the fresh value.
        user.setName(profileModel.getName());
        setUserNameAndUserDesignation(profileModel.getName(), user.getJobTitle());
      }
      // Reloads only on a changed or previously unknown URL. Example: cached "a.jpg" with reply
      // "a.jpg" is skipped, while reply "b.jpg" is loaded.
      if (TextUtils.isEmpty(previousProfileImage) || !ObjectHelper.isExactlySame(previousProfileImage, profileModel.getProfileImage())) {
        previousProfileImage = profileModel.getProfileImage();
        setUserImage(profileModel.getProfileImage(), profileModel.getName());
      }
      if (!ObjectHelper.isEmpty(profileModel.getEmail())) {
        tvEmail.setVisibility(View.VISIBLE);
        tvEmailLabel.setVisibility(View.VISIBLE);
        tvEmail.setText(profileModel.getEmail());
        linkifyInfo("EMAIL", tvEmail);
      } else {
        tvEmail.setVisibility(View.GONE);
        tvEmailLabel.setVisibility(View.GONE);
      }
      // The mobile number needs both permission to display and a non-empty value.
      if (shouldDisplayMobileNumber() && !ObjectHelper.isEmpty(profileModel.getMobileNumber())) {
        tvMobileLabel.setVisibility(View.VISIBLE);
        tvMobile.setVisibility(View.VISIBLE);
        tvMobile.setText(profileModel.getMobileNumber());
        linkifyInfo("MOBILE", tvMobile);
      } else {
        tvMobileLabel.setVisibility(View.GONE);
        tvMobile.setVisibility(View.GONE);
      }
      displayCustomAttributes(profileModel.getCustomFieldData());
      // Presence is updated only when the online object and both its fields are present; otherwise
      // the cached status stays.
      if (!ObjectHelper.isEmpty(profileModel.getOnline()) && !ObjectHelper.isEmpty(profileModel.getOnline().getStatus())
          && !ObjectHelper.isEmpty(profileModel.getOnline().getWeb())) {
        setUserStatus(profileModel.getOnline().getStatus(), profileModel.getOnline().getWeb());
      }
    }
  }

  private void showProfileError(String message, Activity activity) {
    toggleShimmer(false);
    this.showChatMenu = false;
    ivUserStatus.setVisibility(View.GONE);
    // Concatenating with "" makes a null message show as the text "null" instead of throwing.
    Toast.makeText(getActivity(), "" + message, Toast.LENGTH_LONG).show();
    activity.invalidateOptionsMenu();
  }
}
