package com.garrivik.milestone.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.view.GravityCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.garrivik.R;
import com.garrivik.milestone.base.BaseActivity;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.base.marker.HandleBackPress;
import com.garrivik.milestone.core.push_notification.PushNotificationData;
import com.garrivik.milestone.core.spot.SpotUtil;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.core.user.event.LaunchActivityFeedContentCreation;
import com.garrivik.milestone.core.user.event.LaunchGroupFeedContentCreation;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.FlexibleAppUpdateEvent;
import com.garrivik.milestone.events.UnauthorizedAccess;
import com.garrivik.milestone.events.UserBlockedEvent;
import com.garrivik.milestone.fragments.MenuFragment;
import com.garrivik.milestone.fragments.OverlayFragment;
import com.garrivik.milestone.fragments.PostBottomSheetFragment;
import com.garrivik.milestone.glide.GlideApp;
import com.garrivik.milestone.home.SpotHomeFragment;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.home.util.SpotLoadingUtil;
import com.garrivik.milestone.listener.DrawerLocker;
import com.garrivik.milestone.models.Tab;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.splash.SplashFragment;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.update.InAppUpdateManager;
import com.garrivik.milestone.update.InAppUpdateStatus;
import com.garrivik.milestone.utils.BaseConstants;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.NotificationUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.views.behavior.DisableableAppBarLayoutBehavior;

import com.squareup.otto.Subscribe;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The home activity's frame: the app bar with its banner, the bottom navigation of the spot home,
 * the create-post button (whose tap the showing screen handles) and the progress layout around the
 * fragment container. It loads the splash, a spot or a post, and leaves the routing of intents
 * and the sign-out to HomeActivity.
 */
public abstract class BaseHomeActivity extends BaseActivity implements DrawerLocker, SpotHomeFragment.OnSpotChanged,
        InAppUpdateManager.UpdateListener {

    /**
     * Every spot of the user, as the spot search screen lists them.
     */
    public List<Spot> fullSpotList;
    public InAppUpdateManager inAppUpdateManager;

    private AppBarLayout appBar;
    private BottomNavigationView bottomNavigationView;
    private FloatingActionButton fabCreatePost;
    private DrawerLayout drawerLayout;
    private View progressLayout;
    private View banner;
    private HomeEventListener homeEventListener;
    private boolean sideBarEnabled;

    /**
     * Routes the intent that started (or was re-delivered to) the activity.
     */
    public abstract void handleIntent(Intent intent);

    public abstract void loadSpotNormally(Spot spot, Bundle extras);

    /**
     * Runs on every resume, after the activity's own resume work.
     */
    public abstract void onResumeEvent();

    abstract void onSignOut(String reason);

    public abstract void onSignOutConfirmationDialog();

    public abstract void onUnAuthorisedError(UnauthorizedAccess event);

    public abstract void onUserBlocked(UserBlockedEvent event);

    public abstract void signOutFromApp();

    /**
     * A notification named a spot that the user's spot list does not hold (spot is then null).
     */
    protected abstract void handleNotificationSpotNotFound(Spot spot);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        setFragmentContainerId(R.id.fragment_container);
        appBar = findViewById(R.id.app_bar);
        bottomNavigationView = findViewById(R.id.bottom_nav);
        fabCreatePost = findViewById(R.id.fab_create_post);
        drawerLayout = findViewById(R.id.drawer_layout);
        progressLayout = findViewById(R.id.rl_home_notification_loading);
        banner = findViewById(R.id.iv_banner);
        setupActionBar();
        getmToolbar().setNavigationOnClickListener(v -> onToolbarNavigationClick());
        setDrawerEnabled(false);
        manageBottomNavigationVisibility(false);
        enableFab(false);

        inAppUpdateManager = new InAppUpdateManager(this);
        inAppUpdateManager.setListener(this);

        homeEventListener = new HomeEventListener(new WeakReference<>(this));
        BusProvider.getInstance().register(homeEventListener);

        // BaseActivity saves no fragment state, so a recreated activity is routed again too.
        handleIntent(getIntent());
        if (!PreferenceManager.isSkippedNotification() && !NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            showNotificationSettingsAlert();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        onResumeEvent();
    }

    @Override
    protected void onDestroy() {
        BusProvider.getInstance().unregister(homeEventListener);
        homeEventListener = null;
        if (inAppUpdateManager != null) {
            inAppUpdateManager.unregister();
        }
        super.onDestroy();
    }

    /**
     * A screen that handles back itself gets it; an open drawer is closed; otherwise the back stack
     * is popped, or the activity finishes.
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof HandleBackPress) {
            ((HandleBackPress) fragment).handleBack();
        } else if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The fragment in the container, when it is one of the app's screens.
     */
    @Override
    public BaseFragment getCurrentFragment() {
        Fragment fragment = super.getCurrentFragment();
        return fragment instanceof BaseFragment ? (BaseFragment) fragment : null;
    }

    private boolean isBackButtonShown() {
        ActionBar actionBar = getSupportActionBar();
        return actionBar != null && (actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }

    /**
     * With the back arrow showing the navigation icon goes back; otherwise it is the side bar's
     * menu icon, which opens the menu over the screen (or closes it when open).
     */
    private void onToolbarNavigationClick() {
        if (isBackButtonShown()) {
            onBackPressed();
        } else if (sideBarEnabled) {
            Fragment menu = getSupportFragmentManager().findFragmentByTag(OverlayFragment.class.getSimpleName());
            if (menu != null && menu.isAdded()) {
                finishCurrentFragment();
            } else {
                FragmentUtils.getInstance().loadFragmentWithTagForAdd(this, OverlayFragment.class, null, true, true);
            }
        }
    }

    public void loadSplashFragment(Bundle extras) {
        toggleProgressLayout(false);
        FragmentUtils.getInstance().loadFragment(this, SplashFragment.class, extras, false);
    }

    /**
     * Opens the spot through SpotLoadingUtil, which picks its home, registration, approval or
     * blocked screen from the user's status in it.
     */
    public void loadEnterpriseSpotNormally(Spot spot) {
        if (spot == null) {
            loadSplashFragment(null);
            return;
        }
        SpotLoadingUtil.getInstance().loadSpot(spot, this);
    }

    /**
     * A spot read from a QR code (the "load_channel" start): added to the spot list and opened.
     */
    public void handleQRCode(Spot spot) {
        if (spot == null) {
            SCLogsManager.getSCLogger().logError("handleQRCode: no spot in the intent");
            loadSplashFragment(null);
            return;
        }
        SpotUtil.getInstance().updateSpotList(spot);
        loadSpotNormally(spot, null);
    }

    /**
     * Opens the post, loading its spot first when another spot (or none) is showing.
     */
    public void loadFeedDetail(String postId, String channelId) {
        Spot spot = SpotUtil.getInstance().getSpotById(channelId);
        if (spot != null && !(getCurrentFragment() instanceof SpotHomeFragment
                && ObjectHelper.isSame(SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId(), channelId))) {
            loadSpotNormally(spot, null);
        }
        Bundle bundle = new Bundle();
        bundle.putString(BaseConstants.POST_ID, postId);
        bundle.putString(BaseConstants.CHANNEL_ID, channelId);
        loadFeedDetail(bundle);
    }

    /**
     * A tapped notification: its spot is opened (home, or the screen its user status calls for),
     * then the post of a comment notification (type 4) or the chat of a chat notification (type 6).
     */
    public void handleNotificationMetaData(PushNotificationData notificationData) {
        Spot spot = SpotUtil.getInstance().getSpotById(notificationData.getSpotId());
        if (spot == null) {
            handleNotificationSpotNotFound(null);
            return;
        }
        if (!SpotLoadingUtil.getInstance().isAllowedForEnterpriseSpot(spot)) {
            loadSpotNormally(spot, null);
            return;
        }
        toggleProgressLayout(false);
        SpotHomeFragment spotHomeFragment = SpotLoadingUtil.getInstance().loadNotification(spot, this);
        // The spot home must be attached before it can open a screen over itself.
        getSupportFragmentManager().executePendingTransactions();
        if (notificationData.getNotifType() == 4) {
            spotHomeFragment.loadFeedDetailView(notificationData.getPostId(), true);
        } else if (notificationData.getNotifType() == 6) {
            spotHomeFragment.loadChatListFragment(notificationData.getTargetUser(), notificationData.getGroupId(),
                    notificationData.getChatId(), true, notificationData.getGroupName());
        }
    }

    public void toggleProgressLayout(boolean show) {
        if (progressLayout != null) {
            progressLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Builds the bottom navigation from the spot's tabs: each item's id is the tab type. A single
     * tab needs no navigation, so the bar is then hidden.
     */
    public BottomNavigationView setupBottomNavigationMenu(List<Tab> tabs) {
        Menu menu = bottomNavigationView.getMenu();
        menu.clear();
        for (int i = 0; i < tabs.size(); i++) {
            Tab tab = tabs.get(i);
            MenuItem item = menu.add(Menu.NONE, tab.getTabType(), i, tab.getTabName());
            if (tab.getTabIcon() != 0) {
                item.setIcon(tab.getTabIcon());
            }
        }
        if (!tabs.isEmpty()) {
            menu.getItem(0).setChecked(true);
        }
        manageBottomNavigationVisibility(tabs.size() > 1);
        return bottomNavigationView;
    }

    public void manageBottomNavigationVisibility(boolean show) {
        if (bottomNavigationView != null) {
            boolean visible = show && bottomNavigationView.getMenu().size() > 1;
            bottomNavigationView.setVisibility(visible ? View.VISIBLE : View.GONE);
            adjustSnackbarIfVisible();
        }
    }

    public void managerAppBarVisibility(boolean show) {
        if (appBar != null) {
            appBar.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * With the collapsing toolbar on, the banner shows and the app bar expands and scrolls away
     * with the list; off, the bar stays collapsed and does not move.
     */
    public void manageCollapsingToolbar(boolean enable) {
        if (appBar == null) {
            return;
        }
        if (banner != null) {
            banner.setVisibility(enable ? View.VISIBLE : View.GONE);
        }
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBar.getLayoutParams();
        if (params.getBehavior() instanceof DisableableAppBarLayoutBehavior) {
            ((DisableableAppBarLayoutBehavior) params.getBehavior()).setEnabled(enable);
        }
        appBar.setExpanded(enable, false);
    }

    public void loadBannerImage(String imageUrl) {
        if (banner instanceof android.widget.ImageView && !ObjectHelper.isEmpty(imageUrl)) {
            GlideApp.with(this).load(imageUrl).into((android.widget.ImageView) banner);
        }
    }

    public void showBackButton(boolean isEnabled) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(isEnabled);
        }
    }

    public void enableFab(boolean shouldEnable) {
        if (fabCreatePost != null) {
            if (shouldEnable) {
                fabCreatePost.show();
            } else {
                fabCreatePost.hide();
            }
        }
    }

    /**
     * Removes the notification shown for the post.
     */
    public void cancelNotification(String postId) {
        if (!ObjectHelper.isEmpty(postId)) {
            new NotificationUtils().cancelNotification(this, postId.hashCode(),
                    SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId());
        }
    }

    /**
     * Enables the side bar: the toolbar's menu icon (where no back arrow shows), which opens the
     * menu, and the drawer.
     */
    @Override
    public void setDrawerEnabled(boolean enabled) {
        sideBarEnabled = enabled;
        if (drawerLayout != null) {
            drawerLayout.setDrawerLockMode(enabled ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
        if (!isBackButtonShown() && getmToolbar() != null) {
            if (enabled) {
                DrawerArrowDrawable menuIcon = new DrawerArrowDrawable(this);
                menuIcon.setColor(AppTheme.getInstance(this).getWhiteTextColor());
                getmToolbar().setNavigationIcon(menuIcon);
            } else {
                getmToolbar().setNavigationIcon(null);
            }
        }
    }

    /**
     * The spot the spot home was opened with: the banner shows its image.
     */
    @Override
    public void spotInfo(Spot channelModel) {
        if (channelModel != null) {
            loadBannerImage(channelModel.getImage());
        }
    }

    @Override
    protected void showInstallSnackBar() {
        showSnackbar(getString(R.string.app_update_install), Snackbar.LENGTH_INDEFINITE, getString(R.string.install),
                v -> inAppUpdateManager.completeUpdate());
    }

    @Override
    public void onUpdateAvailable(InAppUpdateStatus status) {
        MenuFragment menuFragment = getMenuFragment();
        if (menuFragment != null) {
            menuFragment.updateAvailableState(status);
        } else {
            PreferenceManager.setAppUpdateStatus(1);
        }
    }

    @Override
    public void onUpdateInProgress(InAppUpdateStatus status) {
        MenuFragment menuFragment = getMenuFragment();
        if (menuFragment != null) {
            menuFragment.updateInProgressState(status);
        } else {
            PreferenceManager.setAppUpdateStatus(status.isDownloaded() ? 3 : 2);
        }
        if (status.isDownloaded()) {
            showInstallSnackBar();
        }
    }

    private MenuFragment getMenuFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(OverlayFragment.class.getSimpleName());
        return fragment instanceof MenuFragment && fragment.isAdded() ? (MenuFragment) fragment : null;
    }

    /**
     * Bus events of the home activity. Held by the bus instead of the activity, which it reaches
     * weakly.
     */
    private static class HomeEventListener {

        private final WeakReference<BaseHomeActivity> activityRef;

        HomeEventListener(WeakReference<BaseHomeActivity> ref) {
            activityRef = ref;
        }

        @Subscribe
        public void onUnauthorizedAccess(UnauthorizedAccess event) {
            BaseHomeActivity activity = activityRef.get();
            if (activity != null) {
                activity.onUnAuthorisedError(event);
            }
        }

        @Subscribe
        public void onUserBlocked(UserBlockedEvent event) {
            BaseHomeActivity activity = activityRef.get();
            if (activity != null) {
                activity.onUserBlocked(event);
            }
        }

        @Subscribe
        public void onFlexibleAppUpdate(FlexibleAppUpdateEvent event) {
            BaseHomeActivity activity = activityRef.get();
            if (activity != null && activity.inAppUpdateManager != null) {
                activity.inAppUpdateManager.checkForUpdate(event.isForceUpdate());
            }
        }

        /** A content-creation app picked in the post sheet opens as a web app; HomeActivity takes its result (6666). */
        @Subscribe
        public void onLaunchContentCreation(LaunchActivityFeedContentCreation event) {
            launchContentCreation(event.getBundle());
        }

        @Subscribe
        public void onLaunchGroupContentCreation(LaunchGroupFeedContentCreation event) {
            launchContentCreation(event.getBundle());
        }

        private void launchContentCreation(Bundle bundle) {
            BaseHomeActivity activity = activityRef.get();
            if (activity != null) {
                activity.startActivityForResult(new Intent(activity, WebAppActivity.class).putExtras(bundle),
                        PostBottomSheetFragment.CONTENT_CREATION_REQUEST_CODE);
            }
        }
    }
}
