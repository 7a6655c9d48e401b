/*
 * Provides a shared base for the app's fragments: it configures the host activity's app bar,
 * status bar, drawer, bottom navigation and FAB, and it routes navigation to other screens.
 * setupActionBar reads which marker interfaces the concrete fragment implements, then calls
 * helpers that act only when the host is a HomeActivity, while other helpers cast the host to
 * BaseActivity or AppCompatActivity without checking. Messages, toasts and dialogs are posted to
 * the UI thread through runOnUIThread, and most helpers do nothing once getActivity() returns
 * null. Badge counts are pushed into child tab fragments or into the SpotHomeFragment found by its
 * class-name tag, and the alert badge is redrawn when the options menu is invalidated.
 */
package com.garrivik.milestone.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.garrivik.R;
import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.base.marker.BackAndTitleOnly;
import com.garrivik.milestone.base.marker.DisplayFab;
import com.garrivik.milestone.base.marker.TitleOnly;
import com.garrivik.milestone.base.marker.TitleSideBarOnly;
import com.garrivik.milestone.chromecustomtab.CustomTabActivityHelper;
import com.garrivik.milestone.chromecustomtab.CustomTabsHelper;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.core.user.UserService;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.UserFeedRefreshEvent;
import com.garrivik.milestone.fragments.ChannelListFragment;
import com.garrivik.milestone.fragments.ChatListFragment;
import com.garrivik.milestone.fragments.FeedDetailFragment;
import com.garrivik.milestone.fragments.FeedTabFragment;
import com.garrivik.milestone.fragments.JoinListFragment;
import com.garrivik.milestone.fragments.UserFeedList;
import com.garrivik.milestone.fragments.WebappListFragment;
import com.garrivik.milestone.home.SpotHomeConstants;
import com.garrivik.milestone.home.SpotHomeFragment;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.home.actions.TasksFeedFragment;
import com.garrivik.milestone.home.chats.ChatFragment;
import com.garrivik.milestone.home.chats.groups.fragments.ChatGroupListFragment;
import com.garrivik.milestone.home.chats.tabs.fragments.ChatTabFragment;
import com.garrivik.milestone.home.feed.create.FeedCreateFragment;
import com.garrivik.milestone.home.feedslist.PostListFragment;
import com.garrivik.milestone.home.feedslist.group.GroupPostListFragment;
import com.garrivik.milestone.home.groups.fragments.GroupCreateFragment;
import com.garrivik.milestone.listener.DrawerLocker;
import com.garrivik.milestone.models.NewUser;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.permision.FragmentManagePermission;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.search.SearchHomeFragment;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.BaseConstants;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.DateUtils;
import com.garrivik.milestone.utils.FireBaseUtil;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.ThumbSignInUtils;
import com.garrivik.milestone.views.custom.SCTextView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Hosts back-key handling through a key listener on the root view, and implements BaseView by
 * showing dialogs and toasts; showProgress, hideProgress and showInfoMessage do nothing here.
 */
public class BaseFragment extends FragmentManagePermission implements BaseView {
    /**
     * Bound to the main looper, so work posted here runs on the UI thread; onStop drops all of its
     * pending callbacks.
     */
    public final Handler notLeakyHandler = new Handler(Looper.getMainLooper());
    /**
     * handleType value for handleUserClick; only USER_OPEN_FEED is tested there, so this value and
     * any other value except 101 open the profile.
     */
    public static final int USER_OPEN_PROFILE = 100;
    public static final int USER_OPEN_FEED = 101;

    /**
     * Marks the handleType parameter of handleUserClick; CLASS retention keeps it in the class
     * file but not for runtime reflection.
     */
    @Retention(RetentionPolicy.CLASS)
    public @interface UserClick {
    }

    /**
     * When false, applyThemeStatusBarColor returns before touching the window, so a subclass can
     * keep its own status bar color.
     */
    protected boolean shouldTintStatusBar = true;
    /**
     * Set in setUserVisibleHint to whether the view existed when visibility changed.
     */
    protected boolean isViewShown = false;
    private boolean isHomeAsUpEnabled;

    /**
     * Darkens the color for the status bar by scaling each RGB channel by 0.8 and keeping alpha;
     * for example 0xFF3366CC gives red 41, green 82, blue 163. getActivity() is used without a
     * null check, so this must run only while attached.
     */
    public void applyThemeStatusBarColor(@ColorInt int color) {
        if (!shouldTintStatusBar)
            return;
        final float factor = 0.8f;
        int alpha = Color.alpha(color);
        int red = Math.round(Color.red(color) * factor);
        int green = Math.round(Color.green(color) * factor);
        int blue = Math.round(Color.blue(color) * factor);
        int primaryDarkColor = Color.argb(alpha, Math.min(red, 255), Math.min(green, 255), Math.min(blue, 255));
        Window window = getActivity().getWindow();
        // The status bar color only applies when the window draws system bar backgrounds and the
        // translucent status flag is cleared, hence both flag changes come before
        // setStatusBarColor.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(primaryDarkColor);
    }

    /**
     * Pops back to and including the first entry, which empties the whole back stack; with no
     * manager or an empty stack nothing happens.
     */
    public void clearBackStack() {
        FragmentManager manager = getFragmentManager();
        if (manager != null && manager.getBackStackEntryCount() > 0) {
            FragmentManager.BackStackEntry first = manager.getBackStackEntryAt(0);
            manager.popBackStack(first.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    protected void delayedFragmentClose() {
        // new Handler() binds to the calling thread's looper, so this must be called from a thread
        // that has one, normally the UI thread.
        final Handler handler = new Handler();
        // Waits 500 ms before sending the back press to the activity.
        handler.postDelayed(() -> {
            goBackAndClearHandler(handler);
        }, 500);
    }

    private void goBackAndClearHandler(Handler handler) {
        if (getActivity() != null)
            getActivity().onBackPressed();
        // Clears anything else queued on this handler after the back press.
        handler.removeCallbacksAndMessages(null);
    }

    protected void enableFab(boolean shouldEnable) {
        // Only a HomeActivity host owns a FAB; other hosts are left unchanged.
        if(getActivity() instanceof HomeActivity)
            ((HomeActivity) getActivity()).enableFab(shouldEnable);
    }

    protected void enabledBack(boolean isEnabled) {
        if(getActivity() instanceof HomeActivity)
        ((HomeActivity) getActivity()).showBackButton(isEnabled);
    }

    public ActionBar getActionBar() {
        if (getActivity() != null) {
            // Assumes the host is a BaseActivity; any other host type throws a ClassCastException.
            return ((BaseActivity) getActivity()).getSupportActionBar();
        }
        return null;
    }

    @Override
    public void hideProgress() {

    }

    private void hideActionBar() {
        if(getActivity() instanceof HomeActivity)
            ((HomeActivity) getActivity()).managerAppBarVisibility(false);
    }

    public void getUserInfoByEmail() {
        UserService.getInstance().getUserInfoByEmail();
    }

    /**
     * Handle back press action on fragment
     *
     * @param v    view
     * @param code key code
     * @param evt  key event
     * @return whether key consumed or not
     */
    private boolean handleBackKey(View v, final int code, final KeyEvent evt) {
        // Only the key-up of the back key is handled, so one press triggers the custom action
        // once; key-down and other keys return false and pass on.
        if (code == KeyEvent.KEYCODE_BACK && evt.getAction() == KeyEvent.ACTION_UP) {
            //Execute custom action
            return onFragmentBackPressed();

        }
        return false;
    }

    protected boolean onFragmentBackPressed() {
        // Default returns false so the activity handles back; subclasses override to consume it.
        return false;
    }

    /**
     * show/hide botton navigation
     */
    private void manageBottomNavigation() {
        // Shows the bottom navigation for the fragment types in supportBottomNavigation and hides
        // it for all others; nothing happens when the host is not a HomeActivity.
        if (getActivity() instanceof HomeActivity && supportBottomNavigation()) {
            ((HomeActivity) getActivity()).manageBottomNavigationVisibility(true);
        } else if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).manageBottomNavigationVisibility(false);
        }
    }

    /**
     * whether this fragment shows the bottom navigation
     */
    private boolean supportBottomNavigation() {
        // Decided by the concrete subclass type, so adding a new tab screen means adding its class
        // here.
        return this instanceof SpotHomeFragment
                || this instanceof TasksFeedFragment
                || this instanceof PostListFragment
                || this instanceof ChatTabFragment
                || this instanceof WebappListFragment
                || this instanceof JoinListFragment
                || this instanceof ChatListFragment
                || this instanceof FeedTabFragment
                || this instanceof ChatGroupListFragment;
    }

    /**
     * manage collapsing toolbar
     */
    private void manageCollapsingToolbar() {
        // The collapsing toolbar is enabled only for PostListFragment and FeedTabFragment and
        // turned off for every other fragment on a HomeActivity.
        if (getActivity() instanceof HomeActivity && (this instanceof PostListFragment
                || this instanceof FeedTabFragment)) {
            ((HomeActivity) getActivity()).manageCollapsingToolbar(true);
        } else if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).manageCollapsingToolbar(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Removes the key listener set in onViewCreated so the destroyed view no longer calls back
        // into this fragment.
        if (getView() != null) {
            getView().setOnKeyListener(null);

        }
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow behaves like a hardware back press; the result of super is still
        // returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPress();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Runs each time the menu is prepared, which setAlertBadgeCount triggers through
        // invalidateOptionsMenu, so the alert badge shows the current unread count.
        updateAlertMenuItem(menu.findItem(R.id.item_alert));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops queued work on the main-looper handler from running after the fragment stops.
        if (notLeakyHandler != null) {
            notLeakyHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getView() != null) {
            // A plain color background on the fragment's root view also sets the status bar,
            // darkened by applyThemeStatusBarColor.
            if (view.getBackground() instanceof ColorDrawable) {
                applyThemeStatusBarColor(((ColorDrawable) view.getBackground()).getColor());
            }
            // The view must be focusable and focused to receive key events, otherwise the back-key
            // listener below never fires.
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener((v, code, evt) -> {
                return handleBackKey(v, code, evt);
            });
        }
    }

    private void onBackPress() {
        if(getActivity()!=null)
            getActivity().onBackPressed();
    }

    /**
     * Shows a user's feed; when the current screen is already a UserFeedList it posts a refresh
     * event with the new user instead of stacking another copy.
     */
    private void openUserFeed(String userId, String name) {
        Bundle bundle = new Bundle();
        bundle.putString("user_id", userId);
        bundle.putString("user_name", name);
        if (getActivity() != null) {
            Fragment currentFragment = ((BaseActivity) getActivity()).getCurrentFragment();
            boolean isUserFeed = currentFragment instanceof UserFeedList;
            if (isUserFeed) {
                BusProvider.getInstance().post(new UserFeedRefreshEvent(userId, name));
            } else {
                // These screens are kept under the new feed by adding it; from any other screen
                // the feed replaces the current fragment.
                boolean isAddFragment =
                        currentFragment instanceof SpotHomeFragment
                                || currentFragment instanceof GroupPostListFragment
                                || currentFragment instanceof ChatFragment
                                || currentFragment instanceof FeedDetailFragment;
                if(isAddFragment){
                    FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(), UserFeedList.class, bundle, true,true);
                }else {
                    FragmentUtils.getInstance().loadFragmentWithTagForReplace(getActivity(), UserFeedList.class, bundle, true);
                }
            }
        }
    }

    /**
     * Wraps only the id and name in a NewUser for the profile screen; getContext() is cast to
     * Activity, so this needs an attached fragment.
     */
    private void openUserProfile(String userId, String name) {
        NewUser newUser = new NewUser();
        newUser.set_id(userId);
        newUser.setName(name);
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_user_info", newUser);
        FragmentUtils.getInstance().loadUserProfile((Activity) getContext(), bundle);
    }

    private void showToast(String error) {
        if (getActivity() != null)
            Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
    }

    private void showToastResId(int error) {
        if (getActivity() != null)
            Toast.makeText(getActivity(), getString(error), Toast.LENGTH_SHORT).show();
    }

    private void setTitleEnabled(boolean enabled) {
        if (getActivity() instanceof HomeActivity)
            ((HomeActivity) getActivity()).setTitleEnabled(enabled);
    }

    @Override
    public void showDialogMessage(String message) {
        // Lets callers on any thread show the dialog; it is dropped if the fragment is detached.
        runOnUIThread(() -> {
            showDialogView(message);
        });
    }

    /**
     * Uses the same color for the collapsing toolbar's background and its scrim, so the bar keeps
     * one color whether it is expanded or collapsed, while the status bar gets the 0.8 darker
     * shade.
     */
    protected void setToolbarBgColor(int primaryColor) {
        applyThemeStatusBarColor(primaryColor);
        if (getActivity() != null) {
            CollapsingToolbarLayout collapsingToolbarLayout = ((BaseActivity) getActivity()).getCollapsingToolbarLayout();

            if (collapsingToolbarLayout != null) {
                collapsingToolbarLayout.setBackgroundColor(primaryColor);
                collapsingToolbarLayout.setContentScrimColor(primaryColor);
            }
        }
    }

    private void showDialogView(String message) {
        if (getActivity() == null)
            return;
        LayoutInflater factory = LayoutInflater.from(getActivity());
        // Inflated without a parent because the AlertDialog supplies the container through
        // setView.
        View alertDialogView = factory.inflate(R.layout.layout_dialog, null, false);
        SCTextView tvMessageTitle = alertDialogView.findViewById(R.id.tv_alert_title);
        SCTextView tvMessageDesc = alertDialogView.findViewById(R.id.tv_alert_message);
        // Only the title field is used: the description is hidden and the message shows at 16sp in
        // the theme's dark text color.
        tvMessageDesc.setVisibility(View.GONE);
        tvMessageTitle.setText(message);
        tvMessageTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        ColoriseUtil.coloriseText(tvMessageTitle, AppTheme.getInstance(tvMessageTitle.getContext()).getDarkTextColor());
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setView(alertDialogView);
        alertDialog.setPositiveButton(R.string.ok, (dialog, which) -> {
            dialog.dismiss();
        });
        alertDialog.setCancelable(true);
        AlertDialog dialog = alertDialog.create();
        dialog.show();
        // The positive button exists only after show(), so it is recolored to the theme primary
        // color last.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(AppTheme.getInstance(alertDialogView.getContext()).getPrimaryColor());
    }

    @Override
    public void showErrorMessage(String message) {
        // Errors appear as short toasts on the UI thread, not as dialogs.
        runOnUIThread(() -> {
            showToast(message);
        });
    }

    /**
     * Sets up the toolbar for screens that keep the side drawer: app bar shown, theme color
     * applied, back icon hidden, alert badge refreshed.
     */
    protected void setUpTitleSideBarOnly() {
        //Show toolbar
        showActionBar();

        setToolbarBgColor();
        //Hide back icon
        enabledBack(false);
        //refresh alert badge
        setAlertBadgeCount();
    }

    protected void setAlertBadgeCount() {
        if (getActivity() != null) {
            // Invalidating the menu makes the activity prepare it again, which reaches
            // onPrepareOptionsMenu and redraws the badge.
            getActivity().invalidateOptionsMenu();
        }
    }

    protected void setupDrawer(boolean code) {
        if (getActivity() != null) {
            // Hosts that do not implement DrawerLocker keep their drawer state unchanged.
            if (getActivity() instanceof DrawerLocker) {
                DrawerLocker drawerLocker = ((DrawerLocker) getActivity());
                drawerLocker.setDrawerEnabled(code);
            }
        }
    }

    private void showActionBar() {
        if (getActivity() instanceof HomeActivity)
            ((HomeActivity) getActivity()).managerAppBarVisibility(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Tracks whether a view existed when visibility changed, not the visibility hint itself.
        isViewShown = getView() != null;
    }

    protected void setMenuItemVisibility(MenuItem item, boolean isVisible) {
        if (item != null)
            item.setVisible(isVisible);
    }

    /**
     * Called to apply this fragment's toolbar style; the marker checks run in order and the first
     * match wins, so a fragment that implements both TitleOnly and BackAndTitleOnly is treated as
     * TitleOnly.
     */
    public void setupActionBar() {
        Logger.d("current fragment: " + this);
        manageBottomNavigation();
        manageCollapsingToolbar();
        if (this instanceof TitleOnly) {
            showTitleOnly();
        } else if (this instanceof BackAndTitleOnly) {
            showTitleAndBackIconOnly();
            //Disable drawer
            setupDrawer(false);
        } else if (this instanceof TitleSideBarOnly) {
            setUpTitleSideBarOnly();
            setupDrawer(true);

        } else {
            //all other fragment which doesn't provide any contract , and provide its own custom toolbar
            hideActionBar();
            setupDrawer(false);
        }
        // The FAB is shown only for fragments marked DisplayFab and is turned off for all others.
        if (this instanceof DisplayFab) {
            enableFab(true);
        } else {
            enableFab(false);
        }
    }

    protected void setToolbarBgColor() {
        Toolbar toolbar = getToolbar();
        if (toolbar != null) {
            // The theme's primary dark color is passed through setToolbarBgColor(int), so the
            // status bar ends up 0.8 times darker still; for example a channel of 100 becomes 80.
            @ColorInt int primaryColor = AppTheme.getInstance(toolbar.getContext()).getPrimaryDarkColor();
            setToolbarBgColor(primaryColor);
        } else {
            // Without a toolbar, nothing is colored and only a debug line is logged.
            SCLogsManager.getSCLogger().logDebug("Toolbar is null");
        }
    }

    /**
     * custom title and toolbar
     */
    protected void setUpCollapsedAppToolbar() {
        //Show toolbar
        showActionBar();

        //setup the actionbar title
        getToolbar();

        //setup the color
        setToolbarBgColor();

    }

    /**
     * Creates the activity's action bar on first use, so callers get a toolbar even before the
     * activity has set one up; it returns null only when detached.
     */
    public Toolbar getToolbar() {
        if (getActivity() == null) {
            return null;
        }
        if (((BaseActivity) getActivity()).getmToolbar() == null) {
            ((BaseActivity) getActivity()).setupActionBar();
        }
        return ((BaseActivity) getActivity()).getmToolbar();
    }

    /**
     * Unlike showTitleOnly, this leaves the drawer alone, so setupActionBar disables it separately
     * for BackAndTitleOnly.
     */
    protected void showTitleAndBackIconOnly() {
        //Show toolbar
        showActionBar();

        setToolbarBgColor();

        //Show back icon
        enabledBack(true);

    }


    protected void showTitleOnly() {
        //show toolbar
        showActionBar();

        setToolbarBgColor();

        //set title only and don't display any back option
        if (getActivity() != null) {
            // Removes the up arrow through the support action bar, which assumes an
            // AppCompatActivity host.
            if (((AppCompatActivity) getActivity()).getSupportActionBar() != null)
                ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        //drawer for home and spot options
        setupDrawer(false);
    }

    /**
     * Opens the link in a Chrome Custom Tab styled with the theme color, a back-arrow close icon,
     * the page title and a share item.
     */
    public void loadChromeCustomTabs(String url) {
        Uri uri = Uri.parse(url);
        boolean lacksScheme = ObjectHelper.isEmpty(uri.getScheme());
        // A link without a scheme is run through URLUtil.guessUrl; the guess is used only when the
        // original is non-empty, does not start with "http", and the guess does start with "http",
        // so a bare host name gains an http prefix.
        if (lacksScheme) {
            String guessUrl = URLUtil.guessUrl(url);
            Logger.d(url + " guess url: " + guessUrl);
            if (ObjectHelper.isNotEmpty(url) && !url.startsWith("http") && guessUrl.startsWith("http")) {
                url = guessUrl;
            }
        }
        Bitmap closeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_arrow_back);
        // Sets skipBackgroundCheck on the host activity's intent before the tab opens;
        // getActivity() is not null-checked here.
        getActivity().getIntent().putExtra("skipBackgroundCheck", true);
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.addDefaultShareMenuItem();
        builder.setShowTitle(true);
        @ColorInt int color = AppTheme.getInstance(getActivity()).getPrimaryDarkColor();
        builder.setToolbarColor(color);
        builder.setCloseButtonIcon(closeIcon);

        CustomTabsIntent customTabsIntent = builder.build();
        CustomTabsHelper.addKeepAliveExtra(getActivity(), customTabsIntent.intent);
        // The lambda is the fallback path, opening the same URI with a plain ACTION_VIEW intent.
        CustomTabActivityHelper.openCustomTab(
                getActivity(), customTabsIntent, Uri.parse(url), (activity, fallbackUri) -> {
                    Intent intent = new Intent(Intent.ACTION_VIEW, fallbackUri);
                    activity.startActivity(intent);
                }
        );
    }


    /**
     * Marks the first home visit before loading the page, and ThumbSignInUtils must be initialised
     * with the activity before its load call.
     */
    public void loadThumbsignInPage(Spot spot) {
        PreferenceManager.setFirstVisitHome(true);
        ThumbSignInUtils thumbSignInUtils = new ThumbSignInUtils();
        thumbSignInUtils.init(getActivity());
        thumbSignInUtils.loadThumbsignInPage(spot, this);
    }

    @Override
    public void showErrorMessage(int errorMessage) {
        runOnUIThread(() -> {
            showToastResId(errorMessage);
        });
    }

    @Override
    public void showInfoMessage(String message) {

    }

    @Override
    public void showProgress() {

    }


    /**
     * viewId is a user id; USER_OPEN_FEED opens the feed, and every other value opens the profile.
     */
    public void handleUserClick(String viewId, String name, @UserClick int handleType) {
        Logger.d("handleUserClick() called with: userId = [" + viewId + "], userName = [" + name + "], handleType = [" + handleType + "]");
        if (handleType == USER_OPEN_FEED) {
            openUserFeed(viewId, name);
        } else {
            openUserProfile(viewId, name);
        }
    }

    /**
     * Forwards the channel badge count to each FeedTabFragment among this fragment's direct
     * children; other children are skipped.
     */
    public void setChanelCountOnTopTab(String count) {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (!fragments.isEmpty()) {
            for (Fragment fragment : getChildFragmentManager().getFragments()) {
                if (fragment instanceof FeedTabFragment) {
                    ((FeedTabFragment) fragment).setBadgeCountforChannel(count);
                }
            }
        }
    }
    /**
     * Same pattern as the channel count, but targets ChatTabFragment children with the chat badge.
     */
    public void setChatCountOnTopTab(String count) {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (!fragments.isEmpty()) {
            for (Fragment fragment : getChildFragmentManager().getFragments()) {
                if (fragment instanceof ChatTabFragment) {
                    ((ChatTabFragment) fragment).setBadgeCountForChat(count);

                }
            }
        }
    }


    /**
     * Finds the home screen by the tag SpotHomeFragment's simple class name in the activity's
     * fragment manager, so the badge is set only if that fragment was added under that tag.
     */
    public void setChatTabCount(String count) {
        FragmentManager fragmentManager = null;
        if (getActivity() != null) {
            fragmentManager = getActivity().getSupportFragmentManager();
        }
        Fragment homeFragment = null;
        if (fragmentManager != null) {
            homeFragment = fragmentManager.findFragmentByTag(SpotHomeFragment.class.getSimpleName());
        }
        if (homeFragment != null && getActivity() != null) {
            ((SpotHomeFragment) homeFragment).setBadgeCountByType(count, SpotHomeConstants.CHAT_FRAGMENT);
        }
    }

    private void updateAlertMenuItem(MenuItem menuItem) {
        // Returns quietly when the menu item, its action view or the count text view is missing,
        // which covers menus without the alert item.
        if (menuItem == null || menuItem.getActionView() == null || menuItem.getActionView().findViewById(R.id.tv_alert_count) == null) {
            return;
        }
        SCTextView tvAlertCount = menuItem.getActionView().findViewById(R.id.tv_alert_count);
        int badgeNumber = SpotHomeUtilsMemoryCache.getInstance().getUnreadUpdateCount();
        // Maps the cached unread count to text: 5 gives "5", 150 gives "99+", and 0 or any
        // negative value gives an empty string.
        String strValue = badgeNumber > 0 && badgeNumber < 100 ? String.valueOf(badgeNumber)
                : badgeNumber >= 100 ? "99+" : "";
        if (ObjectHelper.isEmpty(strValue)) {
            // INVISIBLE keeps the badge's space in the layout while hiding it.
            tvAlertCount.setVisibility(View.INVISIBLE);
        } else {
            tvAlertCount.setText(strValue);
            tvAlertCount.setVisibility(View.VISIBLE);
            ColoriseUtil.coloriseViewDrawable(tvAlertCount, AppTheme.getInstance(tvAlertCount.getContext()).getAccentColor());
            ColoriseUtil.coloriseText(tvAlertCount, AppTheme.getInstance(tvAlertCount.getContext()).getWhiteTextColor());
        }
    }


    /**
     * The weak reference is read at once, so it only yields the current activity; detached
     * fragments drop the runnable.
     */
    public void runOnUIThread(Runnable runnable) {
        Activity activity = new WeakReference<>(getActivity()).get();
        if (activity != null) {
            // Activity.runOnUiThread runs at once on the UI thread and posts from any other
            // thread, so the inner call always runs the runnable on the UI thread.
            activity.runOnUiThread(() -> {
                activity.runOnUiThread(runnable);
            });
        }
    }


    /**
     * Shows the channel list from the saved channels after emptying the back stack, flagging the
     * screen as opened from a spot switch.
     */
    public void loadChannelList() {
        if (getActivity() == null) {
            return;
        }
        Activity activity = new WeakReference<>(getActivity()).get();
        if (activity != null) {
            Bundle bundle = new Bundle();
            List<Spot> list = PreferenceManager.getChannelList();
            // The stored list is cast to ArrayList because Bundle only accepts an ArrayList of
            // Parcelables.
            bundle.putParcelableArrayList("spotList", (ArrayList<? extends Parcelable>) list);
            bundle.putBoolean("isFromSwitchSpot", true);
            clearBackStack();
            activity.runOnUiThread(
                    () -> {
                        Logger.d("Spotlist size ", "" + list.size());
                        // The last argument is false, unlike the true passed to the load calls
                        // used by openUserFeed.
                        FragmentUtils.getInstance().loadFragment(activity, ChannelListFragment.class, bundle, false);
                    }
            );
        }
    }

    public void openGroupCreateFragment() {
        Bundle bundle = new Bundle();
        // The caller's bundle is not used; a new one carries only the group style value.
        bundle.putInt("groupStyle", 10);
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(), GroupCreateFragment.class, bundle, true,true);
    }

    /**
     * Same as loadChannelList() but fills the caller's bundle in place and closes only the current
     * fragment instead of clearing the back stack.
     */
    public void loadChannelList(Bundle bundle) {
        if (getActivity() == null) {
            return;
        }
        Activity activity = new WeakReference<>(getActivity()).get();
        if (activity != null) {
            List<Spot> spotList = PreferenceManager.getChannelList();
            bundle.putParcelableArrayList("spotList", (ArrayList<? extends Parcelable>) spotList);
            bundle.putBoolean("isFromSwitchSpot", true);
            ((BaseActivity) activity).finishCurrentFragment();
            activity.runOnUiThread(
                    () -> {
                        Logger.d("Spotlist size ", "" + spotList.size());
                        FragmentUtils.getInstance().loadFragment(activity, ChannelListFragment.class, bundle, false);
                    }
            );
        }
    }
    /**
     * Returns null on any host that is not a HomeActivity.
     */
    protected SCTextView getToolbarSubtitleView() {
        if(getActivity() instanceof HomeActivity)
        return ((HomeActivity) getActivity()).getToolbarSubtitleView();
        else
            return null;
    }

    public void setSubtitle(String topSubtitle) {
        if(getActivity() instanceof HomeActivity)
            ((HomeActivity) getActivity()).setToolbarSubtitle(topSubtitle);
    }

    /**
     * String.valueOf on a String resolves to valueOf(Object), so a null count becomes the text
     * "null" rather than throwing.
     */
    public void setGroupTabCount(String count) {
        String value = String.valueOf(count);
        FragmentManager fragmentManager = null;
        if (getActivity() != null) {
            fragmentManager = getActivity().getSupportFragmentManager();
        }
        Fragment homeFragment = null;
        if (fragmentManager != null) {
            homeFragment = fragmentManager.findFragmentByTag(SpotHomeFragment.class.getSimpleName());
        }
        if (homeFragment != null && getActivity() != null) {
            ((SpotHomeFragment) homeFragment).setBadgeCountByType(value, SpotHomeConstants.FEED_TAB_FRAGMENT);
        }

    }

    /**
     * Same lookup as setGroupTabCount, but sets the badge of the actions tab.
     */
    public void setTaskTabCount(String count) {
        String value = String.valueOf(count);
        FragmentManager fragmentManager = null;
        if (getActivity() != null) {
            fragmentManager = getActivity().getSupportFragmentManager();
        }
        Fragment homeFragment = null;
        if (fragmentManager != null) {
            homeFragment = fragmentManager.findFragmentByTag(SpotHomeFragment.class.getSimpleName());
        }
        if (homeFragment != null && getActivity() != null) {
            ((SpotHomeFragment) homeFragment).setBadgeCountByType(value, SpotHomeConstants.ACTIONS_FEED_FRAGMENT);
        }
    }

    /**
     * Turns off the HomeActivity's own title, then shows the custom title container and writes the
     * text; on other hosts nothing changes.
     */
    public void setTitle(String title) {
        if(getActivity() instanceof HomeActivity) {
            setTitleEnabled(false);
            getActivity().findViewById(R.id.cl_title_root).setVisibility(View.VISIBLE);
            ((HomeActivity) getActivity()).setToolbarTitle(title);
        }
    }

    public void searchHashTag(String hashTag) {
        // Hashtag taps are ignored while chat selection mode is on.
        if (PreferenceManager.isChatinselectionMode()) {
            return;
        }
        if (getActivity() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("search_string", hashTag);
            // Opens the search screen with the hashtag prefilled and tab index 2 selected.
            bundle.putInt("tab_selection", 2);
            Fragment currentFragment = ((BaseActivity) getActivity()).getCurrentFragment();
            // Adds the search screen over these screens, including UserFeedList, so they stay
            // underneath; any other current screen is replaced.
            boolean isAddFragment = currentFragment instanceof SpotHomeFragment
                    || currentFragment instanceof GroupPostListFragment
                    || currentFragment instanceof ChatFragment
                    || currentFragment instanceof FeedDetailFragment
                    || currentFragment instanceof UserFeedList;
            if(isAddFragment){
                FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(), SearchHomeFragment.class, bundle, true,true);
            }else {
                FragmentUtils.getInstance().loadFragmentWithTagForReplace(getActivity(), SearchHomeFragment.class, bundle, true);
            }
        }
    }

    /**
     * Saves the post's modified time as the last modified date for the current spot, and also
     * under its group when the post has one.
     */
    protected void updateLastModifiedDate(Post post) {
        if (ObjectHelper.isEmpty(post)) {
            return;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(post.getModifiedAt());
        // Adds 2 seconds to the saved time; the lenient Calendar carries overflow, so second 59
        // becomes second 1 of the next minute.
        cal.set(Calendar.SECOND, cal.get(Calendar.SECOND) + 2);
        String spotId = SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId();
        String modifiedDate = DateUtils.dateAsString(cal.getTime());
        if (ObjectHelper.isEmpty(post.get_group())) {
            PreferenceManager.setLastModifiedDate(modifiedDate, spotId);
        } else {
            PreferenceManager.setLastModifiedDateGroup(modifiedDate, spotId, post.get_group());
            PreferenceManager.setLastModifiedDate(modifiedDate, spotId);
        }
    }

    /**
     * Opens the post composer in create mode by writing IS_EDIT false and STATE 0 into the
     * caller's bundle.
     */
    public void loadFeedFragment(Bundle bundle) {
        bundle.putBoolean(BaseConstants.IS_EDIT, false);
        bundle.putInt("STATE", 0);

        if (getActivity() != null) {
            FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(), FeedCreateFragment.class, bundle, true,false);
        }
        // The analytics event is sent even when the fragment is detached and no screen opens.
        FireBaseUtil.getInstance().triggerEvent("create_post");
    }
}
