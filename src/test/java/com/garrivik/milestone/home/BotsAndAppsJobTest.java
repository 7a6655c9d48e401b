package com.garrivik.milestone.home;

import static com.garrivik.Start.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import backend.State;

import com.garrivik.R;
import com.garrivik.Start;
import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.activities.WebAppActivity;
import com.garrivik.milestone.chatbot.ChatBotUserFormFragment;
import com.garrivik.milestone.core.parser.JsonParseUtils;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.core.webapps.BundleServiceManager;
import com.garrivik.milestone.core.webapps.model.WebAppResponse;
import com.garrivik.milestone.home.actions.TasksFeedFragment;
import com.garrivik.milestone.home.actions.utils.TaskBundleUtils;
import com.garrivik.milestone.home.actions.utils.TasksAppsDownloadWorker;
import com.garrivik.milestone.prefs.BasePreferenceManager;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.utils.WebAppBundleUtils;
import com.garrivik.milestone.fragments.BotActionWebFragment;
import com.garrivik.milestone.fragments.BotChatFragment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.apache.cordova.ExposedJsApi;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The bots and apps jobs from the start, then the rules they rest on. */
@SuppressWarnings("unchecked")
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BotsAndAppsJobTest {

    @BeforeClass public static void startBackend() throws Exception {
        Start.startBackend();
    }

    /**
     * The test's Application gets its own WorkManager, as each start of the program on a device
     * does (androidx.startup keeps the first test's one for the whole JVM, with that test's files).
     */
    @Before public void ownWorkManager() {
        androidx.work.Configuration config = new androidx.work.Configuration.Builder().build();
        androidx.work.impl.WorkManagerImpl.setDelegate(new androidx.work.impl.WorkManagerImpl(org.robolectric.RuntimeEnvironment.getApplication(),
                config, new androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor(config.getTaskExecutor())));
    }

    @After public void closeScreens() {
        Start.closeScreens();
    }

    /**
     * The bots tab lists the spot's bots; a bot's chat shows its card with rows and actions; sending
     * it with the required subject empty shows the error, filled the reply shows; its web action
     * closes on its redirect; its ticket form, sent, brings the reply into the chat.
     */
    @Test public void botChatSendsItsCardTheWebActionAndTheUserForm() throws Exception {
        State state = Start.backend.state;
        String spotId = (String) state.enterpriseSpot().get("_id");
        synchronized (state) {
            String other = state.newId();
            state.bots.put(other, State.obj("_id", other, "_channel", spotId, "_bot", State.obj("_id", state.newId(),
                    "name", "Leave Bot", "description", "asks for your leave.", "icon", "", "actionData", "start")));
        }
        HomeActivity activity = Start.signIn();

        // The bots tab (its menu item's id is the tab type, 19) lists both; the Help Bot's row opens its chat.
        activity.findViewById(R.id.bottom_nav).findViewById(19).performClick();
        View row = waitFor(() -> Start.shownText(activity.getWindow().getDecorView(), "Help Bot"));
        assertNotNull("the bots tab lists the Help Bot", row);
        assertNotNull("and the Leave Bot", Start.shownText(activity.getWindow().getDecorView(), "Leave Bot"));
        Fragment chat;
        synchronized (state) {
            while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (View) row.getParent();
            row.performClick();
            chat = Start.waitForScreen(activity, f -> f instanceof BotChatFragment && f.isResumed());
        }
        assertNotNull("the bot's chat opens", chat);
        View chatView = chat.getView();
        assertNotNull("the bot greets with its card", waitFor(() -> Start.shownText(chatView, "tell me what you need.")));
        assertNotNull("its rows show", Start.shownText(chatView, "9:00-17:00"));

        // Sent with the required subject empty: the error shows and nothing is sent.
        Start.shownText(chatView, "Send").performClick();
        assertEquals(activity.getString(R.string.err_msg_mandatory_field), ShadowToast.getTextOfLatestToast());
        EditText subject = waitFor(() -> input(chatView, "subject"));
        subject.setText("Printer jam");
        Start.shownText(chatView, "Send").performClick();
        assertNotNull("the bot's reply shows", waitFor(() -> Start.shownText(chatView, "subject = Printer jam")));

        // The web action opens its page, and the screen closes when the page sends it to another host.
        Start.shownText(chatView, "Guide").performClick();
        BotActionWebFragment web = (BotActionWebFragment) Start.waitForScreen(activity, f -> f instanceof BotActionWebFragment);
        assertNotNull("the web action opens", web);
        WebView webView = web.getView().findViewById(R.id.webView1);
        String page = Shadows.shadowOf(webView).getLastLoadedUrl();
        HttpURLConnection connection = (HttpURLConnection) new URL(page).openConnection();
        connection.setInstanceFollowRedirects(false);
        String next = connection.getHeaderField("Location");
        connection.disconnect();
        WebViewClient client = Shadows.shadowOf(webView).getWebViewClient();
        for (String url : new String[]{page, next}) {
            client.onPageStarted(webView, url, null);
            client.onPageFinished(webView, url);
        }
        assertNotNull("the chat is back after the redirect", Start.waitForScreen(activity, f -> f instanceof BotChatFragment));

        // The ticket action (of the bot's last card) opens its form on its own screen; its required
        // title is checked, and once sent the reply shows in the chat.
        List<View> tickets = new java.util.ArrayList<>();
        shownViews(chatView, "New ticket", tickets);
        tickets.get(tickets.size() - 1).performClick();
        ChatBotUserFormFragment form = (ChatBotUserFormFragment) Start.waitForScreen(activity, f -> f instanceof ChatBotUserFormFragment);
        assertNotNull("the ticket form opens", form);
        form.getView().findViewById(R.id.btn_userform_submit).performClick();
        assertTrue("the empty title keeps the form open", form.isVisible());
        input(form.getView(), "title").setText("Screen flickers");
        form.getView().findViewById(R.id.btn_userform_submit).performClick();
        assertNotNull("back in the chat", Start.waitForScreen(activity, f -> f == chat));
        assertNotNull("the form's reply shows in the chat", waitFor(() -> Start.shownText(chatView, "title = Screen flickers")));
    }

    /** A bot's card with a row of a type the app doesn't know: the rows after it still show. */
    @Test public void aBotCardRowOfAnUnknownTypeLeavesTheRowsAfterIt() throws Exception {
        State state = Start.backend.state;
        synchronized (state) {
            String id = state.newId();
            state.bots.put(id, State.obj("_id", id, "_channel", state.enterpriseSpot().get("_id"), "_bot", State.obj("_id", state.newId(),
                    "name", "Room Bot", "description", "books a room.", "icon", "", "actionData", "start",
                    "replies", State.obj("start", State.obj("template", "GENERIC", "customData", List.of(
                            State.obj("order", 1, "type", "DATE", "key", "day", "label", "Day"),
                            State.obj("order", 2, "type", "NORMAL", "key", "room", "label", "Room", "value", "4B")))))));
        }
        HomeActivity activity = Start.signIn();
        Fragment chat = openBotChat(activity, state, "Room Bot");
        assertNotNull("the row after the unknown one shows", waitFor(() -> Start.shownText(chat.getView(), "4B")));
    }

    /** A bot's action the server refuses (the bot removed meanwhile): the chat drops its typing post and shows the failure. */
    @Test public void aRefusedBotActionDropsTheTypingPost() throws Exception {
        State state = Start.backend.state;
        String id = state.newId();
        synchronized (state) {
            state.bots.put(id, State.obj("_id", id, "_channel", state.enterpriseSpot().get("_id"), "_bot", State.obj("_id", state.newId(),
                    "name", "Desk Bot", "description", "books a desk.", "icon", "", "actionData", "start",
                    "replies", State.obj("start", State.obj("template", "GENERIC", "text", "Pick a day.",
                            "actions", List.of(State.obj("normalState", "Book", "controlType", "BUTTON", "actionData", "book")))))));
        }
        HomeActivity activity = Start.signIn();
        Fragment chat = openBotChat(activity, state, "Desk Bot");
        View book = waitFor(() -> Start.shownText(chat.getView(), "Book"));
        assertNotNull("the bot's card shows its action", book);
        synchronized (state) {
            state.bots.remove(id);
        }
        ShadowToast.reset();
        book.performClick();
        assertEquals(activity.getString(R.string.err_try_again), waitFor(ShadowToast::getTextOfLatestToast));
        assertTrue("no typing post is left", BotChatFragment.mPostList.stream().noneMatch(p -> "TYPING".equalsIgnoreCase(p.getTemplate())));
    }

    /**
     * A bot action handed back in an intent (as the ticket form hands its action to the chat), once
     * Android parcels the intent, keeps the style the user's response is shown in.
     */
    @Test public void aBotActionKeepsItsStyleThroughAParcel() {
        com.garrivik.milestone.models.BotPostActionData action = JsonParseUtils.getGson().fromJson("{\"normalState\":\"Create\",\"controlType\":\"BUTTON\","
                + "\"actionData\":\"create\",\"style\":{\"response\":{\"size\":18,\"weight\":\"BOLD\"}}}", com.garrivik.milestone.models.BotPostActionData.class);
        android.os.Parcel parcel = android.os.Parcel.obtain();
        new Intent().putExtra("botPostActionData", action).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent handed = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        handed.setExtrasClassLoader(action.getClass().getClassLoader());
        com.garrivik.milestone.models.BotPostActionData back = handed.getParcelableExtra("botPostActionData");
        assertEquals("Create", back.getNormalState());
        assertNotNull("its style", back.getStyle());
        assertEquals("BOLD", back.getStyle().getResponse().getWeight());
        assertEquals(18f, back.getStyle().getResponse().getSize(), 0f);
    }

    /**
     * The apps tab lists the spot's apps; a tap on a micro app's name opens it in Cordova, which
     * first offers the bundle update (a newer bundle deployed, the app's folder not on the device);
     * taken, the download runs, unpacks the bundle where the app reads it and hands back to the
     * app, which loads its start page from there; the app's plugin answers that page.
     */
    @Test public void microAppOpensFromTheAppsTab() throws Exception {
        State state = Start.backend.state;
        String spotId = (String) state.enterpriseSpot().get("_id");
        Map<String, Object> bundle = state.bundles.get("apps");
        synchronized (state) {
            String id = state.newId();
            state.apps.put(id, State.obj("_id", id, "_channel", spotId, "name", "Expenses", "description", "claims",
                    "url", Start.backend.httpUrl() + "/expenses/", "hidden", false));
            ((Map<String, Object>) bundle.get("apps")).put("expenses",
                    State.obj("appUrl", "/expenses/", "files", State.obj("index.html", "<h1>Expenses</h1>")));
        }
        HomeActivity activity = Start.signIn();
        View nav = activity.findViewById(R.id.bottom_nav);
        nav.findViewById(18).performClick();
        assertNotNull("the apps tab lists Expenses", waitFor(() -> Start.shownText(activity.getWindow().getDecorView(), "Expenses")));
        // The tab fetched the bundle manifest; a newer bundle is deployed, and the tab, shown again, fetches it.
        assertNotNull(waitFor(() -> WebAppBundleUtils.Companion.getWebAppFromUrl("/expenses/")));
        synchronized (state) {
            ((Map<String, Object>) bundle.get("apps")).put("expenses",
                    State.obj("appUrl", "/expenses/", "files", State.obj("index.html", "<h1>Expenses v2</h1>")));
            bundle.put("deployedAt", "2032-01-01T00:00:00.000Z");
        }
        nav.findViewById(24).performClick();
        nav.findViewById(18).performClick();
        assertNotNull("the newer bundle is known", waitFor(() -> {
            WebAppResponse known = WebAppBundleUtils.Companion.getWebAppFromUrl("/expenses/");
            return known.getLocalHash().equals(known.getCurrentHash()) ? null : known;
        }));
        View name = waitFor(() -> Start.shownText(activity.getWindow().getDecorView(), "Expenses"));
        while (!name.hasOnClickListeners()) name = (View) name.getParent();
        name.performClick();
        assertNotNull("the bundle update shows first", Start.waitForScreen(activity, f -> f instanceof com.garrivik.milestone.fragments.WebAppUpdateFragment));
        Fragment app = activity.getSupportFragmentManager().findFragmentByTag("MicroAppsFragment");
        assertTrue("the micro app opens", app instanceof com.garrivik.milestone.fragments.MicroAppsFragment);
        assertTrue(app.getArguments().getString("app_url").startsWith(Start.backend.httpUrl() + "/expenses/"));
        Fragment update = Start.waitForScreen(activity, f -> f instanceof com.garrivik.milestone.fragments.WebAppUpdateFragment);
        assertTrue(update.getView().findViewById(R.id.app_update_button_container).getVisibility() == View.VISIBLE);
        assertTrue("it offers the update, not the failure's retry", Start.shows(update.getView(), activity.getString(R.string.app_update_text))
                && !update.getView().findViewById(R.id.app_update_failure_download_text).isShown());
        update.getView().findViewById(R.id.app_update_download_text).performClick();
        assertEquals("with the check's host reachable, the download starts", View.VISIBLE,
                update.getView().findViewById(R.id.app_update_progress_bar_container).getVisibility());
        // The system's part (its job scheduler's service): it runs the download the screen queued.
        androidx.work.WorkInfo queued = waitFor(() -> queued(activity, com.garrivik.milestone.core.webapps.workers.WebAppsDownloadWorker.class));
        assertNotNull("the download is queued", queued);
        androidx.work.impl.WorkManagerImpl.getInstance(activity).startWork(queued.getId().toString());
        // The worker checks its downloads on a timer, and the screen gives up after 30 s: time runs on.
        assertNotNull("the update hands back to the micro app", waitFor(() -> app.isVisible() ? app : null));
        java.io.File start = new java.io.File(activity.getApplicationInfo().dataDir, "files/bundle/public/expenses/index.html");
        assertTrue("the bundle is unpacked", new String(java.nio.file.Files.readAllBytes(start.toPath())).contains("Expenses v2"));
        WebView page = app.getView().findViewById(R.id.cordovaWebView);
        String loaded = waitFor(() -> Shadows.shadowOf(page).getLastLoadedUrl());
        assertNotNull("the app loads its start page", loaded);
        assertTrue(loaded, loaded.startsWith("file:") && loaded.contains(start.getPath() + "?") && loaded.contains("env=prod"));
        assertTrue(page.isShown());

        // The page's cordova.js: it opens the bridge with a prompt, then calls the app's plugin through the bridge's object.
        String[] secret = new String[1];
        Shadows.shadowOf(page).getWebChromeClient().onJsPrompt(page, loaded, "", "gap_init:0",
                new JsPromptResult(result -> secret[0] = ((JsPromptResult) result).getStringResult()));
        assertTrue("the bridge opens to the bundle's page: " + secret[0], secret[0] != null && secret[0].matches("-?[0-9]+"));
        ExposedJsApi bridge = (ExposedJsApi) Shadows.shadowOf(page).getJavascriptInterface("_cordovaNative");
        int key = Integer.parseInt(secret[0]);
        String context = bridge.exec(key, "SCHelper", "getCurrentContext", "SCHelper1", "[]");
        assertTrue(context, context.contains("SCHelper1") && context.contains(PreferenceManager.getUserId()));
        bridge.exec(key, "SCHelper", "setCache", "SCHelper2", "[{\"cacheKey\":\"expenses-draft\",\"cacheData\":\"Taxi 12\"}]");
        String cached = bridge.exec(key, "SCHelper", "getCache", "SCHelper3", "[\"expenses-draft\"]");
        assertTrue(cached, cached.contains("SCHelper3") && cached.contains("Taxi 12"));
    }

    /**
     * A spot shown as activity, with actions on: the tasks tab writes the shipped pages to the
     * device and loads its feed page in Cordova, then applies the newer tasks manifest, whose
     * pages the worker fetches; the apps are in the scrolling list, with its quick actions (one
     * opens the action's search screen) and each app's menu.
     */
    @Test public void tasksAndTheScrollingAppsOfAnActivitySpot() throws Exception {
        State state = Start.backend.state;
        Map<String, Object> spot = state.enterpriseSpot();
        Object preferences = spot.get("preferences");
        Map<String, Object> web = state.bundles.get("web");
        synchronized (state) {
            spot.put("preferences", State.obj("appearanceType", "ACTIVITY", "actions_enabled", true));
            String id = state.newId();
            state.apps.put(id, State.obj("_id", id, "_channel", spot.get("_id"), "name", "Leave", "description", "time off",
                    "url", Start.backend.httpUrl() + "/leave/", "hidden", false,
                    "actions", List.of(State.obj("name", "Apply for leave", "url", Start.backend.httpUrl() + "/leave/#/apply"))));
            web.put("bridgeVersion", 1);
            web.put("deployedAt", State.now());
            ((Map<String, Object>) web.get("apps")).put("native",
                    State.obj("appUrl", "/native", "files", State.obj("index.html", "<h1>Tasks v2</h1>")));
        }
        try {
            HomeActivity activity = Start.signIn();
            View nav = activity.findViewById(R.id.bottom_nav);
            assertTrue("tasks and the scrolling apps, no apps list", nav.findViewById(25) != null
                    && nav.findViewById(21) != null && nav.findViewById(18) == null);

            nav.findViewById(25).performClick();
            TasksFeedFragment tasks = waitFor(() -> Start.find(activity.getSupportFragmentManager(), TasksFeedFragment.class));
            assertNotNull("the tasks tab opens", tasks);
            java.io.File feed = new java.io.File(activity.getApplicationInfo().dataDir, "files/bundle/actions/native/index.html");
            assertNotNull("the shipped pages are written to the device", waitFor(() -> feed.isFile() ? feed : null));
            WebView page = tasks.getView().findViewById(R.id.cordova_web_view);
            String loaded = waitFor(() -> Shadows.shadowOf(page).getLastLoadedUrl());
            assertTrue(loaded, loaded.startsWith("file:///" + feed.getPath() + "?uid="));
            assertNotNull("Cordova's bridge is on the page", Shadows.shadowOf(page).getJavascriptInterface("_cordovaNative"));
            // Robolectric's WebView loads nothing: the page's start and end, as the engine reports them.
            WebViewClient client = Shadows.shadowOf(page).getWebViewClient();
            client.onPageStarted(page, loaded, null);
            assertTrue(!page.isShown());
            client.onPageFinished(page, loaded);
            assertTrue("the page shows once loaded", page.isShown());

            // Shown again, the tab asks for the tasks manifest; the newer one is applied and its
            // pages queued, which the system's job service runs.
            nav.findViewById(24).performClick();
            nav.findViewById(25).performClick();
            androidx.work.WorkInfo queued = waitFor(() -> queued(activity, TasksAppsDownloadWorker.class));
            assertNotNull("the newer pages are queued", queued);
            androidx.work.impl.WorkManagerImpl.getInstance(activity).startWork(queued.getId().toString());
            // (In a JVM Retrofit answers on its own threads, not the main one: the manifest call
            // cannot watch the work, and the two pages' answers race on the saved manifest. The
            // pages unpacked on the device show the work ran.)
            assertNotNull("the worker fetches them", waitFor(() -> {
                try {
                    return new String(java.nio.file.Files.readAllBytes(feed.toPath())).contains("Tasks v2") ? true : null;
                } catch (java.io.IOException e) {
                    return null;
                }
            }));

            // The apps in the scrolling list; its action button opens the quick actions.
            nav.findViewById(21).performClick();
            View leave = waitFor(() -> Start.shownText(activity.getWindow().getDecorView(), "Leave"));
            assertNotNull("the scrolling list shows the spot's apps", leave);
            Fragment scroll = Start.find(activity.getSupportFragmentManager(), com.garrivik.milestone.fragments.WebAppScrollFragment.class);
            scroll.getView().findViewById(R.id.action_button).performClick();
            Fragment quick = Start.waitForScreen(activity, f -> f instanceof com.garrivik.milestone.quick_action.QuickActionFragment);
            assertNotNull("the quick actions open", quick);
            View action = waitFor(() -> Start.shownText(quick.getView(), "Apply for leave"));
            assertNotNull("they list the app's action", action);
            while (!action.hasOnClickListeners()) action = (View) action.getParent();
            action.performClick();
            Fragment search = Start.waitForScreen(activity, f -> f instanceof com.garrivik.milestone.action_search.SearchActionFragment);
            assertNotNull("the action opens its search screen", search);
            assertEquals("Apply for leave", search.getArguments().getString("keyword"));
            activity.getOnBackPressedDispatcher().onBackPressed();

            // Each app's menu.
            View row = waitFor(() -> Start.shownText(scroll.getView(), "Leave"));
            while (row.findViewById(R.id.menu_selector) == null) row = (View) row.getParent();
            row.findViewById(R.id.menu_selector).performClick();
            Fragment menu = Start.waitForScreen(activity, f -> f instanceof com.garrivik.milestone.fragments.AppMenuSelectorFragment);
            assertNotNull("the app's menu opens", menu);
            assertNotNull("with its items", Start.shownText(menu.getView(), activity.getString(R.string.app_info)));
            menu.getView().findViewById(R.id.cancel_selector).performClick();
            assertNotNull("and closes", waitFor(() -> menu.isAdded() ? null : true));
        } finally {
            synchronized (state) {
                spot.put("preferences", preferences);
            }
        }
    }

    /**
     * In a spot where members' own posts are off, the feed's create button offers the spot's
     * content apps; one picked starts WebAppActivity (Cordova's, with the app's configuration),
     * which loads that app's address.
     */
    @Test public void aContentAppFromThePostSheetStartsWebAppActivity() throws Exception {
        State state = Start.backend.state;
        Map<String, Object> preferences = (Map<String, Object>) state.enterpriseSpot().get("preferences");
        String appId = state.newId();
        String cms = Start.backend.httpUrl() + "/apps/poll/config/";
        synchronized (state) {
            preferences.put("ugc_enabled", false);
            state.apps.put(appId, State.obj("_id", appId, "_channel", state.enterpriseSpot().get("_id"), "name", "Team poll",
                    "description", "ask the team", "url", Start.backend.httpUrl() + "/poll/", "cmsURL", cms, "hidden", false));
        }
        try {
            HomeActivity activity = Start.signIn();
            activity.findViewById(R.id.fab_create_post).performClick();
            View app = waitFor(() -> {
                com.garrivik.milestone.fragments.PostBottomSheetFragment sheet =
                        Start.find(activity.getSupportFragmentManager(), com.garrivik.milestone.fragments.PostBottomSheetFragment.class);
                return sheet == null || sheet.getView() == null ? null : Start.shownText(sheet.getView(), "Team poll");
            });
            assertNotNull("the post sheet offers the content app", app);
            while (!app.hasOnClickListeners()) app = (View) app.getParent();
            app.performClick();
            Intent started = waitFor(() -> {
                org.robolectric.shadows.ShadowActivity.IntentForResult next = Shadows.shadowOf(activity).getNextStartedActivityForResult();
                return next == null ? null : next.intent;
            });
            assertNotNull("the app starts", started);
            assertEquals(WebAppActivity.class.getName(), started.getComponent().getClassName());
            org.robolectric.android.controller.ActivityController<WebAppActivity> web = org.robolectric.Robolectric.buildActivity(WebAppActivity.class, started).setup();
            WebView page = web.get().findViewById(R.id.cordovaWebView);
            assertEquals("it loads the app's address", cms, waitFor(() -> Shadows.shadowOf(page).getLastLoadedUrl()));
            long polling = pollers();
            web.pause().stop().destroy();
            assertNotNull("its connectivity polling stops with it", waitFor(() -> pollers() < polling ? true : null));
        } finally {
            synchronized (state) {
                preferences.remove("ugc_enabled");
                state.apps.remove(appId);
            }
        }
    }

    /** The bots tab (its menu item's id is the tab type, 19) lists the bot; its row opens its chat. */
    private static Fragment openBotChat(HomeActivity activity, State state, String name) throws Exception {
        activity.findViewById(R.id.bottom_nav).findViewById(19).performClick();
        View row = waitFor(() -> Start.shownText(activity.getWindow().getDecorView(), name));
        assertNotNull("the bots tab lists the " + name, row);
        Fragment chat;
        synchronized (state) {
            while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (View) row.getParent();
            row.performClick();
            chat = Start.waitForScreen(activity, f -> f instanceof BotChatFragment && f.isResumed());
        }
        assertNotNull("the bot's chat opens", chat);
        return chat;
    }

    private static long pollers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("NoNet-monitor") && t.isAlive()).count();
    }

    private static androidx.work.WorkInfo queued(Context context, Class<?> worker) {
        try {
            for (androidx.work.WorkInfo info : androidx.work.WorkManager.getInstance(context).getWorkInfosByTag(worker.getName()).get()) {
                if (info.getState() == androidx.work.WorkInfo.State.ENQUEUED) return info;
            }
            return null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The spot's tabs follow its appearance: the feed first (groups on), chat unless it is off, the
     * apps (in the scrolling list when the spot is shown as activity) and the bots when it has
     * any; micro apps as the only tab, the home navigation or the scrolling list alone.
     */
    @Test public void tabSequenceFollowsTheSpotsAppearance() {
        SpotHomeUtilsMemoryCache.clearInstance();
        assertEquals(List.of(24, 17, 21, 19), tabs("{\"number_of_bots\":2,\"preferences\":{\"appearanceType\":\"ACTIVITY\"}}"));
        assertEquals(List.of(24, 18), tabs("{\"number_of_bots\":0,\"preferences\":{\"chat_enabled\":false}}"));
        assertEquals(List.of(23), tabs("{\"number_of_bots\":1,\"preferences\":{\"appearanceType\":\"MICROAPPS\"}}"));
        assertEquals(List.of(21), tabs("{\"number_of_bots\":1,\"preferences\":{\"appearanceType\":\"MICROAPPS_ONLY\"}}"));
        TabConfiguration activity = new TabConfiguration(JsonParseUtils.getGson().fromJson(
                "{\"preferences\":{\"appearanceType\":\"ACTIVITY\"}}", Spot.class));
        assertEquals(2, activity.getTabIndexByType(SpotHomeConstants.WEB_APS_SCROLL_FRAGMENT));
        assertEquals(-1, activity.getTabIndexByType(SpotHomeConstants.SPOT_BOT_LIST_FRAGMENT));
        assertEquals(0, activity.getTabTypeByIndex(9));
    }

    /**
     * A micro app's bundle, from the stand-in's manifest: a new app counts as present but is
     * fetched while its folder is missing; a newer manifest with another hash asks for an update;
     * a manifest of the same deploy time is not applied; the download brings the hash up to date.
     */
    @Test public void webAppBundleUpdateDecisions() throws Exception {
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        State state = Start.backend.state;
        Map<String, Object> apps = state.bundles.get("apps");
        synchronized (state) {
            ((Map<String, Object>) apps.get("apps")).put("leave", State.obj("appUrl", "/leave/", "files", State.obj("index.html", "<h1>Leave v1</h1>")));
            apps.put("deployedAt", "2030-01-01T00:00:00.000Z");
        }
        String launchUrl = Start.backend.httpUrl() + "/leave/?env=prod";
        BundleServiceManager.callBundleManifest(context);
        // Retrofit answers on its own threads here: the deploy time, saved last, shows the manifest applied.
        WebAppResponse first = waitFor(() -> applied("2030-01-01T00:00:00.000Z") ? WebAppBundleUtils.Companion.getWebAppFromUrl("/leave/") : null);
        assertNotNull("the manifest is applied", first);
        assertEquals(first.getCurrentHash(), first.getLocalHash());
        assertTrue("its folder is missing", WebAppBundleUtils.Companion.isUpdateAvailable(context, launchUrl));
        java.io.File folder = new java.io.File(context.getApplicationInfo().dataDir + "/files/bundle/public/leave");
        assertTrue(folder.mkdirs() || folder.isDirectory());
        assertTrue(!WebAppBundleUtils.Companion.isUpdateAvailable(context, launchUrl));

        synchronized (state) {
            ((Map<String, Object>) apps.get("apps")).put("leave", State.obj("appUrl", "/leave/", "files", State.obj("index.html", "<h1>Leave v2</h1>")));
            apps.put("deployedAt", "2030-02-01T00:00:00.000Z");
        }
        BundleServiceManager.callBundleManifest(context);
        WebAppResponse second = waitFor(() -> {
            WebAppResponse app = WebAppBundleUtils.Companion.getWebAppFromUrl("/leave/");
            return applied("2030-02-01T00:00:00.000Z") ? app : null;
        });
        assertNotNull("the newer manifest is applied", second);
        assertEquals("the local copy stays until it is fetched", first.getCurrentHash(), second.getLocalHash());
        assertTrue(WebAppBundleUtils.Companion.isUpdateAvailable(context, launchUrl));
        assertTrue(WebAppBundleUtils.Companion.needToShowUpdateButton(context, launchUrl));

        synchronized (state) {
            ((Map<String, Object>) apps.get("apps")).put("leave", State.obj("appUrl", "/leave/", "files", State.obj("index.html", "<h1>Leave v3</h1>")));
        }
        BundleServiceManager.callBundleManifest(context);
        settle();
        assertEquals("a manifest of the same deploy time is skipped", second.getCurrentHash(),
                WebAppBundleUtils.Companion.getWebAppFromUrl("/leave/").getCurrentHash());

        WebAppBundleUtils.Companion.downloadFile(context, folder.getParent(), "leave", "/leave/", second.getPath());
        assertNotNull("the download brings the hash up to date", waitFor(() -> {
            WebAppResponse app = WebAppBundleUtils.Companion.getWebAppFromUrl("/leave/");
            return app.getLocalHash().equals(app.getCurrentHash()) ? app : null;
        }));
        assertTrue(new String(java.nio.file.Files.readAllBytes(new java.io.File(folder, "index.html").toPath())).contains("Leave v3"));
        assertTrue(!WebAppBundleUtils.Companion.isUpdateAvailable(context, launchUrl));
    }

    /**
     * The tasks' pages: the manifest is not applied before the shipped bundle is on the device (no
     * bridge version), then a newer one of the same bridge version is applied for the worker to
     * fetch, and one that needs a newer bridge is left alone.
     */
    @Test public void tasksBundleUpdateDecisions() throws Exception {
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        State state = Start.backend.state;
        BasePreferenceManager.saveLong("actions-MANIFEST_DEPLOYED_TIME", 0L);
        BasePreferenceManager.saveInt("actions-MANIFEST_BRIDGE_VERSION", 0);
        BundleServiceManager.Companion.callTasksManifest(context);
        settle();
        assertEquals(0L, (long) BasePreferenceManager.getLong("actions-MANIFEST_DEPLOYED_TIME", 0L));

        TaskBundleUtils.Companion.writeBundleToDevice(context, "actions");
        assertTrue("the shipped pages are on the device", TaskBundleUtils.Companion.checkBundleAvailability(context));
        assertEquals(1, BasePreferenceManager.getInt("actions-MANIFEST_BRIDGE_VERSION", 0));
        String deployedAt;
        synchronized (state) {
            deployedAt = (String) state.bundles.get("web").get("deployedAt");
        }
        BundleServiceManager.Companion.callTasksManifest(context);
        // Applied: the server's deploy time is kept and its apps recorded, their new hashes
        // pending for TasksAppsDownloadWorker (the pages it fetches are the stand-in's).
        assertNotNull("the newer manifest of the same bridge is applied", waitFor(() ->
                BasePreferenceManager.getLong("actions-MANIFEST_DEPLOYED_TIME", 0L) == TaskBundleUtils.Companion.getTimeInMillis(deployedAt) ? true : null));
        WebAppResponse pending = TaskBundleUtils.Companion.getAppResponseFromUrl("actions-MANIFEST_BUNDLE_APPS", "/workflow");
        assertTrue(!"shipped".equals(pending.getCurrentHash()));

        synchronized (state) {
            state.bundles.get("web").put("bridgeVersion", 2);
            state.bundles.get("web").put("deployedAt", "2031-01-01T00:00:00.000Z");
            ((Map<String, Object>) state.bundles.get("web").get("apps")).put("native",
                    State.obj("appUrl", "/native", "files", State.obj("index.html", "<h1>Tasks v2</h1>")));
        }
        long applied = (long) BasePreferenceManager.getLong("actions-MANIFEST_DEPLOYED_TIME", 0L);
        BundleServiceManager.Companion.callTasksManifest(context);
        settle();
        assertEquals("a manifest for a newer bridge is not applied", applied, (long) BasePreferenceManager.getLong("actions-MANIFEST_DEPLOYED_TIME", 0L));
    }

    private static boolean applied(String deployedAt) {
        return BasePreferenceManager.getLong("WEB_APP_BUNDLE_MANIFEST_DEPLOYED_TIME", 0L) == WebAppBundleUtils.Companion.getTimeInMillis(deployedAt);
    }

    /** Runs the main looper for two seconds, time for the stand-in to answer a request that changes nothing. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    private static List<Integer> tabs(String spot) {
        List<Integer> types = new java.util.ArrayList<>();
        for (com.garrivik.milestone.models.Tab tab : new TabConfiguration(JsonParseUtils.getGson().fromJson(spot, Spot.class)).dynamicTabSequence()) {
            types.add(tab.getTabType());
        }
        return types;
    }

    private static void shownViews(View v, String text, List<View> into) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) into.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) shownViews(((ViewGroup) v).getChildAt(i), text, into);
        }
    }

    /** The shown input of a bot card's row, by the row's key. */
    private static EditText input(View v, String key) {
        if (v instanceof EditText && v.isShown() && key.equals(v.getTag())) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText found = input(((ViewGroup) v).getChildAt(i), key);
                if (found != null) return found;
            }
        }
        return null;
    }
}
