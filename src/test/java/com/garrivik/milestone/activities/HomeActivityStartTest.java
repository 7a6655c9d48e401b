package com.garrivik.milestone.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Menu;

import androidx.fragment.app.Fragment;

import com.garrivik.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.garrivik.Start;
import com.garrivik.milestone.channel_auth.WebBasedLoginFragment;
import com.garrivik.milestone.core.MetaData;
import com.garrivik.milestone.core.push_notification.PushNotificationData;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.socketio.ContentSharedEvent;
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
import org.robolectric.annotation.GraphicsMode;

/** The program's start through HomeActivity's routing, against the stand-in backend (issue 8). */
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

        // A branch link loads the splash with the link's extras.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class,
                new Intent().putExtra("from_branch", true).putExtra("channel", "c1")).setup().get();
        Fragment splash = Start.waitForScreen(activity, f -> f instanceof SplashFragment);
        assertTrue(splash.getArguments().getBoolean("from_branch"));
        assertEquals("c1", splash.getArguments().getString("channel"));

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
}
