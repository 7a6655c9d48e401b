package com.garrivik.milestone.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.garrivik.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.garrivik.Start;
import com.garrivik.milestone.channel_auth.WebBasedLoginFragment;
import com.garrivik.milestone.core.MetaData;
import com.garrivik.milestone.core.push_notification.PushNotificationData;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.socketio.ContentSharedEvent;
import com.garrivik.milestone.fragments.OverlayFragment;
import com.garrivik.milestone.home.feed.create.FeedCreateFragment;
import com.garrivik.milestone.home.SpotHomeFragment;
import com.garrivik.milestone.splash.SplashFragment;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The program's start through HomeActivity's routing, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeActivityStartTest {

    @BeforeClass public static void startBackend() throws Exception {
        Start.startBackend();
    }

    @After public void closeScreens() {
        Start.closeScreens();
    }

    @Test public void startWithoutSignedInUserShowsTheSignInScreen() throws Exception {
        HomeActivity activity = Start.launch();
        Fragment screen = Start.waitForScreen(activity, f -> !(f instanceof SplashFragment));
        assertTrue("sign-in screen, was " + screen, screen instanceof WebBasedLoginFragment);
        String url = Shadows.shadowOf(((WebBasedLoginFragment) screen).webContainer).getLastLoadedUrl();
        assertEquals(Start.backend.httpUrl() + "/wso2/login?app=com.pramati.garrivik", url);
    }

    @Test public void signedInStartShowsTheSpotHomeWithItsTabs() throws Exception {
        Start.signIn();
        // The next start, with the user still signed in, goes to the spot home too.
        HomeActivity activity = Start.launch();
        assertNotNull("spot home on a signed-in start", Start.waitForScreen(activity, f -> f instanceof SpotHomeFragment));
        Menu tabs = activity.<BottomNavigationView>findViewById(R.id.bottom_nav).getMenu();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.size(); i++) titles.add(tabs.getItem(i).getTitle().toString());
        assertEquals(List.of(activity.getString(R.string.menu_item_name_activity), activity.getString(R.string.menu_item_name_chat),
                activity.getString(R.string.menu_item_name_apps), activity.getString(R.string.menu_item_name_spot_bot)), titles);
    }

    /** A branch link opened while the socket is up, whose Branch session fails (as it does here): the splash goes on. */
    @Test public void branchLinkWhileConnectedGoesOnFromTheSplash() throws Exception {
        assertNotNull(Start.waitForScreen(Start.launch(), f -> f instanceof WebBasedLoginFragment));
        org.robolectric.android.controller.ActivityController<HomeActivity> link = Robolectric.buildActivity(HomeActivity.class,
                new Intent().putExtra("from_branch", true).putExtra("channel", "c1")).setup();
        try {
            Fragment screen = Start.waitForScreen(link.get(), f -> !(f instanceof SplashFragment));
            assertTrue("sign-in screen, was " + screen, screen instanceof WebBasedLoginFragment);
        } finally {
            link.pause().stop().destroy();
        }
    }

    private final List<ContentSharedEvent> shared = new ArrayList<>();

    @Subscribe public void onShared(ContentSharedEvent event) {
        shared.add(event);
    }

    @Test public void handleIntentRoutesShareBranchLinkAndNotification() throws Exception {
        // A share posts ContentSharedEvent with the shared extras.
        BusProvider.getInstance().register(this);
        try {
            Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "hello")).setup();
            assertEquals(1, shared.size());
            assertEquals("hello", shared.get(0).getBundle().getString(Intent.EXTRA_TEXT));
        } finally {
            BusProvider.getInstance().unregister(this);
        }

        // A branch link loads the splash with the link's extras (seen before it starts: its failed Branch session goes on).
        org.robolectric.android.controller.ActivityController<HomeActivity> link = Robolectric.buildActivity(HomeActivity.class,
                new Intent().putExtra("from_branch", true).putExtra("channel", "c1")).create();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        Fragment splash = Start.find(link.get().getSupportFragmentManager(), SplashFragment.class);
        assertTrue(splash.getArguments().getBoolean("from_branch"));
        assertEquals("c1", splash.getArguments().getString("channel"));
        HomeActivity activity = link.destroy().get();

        // Offline, a normal start opens the user's last spot at once, without the splash.
        Start.signIn();
        ConnectivityManager network = activity.getSystemService(ConnectivityManager.class);
        NetworkInfo online = network.getActiveNetworkInfo();
        Shadows.shadowOf(network).setActiveNetworkInfo(null);
        Fragment first = Start.waitForScreen(Start.launch(), f -> true);
        assertTrue("last spot offline, was " + first, first instanceof SpotHomeFragment);
        Shadows.shadowOf(network).setActiveNetworkInfo(online);

        // A tapped notification of a spot of the signed-in user opens that spot's home.
        PushNotificationData data = new PushNotificationData();
        data.setSpotId((String) Start.backend.state.enterpriseSpot().get("_id"));
        MetaData metaData = new MetaData();
        metaData.setNavationType(1);
        metaData.setPushNotificationData(data);
        Bundle bundle = new Bundle();
        bundle.putParcelable(MetaData.class.getName(), metaData);
        activity = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra(MetaData.class.getName(), bundle)).setup().get();
        assertNotNull("spot home of the notification", Start.waitForScreen(activity, f -> f instanceof SpotHomeFragment));
    }

    /**
     * Walks a 360 x 740 dp phone by touch from the start: the sign-in screen, then the spot home, its
     * create-post button, the side menu and each of its tabs. On each screen every shown control (a view with a click
     * listener) has a size, lies in the window (or in a list's or pager's scrolled-away part) and is the one a touch at
     * its centre reaches.
     */
    @Config(qualifiers = "w360dp-h740dp")
    @Test public void eachScreenByTouchFromTheStartShowsItsControlsWhereATouchReachesThem() throws Exception {
        HomeActivity start = Start.launch();
        assertNotNull(Start.waitForScreen(start, f -> f instanceof WebBasedLoginFragment));
        List<String> faults = new ArrayList<>();
        controlsReachable(start, "sign-in", faults);
        HomeActivity activity = Start.signIn();
        controlsReachable(activity, "spot home", faults);
        touch(activity, activity.findViewById(R.id.fab_create_post));
        assertNotNull("the create-post screen", Start.waitForScreen(activity, f -> f instanceof FeedCreateFragment));
        controlsReachable(activity, "create post", faults);
        activity.onBackPressed();
        assertNotNull(Start.waitForScreen(activity, f -> f instanceof SpotHomeFragment));
        View menuButton = null;
        for (int i = 0; i < activity.getmToolbar().getChildCount(); i++) {
            if (activity.getmToolbar().getChildAt(i) instanceof android.widget.ImageButton) menuButton = activity.getmToolbar().getChildAt(i);
        }
        touch(activity, menuButton);
        assertNotNull("the side menu", Start.waitForScreen(activity, f -> f instanceof OverlayFragment));
        controlsReachable(activity, "side menu", faults);
        activity.onBackPressed();
        BottomNavigationView nav = activity.findViewById(R.id.bottom_nav);
        for (int i = 1; i < nav.getMenu().size(); i++) {
            View tab = nav.findViewById(nav.getMenu().getItem(i).getItemId());
            touch(activity, tab);
            assertNotNull("a touch selects the tab", Start.waitFor(() -> nav.getSelectedItemId() == tab.getId() ? tab : null));
            controlsReachable(activity, "tab " + nav.getMenu().getItem(i).getTitle(), faults);
        }
        assertTrue(String.join("\n", faults), faults.isEmpty());
    }

    /** A finger's tap at the view's centre, through the window. */
    private static void touch(HomeActivity activity, View v) throws InterruptedException {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // A second passes and a frame is drawn, which ends a pager's scroll to the tab's page (ViewPager scrolls as it draws).
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        View root = activity.getWindow().getDecorView();
        root.draw(new android.graphics.Picture().beginRecording(root.getWidth(), root.getHeight()));
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void controlsReachable(HomeActivity activity, String screen, List<String> faults) {
        View root = activity.getWindow().getDecorView();
        check(root, root, screen, faults);
    }

    private static void check(View root, View v, String screen, List<String> faults) {
        if (!v.isShown()) return;
        if (v.hasOnClickListeners() && !scrolledAway(v)) {
            int[] at = new int[2];
            v.getLocationInWindow(at);
            String name = screen + ": " + v.getClass().getSimpleName() + (v.getId() == View.NO_ID || v.getId() >>> 24 == 0 ? "" : " " + v.getResources().getResourceEntryName(v.getId()));
            if (v.getWidth() == 0 || v.getHeight() == 0) {
                faults.add(name + " is 0 px");
            } else if (at[0] < 0 || at[1] < 0 || at[0] + v.getWidth() > root.getWidth() || at[1] + v.getHeight() > root.getHeight()) {
                faults.add(name + " lies off the screen at " + at[0] + "," + at[1] + " " + v.getWidth() + "x" + v.getHeight());
            } else {
                View reached = reached(root, at[0] + v.getWidth() / 2, at[1] + v.getHeight() / 2);
                View up = reached;
                while (up != null && up != v) up = up.getParent() instanceof View ? (View) up.getParent() : null;
                if (up == null) faults.add(name + "'s centre is covered by " + reached);
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) check(root, ((ViewGroup) v).getChildAt(i), screen, faults);
        }
    }

    /** Whether the view lies outside a scrolling parent's bounds (a list's row or a pager's page the user scrolls to). */
    private static boolean scrolledAway(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        for (View up = v; up.getParent() instanceof View; up = (View) up.getParent()) {
            View parent = (View) up.getParent();
            if (parent instanceof androidx.recyclerview.widget.RecyclerView || parent instanceof androidx.viewpager.widget.ViewPager
                    || parent instanceof android.widget.ScrollView || parent instanceof androidx.core.widget.NestedScrollView
                    || parent instanceof android.widget.HorizontalScrollView) {
                int[] p = new int[2];
                parent.getLocationInWindow(p);
                if (at[0] + v.getWidth() / 2 < p[0] || at[0] + v.getWidth() / 2 >= p[0] + parent.getWidth()
                        || at[1] + v.getHeight() / 2 < p[1] || at[1] + v.getHeight() / 2 >= p[1] + parent.getHeight()) return true;
            }
        }
        return false;
    }

    /** The view a touch at (x, y) reaches, as a ViewGroup hands it on: the topmost child under it first, else the clickable view itself. */
    private static View reached(View v, int x, int y) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        if (v.getVisibility() != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + v.getWidth() || y >= at[1] + v.getHeight()) return null;
        if (v instanceof ViewGroup) {
            List<View> children = new ArrayList<>();
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) children.add(((ViewGroup) v).getChildAt(i));
            children.sort((a, b) -> Float.compare(a.getZ(), b.getZ()));
            for (int i = children.size() - 1; i >= 0; i--) {
                View found = reached(children.get(i), x, y);
                if (found != null) return found;
            }
        }
        return v.isClickable() || v.isLongClickable() ? v : null;
    }

    /** A start whose key store has lost the preferences' master key (as on a restore to another device) still opens the sign-in screen. */
    @Test public void startWithLostPreferenceKeyShowsTheSignInScreen() throws Exception {
        java.security.KeyStore keys = java.security.KeyStore.getInstance("AndroidKeyStore");
        keys.load(null);
        keys.deleteEntry(androidx.security.crypto.MasterKeys.getOrCreate(androidx.security.crypto.MasterKeys.AES256_GCM_SPEC));
        com.garrivik.milestone.prefs.BasePreferenceManager.init(org.robolectric.RuntimeEnvironment.getApplication());
        Fragment screen = Start.waitForScreen(Start.launch(), f -> !(f instanceof SplashFragment));
        assertTrue("sign-in screen, was " + screen, screen instanceof WebBasedLoginFragment);
    }
}
