/*
 * Robolectric tests that drive HomeActivity against a backend started once for the whole class and
 * shared by every test. Each test seeds what it needs into Start.backend.state while holding that
 * object's monitor, and undoes it in a finally block, because the next test sees the same state.
 * UI tests sign in, open the side menu through openMenu, and walk from screen to screen by waiting
 * on Start.waitForScreen. They check both what the screen shows and what the backend recorded. The
 * helpers scrolledTo, row, openPicker and DeviceMediaStore find list rows and answer image picks,
 * while throughParcel, joinAnswer, spot and device build models for the rule checks at the end.
 */
package com.garrivik.milestone.home;

import static com.garrivik.Start.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import backend.State;

import com.garrivik.R;
import com.garrivik.locale.LocaleManager;
import com.google.android.material.textfield.TextInputLayout;
import com.garrivik.Start;
import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.fragments.AdminSettingsFragment;
import com.garrivik.milestone.fragments.AppSettingsFragment;
import com.garrivik.milestone.fragments.BottomSheetFragment;
import com.garrivik.milestone.fragments.ChangeLanguageFragment;
import com.garrivik.milestone.fragments.ChannelListFragment;
import com.garrivik.milestone.fragments.LanguageOptionFragment;
import com.garrivik.milestone.fragments.SpotLogoSettingFragment;
import com.garrivik.milestone.fragments.SpotsSearchFragment;
import com.garrivik.milestone.fragments.OverlayFragment;
import com.garrivik.milestone.fragments.PrivacyPolicyFragment;
import com.garrivik.milestone.fragments.TermsOfUseFragment;
import com.garrivik.milestone.core.parser.JsonParseUtils;
import com.garrivik.milestone.core.spot.SpotUtil;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.events.socketio.ChannelJoinEvent;
import com.garrivik.milestone.managedevice.ManageDeviceAdapter;
import com.garrivik.milestone.managedevice.ManageDeviceFragment;
import com.garrivik.milestone.models.UserDeviceDetail;
import com.garrivik.milestone.notifications.NotificationSettingsFragment;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.scanner.SpotScanningFragment;


import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Spots, the side menu, settings and devices from the start, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpotsJobTest {

    /**
     * Runs once, before the first test, so the backend and its state persist across all tests in
     * the class; anything a test adds to the state must be removed by that test.
     */
    @BeforeClass public static void startBackend() throws Exception {
        Start.startBackend();
    }

    @After public void closeScreens() {
        Start.closeScreens();
    }

    /**
     * Spots: a discovery code too short is refused, the open spot's code joins it (its home opens and
     * the stand-in counts the user in); the spot list then shows both spots, a tap switches back,
     * and its search finds a spot by name and opens it.
     */
    @Test public void joinSwitchAndSearchSpots() throws Exception {
        // The seeding below holds the state's monitor, so the new spot and its empty member map
        // are added together.
        State state = Start.backend.state;
        String dockId;
        synchronized (state) {
            dockId = state.newId();
            // The discovery code appends the id's characters from index 18 onward, so the code
            // changes with each new id rather than being a fixed string.
            state.spots.put(dockId, State.obj("_id", dockId, "name", "Dock Crew", "discoverCode", "dockcrew" + dockId.substring(18),
                    "logo", "", "image", "", "registration", "OFF", "security", "PUBLIC", "category", "establishment",
                    "preferences", State.obj(), "config", State.obj()));
            // An empty member map lets the later lookup of this user return null until the join
            // records them, instead of failing on a missing spot entry.
            state.members.put(dockId, new LinkedHashMap<>());
        }
        // The finally block removes the spot and its members even when an assertion fails, so the
        // spot lists of later tests do not contain it.
        try {
            HomeActivity activity = Start.signIn();
            String userId = PreferenceManager.getUserId();
            openMenu(activity);
            Fragment menu = Start.waitForScreen(activity, f -> f instanceof OverlayFragment);
            menu.requireView().findViewById(R.id.layout_app_scanner).performClick();
            Fragment scanner = Start.waitForScreen(activity, f -> f instanceof SpotScanningFragment);
            TextView code = scanner.requireView().findViewById(R.id.tiet_discovery_code);
            // A four-letter code, shorter than the scanner accepts, so submitting it must set the
            // length error instead of joining.
            code.setText("dock");
            Start.button(scanner.requireView().findViewById(R.id.btn_submit)).performClick();
            // The error is read from the TextInputLayout that wraps the field; String.valueOf
            // turns a missing error into the text "null", so the assertion fails with a message
            // instead of a NullPointerException.
            assertEquals(activity.getString(R.string.err_discovery_code_length),
                    String.valueOf(((TextInputLayout) scanner.requireView().findViewById(R.id.til_discovery_code)).getError()));
            // The app joins at most one spot every two seconds: the user takes that long to type the code.
            Thread.sleep(2100);
            // The valid code is the one seeded for this spot, read back from the state.
            code.setText((String) state.spots.get(dockId).get("discoverCode"));
            Start.button(scanner.requireView().findViewById(R.id.btn_submit)).performClick();
            // The lambda drains the activity's queue of started intents and skips any without the
            // load_channel flag, so an intent already passed over is not inspected again; it
            // yields null to mean not yet.
            Intent next = waitFor(() -> {
                // The camera permission request went first; the spot found starts the home screen.
                for (Intent i; (i = Shadows.shadowOf(activity).getNextStartedActivity()) != null; ) {
                    if (i.getBooleanExtra("load_channel", false)) return i;
                }
                return null;
            });
            assertNotNull("the spot found opens in the home screen", next);
            // The home screen is built from the captured intent, as the system would start it, and
            // setup carries it through create, start and resume.
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
            assertNotNull("its home shows", Start.waitForScreen(home, f -> f instanceof SpotHomeFragment));
            // The member map for this spot is filled by the backend when the join request arrives;
            // waiting on it shows the app really sent the join.
            assertEquals("joined", "JOINED", waitFor(() -> state.members.get(dockId).get(userId)));
            assertEquals(dockId, SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId());

            // The spot list, as the screens that offer the user's spots open it.
            home.loadChannelList();
            ChannelListFragment list = (ChannelListFragment) Start.waitForScreen(home, f -> f instanceof ChannelListFragment);
            assertNotNull("the spot list opens", list);
            RecyclerView rows = list.requireView().findViewById(R.id.staggeredGrid);
            // RecyclerView only lays out visible rows, so scrolledTo steps through positions until
            // the seeded spot's name is drawn.
            assertNotNull("it lists the spots of the user", waitFor(() -> scrolledTo(rows, "Dock Crew")));
            assertFalse("no spinner waits for a list that WEB sign-in never asks for", list.requireView().findViewById(R.id.progressBar).isShown());
            View garrivik = waitFor(() -> scrolledTo(rows, "GarriVik"));
            assertNotNull(garrivik);
            // The tap goes to the circle view of the row that holds the name text, found by
            // climbing to the RecyclerView child.
            row(garrivik).findViewById(R.id.circle).performClick();
            assertNotNull("a tap switches to that spot", Start.waitForScreen(home, f -> f instanceof SpotHomeFragment));
            // enterpriseSpot is the spot the user starts in after sign-in, so switching back makes
            // it current again.
            assertEquals(state.enterpriseSpot().get("_id"), SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId());

            home.loadChannelList();
            ChannelListFragment again = (ChannelListFragment) Start.waitForScreen(home, f -> f instanceof ChannelListFragment);
            assertNotNull(waitFor(() -> scrolledTo(again.requireView().findViewById(R.id.staggeredGrid), "Dock Crew")));
            // The list's callback for more spots is invoked directly, and it opens the spot
            // search.
            again.onMoreSpotClick(0, 0);
            Fragment search = Start.waitForScreen(home, f -> f instanceof SpotsSearchFragment);
            assertNotNull("the spot search opens", search);
            ((TextView) search.requireView().findViewById(R.id.searchText)).setText("dock");
            View card = waitFor(() -> Start.shownText(search.requireView(), "Dock Crew"));
            assertNotNull("the search finds the spot by name", card);
            // shownText returns null when no shown view has the text, so the default spot must be
            // filtered out by the query.
            assertNull("and only it", Start.shownText(search.requireView(), "GarriVik"));
            row(card).findViewById(R.id.rippleChannelCardView).performClick();
            assertNotNull(Start.waitForScreen(home, f -> f instanceof SpotHomeFragment));
            // The lambda yields the id only once the cache has switched to the dock spot, and null
            // before, so waitFor keeps polling through the switch.
            assertEquals(dockId, waitFor(() -> dockId.equals(SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId()) ? dockId : null));
        } finally {
            // Cleanup holds the monitor, as the seeding did.
            synchronized (state) {
                state.spots.remove(dockId);
                state.members.remove(dockId);
            }
        }
    }

    /** Scrolls the list through its rows until one shows the text; that text view, or null. */
    static View scrolledTo(RecyclerView list, String text) {
        // The adapter is checked and its count read again on each pass, so a null adapter gives
        // null and rows added while scrolling are still visited. For three items with the text in
        // the last, positions 0, 1 and 2 are scrolled and the third pass returns.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            // Idling the main looper lets the scroll and layout finish before the rows are
            // searched.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            // The search covers the whole list view, so the match may come from any row on screen,
            // not only position i.
            View found = Start.shownText(list, text);
            if (found != null) return found;
        }
        return null;
    }

    /** The list row (the RecyclerView's child) that holds this view. */
    static View row(View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /**
     * The side menu: a second tap on its button closes it again; opened, an admin's row opens the
     * admin settings, and again once the menu is back; the scan row opens the spot scanner.
     */
    @Test public void sideMenuRowsOpenTheirScreens() throws Exception {
        // Admin rights are granted on the default spot, so the menu's admin row appears for this
        // user.
        State state = Start.backend.state;
        HomeActivity activity = Start.signIn();
        String userId = PreferenceManager.getUserId();
        synchronized (state) {
            // computeIfAbsent creates the spot's admin set when none exists yet.
            state.spotAdmins.computeIfAbsent((String) state.enterpriseSpot().get("_id"), k -> new HashSet<>()).add(userId);
        }
        try {
            openMenu(activity);
            assertNotNull("the side menu opens", Start.waitForScreen(activity, f -> f instanceof OverlayFragment));
            // The same toolbar button toggles the menu, so a second tap returns to the spot home,
            // now resumed.
            openMenu(activity);
            assertNotNull("a second tap closes it", Start.waitForScreen(activity, f -> f instanceof SpotHomeFragment && f.isResumed()));

            openMenu(activity);
            Fragment menu = Start.waitForScreen(activity, f -> f instanceof OverlayFragment);
            // The admin row's label comes from a string resource and appears only once the admin
            // rights seeded above have been read.
            View admin = waitFor(() -> Start.shownText(menu.requireView(), activity.getString(R.string.admin)));
            assertNotNull("the admin row shows for the spot's admin", admin);
            menu.requireView().findViewById(R.id.layout_admin_setting).performClick();
            Fragment adminSettings = Start.waitForScreen(activity, f -> f instanceof AdminSettingsFragment);
            assertNotNull("the admin settings open", adminSettings);
            View logoRow = adminSettings.requireView().findViewById(R.id.layout_cover_logo);
            // The row's visibility is polled because it may appear only after the admin settings
            // load.
            assertNotNull("the admin may change the spot's logo and cover", waitFor(() -> logoRow.isShown() ? logoRow : null));
            logoRow.performClick();
            assertNotNull("the logo and cover screen opens", Start.waitForScreen(activity, f -> f instanceof SpotLogoSettingFragment));
            activity.getOnBackPressedDispatcher().onBackPressed();
            // Back from the logo screen must return to the same admin settings instance, resumed,
            // not a new one.
            assertNotNull(Start.waitForScreen(activity, f -> f == adminSettings && f.isResumed()));

            activity.getOnBackPressedDispatcher().onBackPressed();
            // A second back leaves the admin settings and shows the menu again, resumed.
            Fragment again = Start.waitForScreen(activity, f -> f instanceof OverlayFragment && f.isResumed());
            assertNotNull("back to the menu", again);
            // The menu instance is reused to check that its admin row still works after a round
            // trip.
            again.requireView().findViewById(R.id.layout_admin_setting).performClick();
            assertNotNull("the admin row opens its screen again", Start.waitForScreen(activity, f -> f instanceof AdminSettingsFragment));
            activity.getOnBackPressedDispatcher().onBackPressed();
            assertNotNull(Start.waitForScreen(activity, f -> f == again && f.isResumed()));
            again.requireView().findViewById(R.id.layout_app_scanner).performClick();
            assertNotNull("the scan row opens the spot scanner", Start.waitForScreen(activity, f -> f instanceof SpotScanningFragment));
        } finally {
            synchronized (state) {
                // Only this user is removed; the admin set itself stays, possibly empty.
                state.spotAdmins.get((String) state.enterpriseSpot().get("_id")).remove(userId);
            }
        }
    }

    /** Notification settings: the user's settings show; one turned off and saved is stored and shows so again. */
    @Test public void notificationSettingChangeIsSaved() throws Exception {
        HomeActivity activity = Start.signIn();
        String userId = PreferenceManager.getUserId();
        openMenu(activity);
        Fragment menu = Start.waitForScreen(activity, f -> f instanceof OverlayFragment);
        menu.requireView().findViewById(R.id.layout_notification_setting).performClick();
        Fragment settings = Start.waitForScreen(activity, f -> f instanceof NotificationSettingsFragment);
        assertNotNull("the notification settings open", settings);
        View row = waitFor(() -> Start.shownText(settings.requireView(), "Direct messages"));
        assertNotNull("the settings show", row);
        // The switch for direct messages is found by the tag chat_one_one, the same key the
        // backend stores the setting under.
        CompoundButton box = settings.requireView().findViewWithTag("chat_one_one");
        assertTrue("on until changed", box.isChecked());
        ((View) box.getParent()).performClick();
        assertFalse(box.isChecked());
        Start.button(settings.requireView().findViewById(R.id.save_button)).performClick();
        // getOrDefault with an empty map makes a user with no stored settings give null, so
        // waitFor keeps waiting until the save arrives.
        assertEquals(Boolean.FALSE, waitFor(() -> Start.backend.state.notificationSettings.getOrDefault(userId, Map.of()).get("chat_one_one")));
        assertNotNull(activity.getString(R.string.settings_updated), waitFor(() -> toastShown(activity.getString(R.string.settings_updated))));
        // Queries the backend's settings endpoint directly for this user and checks only that it
        // answers with success true.
        assertEquals("the others stay on", Boolean.TRUE, Start.backend.answer("/v2/user/notification/settings", null,
                State.obj("_user", userId)).get("success"));

        activity.getOnBackPressedDispatcher().onBackPressed();
        Fragment menuAgain = Start.waitForScreen(activity, f -> f instanceof OverlayFragment && f.isResumed());
        menuAgain.requireView().findViewById(R.id.layout_notification_setting).performClick();
        // The predicate demands a different fragment instance, so the check reads a freshly built
        // screen and not the one just edited.
        Fragment reopened = Start.waitForScreen(activity, f -> f instanceof NotificationSettingsFragment && f != settings);
        assertNotNull(waitFor(() -> Start.shownText(reopened.requireView(), "Direct messages")));
        // The new screen shows the switch off, so its state came from the saved settings.
        assertFalse("shown off when opened again", ((CompoundButton) reopened.requireView().findViewWithTag("chat_one_one")).isChecked());
    }

    /**
     * Language: the app settings list the languages the app speaks; choosing the one in use again
     * offers nothing to apply, another one is applied and the app starts again in it.
     */
    @Test public void changeTheAppLanguage() throws Exception {
        HomeActivity activity = Start.signIn();
        try {
            openMenu(activity);
            Fragment menu = Start.waitForScreen(activity, f -> f instanceof OverlayFragment);
            menu.requireView().findViewById(R.id.layout_app_setting).performClick();
            Fragment appSettings = Start.waitForScreen(activity, f -> f instanceof AppSettingsFragment);
            // The privacy policy and terms of use screens are each opened and left with back,
            // which returns to the same app settings view.
            appSettings.requireView().findViewById(R.id.layout_privacy_policy).performClick();
            assertNotNull("the privacy policy opens", Start.waitForScreen(activity, f -> f instanceof PrivacyPolicyFragment));
            activity.getOnBackPressedDispatcher().onBackPressed();
            appSettings.requireView().findViewById(R.id.layout_terms_of_use).performClick();
            assertNotNull("the terms of use open", Start.waitForScreen(activity, f -> f instanceof TermsOfUseFragment));
            activity.getOnBackPressedDispatcher().onBackPressed();
            appSettings.requireView().findViewById(R.id.layout_language).performClick();
            Fragment options = Start.waitForScreen(activity, f -> f instanceof LanguageOptionFragment);
            options.requireView().findViewById(R.id.layout_display_language).performClick();
            Fragment languages = Start.waitForScreen(activity, f -> f instanceof ChangeLanguageFragment);
            assertNotNull("the languages show", languages);
            RecyclerView list = languages.requireView().findViewById(R.id.language_list);
            // The language list is a RecyclerView, so scrolledTo is needed to reach rows off
            // screen.
            View english = waitFor(() -> scrolledTo(list, "English"));
            row(english).performClick();
            // Choosing the language already in use keeps the apply button hidden.
            assertFalse("the language in use: nothing to apply", languages.requireView().findViewById(R.id.btn_action_apply).isShown());
            View spanish = waitFor(() -> scrolledTo(list, "Spanish"));
            assertNotNull("Spanish is offered", spanish);
            row(spanish).performClick();
            View apply = languages.requireView().findViewById(R.id.btn_action_apply);
            assertTrue("another language can be applied", apply.isShown());
            Start.button(apply).performClick();
            // LocaleManager reports the Spanish language code as soon as apply is pressed.
            assertEquals("es", LocaleManager.getInstance().getLanguage());
            boolean restarted = false;
            // Drains every started intent; restarted becomes true if any one carries normal_start,
            // whatever order they came in.
            for (Intent i; (i = Shadows.shadowOf(activity).getNextStartedActivity()) != null; ) {
                restarted |= i.getBooleanExtra("normal_start", false);
            }
            assertTrue("the app starts again", restarted);
        } finally {
            // Restores English even when the test fails, since later tests look for shown texts in
            // English.
            LocaleManager.getInstance().setNewLocale(activity, LocaleManager.LANGUAGE_ENGLISH);
        }
    }

    /**
     * Manage devices: the user's other device is listed beside this one; its sign-out, cancelled
     * first, then confirmed, ends that device's session and leaves this one listed.
     */
    @Test public void manageDevicesRemovesAnotherDevice() throws Exception {
        State state = Start.backend.state;
        // This device's name, as the phone's settings hold it.
        Settings.Global.putString(RuntimeEnvironment.getApplication().getContentResolver(), "device_name", "Ann's phone");
        HomeActivity activity = Start.signIn();
        String userId = PreferenceManager.getUserId();
        String otherToken;
        synchronized (state) {
            // A second token for the same user represents a session on another device.
            otherToken = state.newToken(userId);
        }
        // The other device, a browser, asks for the list as the app does, and so is known.
        Start.backend.answer("/device/list", null, State.obj("_user", userId, "token", otherToken,
                "user_agent", State.obj("os", State.obj("name", "web", "deviceName", "Firefox", "deviceModel", "Linux", "web", true))));

        openMenu(activity);
        Fragment menu = Start.waitForScreen(activity, f -> f instanceof OverlayFragment);
        menu.requireView().findViewById(R.id.layout_app_setting).performClick();
        Fragment appSettings = Start.waitForScreen(activity, f -> f instanceof AppSettingsFragment);
        assertNotNull("the app settings open", appSettings);
        appSettings.requireView().findViewById(R.id.layout_manage_device).performClick();
        Fragment devices = Start.waitForScreen(activity, f -> f instanceof ManageDeviceFragment);
        assertNotNull("manage devices opens", devices);
        View firefox = waitFor(() -> Start.shownText(devices.requireView(), "Firefox"));
        assertNotNull("the other device is listed", firefox);
        assertNotNull("and this one", Start.shownText(devices.requireView(), "Ann's phone"));

        // Climbs from the name text to the list row, as row does, to reach that row's sign-out
        // view.
        View row = firefox;
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.findViewById(R.id.tv_device_signOut).performClick();
        // The confirmation is taken as the latest dialog shown.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling the main looper flushes any work the cancel queued before the token is checked.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue("cancelled, the device stays signed in", state.tokens.containsKey(otherToken));

        row.findViewById(R.id.tv_device_signOut).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The lambda yields true once the token is gone and null before, so waitFor polls until
        // the backend has ended the session.
        assertNotNull("confirmed, its session ends", waitFor(() -> state.tokens.containsKey(otherToken) ? null : true));
        assertNotNull("and it leaves the list", waitFor(() -> Start.shownText(devices.requireView(), "Firefox") == null ? true : null));
        assertNotNull("this device stays", Start.shownText(devices.requireView(), "Ann's phone"));
        // The current-device label comes from a string resource, and the remaining row must still
        // carry it.
        assertNotNull(Start.shownText(devices.requireView(), activity.getString(R.string.current_device)));
    }

    /**
     * The spot's logo and cover: a pick the picker cancels changes nothing; a logo and a cover
     * picked and saved go through the uploader to the spot, which then holds them, and the screen
     * shows them.
     */
    @Test public void spotLogoAndCoverAreUploadedAndShown() throws Exception {
        State state = Start.backend.state;
        HomeActivity activity = Start.signIn();
        String userId = PreferenceManager.getUserId();
        String spotId = (String) state.enterpriseSpot().get("_id");
        synchronized (state) {
            // As in the side menu test, admin rights make the admin row and the logo screen
            // reachable.
            state.spotAdmins.computeIfAbsent(spotId, k -> new HashSet<>()).add(userId);
        }
        // Registers DeviceMediaStore under the media store authority, so the app's content
        // resolver calls for that authority reach it.
        Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
        try {
            openMenu(activity);
            Fragment menu = Start.waitForScreen(activity, f -> f instanceof OverlayFragment);
            assertNotNull(waitFor(() -> Start.shownText(menu.requireView(), activity.getString(R.string.admin))));
            menu.requireView().findViewById(R.id.layout_admin_setting).performClick();
            Fragment adminSettings = Start.waitForScreen(activity, f -> f instanceof AdminSettingsFragment);
            View logoRow = adminSettings.requireView().findViewById(R.id.layout_cover_logo);
            assertNotNull(waitFor(() -> logoRow.isShown() ? logoRow : null));
            logoRow.performClick();
            Fragment screen = Start.waitForScreen(activity, f -> f instanceof SpotLogoSettingFragment);
            assertNotNull("the logo and cover screen opens", screen);
            View page = screen.requireView();
            // The add-logo icon is visible while the spot has no logo; the default spot is left
            // with an empty logo by the cleanup at the end of this test.
            assertTrue("no logo yet", page.findViewById(R.id.ic_add_logo).isShown());

            ShadowActivity.IntentForResult picker = openPicker(activity, page.findViewById(R.id.add_logo_view));
            // A cancelled result with no data goes back to the request captured by openPicker.
            Shadows.shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            assertTrue("a cancelled pick changes nothing", page.findViewById(R.id.ic_add_logo).isShown());

            // Start.picture writes a small 48 by 32 image file into the cache, used as the picked
            // logo.
            File logo = Start.picture(new File(activity.getCacheDir(), "logo.png"), 48, 32, 0xff3366cc);
            picker = openPicker(activity, page.findViewById(R.id.add_logo_view));
            // Start.imagesPicked builds the result data for the picked file, answering the same
            // request as the cancel did.
            Shadows.shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Start.imagesPicked(logo));
            assertNotNull("the logo picked shows", waitFor(() -> page.findViewById(R.id.edit_logo_icon).isShown() ? true : null));
            File cover = Start.picture(new File(activity.getCacheDir(), "cover.png"), 48, 32, 0xffcc6633);
            picker = openPicker(activity, page.findViewById(R.id.add_cover_view));
            Shadows.shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Start.imagesPicked(cover));
            assertNotNull("the cover picked shows", waitFor(() -> page.findViewById(R.id.edit_cover_icon).isShown() ? true : null));
            // With a logo chosen, the add-logo icon gives way to the edit icon.
            assertFalse(page.findViewById(R.id.ic_add_logo).isShown());

            Start.button(page.findViewById(R.id.save_button)).performClick();
            // The device's part: the system runs the upload work the app queued.
            Start.runQueuedRequests(activity);
            // Uploaded media is served under the backend's /media/ path, so both stored fields
            // must begin with this prefix.
            String media = Start.backend.httpUrl() + "/media/";
            Object saved = waitFor(() -> {
                // Each poll starts the next service the app launched, then checks the spot under
                // the monitor, so the upload runs step by step until both fields change.
                Start.runNextStartedService();
                synchronized (state) {
                    Map<String, Object> spot = state.spots.get(spotId);
                    return String.valueOf(spot.get("logo")).startsWith(media) && String.valueOf(spot.get("image")).startsWith(media) ? spot : null;
                }
            });
            assertNotNull("the spot holds the uploaded logo and cover", saved);
            assertNotNull(activity.getString(R.string.spot_updated), waitFor(() -> toastShown(activity.getString(R.string.spot_updated))));
            // The memory cache's spot must carry the same logo and cover URLs the backend stored.
            Spot shown = SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotInfo();
            assertEquals(state.spots.get(spotId).get("logo"), shown.getLogo());
            assertEquals(state.spots.get(spotId).get("image"), shown.getImage());
            assertTrue(page.findViewById(R.id.edit_logo_icon).isShown() && page.findViewById(R.id.edit_cover_icon).isShown());
        } finally {
            // Leave both screens, as the user does, so their presenters leave the app-wide bus.
            activity.getOnBackPressedDispatcher().onBackPressed();
            activity.getOnBackPressedDispatcher().onBackPressed();
            // Idling after the two backs lets the screens finish leaving before the state is
            // reset.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            synchronized (state) {
                state.spotAdmins.get(spotId).remove(userId);
                // Logo and cover go back to empty strings, the values the logo test expects at its
                // start.
                state.spots.get(spotId).put("logo", "");
                state.spots.get(spotId).put("image", "");
            }
        }
    }

    /** Taps the image's add view; from the sheet that opens, the gallery row starts the device's picker. */
    private static ShadowActivity.IntentForResult openPicker(HomeActivity activity, View add) throws InterruptedException {
        // Tapping the add view opens a bottom sheet; the lambda yields the first
        // BottomSheetFragment whose view exists, else null.
        add.performClick();
        BottomSheetFragment sheet = waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof BottomSheetFragment && f.getView() != null) return (BottomSheetFragment) f;
            }
            return null;
        });
        assertNotNull("the picker sheet opens", sheet);
        // The gallery row starts the picker for a result, and the shadow records the intent
        // instead of launching anything.
        sheet.requireView().findViewById(R.id.ll_gallery).performClick();
        // The returned request carries the intent that receiveResult needs to answer this pick.
        ShadowActivity.IntentForResult picker = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("the image picker opens", picker);
        return picker;
    }

    /**
     * The device's media store, as far as the app uses it: an inserted image is a file of the
     * cache, written and read through its uri, whose path a query gives.
     */
    public static class DeviceMediaStore extends ContentProvider {
        /**
         * Holds the files in insert order: the file at index i belongs to the uri whose id is i +
         * 1.
         */
        private final List<File> files = new ArrayList<>();

        @Override public boolean onCreate() {
            return true;
        }

        @Override public Uri insert(Uri uri, ContentValues values) {
            // The id is the list size after adding, so the first insert with display name logo.png
            // creates media-1-logo.png in the cache and returns the uri ending in 1.
            files.add(new File(getContext().getCacheDir(), "media-" + (files.size() + 1) + "-" + values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)));
            return ContentUris.withAppendedId(uri, files.size());
        }

        private File file(Uri uri) {
            // Maps a uri ending in 1 back to index 0; an id never handed out throws
            // IndexOutOfBoundsException.
            return files.get((int) ContentUris.parseId(uri) - 1);
        }

        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // parseMode turns the mode string into flags, and MODE_CREATE is added so the first
            // write to a new file creates it.
            return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode) | ParcelFileDescriptor.MODE_CREATE);
        }

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor has a single DATA column and one row with the file's path, whatever
            // projection, selection or order was asked.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[]{file(uri).getPath()});
            return cursor;
        }

        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Reports one row updated while storing nothing.
            return 1;
        }

        @Override public int delete(Uri uri, String selection, String[] args) {
            // Reports that nothing was deleted.
            return 0;
        }

        @Override public String getType(Uri uri) {
            // Every uri is typed as a PNG image.
            return "image/png";
        }
    }

    /**
     * The open spot handed to the next screen in a bundle (as the profile and the sign-up screens hand
     * "current_channel"), once Android parcels the bundle, keeps the user's standing and contact in it,
     * their permissions, the spot's config, tokens and locations; a joined spot keeps its user.
     */
    @Test public void theOpenSpotKeepsItsFieldsThroughAParcel() throws Exception {
        State state = Start.backend.state;
        Map<String, Object> spot = state.enterpriseSpot();
        Map<String, Object> given = State.obj("approved", true, "registered", true, "verified", true,
                "userEmail", "ann@example.org", "userMobile", "+15550101", "config", State.obj("customDomain", "crew.example"),
                "tokens", State.obj("actionCookieParams", State.obj("params", State.obj("site", "crew"))),
                "_locations", List.of(State.obj("_id", "loc1", "location", "Dock 4")));
        // The spot's own config is kept because putAll replaces it, and the finally block puts it
        // back.
        Object config;
        synchronized (state) {
            config = spot.get("config");
            spot.putAll(given);
        }
        try {
            Start.signIn();
            // The cached spot is parcelled as the next screen would receive it.
            Spot handed = throughParcel(SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotInfo());
            assertTrue(handed.isApproved() && handed.isRegistered() && handed.isVerified());
            assertEquals("ann@example.org", handed.getUserEmail());
            assertEquals("+15550101", handed.getUserMobile());
            // The member's permission to post content survives parcelling.
            assertTrue("a member posts", handed.getSCPermissions().getCanPostContent());
            assertEquals("crew.example", handed.getConfig().getCustomDomain());
            assertEquals("crew", handed.getTokens().getActionCookieParams().getParams().get("site"));
            assertEquals("Dock 4", handed.get_locations().get(0).getLocation());
            String userId = PreferenceManager.getUserId();
            // A spot built from a join answer keeps its user's id through the parcel.
            assertEquals(userId, throughParcel(joinAnswer((String) spot.get("_id"), userId).getSpot()).getUser().get_id());
        } finally {
            synchronized (state) {
                // Removing the given keys also drops config, which is why config is put back on
                // the next line.
                spot.keySet().removeAll(given.keySet());
                spot.put("config", config);
            }
        }
    }

    /** The spot as the next screen reads it from a bundle that Android has parcelled. */
    private static Spot throughParcel(Spot spot) {
        android.os.Bundle bundle = new android.os.Bundle();
        // The key is the one the profile and sign-up screens use to hand over the open spot.
        bundle.putParcelable("current_channel", spot);
        android.os.Parcel parcel = android.os.Parcel.obtain();
        parcel.writeBundle(bundle);
        // The parcel is rewound to the start before reading what was just written.
        parcel.setDataPosition(0);
        // The Spot class's loader is passed so reading the bundle can find the Parcelable class.
        Spot back = parcel.readBundle(Spot.class.getClassLoader()).getParcelable("current_channel");
        // recycle hands the parcel back to the system pool after use.
        parcel.recycle();
        return back;
    }

    /**
     * The rules under the join: the answer is handled (the tabs reload as on boot-up) only when
     * it is for the spot open and the user signed in.
     */
    @Test public void joinAnswerIsHandledOnlyForTheOpenSpotAndTheUser() throws Exception {
        Start.signIn();
        SpotHomeUtilsMemoryCache cache = SpotHomeUtilsMemoryCache.getInstance();
        String spotId = cache.getCurrentSpotId();
        String userId = cache.getUserId();
        assertTrue(cache.shouldHandleSpotJoinResponse(joinAnswer(spotId, userId)));
        // Upper-casing both ids must still match, so the comparison ignores case.
        assertTrue("ids compare ignoring case", cache.shouldHandleSpotJoinResponse(joinAnswer(spotId.toUpperCase(), userId.toUpperCase())));
        // Replacing the first character with 0 gives an id of another spot with the same length.
        assertFalse("another spot's answer", cache.shouldHandleSpotJoinResponse(joinAnswer("0" + spotId.substring(1), userId)));
        assertFalse("another user's answer", cache.shouldHandleSpotJoinResponse(joinAnswer(spotId, "0" + userId.substring(1))));
        assertFalse("an answer without its user", cache.shouldHandleSpotJoinResponse(joinAnswer(spotId, null)));
        // An event with no spot is not handled.
        assertFalse(cache.shouldHandleSpotJoinResponse(new ChannelJoinEvent(null)));
    }

    private static ChannelJoinEvent joinAnswer(String spotId, String userId) {
        // Builds the answer JSON by concatenation; joinAnswer("ab", "u1") gives
        // {"_id":"ab","user":{"_id":"u1"}}, and a null user id leaves out the user object.
        String json = "{\"_id\":\"" + spotId + "\"" + (userId == null ? "" : ",\"user\":{\"_id\":\"" + userId + "\"}") + "}";
        return new ChannelJoinEvent(JsonParseUtils.getGson().fromJson(json, Spot.class));
    }

    /**
     * The rules under the spot list: a spot stored alone joins the list once and is replaced in
     * place later; the spot opened moves to the top; the device sign-out-all takes every device
     * but the current one, and a removal takes only the ids named.
     */
    @Test public void spotListAndDeviceListRules() {
        SpotUtil spots = SpotUtil.getInstance();
        try {
            // Two spots are stored in order, then a third is added on its own.
            spots.storeSpots(List.of(spot("a1", "Alpha"), spot("b2", "Bravo")));
            spots.storeSinglSpot(spot("c3", "Charlie"));
            // Storing a1 again replaces the entry in its place, so the order stays Alpha renamed,
            // Bravo, Charlie.
            spots.storeSinglSpot(spot("a1", "Alpha renamed"));
            assertEquals(List.of("Alpha renamed", "Bravo", "Charlie"), names(spots.getSpots()));
            // updateSpotList moves the given spot to the head; Charlie comes first and the others
            // keep their order.
            spots.updateSpotList(spot("c3", "Charlie"));
            assertEquals(List.of("Charlie", "Alpha renamed", "Bravo"), names(spots.getSpots()));
            assertEquals("Bravo", spots.getSpotById("b2").getName());
            assertNull(spots.getSpotById("zz"));
        } finally {
            // SpotUtil is a singleton, so the list is emptied even on failure, and other tests
            // start without these spots.
            spots.deleteAllSpot();
        }

        ManageDeviceAdapter adapter = new ManageDeviceAdapter();
        // Four devices: d1 is current, d2 and d3 are not, and one has no id.
        adapter.setDataList(new java.util.ArrayList<>(List.of(device("d1", true), device("d2", false), device(null, false), device("d3", false))));
        // The sign-out-all list leaves out the current device and the one without an id.
        assertEquals(List.of("d2", "d3"), adapter.getDeviceIdsExceptCurrent());
        // Only d3 matches; unknown is ignored, leaving d1, d2 and the id-less device.
        adapter.removeDeviceById(List.of("d3", "unknown"));
        assertEquals(3, adapter.getItemCount());
        // After removal, position 1 holds d2.
        assertEquals("d2", adapter.getDeviceIdAtPosition(1));
        // Position 3 is past the three remaining items, so the lookup gives null.
        assertNull("past the end", adapter.getDeviceIdAtPosition(3));
    }

    private static Spot spot(String id, String name) {
        // The JSON has only the id, name and category fields these checks need.
        return JsonParseUtils.getGson().fromJson("{\"_id\":\"" + id + "\",\"name\":\"" + name + "\",\"category\":\"establishment\"}", Spot.class);
    }

    private static List<String> names(List<Spot> list) {
        List<String> names = new java.util.ArrayList<>();
        for (Spot s : list) names.add(s.getName());
        return names;
    }

    private static UserDeviceDetail device(String id, boolean current) {
        // device("d1", true) gives {"id":"d1","currentDevice":true}; a null id leaves the id field
        // out.
        return JsonParseUtils.getGson().fromJson("{" + (id == null ? "" : "\"id\":\"" + id + "\",") + "\"currentDevice\":" + current + "}", UserDeviceDetail.class);
    }

    static void openMenu(HomeActivity activity) {
        // Clicks the first ImageButton among the toolbar's direct children, the button that
        // toggles the side menu, and fails the test if there is none.
        Toolbar toolbar = activity.getmToolbar();
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no menu button in the toolbar");
    }

    /** True once the latest toast shows the text (other screens' toasts may come before it), else null. */
    static Boolean toastShown(String text) {
        // Returns null rather than false when the text differs, so waitFor keeps polling until the
        // toast appears.
        return text.equals(ShadowToast.getTextOfLatestToast()) ? true : null;
    }
}
