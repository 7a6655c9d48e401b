package com.garrivik.milestone.home.feedslist;

import static com.garrivik.milestone.home.feedslist.FeedsJobTest.cardOf;
import static com.garrivik.milestone.home.feedslist.FeedsJobTest.newUser;
import static com.garrivik.milestone.home.feedslist.FeedsJobTest.post;
import static com.garrivik.milestone.home.feedslist.FeedsJobTest.waitFor;
import static backend.State.obj;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.R;
import com.garrivik.Start;
import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.fragments.FeedDetailFragment;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * A post's detail screen, from the start: reactions to the post and to its comments, a comment's
 * report, the likes and views lists, and the post's bottom sheet; another member's comments
 * arriving on an open detail; a card's comment preview, a post's translation, and a comment's
 * notification that opens the detail.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedDetailJobTest {

    @BeforeClass public static void startBackend() throws Exception {
        Start.startBackend();
    }

    @After public void closeAndClear() {
        Start.closeScreens();
        Start.backend.state.posts.clear();
        Start.backend.state.comments.clear();
    }

    @Test public void thePostAndACommentTakeReactionsInTheDetailAndShowWhoReactedOrSaw() throws Exception {
        Map<String, Object> bob = newUser("Bob");
        Map<String, Object> p = post(bob, "Plant swap in the lobby");
        Map<String, Object> cal = newUser("Cal");
        Map<String, Object> c = comment(cal, p, "I bring a fern");
        // Cal has opened the post (the stand-in counts the view).
        Start.backend.answer("/v4/posts", null, obj("_user", cal.get("_id"), "_id", p.get("_id")));
        HomeActivity activity = Start.signIn();
        FeedDetailFragment detail = openDetail(activity, "Plant swap in the lobby");
        String me = com.garrivik.milestone.prefs.PreferenceManager.getUserId();

        // The post: the like button on its card opens the picker; clap is picked.
        View postCard = Start.waitFor(() -> row(detail, 0));
        pick(postCard.findViewById(R.id.btn_post_like), 1);
        Start.runQueuedRequests(activity);
        waitFor(() -> Integer.valueOf(1).equals(Start.backend.state.reactions.getOrDefault((String) p.get("_id"), Map.of()).get(me)), "the post's reaction at the backend");
        waitFor(() -> row(detail, 0) != null && row(detail, 0).findViewById(R.id.ll_likedview_root).isShown(), "the reaction on the post in its detail");

        // The comment: its like button opens the same picker; the happy face is picked.
        TextView comment = waitForShown(detail.requireView(), "I bring a fern");
        pick(cardOf(comment).findViewById(R.id.cb_like_comment), 2);
        Start.runQueuedRequests(activity);
        waitFor(() -> Integer.valueOf(2).equals(Start.backend.state.reactions.getOrDefault((String) c.get("_id"), Map.of()).get(me)), "the comment's reaction at the backend");
        String one = activity.getResources().getQuantityString(R.plurals.reactions, 1, 1);
        waitFor(() -> Start.shownText(detail.requireView(), "I bring a fern") != null
                && Start.shows(cardOf(Start.shownText(detail.requireView(), "I bring a fern")), one), "the reaction count on the comment");

        // The count opens the comment's likes list, with the user under the happy face.
        Start.shownText(cardOf(Start.shownText(detail.requireView(), "I bring a fern")), one).performClick();
        androidx.fragment.app.Fragment likes = Start.waitForScreen(activity, f -> f instanceof com.garrivik.milestone.viewsAndLikes.CommentLikesViewFragment);
        assertNotNull("the comment's likes list", likes);
        // The first tab (like) has no one; once it says so, the happy face's tab is opened.
        waitForShown(likes.requireView(), activity.getString(R.string.no_reactions_yet));
        likes.requireView().findViewById(R.id.button_happy).performClick();
        waitForShown(likes.requireView(), com.garrivik.milestone.prefs.PreferenceManager.getUserName());
        activity.getSupportFragmentManager().popBackStackImmediate();

        // The post's view count opens the list of who saw it.
        View views = Start.waitFor(() -> row(detail, 0) != null && row(detail, 0).findViewById(R.id.view_count).isShown()
                ? row(detail, 0).findViewById(R.id.view_count) : null);
        assertNotNull("the post's view count in its detail", views);
        views.performClick();
        androidx.fragment.app.Fragment viewers = Start.waitForScreen(activity, f -> f instanceof com.garrivik.milestone.viewsAndLikes.ViewsLikesFragment);
        assertNotNull("the post's views list", viewers);
        waitForShown(viewers.requireView(), "Cal Ray");
    }

    @Test public void aCommentIsReportedFromItsMenu() throws Exception {
        Map<String, Object> p = post(newUser("Bob"), "Lost keys at the gym");
        Map<String, Object> c = comment(newUser("Cal"), p, "Buy cheap keys here");
        comment(newUser("Dee"), p, "Ask at the front desk");
        HomeActivity activity = Start.signIn();
        FeedDetailFragment detail = openDetail(activity, "Lost keys at the gym");
        cardOf(waitForShown(detail.requireView(), "Buy cheap keys here")).findViewById(R.id.iv_report_comment).performClick();
        android.widget.PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.report_cue));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog
                && ShadowDialog.getLatestDialog().isShowing(), "the report dialog");
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> Start.backend.state.reports.stream().anyMatch(r -> c.get("_id").equals(r.get("_comment"))), "the comment's report at the backend");
        // The reported comment leaves the detail; the other stays.
        waitFor(() -> Start.shownText(detail.requireView(), "Buy cheap keys here") == null, "the reported comment gone");
        assertNotNull(Start.shownText(detail.requireView(), "Ask at the front desk"));
    }

    /** A post's card previews its latest comment: the one the feed brings, then, back from the detail, the user's own. */
    @Test public void aCommentMadeInTheDetailShowsOnThePostsCardBackInTheFeed() throws Exception {
        Map<String, Object> p = post(newUser("Bob"), "Who joins the quiz night?");
        comment(newUser("Cal"), p, "I bring the questions");
        HomeActivity activity = Start.signIn();
        View before = cardOf(waitForShown(activity.findViewById(R.id.post_list_recyler_view), "Who joins the quiz night?"));
        waitFor(() -> Start.shows(before, "I bring the questions"), "the feed's comment on the post's card");
        FeedDetailFragment detail = openDetail(activity, "Who joins the quiz night?");
        View box = detail.requireView().findViewById(R.id.create_comment_view);
        FeedsJobTest.firstOf(box, android.widget.EditText.class).setText("Count me in, with Ann");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        box.findViewById(R.id.add_comment_btn).performClick();
        waitFor(() -> ((Number) p.get("comments")).intValue() == 2, "the comment at the backend");
        waitForShown(detail.requireView(), "Count me in, with Ann");
        activity.onBackPressed();
        View card = cardOf(waitForShown(activity.findViewById(R.id.post_list_recyler_view), "Who joins the quiz night?"));
        waitFor(() -> Start.shows(card, "Count me in, with Ann"), "the comment on the post's card");
    }

    /**
     * Translation: the inline language picked in the app settings from the translation service's
     * list (where a name it lacks finds none), then a post in another language translated on its card.
     */
    @SuppressWarnings("unchecked")
    @Test public void aPostIsTranslatedIntoTheLanguagePickedInTheAppSettings() throws Exception {
        Map<String, Object> preferences = (Map<String, Object>) Start.backend.state.enterpriseSpot().get("preferences");
        preferences.put("translate_enabled", true);
        try {
            post(newUser("Bob"), "Guten Morgen zusammen").put("lang", "de");
            HomeActivity activity = Start.signIn();
            View feed = waitForShown(activity.findViewById(R.id.post_list_recyler_view), "Guten Morgen zusammen");
            assertFalse("no translation before a language is picked", cardOf(feed).findViewById(R.id.btn_translate).isShown());
            for (int i = 0; i < activity.getmToolbar().getChildCount(); i++) {
                if (activity.getmToolbar().getChildAt(i) instanceof android.widget.ImageButton) activity.getmToolbar().getChildAt(i).performClick();
            }
            androidx.fragment.app.Fragment menu = Start.waitForScreen(activity, f -> f instanceof com.garrivik.milestone.fragments.OverlayFragment);
            menu.requireView().findViewById(R.id.layout_app_setting).performClick();
            Start.waitForScreen(activity, f -> f instanceof com.garrivik.milestone.fragments.AppSettingsFragment).requireView()
                    .findViewById(R.id.layout_language).performClick();
            Start.waitForScreen(activity, f -> f instanceof com.garrivik.milestone.fragments.LanguageOptionFragment).requireView()
                    .findViewById(R.id.layout_inline_translation).performClick();
            androidx.fragment.app.Fragment languages = Start.waitForScreen(activity, f -> f instanceof com.garrivik.milestone.fragments.ChangeLanguageFragment);
            assertNotNull("the inline language list", languages);
            RecyclerView list = languages.requireView().findViewById(R.id.language_list);
            waitForShown(list, "German");
            // The harmless mistake: a language the list lacks finds none.
            androidx.appcompat.widget.SearchView search = (androidx.appcompat.widget.SearchView)
                    activity.getmToolbar().getMenu().findItem(R.id.item_search).getActionView();
            search.setQuery("Klingon", false);
            waitFor(() -> list.getAdapter().getItemCount() == 0, "no language for an unknown name");
            search.setQuery("", false);
            cardOf(waitForShown(list, "French")).performClick();
            Start.button(languages.requireView().findViewById(R.id.btn_action_apply)).performClick();
            assertEquals("fr", com.garrivik.milestone.prefs.PreferenceManager.getInlineLangCode());
            // Back to the feed, through the settings screens and the menu.
            for (int i = 0; i < 5 && Start.shownText(activity.findViewById(R.id.post_list_recyler_view), "Guten Morgen zusammen") == null; i++) {
                activity.getOnBackPressedDispatcher().onBackPressed();
                Shadows.shadowOf(Looper.getMainLooper()).idle();
            }

            // Pulled to refresh, the post's card offers its translation, which shows under it.
            Start.find(activity.getSupportFragmentManager(), PostListFragment.class).onRefresh();
            View card = cardOf(waitForShown(activity.findViewById(R.id.post_list_recyler_view), "Guten Morgen zusammen"));
            waitFor(() -> card.findViewById(R.id.btn_translate).isShown(), "the post's translate button");
            card.findViewById(R.id.btn_translate).performClick();
            waitForShown(activity.findViewById(R.id.post_list_recyler_view), "[fr] Guten Morgen zusammen");
        } finally {
            preferences.remove("translate_enabled");
            com.garrivik.milestone.prefs.PreferenceManager.saveInlineLangCode("");
        }
    }

    /** A comment on the user's post notifies them at once; the notification's tap opens the post's detail with the comment. */
    @Test public void aCommentOnTheUsersPostNotifiesThemAndItsTapOpensThePost() throws Exception {
        HomeActivity activity = Start.signIn();
        Map<String, Object> p = post(Start.backend.state.users.get(com.garrivik.milestone.prefs.PreferenceManager.getUserId()), "Who has a spare charger?");
        comment(newUser("Cal"), p, "I have one at my desk");
        android.app.NotificationManager manager = activity.getSystemService(android.app.NotificationManager.class);
        android.app.Notification notification = Start.waitFor(() -> {
            for (android.app.Notification n : Shadows.shadowOf(manager).getAllNotifications()) {
                if (String.valueOf(n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT)).contains("I have one at my desk")) return n;
            }
            return null;
        });
        assertNotNull("the comment's notification", notification);
        // The tap: the system starts what the notification holds.
        org.robolectric.android.controller.ActivityController<HomeActivity> tapped = org.robolectric.Robolectric.buildActivity(HomeActivity.class,
                Shadows.shadowOf(notification.contentIntent).getSavedIntent()).setup();
        try {
            FeedDetailFragment detail = (FeedDetailFragment) Start.waitForScreen(tapped.get(), f -> f instanceof FeedDetailFragment);
            assertNotNull("the post's detail", detail);
            waitForShown(detail.requireView(), "Who has a spare charger?");
            waitForShown(detail.requireView(), "I have one at my desk");
        } finally {
            for (androidx.fragment.app.Fragment f : tapped.get().getSupportFragmentManager().getFragments()) {
                tapped.get().getSupportFragmentManager().beginTransaction().remove(f).commitNowAllowingStateLoss();
            }
            tapped.pause().stop().destroy();
        }
    }

    /** Another member's comments on the user's post reach its open detail as they are made, one after another. */
    @Test public void anotherMembersCommentsReachTheOpenDetailOneAfterAnother() throws Exception {
        HomeActivity activity = Start.signIn();
        Map<String, Object> p = post(Start.backend.state.users.get(com.garrivik.milestone.prefs.PreferenceManager.getUserId()), "Who waters the plants?");
        ((PostListFragment) FeedsJobTest.fragment(activity, PostListFragment.class)).onRefresh();
        FeedDetailFragment detail = openDetail(activity, "Who waters the plants?");
        Map<String, Object> cleo = newUser("Cleo");
        comment(cleo, p, "I do on Mondays");
        waitForShown(detail.requireView(), "I do on Mondays");
        comment(cleo, p, "And on Thursdays");
        waitForShown(detail.requireView(), "And on Thursdays");
        assertNotNull(Start.shownText(detail.requireView(), "I do on Mondays"));
    }

    /** Another member's edit of their comment replaces it on the user's open detail. */
    @Test public void anotherMembersEditReplacesTheirCommentOnTheOpenDetail() throws Exception {
        HomeActivity activity = Start.signIn();
        String me = com.garrivik.milestone.prefs.PreferenceManager.getUserId();
        Map<String, Object> p = post(Start.backend.state.users.get(me), "Who bakes the cake?");
        ((PostListFragment) FeedsJobTest.fragment(activity, PostListFragment.class)).onRefresh();
        FeedDetailFragment detail = openDetail(activity, "Who bakes the cake?");
        Map<String, Object> cleo = newUser("Cleo");
        Map<String, Object> c = comment(cleo, p, "I bake on Friday");
        waitForShown(detail.requireView(), "I bake on Friday");
        Start.backend.push(me, "/comment/edit", Start.backend.answer("/comment/edit", null,
                obj("_user", cleo.get("_id"), "_id", c.get("_id"), "text", "I bake on Saturday")).get("result"));
        waitForShown(detail.requireView(), "I bake on Saturday");
        assertEquals(null, Start.shownText(detail.requireView(), "I bake on Friday"));
    }

    /**
     * With user posts off in the spot, a member who may post content gets the sheet of the spot's
     * content-creation apps (those whose CMS address the content bundle knows); one picked opens
     * as a web app at that address, for a result.
     */
    @SuppressWarnings("unchecked")
    @Test public void thePostSheetOffersTheContentAppsAndOpensThePickedOne() throws Exception {
        backend.State state = Start.backend.state;
        Map<String, Object> spot = state.enterpriseSpot();
        String id = state.newId();
        String cms = Start.backend.httpUrl() + "/apps/poll/config/";
        synchronized (state) {
            ((Map<String, Object>) spot.get("preferences")).put("ugc_enabled", false);
            state.apps.put(id, obj("_id", id, "_channel", spot.get("_id"), "name", "Quick poll", "description", "polls",
                    "url", Start.backend.httpUrl() + "/poll/", "cmsURL", cms, "hidden", false));
        }
        try {
            HomeActivity activity = Start.signIn();
            // The user has looked at the spot's apps once (the apps tab stores them), then goes back to the feed.
            View nav = activity.findViewById(R.id.bottom_nav);
            nav.findViewById(18).performClick();
            waitForShown(activity.getWindow().getDecorView(), "Quick poll");
            nav.findViewById(24).performClick();
            View fab = Start.waitFor(() -> {
                View f = activity.findViewById(R.id.fab_create_post);
                return f != null && f.isShown() && f.isEnabled() ? f : null;
            });
            assertNotNull("the new post button", fab);
            fab.performClick();
            androidx.fragment.app.Fragment sheet = Start.waitForScreen(activity, f -> f instanceof com.garrivik.milestone.fragments.PostBottomSheetFragment);
            assertNotNull("the post sheet", sheet);
            TextView app = waitForShown(sheet.requireView(), "Quick poll");
            cardOf(app).performClick();
            org.robolectric.shadows.ShadowActivity.IntentForResult started = Start.waitFor(() ->
                    Shadows.shadowOf(activity).getNextStartedActivityForResult());
            assertNotNull("the app opened", started);
            assertEquals(com.garrivik.milestone.activities.WebAppActivity.class.getName(), started.intent.getComponent().getClassName());
            assertEquals(com.garrivik.milestone.fragments.PostBottomSheetFragment.CONTENT_CREATION_REQUEST_CODE, started.requestCode);
            assertEquals(cms, started.intent.getStringExtra("app_url"));
            assertEquals(id, started.intent.getStringExtra("app_id"));
        } finally {
            synchronized (state) {
                ((Map<String, Object>) spot.get("preferences")).remove("ugc_enabled");
                state.apps.remove(id);
            }
        }
    }

    /**
     * A next page answered after a refresh replaced the list (the answers crossing) follows a post
     * that is no longer the last: the feed drops it rather than leave out the posts between, and
     * the next scroll asks again from the end.
     */
    @Test public void aNextPageAnsweredAfterARefreshLeavesNoGap() throws Exception {
        Map<String, Object> bob = newUser("Bob");
        for (int i = 1; i <= 30; i++) post(bob, "Note " + i + " of the day");
        HomeActivity activity = Start.signIn();
        PostListFragment feed = Start.waitFor(() -> Start.find(activity.getSupportFragmentManager(), PostListFragment.class));
        waitFor(() -> texts(feed).size() == 20, "the first page");
        String anchor = ((PostListPresenter) feed.getPresenter()).getStartId();
        // The next page after the last post shown, as the stand-in answers it; its answer is late.
        Map<String, Object> asked = obj("_user", com.garrivik.milestone.prefs.PreferenceManager.getUserId(),
                "_channel", Start.backend.state.enterpriseSpot().get("_id"), "options", obj("pageNumber", 1, "pageSize", 20, "startId", anchor));
        Map<String, Object> late = Start.backend.answer("/v7/socialfeed", null, asked);
        // Meanwhile a post is made and the user pulls to refresh: the first page replaces the list.
        post(bob, "Fresh news of the day");
        feed.onRefresh();
        waitFor(() -> !texts(feed).isEmpty() && texts(feed).get(0).equals("Fresh news of the day"), "the refreshed first page");
        com.garrivik.milestone.core.feed.parser.FeedListApiParser.getInstance().parseSuccess(new org.json.JSONObject().put("d", new org.json.JSONObject(asked)),
                new org.json.JSONObject(late), com.garrivik.milestone.core.feed.FeedApiService.getInstance());
        RecyclerView list = activity.findViewById(R.id.post_list_recyler_view);
        java.util.function.Supplier<List<String>> notes = () -> {
            List<String> shown = texts(feed);
            shown.remove("Fresh news of the day");
            return shown;
        };
        waitFor(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return notes.get().size() >= 30;
        }, "all the posts");
        List<String> expected = new java.util.ArrayList<>();
        for (int i = 30; i >= 1; i--) expected.add("Note " + i + " of the day");
        assertEquals("each post once, none left out", expected, notes.get());
    }

    /** The texts of the feed's posts, in order (not the pinned box, nor progress rows). */
    private static List<String> texts(PostListFragment feed) {
        List<String> texts = new java.util.ArrayList<>();
        for (Object p : new java.util.ArrayList<>(feed.getPresenter().getFeedList())) {
            com.garrivik.milestone.models.Post post = (com.garrivik.milestone.models.Post) p;
            if (post.get_id() != null && !post.isSticky()) texts.add(post.getText());
        }
        return texts;
    }

    // Helpers

    /** A comment by that user on the post, through the stand-in's own route. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> comment(Map<String, Object> user, Map<String, Object> post, String text) throws Exception {
        Map<String, Object> answer = (Map<String, Object>) Start.backend.answer("/comment/create", null,
                obj("_user", user.get("_id"), "_post", post.get("_id"), "text", text)).get("result");
        return Start.backend.state.comments.get((String) answer.get("_id"));
    }

    /** Opens the detail of the post showing the text on the feed, from its card's comment button. */
    private static FeedDetailFragment openDetail(HomeActivity activity, String text) throws InterruptedException {
        TextView shown = Start.waitFor(() -> {
            RecyclerView list = activity.findViewById(R.id.post_list_recyler_view);
            if (list != null && list.getAdapter() != null) {
                for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                    list.scrollToPosition(i);
                    Shadows.shadowOf(Looper.getMainLooper()).idle();
                    TextView found = Start.shownText(list, text);
                    if (found != null) return found;
                }
            }
            return null;
        });
        assertNotNull("the post on the feed", shown);
        cardOf(shown).findViewById(R.id.btn_post_comment).performClick();
        FeedDetailFragment detail = (FeedDetailFragment) Start.waitForScreen(activity, f -> f instanceof FeedDetailFragment);
        assertNotNull("the post's detail", detail);
        return detail;
    }

    /** Row i of the detail's list (0 the post, then the comments), once laid out. */
    private static View row(FeedDetailFragment detail, int i) {
        RecyclerView list = detail.requireView().findViewById(R.id.rv_feed_detail);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
        return holder == null ? null : holder.itemView;
    }

    /** Taps the like button, then touches reaction i of the picker it opens (the picker reacts to touches only). */
    private static void pick(View likeButton, int i) throws InterruptedException {
        likeButton.performClick();
        PopupWindow popup = Start.waitFor(() -> {
            PopupWindow w = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return w != null && w.isShowing() && ((ViewGroup) w.getContentView()).getChildAt(i).getWidth() > 0 ? w : null;
        });
        assertNotNull("the reactions to pick from", popup);
        View reaction = ((ViewGroup) popup.getContentView()).getChildAt(i);
        float x = (reaction.getLeft() + reaction.getRight()) / 2f, y = (reaction.getTop() + reaction.getBottom()) / 2f;
        waitFor(() -> {
            if (!popup.isShowing()) return true;
            for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                popup.getContentView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
            }
            return !popup.isShowing();
        }, "the reaction picked");
    }

    private static TextView waitForShown(View root, String text) throws InterruptedException {
        TextView shown = Start.waitFor(() -> Start.shownText(root, text));
        assertNotNull(text, shown);
        return shown;
    }

}
