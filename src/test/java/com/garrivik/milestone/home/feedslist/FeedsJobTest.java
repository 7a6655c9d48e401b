/*
 * Drives the home activity's feed end to end under Robolectric. Most tests seed users, posts,
 * groups or reactions into Start.backend.state, directly or through Start.backend.answer as
 * another client would. They then sign in, act on the views, and check both what the screen shows
 * and what the backend state holds. The main looper is run by hand through idle, and the polling
 * helpers (waitFor, waitForText, fragment) retry every 50 ms for up to 20 seconds, so asynchronous
 * work can finish without fixed sleeps. The backend state outlives each test, so removePosts
 * closes the screens and empties posts and comments after every test, and tests that add groups
 * remove them in a finally block. Two tests check the feed's rules (post types, order, paging
 * anchor, pinned box row) on Post models built in the test.
 */
package com.garrivik.milestone.home.feedslist;

import static backend.State.obj;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import backend.State;

import com.garrivik.R;
import com.garrivik.Start;
import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.fragments.FeedDetailFragment;
import com.garrivik.milestone.home.feed.create.FeedCreateFragment;
import com.garrivik.milestone.home.spotlight.SpotlightFragment;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.search.SearchHomeFragment;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * The spot's activity feed, from the start: the list with its pinned and spotlight posts and its
 * pages; a new post, then its edit; a post's detail with a comment; the search of posts and people.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedsJobTest {

    /**
     * Runs once, before any test of the class; every later use of Start.backend reads and writes
     * the backend that Start.startBackend brings up here.
     */
    @BeforeClass public static void startBackend() throws Exception {
        Start.startBackend();
    }

    /**
     * The stand-in and the program's event bus live as long as the JVM: the user leaves the app, so
     * its feed stops taking (and asking for) pages, and each test starts from a spot without posts.
     */
    @After public void removePosts() {
        Start.closeScreens();
        // Only posts and comments are emptied; users, groups, reactions, reports and spot
        // membership stay in the state. Tests keep apart by giving each user a unique email
        // through newUser and by removing the groups they add themselves.
        Start.backend.state.posts.clear();
        Start.backend.state.comments.clear();
    }

    static Map<String, Object> newUser(String first) {
        return Start.backend.state.newUser(first.toLowerCase() + System.nanoTime() + "@example.org", first, "Ray");
    }

    /** A post by that user, through the stand-in's own route, as another device would send it. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> post(Map<String, Object> user, String text) throws Exception {
        // Every post made through this helper goes to the enterprise spot's channel, the spot the
        // signed-in user's feed shows.
        String spotId = (String) Start.backend.state.enterpriseSpot().get("_id");
        // The route's answer wraps the created post under "result"; only its _id is used here.
        Map<String, Object> answer = (Map<String, Object>) Start.backend.answer("/post/create", null,
                obj("_user", user.get("_id"), "_channel", spotId, "text", text)).get("result");
        // Returns the map held in state.posts itself rather than the answer. Later put calls on it
        // (sticky, spotlight, type, attachments) therefore change the stored entry that the
        // backend holds from then on.
        return Start.backend.state.posts.get((String) answer.get("_id"));
    }

    /**
     * Builds 27 posts. There are 25 numbered notes and one pinned post by the first user, and one
     * spotlight post by a second user. The test checks the newest post, the pinned box, paging to
     * the oldest post without duplicates, and pull-to-refresh.
     */
    @SuppressWarnings("unchecked")
    @Test public void feedShowsPinnedAndSpotlightPostsAndPagesWithoutRepeats() throws Exception {
        Map<String, Object> bob = newUser("Bob");
        // Created oldest first, so "Note 25" is the newest of the notes and "Note 1" the oldest;
        // 25 is more than one page, which the paging check needs.
        for (int i = 1; i <= 25; i++) post(bob, "Note " + i + " of the day");
        Map<String, Object> pinned = post(bob, "Pinned rules of the spot");
        // Pinned only after creation, by setting sticky on the stored map; the app then shows it
        // in the pinned box, not among the paged rows.
        pinned.put("sticky", true);
        // The spotlight flag is what makes the spotlight pop-up open on sign-in.
        post(newUser("Eve"), "Spotlight on the new canteen").put("spotlight", true);

        HomeActivity activity = Start.signIn();
        // The presenter of this fragment is read later to count rows; fragment waits until a
        // visible PostListFragment exists.
        PostListFragment feed = (PostListFragment) fragment(activity, PostListFragment.class);
        // The pop-up is looked up again on the next line and dismissed before the feed is
        // searched, so the feed's views are the ones tested.
        assertNotNull("the spotlight pop-up", Start.waitForScreen(activity, f -> f instanceof SpotlightFragment));
        ((SpotlightFragment) Start.waitForScreen(activity, f -> f instanceof SpotlightFragment)).dismiss();
        // With scrollDown false the search scans from the top, where the newest post sits in a
        // newest-first feed.
        assertNotNull("the newest post", waitForText(activity, "Note 25 of the day", false));
        assertNotNull("the pinned post in the pinned box", waitForText(activity, "Pinned rules of the spot", false));
        // The next page follows on from the last post shown: all 26 unpinned posts, none twice.
        assertNotNull("the oldest post, on the next page", waitForText(activity, "Note 1 of the day", true));
        // A set of ids beside a row count: if any post came twice across pages, rows would exceed
        // ids.size().
        Set<String> ids = new HashSet<>();
        int rows = 0;
        // Lets queued list updates land before the presenter's list is read.
        idle();
        // Iterates over a copy of the presenter's feed list, not the list itself.
        for (Post p : new java.util.ArrayList<Post>(feed.getPresenter().getFeedList())) {
            // Rows without an id (such as progress rows) and sticky posts are left out, so only
            // the paged posts are counted.
            if (p.get_id() != null && !p.isSticky()) {
                rows++;
                ids.add(p.get_id());
            }
        }
        // Equal only when no id was counted twice; for example 26 rows with 25 distinct ids would
        // fail here.
        assertEquals("each post once", ids.size(), rows);
        // 26 is the 25 notes plus the spotlight post; the pinned post is excluded by the isSticky
        // check above. The bound is "at least" so other unpinned rows do not fail it.
        assertTrue("both pages: " + rows, rows >= 26);

        // Pull to refresh brings a post made meanwhile.
        post(bob, "Fresh news after the refresh");
        // Back at the top before refreshing, so the new post, which lands first, is on screen for
        // waitForText to find.
        activity.<RecyclerView>findViewById(R.id.post_list_recyler_view).scrollToPosition(0);
        // Called directly, as the swipe-to-refresh gesture would.
        feed.onRefresh();
        assertNotNull("the new post after refresh", waitForText(activity, "Fresh news after the refresh", false));
    }

    /**
     * A SPONSORED post with sponsoredData and a PDF attachment, flagged as spotlight, must show
     * its app name in the spotlight pop-up.
     */
    @Test public void aSpotlightPostWithADocumentShowsInTheSpotlight() throws Exception {
        Map<String, Object> p = post(newUser("Eve"), "The rota for the week");
        p.put("type", "SPONSORED");
        p.put("sponsoredData", obj("appName", "Rota app"));
        // Only the attachment's metadata matters here; the url points at port 1 on the loopback
        // address.
        p.put("attachments", List.of(obj("type", "file", "url", "http://127.0.0.1:1/rota.pdf",
                "fileName", "rota.pdf", "mimeType", "application/pdf", "size", "1000")));
        p.put("spotlight", true);
        HomeActivity activity = Start.signIn();
        Fragment spotlight = Start.waitForScreen(activity, f -> f instanceof SpotlightFragment);
        assertNotNull("the spotlight pop-up", spotlight);
        // Checks for the sponsored app name, not the post text; it waits first for the fragment's
        // view to exist, since getView is null before it is created.
        waitFor(() -> spotlight.getView() != null && Start.shownText(spotlight.getView(), "Rota app") != null, "the post in the spotlight");
    }

    /**
     * The post is pinned and then unpinned from its card's menu by a user made a spot admin. Each
     * change is checked both in the backend's sticky flag and in whether the card sits inside the
     * pinned box.
     */
    @Test public void anAdminPinsAPostIntoThePinnedBoxAndUnpinsIt() throws Exception {
        Map<String, Object> p = post(newUser("Bob"), "Team meeting moved to Monday");
        // The first sign-in sees the post as a plain member, before any admin right is given.
        assertNotNull(waitForText(Start.signIn(), "Team meeting moved to Monday", false));
        // The user is made an admin of the spot meanwhile, and opens the app again.
        Start.backend.state.spotAdmins.computeIfAbsent((String) Start.backend.state.enterpriseSpot().get("_id"),
                k -> new java.util.LinkedHashSet<>()).add(com.garrivik.milestone.prefs.PreferenceManager.getUserId());
        // The screens are closed and the app launched again, so the home screen is built anew
        // after the admin change.
        Start.closeScreens();
        HomeActivity activity = Start.launch();
        // Waits for the spot's home screen before looking for cards.
        assertNotNull(Start.waitForScreen(activity, f -> f instanceof com.garrivik.milestone.home.SpotHomeFragment));
        // choose opens the card's menu until "pin post" is offered (by its string title), taps it
        // and confirms the dialog.
        choose(activity, "Team meeting moved to Monday", R.string.pin_post);
        // The device's part: the system runs the request the app queued.
        Start.runQueuedRequests(activity);
        // The backend sets sticky to true when it runs the pin request.
        waitFor(() -> Boolean.TRUE.equals(p.get("sticky")), "the pin at the backend");
        // inPinnedBox looks only inside the nested list that is not the main feed list, so this
        // fails while the card is still among the ordinary rows.
        waitFor(() -> inPinnedBox(activity.getWindow().getDecorView(), "Team meeting moved to Monday", false), "the post in the pinned box");

        // Unpin it from its card in the box: it goes back among the posts.
        choose(activity, "Team meeting moved to Monday", R.string.unpin_post);
        // The unpin also goes through the queued request, which the test runs in the device's
        // place.
        Start.runQueuedRequests(activity);
        // Checked against Boolean.FALSE: the backend sets sticky to false, and a missing key would
        // not pass.
        waitFor(() -> Boolean.FALSE.equals(p.get("sticky")), "the unpin at the backend");
        // Both conditions: not in the nested box any more, and still shown somewhere on screen.
        waitFor(() -> !inPinnedBox(activity.getWindow().getDecorView(), "Team meeting moved to Monday", false)
                && Start.shownText(activity.getWindow().getDecorView(), "Team meeting moved to Monday") != null, "the post back in the feed");
    }

    /**
     * Seeds one post of each kind the feed renders: plain text, image, video and file attachments,
     * a link, and four sponsored templates. It checks that the attachment and link posts show and
     * that scrolling reaches the oldest post past them all.
     */
    @Test public void feedShowsEachKindOfPost() throws Exception {
        Map<String, Object> bob = newUser("Bob");
        // Created first, so it sits at the end of the newest-first feed, below every other kind.
        post(bob, "The oldest post of all");
        // Each pair is an attachment type and the text of the post that carries it.
        String[][] kinds = {{"image", "A photo of the hall"}, {"video", "A clip of the match"}, {"file", "The plan as a file"}};
        for (String[] kind : kinds) {
            // The same set of fields goes on each attachment, whatever its type, and each url ends
            // in the kind's name.
            post(bob, kind[1]).put("attachments", List.of(obj("type", kind[0], "url", "http://127.0.0.1:1/" + kind[0],
                    "snapshot_url", "http://127.0.0.1:1/snap.png", "fileName", "plan.pdf", "mimeType", "application/pdf",
                    "size", "1000", "width", "100", "height", "100")));
        }
        // A LINK template with link_data, which the link card reads.
        Map<String, Object> link = post(bob, "Read this http://127.0.0.1:1/page");
        link.put("template", "LINK");
        link.put("templateData", obj("title", "A page", "description", "About it", "link_data",
                obj("url", "http://127.0.0.1:1/page", "title", "A page", "description", "About it")));
        // One sponsored post per template; the card for each is chosen from the type and template,
        // as postTypesFollowTheTypeTheTemplateAndTheFirstAttachment pins down.
        for (String template : new String[]{"EVENT", "ANNOUNCEMENT", "NEWS", "OTHER"}) {
            Map<String, Object> sponsored = post(bob, "Sponsored " + template.toLowerCase() + " post");
            sponsored.put("type", "SPONSORED");
            sponsored.put("template", template);
            // Event-like templates carry a time and location; State.now() gives the current time
            // in the backend's own format.
            sponsored.put("templateData", obj("title", template + " title", "description", "Details", "time", State.now(), "location", "Hall"));
            sponsored.put("sponsoredData", obj("appName", "Events"));
        }
        HomeActivity activity = Start.signIn();
        // Searched from the top for each kind, in turn.
        for (String[] kind : kinds) assertNotNull(kind[0] + " post", waitForText(activity, kind[1], false));
        assertNotNull("link post", waitForText(activity, "Read this", false));
        // scrollDown scans from the last row upward, reaching the oldest post past the sponsored
        // cards.
        assertNotNull("past the sponsored posts", waitForText(activity, "The oldest post of all", true));
    }

    /** A tap on a sponsored event's card opens the post's detail. */
    @Test public void aTapOnASponsoredEventsCardOpensItsDetail() throws Exception {
        // A SPONSORED post with the EVENT template shows the templateData title, which is what the
        // test searches for.
        Map<String, Object> sponsored = post(newUser("Bob"), "Sponsored event post");
        sponsored.put("type", "SPONSORED");
        sponsored.put("template", "EVENT");
        sponsored.put("templateData", obj("title", "Book fair in the hall", "description", "Details", "time", State.now(), "location", "Hall"));
        sponsored.put("sponsoredData", obj("appName", "Events"));
        HomeActivity activity = Start.signIn();
        // The template title is searched, not the post text.
        TextView title = waitForText(activity, "Book fair in the hall", false);
        assertNotNull("the sponsored event", title);
        // cardOf climbs to the list row, and game_card is the clickable part of the event card.
        cardOf(title).findViewById(R.id.game_card).performClick();
        assertNotNull("the post's detail", Start.waitForScreen(activity, f -> f instanceof FeedDetailFragment));
    }

    /**
     * Covers the create screen (empty post refused, text post sent and shown) and then an edit of
     * that post from its card's menu.
     */
    @Test public void newPostShowsInTheFeedAndIsEditedFromItsCard() throws Exception {
        post(newUser("Bob"), "Welcome to the spot");
        HomeActivity activity = Start.signIn();
        assertNotNull(waitForText(activity, "Welcome to the spot", false));
        // The floating button opens FeedCreateFragment.
        activity.findViewById(R.id.fab_create_post).performClick();
        FeedCreateFragment create = (FeedCreateFragment) Start.waitForScreen(activity, f -> f instanceof FeedCreateFragment);
        assertNotNull("the create screen", create);

        // The harmless mistake: with nothing written the post button stays off and sends nothing.
        MenuItem send = menuItem(activity, 1);
        // Toolbar item with id 1 is the post button, found through menuItem once the toolbar shows
        // it.
        assertFalse("post button with an empty post", send.isEnabled());
        // Counts the posts before, to prove the disabled button sends nothing.
        int before = Start.backend.state.posts.size();
        // Fires the item even while it is disabled; the count check below shows nothing reached
        // the backend.
        toolbar(activity).getMenu().performIdentifierAction(1, 0);
        idle();
        // Same size as before: the empty post was not sent.
        assertEquals(before, Start.backend.state.posts.size());

        // The editor page reports the text as it is typed, then the post is sent.
        create.onRichTextChange(new JSONObject().put("text", "Coffee with @Bob at ten"), null, "cb");
        // The text reaches the create screen through onRichTextChange, standing for the editor's
        // callback; idle lets the button state update.
        idle();
        assertTrue("post button with text", send.isEnabled());
        toolbar(activity).getMenu().performIdentifierAction(1, 0);
        // Waits for exactly one more post than before.
        waitFor(() -> Start.backend.state.posts.size() == before + 1, "the post at the backend");
        // The last value in iteration is taken as the new post, which requires state.posts to
        // iterate in insertion order.
        Map<String, Object> sent = null;
        for (Map<String, Object> p : Start.backend.state.posts.values()) sent = p;
        assertEquals("Coffee with @Bob at ten", sent.get("text"));
        // A post written in the app without a template is sent with type NORMAL.
        assertEquals("NORMAL", sent.get("type"));
        TextView shown = waitForText(activity, "Coffee with @Bob at ten", false);
        assertNotNull("the new post in the feed", shown);

        // Edit it from its card's menu.
        View card = cardOf(shown);
        // The report view on a card opens its options menu.
        card.findViewById(R.id.report).performClick();
        // ShadowPopupMenu keeps the last menu shown, which is the one just opened.
        android.widget.PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem edit = menu.getMenu().findItem(R.id.edit_post);
        assertNotNull("edit in the card's menu", edit);
        // The menu's click listener is called directly with the edit item, as a tap on it would.
        Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(edit);
        // The edit reuses FeedCreateFragment, now filled with the post; the lookup waits for that
        // new instance.
        FeedCreateFragment editor = (FeedCreateFragment) Start.waitForScreen(activity, f -> f instanceof FeedCreateFragment);
        editor.onRichTextChange(new JSONObject().put("text", "Coffee with @Bob at eleven"), null, "cb");
        idle();
        // The same toolbar item 1 sends the update.
        toolbar(activity).getMenu().performIdentifierAction(1, 0);
        assertNotNull("the edit in the feed", waitForText(activity, "Coffee with @Bob at eleven", false));
        // sent is reassigned in the loop above, so the lambda below can only capture it through
        // this final copy.
        Map<String, Object> edited = sent;
        // The backend updates the text in the same stored map, so the test reads the change from
        // it.
        waitFor(() -> "Coffee with @Bob at eleven".equals(edited.get("text")), "the edit at the backend");
    }

    /** The user's pinned post, edited from its card in the pinned box under the spot's "UPDATED" order, shows its new text there. */
    @SuppressWarnings("unchecked")
    @Test public void aPinnedPostEditedFromThePinnedBoxShowsItsNewText() throws Exception {
        ((Map<String, Object>) Start.backend.state.enterpriseSpot().get("preferences")).put("post_sorting_order", "UPDATED");
        // Signs in first, so PreferenceManager.getUserId() below gives the signed-in user's id.
        Start.signIn();
        // The user's own post, pinned at once, so its card in the pinned box offers an edit.
        post(Start.backend.state.users.get(com.garrivik.milestone.prefs.PreferenceManager.getUserId()), "Lunch at noon").put("sticky", true);
        Start.closeScreens();
        // Launched again so the feed loads the pinned post under the UPDATED order set above.
        HomeActivity activity = Start.launch();
        waitFor(() -> inPinnedBox(activity.getWindow().getDecorView(), "Lunch at noon", false), "the post in the pinned box");
        // The card is found through the text on screen; the report view opens its menu.
        cardOf(Start.shownText(activity.getWindow().getDecorView(), "Lunch at noon")).findViewById(R.id.report).performClick();
        android.widget.PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Taps edit straight through the menu's listener.
        Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.edit_post));
        FeedCreateFragment editor = (FeedCreateFragment) Start.waitForScreen(activity, f -> f instanceof FeedCreateFragment);
        // New text for the pinned post.
        editor.onRichTextChange(new JSONObject().put("text", "Lunch at one"), null, "cb");
        idle();
        // Toolbar item 1 sends the update.
        toolbar(activity).getMenu().performIdentifierAction(1, 0);
        // The new text must show inside the pinned box, not only in the main list.
        waitFor(() -> inPinnedBox(activity.getWindow().getDecorView(), "Lunch at one", false), "the edit in the pinned box");
    }

    /** A post written in the rich text editor, edited from its card: the card shows the new text, not the one it replaced. */
    @Test public void aRichTextPostEditedFromItsCardShowsTheNewText() throws Exception {
        // Signs in first, so the post can be made by the signed-in user, who may edit it.
        HomeActivity activity = Start.signIn();
        // The signed-in user's own map from the backend's users.
        Map<String, Object> me = Start.backend.state.users.get(com.garrivik.milestone.prefs.PreferenceManager.getUserId());
        Map<String, Object> p = post(me, "Coffee at ten");
        // A Quill-style delta of one insert, ending in a newline, as the app's rich text posts
        // carry; it is set after creation on the stored map.
        p.put("richText", obj("ops", List.of(obj("insert", "Coffee at ten\n"))));
        ((PostListFragment) fragment(activity, PostListFragment.class)).onRefresh();
        // The report view opens the card's menu.
        cardOf(waitForText(activity, "Coffee at ten", false)).findViewById(R.id.report).performClick();
        android.widget.PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Taps edit through the menu's listener.
        Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.edit_post));
        FeedCreateFragment editor = (FeedCreateFragment) Start.waitForScreen(activity, f -> f instanceof FeedCreateFragment);
        assertNotNull("the edit screen", editor);
        // The harmless mistake: a blank edit can't be sent.
        editor.onRichTextChange(new JSONObject().put("text", "  "), null, "cb");
        idle();
        // Whitespace alone keeps the update button off.
        assertFalse("update with a blank post", menuItem(activity, 1).isEnabled());
        // The change carries both plain text and the rich text data, as the editor page reports
        // them.
        editor.onRichTextChange(new JSONObject().put("text", "Coffee at eleven")
                .put("data", new JSONObject("{\"ops\":[{\"insert\":\"Coffee at eleven\\n\"}]}")), null, "cb");
        idle();
        // Toolbar item 1 sends the update.
        toolbar(activity).getMenu().performIdentifierAction(1, 0);
        assertNotNull("the edit on the card", waitForText(activity, "Coffee at eleven", false));
        // Both the plain text and the rich text at the backend must hold the new words.
        waitFor(() -> "Coffee at eleven".equals(p.get("text")) && String.valueOf(p.get("richText")).contains("Coffee at eleven"), "the edit at the backend");
    }

    /** The card shows who liked the post, and opens the likes list. */
    @Test public void theLikesOfAPostOpenFromItsCard() throws Exception {
        // The post is liked by another user through the backend's /react route, before sign-in, so
        // the card loads with that like.
        Map<String, Object> p = post(newUser("Bob"), "New coffee machine on floor two");
        Map<String, Object> cal = newUser("Calpurnia");
        // Reaction 0 is the first in the app's list of reactions.
        Start.backend.answer("/react", null, obj("_user", cal.get("_id"), "_post", p.get("_id"), "reaction", 0));
        HomeActivity activity = Start.signIn();
        View card = cardOf(waitForText(activity, "New coffee machine on floor two", false));
        // The likes row is looked up again on each try, since it may be absent or hidden until the
        // card binds the like.
        waitFor(() -> card.findViewById(R.id.ll_likedview_root) != null && card.findViewById(R.id.ll_likedview_root).isShown(), "the likes on the card");
        card.findViewById(R.id.ll_likedview_root).performClick();
        // A tap on the row opens the likes list.
        Fragment likes = Start.waitForScreen(activity, f -> f instanceof com.garrivik.milestone.viewsAndLikes.ViewsLikesFragment);
        assertNotNull("the likes list", likes);
        // Start.waitFor polls until the supplier gives a non-null value, so false is turned into
        // null.
        assertNotNull("the liker's row", Start.waitFor(() -> Start.shows(likes.requireView(), "Calpurnia") ? true : null));
    }

    /**
     * Picks the second reaction from the like button's pop-up by touch, then checks the backend's
     * reactions map and the likes row on the card.
     */
    @Test public void aReactionPickedOnACardReachesTheBackendAndShowsOnIt() throws Exception {
        Map<String, Object> p = post(newUser("Bob"), "Bake sale on Thursday");
        HomeActivity activity = Start.signIn();
        View card = cardOf(waitForText(activity, "Bake sale on Thursday", false));
        // A click on the like button opens the reaction picker in a pop-up window.
        card.findViewById(R.id.btn_post_like).performClick();
        // Waits until the latest pop-up window is showing and its second child has been laid out,
        // since a width of 0 would give the touch no place to land.
        android.widget.PopupWindow popup = Start.waitFor(() -> {
            android.widget.PopupWindow w = Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return w != null && w.isShowing() && ((ViewGroup) w.getContentView()).getChildAt(1).getWidth() > 0 ? w : null;
        });
        assertNotNull("the reactions to pick from", popup);
        // The second reaction, clap, picked with a touch on it (the picker reacts to touches only).
        View clap = ((ViewGroup) popup.getContentView()).getChildAt(1);
        // getLeft and friends are relative to the child's parent, which is the content view, so
        // the centre computed here is in the content view's coordinates, the frame
        // dispatchTouchEvent expects. A child at left 100, right 200, top 0 and bottom 80 gives x
        // = 150 and y = 40.
        float x = (clap.getLeft() + clap.getRight()) / 2f, y = (clap.getTop() + clap.getBottom()) / 2f;
        // Each try sends a down and then an up at the centre, and stops once the pop-up has
        // closed; if it already closed on an earlier try, it is done.
        waitFor(() -> {
            if (!popup.isShowing()) return true;
            for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
                // MotionEvent.obtain with down time and event time 0 and no meta state.
                popup.getContentView().dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, x, y, 0));
            }
            return !popup.isShowing();
        }, "the reaction picked");
        String me = com.garrivik.milestone.prefs.PreferenceManager.getUserId();
        // The reaction request is queued by the app and run here in the device's place.
        Start.runQueuedRequests(activity);
        // reactions maps a post id to a map from user id to reaction index; the second reaction is
        // index 1. getOrDefault with an empty map covers the time before the post has any
        // reaction.
        waitFor(() -> Integer.valueOf(1).equals(Start.backend.state.reactions.getOrDefault((String) p.get("_id"), Map.of()).get(me)), "the reaction at the backend");
        // The card is looked up again instead of reusing the one clicked.
        View shown = cardOf(waitForText(activity, "Bake sale on Thursday", false));
        waitFor(() -> shown.findViewById(R.id.ll_likedview_root).isShown(), "the reaction on the card");
    }

    @SuppressWarnings("unchecked")
    @Test public void aPostWithAnAttachmentShowsOnTheFeed() throws Exception {
        // A file shared from another app opens the create screen with it attached; the test then
        // posts it and runs the upload.
        HomeActivity activity = Start.signIn();
        // A file shared into the app from another one: the create screen takes it as the share's stream.
        java.io.File file = new java.io.File(activity.getCacheDir(), "agenda" + System.nanoTime() + ".txt");
        // getBytes uses the platform's default charset, which does not matter for this ASCII text.
        java.nio.file.Files.write(file.toPath(), "Agenda: budget, rota".getBytes());
        android.content.Intent share = new android.content.Intent(android.content.Intent.ACTION_SEND)
                .putExtra(android.content.Intent.EXTRA_STREAM, android.net.Uri.fromFile(file));
        // Set as the activity's intent as well as handled, as a share would arrive.
        activity.setIntent(share);
        // handleIntent reads the share and opens the create screen with the file.
        activity.handleIntent(share);
        FeedCreateFragment create = (FeedCreateFragment) Start.waitForScreen(activity, f -> f instanceof FeedCreateFragment);
        assertNotNull("the create screen with the file", create);
        create.onRichTextChange(new JSONObject().put("text", "The agenda for Monday"), null, "cb");
        MenuItem send = menuItem(activity, 1);
        // Waits for the button rather than checking it once, as attaching the file may finish
        // later.
        waitFor(send::isEnabled, "the post button on");
        toolbar(activity).getMenu().performIdentifierAction(1, 0);
        // The device's part: the system runs the upload service the app starts.
        String media = Start.backend.httpUrl() + "/media/";
        // Each poll starts the next service the app started, the upload among them, then looks for
        // a post whose first attachment url is under the backend's /media/ path, which shows that
        // the file went up.
        waitFor(() -> {
            Start.runNextStartedService();
            for (Map<String, Object> p : Start.backend.state.posts.values()) {
                List<Map<String, Object>> files = (List<Map<String, Object>>) p.get("attachments");
                if (files != null && !files.isEmpty() && String.valueOf(files.get(0).get("url")).startsWith(media)) return true;
            }
            return false;
        }, "the post with its uploaded file at the backend");
        View card = cardOf(waitForText(activity, "The agenda for Monday", false));
        // The card shows the shared file by its name.
        assertTrue("the file on the post's card", Start.shows(card, file.getName()));
    }

    /**
     * Builds a group owned by the signed-in user, opens it from the joined groups tab, checks the
     * empty group's placeholder row, posts into the group, and checks that the post is tied to the
     * group and shows in its feed.
     */
    @Test public void aPostWrittenInAGroupShowsInThatGroupsFeed() throws Exception {
        State state = Start.backend.state;
        // The group belongs to the same spot as the feed.
        String spotId = (String) state.enterpriseSpot().get("_id");
        HomeActivity activity = Start.signIn();
        String me = com.garrivik.milestone.prefs.PreferenceManager.getUserId();
        // The group id is new for each run.
        String groupId = state.newId();
        // The id in the name keeps the name unique, so waitForText finds this group's row only.
        String name = "Cyclists " + groupId;
        // The signed-in user owns the group and appears in joinedAt, and the group is PUBLIC.
        state.groups.put(groupId, obj("_id", groupId, "_channel", spotId, "_owner", me, "name", name, "description", "Rides",
                "security", "PUBLIC", "createdAt", State.now(), "joinedAt", new java.util.LinkedHashMap<>(Map.of(me, State.now())),
                "accessedAt", new java.util.LinkedHashMap<>()));
        // The user's membership in the group, as the group lists read it.
        state.groupMembers.put(groupId, new java.util.LinkedHashMap<>(Map.of(me, "MEMBER")));
        // The finally block removes the group, since removePosts does not clear groups.
        try {
            // The feed tabs live in the spot home's child fragments.
            Fragment home = Start.waitForScreen(activity, f -> f instanceof com.garrivik.milestone.home.SpotHomeFragment);
            // Start.find looks up the FeedTabFragment in that child manager, and Start.waitFor
            // retries until it appears.
            com.garrivik.milestone.fragments.FeedTabFragment tab = Start.waitFor(() -> Start.find(home.getChildFragmentManager(),
                    com.garrivik.milestone.fragments.FeedTabFragment.class));
            ((com.google.android.material.tabs.TabLayout) tab.requireView().findViewById(R.id.tabs_layout)).getTabAt(1).view.performClick();
            // The second tab shows the groups the user has joined; the row is found by the group's
            // unique name.
            TextView row = waitForText(activity, name, false);
            assertNotNull("the group among the joined groups", row);
            // The card view of the group row opens the group's feed.
            cardOf(row).findViewById(R.id.cv).performClick();
            Fragment groupFeed = Start.waitForScreen(activity, f -> f instanceof com.garrivik.milestone.home.feedslist.group.GroupPostListFragment);
            assertNotNull("the group's feed", groupFeed);
            // The group has no posts yet: its feed holds only the "no posts" row, and the first post takes its place.
            waitFor(() -> ((com.garrivik.milestone.home.feedslist.group.GroupPostListFragment) groupFeed).getPresenter().getFeedList().size() == 1
                    && ((com.garrivik.milestone.home.feedslist.group.GroupPostListFragment) groupFeed).getPresenter().getFeedList().get(0) instanceof Post
                    && ((Post) ((com.garrivik.milestone.home.feedslist.group.GroupPostListFragment) groupFeed).getPresenter().getFeedList().get(0)).getPostType() == 13, "the empty group's feed");
            // The same floating button, inside the group, opens the group create screen.
            activity.findViewById(R.id.fab_create_post).performClick();
            com.garrivik.milestone.home.feed.create.GroupFeedCreateFragment groupCreate = (com.garrivik.milestone.home.feed.create.GroupFeedCreateFragment)
                    Start.waitForScreen(activity, f -> f instanceof com.garrivik.milestone.home.feed.create.GroupFeedCreateFragment);
            assertNotNull("the group's create screen", groupCreate);
            // Counts the posts before, to wait for exactly one more.
            int before = state.posts.size();
            groupCreate.onRichTextChange(new JSONObject().put("text", "Ride to the lake on Sunday"), null, "cb");
            // Called for its wait alone: it returns once toolbar item 1 exists.
            menuItem(activity, 1);
            idle();
            // Toolbar item 1 sends the group post.
            toolbar(activity).getMenu().performIdentifierAction(1, 0);
            waitFor(() -> state.posts.size() == before + 1, "the post at the backend");
            Map<String, Object> sent = null;
            // As before, the last post in iteration order is the new one.
            for (Map<String, Object> p : state.posts.values()) sent = p;
            // The post is tied to the group by _group.
            assertEquals(groupId, sent.get("_group"));
            assertNotNull("the post in the group's feed", Start.waitFor(() ->
                    Start.shows(groupFeed.requireView(), "Ride to the lake on Sunday") ? true : null));
        } finally {
            // Cleanup runs even when an assertion above fails.
            state.groups.remove(groupId);
            state.groupMembers.remove(groupId);
        }
    }

    /**
     * Reports one post through its card's menu, then comments on another in its detail, edits that
     * comment and deletes it, checking each step at the backend and on screen.
     */
    @Test public void aPostIsReportedAndAnotherTakesACommentInItsDetail() throws Exception {
        Map<String, Object> bob = newUser("Bob");
        Map<String, Object> p = post(bob, "Who joins the run on Friday?");
        // The post that gets reported; the other one takes the comment.
        Map<String, Object> spam = post(bob, "Cheap watches, click here");
        HomeActivity activity = Start.signIn();
        // Report the other post from its card's menu, with the kind the dialog offers.
        cardOf(waitForText(activity, "Cheap watches, click here", false)).findViewById(R.id.report).performClick();
        // The latest popup menu is the report view's menu just opened.
        android.widget.PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // report_cue is the report item of the card's menu.
        Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.report_cue));
        // Waits for the AlertDialog offering the report kinds; its positive button sends the
        // report.
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing(), "the report dialog");
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // reports is a collection of maps, and the one for the spam post carries its id under
        // _post.
        waitFor(() -> Start.backend.state.reports.stream().anyMatch(r -> spam.get("_id").equals(r.get("_post"))), "the report at the backend");
        TextView shown = waitForText(activity, "Who joins the run on Friday?", false);
        assertNotNull(shown);
        // The comment button on the card opens the post's detail.
        cardOf(shown).findViewById(R.id.btn_post_comment).performClick();
        FeedDetailFragment detail = (FeedDetailFragment) Start.waitForScreen(activity, f -> f instanceof FeedDetailFragment);
        assertNotNull("post detail", detail);
        // The comment box of the detail screen.
        View commentView = detail.requireView().findViewById(R.id.create_comment_view);
        // The send button, whose enabled state is checked below.
        View sendComment = commentView.findViewById(R.id.add_comment_btn);
        // The harmless mistake: a blank comment can't be sent.
        EditText field = firstOf(commentView, EditText.class);
        // Whitespace only.
        field.setText("   ");
        idle();
        // The send button stays off for blank text.
        assertFalse("send with a blank comment", sendComment.isEnabled());
        // Real text turns the send button on.
        field.setText("Count me in");
        idle();
        assertTrue("send with a comment", sendComment.isEnabled());
        sendComment.performClick();
        // The post's comments counter at the backend goes to 1.
        waitFor(() -> ((Number) p.get("comments")).intValue() == 1, "the comment at the backend");
        RecyclerView thread = detail.requireView().findViewById(R.id.rv_feed_detail);
        // Two rows: the post itself and its single comment.
        waitFor(() -> thread.getAdapter() != null && thread.getAdapter().getItemCount() == 2, "the comment under the post");
        // Both show on screen, the post above its comment.
        assertNotNull("the post in its detail", waitForText(activity, "Who joins the run on Friday?", false));
        // The comment's text view, from which its card is found.
        TextView commentShown = waitForText(activity, "Count me in", false);
        assertNotNull("the comment in the detail", commentShown);

        // Edit the comment from its menu: the box takes its text, the change goes to the backend.
        View commentCard = cardOf(commentShown);
        // The comment's own menu button, separate from the post's report view.
        commentCard.findViewById(R.id.iv_report_comment).performClick();
        // The comment's menu replaces the earlier one in the same variable.
        menu = ShadowPopupMenu.getLatestPopupMenu();
        // The comment menu uses the same edit_post id as the post menu.
        Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.edit_post));
        idle();
        // The edit puts the comment's text back into the same comment box.
        assertEquals("Count me in", field.getText().toString().trim());
        field.setText("Count me in, with Ann");
        idle();
        // The same send button now updates the comment instead of adding one.
        sendComment.performClick();
        // Only one comment exists, because removePosts empties comments after every test, so the
        // first value is this one.
        Map<String, Object> c = Start.backend.state.comments.values().iterator().next();
        waitFor(() -> "Count me in, with Ann".equals(c.get("text")), "the edit at the backend");
        // Still 1: an edit does not add to the counter.
        assertEquals(1, ((Number) p.get("comments")).intValue());
        assertNotNull("the edit in the detail", waitForText(activity, "Count me in, with Ann", false));

        // Delete it, after the confirmation.
        cardOf(waitForText(activity, "Count me in, with Ann", false)).findViewById(R.id.iv_report_comment).performClick();
        // The comment menu opened again on the edited comment.
        menu = ShadowPopupMenu.getLatestPopupMenu();
        // The delete item, which asks for confirmation first.
        Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.delete));
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing(), "the delete confirmation");
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The backend marks the comment deleted rather than removing it from the state.
        waitFor(() -> Boolean.TRUE.equals(c.get("deleted")), "the delete at the backend");
        // Back to one row, the post alone.
        waitFor(() -> thread.getAdapter().getItemCount() == 1, "the comment gone from the detail");
        // The edited text is no longer shown in the detail.
        assertTrue(Start.shownText(detail.requireView(), "Count me in, with Ann") == null);
    }

    // The rules the feed rests on

    @Test public void postTypesFollowTheTypeTheTemplateAndTheFirstAttachment() {
        // getPostType chooses a card type from the post's type, its template and only its first
        // attachment. For example, video then image gives 15, while image then video gives 0, the
        // same as a plain text post.
        com.garrivik.milestone.core.feed.ActivityFeedUtil util = com.garrivik.milestone.core.feed.ActivityFeedUtil.getInstance();
        // NORMAL with no template and no attachment gives 0.
        assertEquals(Integer.valueOf(0), util.getPostType(post("NORMAL", null)));
        // A LINK template on a NORMAL post gives 1.
        assertEquals(Integer.valueOf(1), util.getPostType(post("NORMAL", "LINK")));
        assertEquals(Integer.valueOf(15), util.getPostType(post("NORMAL", null, "video", "image")));
        // A first attachment of type file gives 16.
        assertEquals(Integer.valueOf(16), util.getPostType(post("NORMAL", null, "file")));
        assertEquals(Integer.valueOf(0), util.getPostType(post("NORMAL", null, "image", "video")));
        // For SPONSORED posts the template alone decides: NEWS 3, BADGE 4, EVENT and ANNOUNCEMENT
        // both 5, APPROVAL 18, OTHER 2.
        assertEquals(Integer.valueOf(3), util.getPostType(post("SPONSORED", "NEWS")));
        assertEquals(Integer.valueOf(4), util.getPostType(post("SPONSORED", "BADGE")));
        assertEquals(Integer.valueOf(5), util.getPostType(post("SPONSORED", "EVENT")));
        assertEquals(Integer.valueOf(5), util.getPostType(post("SPONSORED", "ANNOUNCEMENT")));
        assertEquals(Integer.valueOf(18), util.getPostType(post("SPONSORED", "APPROVAL")));
        assertEquals(Integer.valueOf(2), util.getPostType(post("SPONSORED", "OTHER")));
        // A type the app does not know has no card.
        assertEquals(null, util.getPostType(post("text", null)));
    }

    /**
     * Checks the order of posts by modification time, the id the next page starts from, and the
     * removal of the pinned box's row in the adapter, all on objects built in the test with no
     * backend.
     */
    @Test public void feedOrderAndPagingAnchor() {
        Post older = post("NORMAL", null);
        older.set_id("older");
        // Modification times of 1000 and 2000 ms after the epoch; only their order matters.
        older.setModifiedAt(new java.util.Date(1_000));
        Post newer = post("NORMAL", null);
        newer.set_id("newer");
        newer.setModifiedAt(new java.util.Date(2_000));
        List<Post> list = new java.util.ArrayList<>(List.of(older, newer));
        // Post's own compareTo decides the order: the later time, 2000, sorts before 1000.
        java.util.Collections.sort(list);
        assertEquals("newest first", List.of(newer, older), list);

        // The next page is anchored on the last real post, past the progress row.
        PostListPresenter presenter = new PostListPresenter();
        // mPostList is visible within this package, so the list is set without loading.
        presenter.mPostList = new java.util.ArrayList<>(list);
        // The anchor is the id of the last post in the list, "older" here.
        assertEquals("older", presenter.getStartId());
        // A row of type 12, the progress row, has no id of its own.
        Post progress = new Post();
        progress.setPostType(12);
        presenter.mPostList.add(progress);
        // The progress row appended at the end is skipped, so the anchor stays "older".
        assertEquals("older", presenter.getStartId());

        // The pinned box's row goes once; a repeated removal leaves the posts alone.
        List<Post> rows = new java.util.ArrayList<>(list);
        // The adapter works on the same list object as rows, so the check below sees what it left
        // in that list.
        FeedRecyclerAdapter adapter = new FeedRecyclerAdapter(rows, null, false);
        // The count includes the pinned box's row beyond the two posts, since removing that row
        // lowers it by one.
        int withBox = adapter.getItemCount();
        // The first removal takes the box's row out.
        adapter.editPost(-1, "PAYLOAD_STICKY_FEEDS_CONTAINER_REMOVED");
        // A second removal with the same payload changes nothing, so the count drops by one only.
        adapter.editPost(-1, "PAYLOAD_STICKY_FEEDS_CONTAINER_REMOVED");
        assertEquals(withBox - 1, adapter.getItemCount());
        // Both posts are still in the list after the removals.
        assertTrue(rows.contains(newer) && rows.contains(older));
    }

    /**
     * Builds a Post with a type, a template (which may be null) and attachments of the given types
     * in order. The attachment list is always set, and is empty when no types are given; there is
     * no id or text.
     */
    private static Post post(String type, String template, String... attachmentTypes) {
        Post post = new Post();
        post.setType(type);
        post.setTemplate(template);
        List<com.garrivik.milestone.models.Attachment> attachments = new java.util.ArrayList<>();
        for (String kind : attachmentTypes) {
            com.garrivik.milestone.models.Attachment attachment = new com.garrivik.milestone.models.Attachment();
            attachment.setType(kind);
            attachments.add(attachment);
        }
        post.setAttachments(attachments);
        return post;
    }

    /**
     * Searches "quarterly" from the toolbar, checks that the two matching posts show and the other
     * does not, then checks that typing part of a name offers the matching spot member.
     */
    @Test public void searchFindsPostsAndPeople() throws Exception {
        Map<String, Object> zed = newUser("Zedekiah");
        // Made a JOINED member of the spot, so the author appears among the people the search
        // offers.
        Start.backend.state.members.get((String) Start.backend.state.enterpriseSpot().get("_id")).put((String) zed.get("_id"), "JOINED");
        post(zed, "Quarterly figures are out");
        post(zed, "Lunch menu for the week");
        post(zed, "Quarterly review on Friday");
        HomeActivity activity = Start.signIn();
        assertNotNull(waitForText(activity, "Lunch menu for the week", false));
        // The toolbar's search item opens SearchHomeFragment.
        Shadows.shadowOf(activity).clickMenuItem(R.id.item_search);
        SearchHomeFragment search = (SearchHomeFragment) Start.waitForScreen(activity, f -> f instanceof SearchHomeFragment);
        assertNotNull("search screen", search);
        // The user taps the toolbar's search icon, which opens the search box.
        MenuItem searchItem = menuItem(activity, R.id.item_search);
        // Expanding the action view opens the search box, as the icon tap does.
        searchItem.expandActionView();
        idle();
        // The action view is an AppCompat SearchView.
        androidx.appcompat.widget.SearchView box = (androidx.appcompat.widget.SearchView) searchItem.getActionView();
        // true submits the query at once; the lower-case query still matches the capitalised text.
        box.setQuery("quarterly", true);
        // Each result shows.
        assertNotNull("a post found", waitForText(activity, "Quarterly review on Friday", false));
        // Looked up inside the search screen only, so the feed behind it cannot satisfy it.
        assertNotNull("the other post found", Start.shownText(search.requireView(), "Quarterly figures are out"));
        // The non-matching post must not show in the search screen.
        assertTrue("only the matching posts", Start.shownText(search.requireView(), "Lunch menu for the week") == null);
        // The people who posted: typing a name offers the spot's members that match.
        android.widget.AutoCompleteTextView postedBy = search.requireView().findViewById(R.id.et_posted_by);
        // Part of the first name in lower case.
        postedBy.setText("zed");
        // Exactly one name is offered for "zed".
        waitFor(() -> postedBy.getAdapter().getCount() == 1, "Zedekiah among the people offered");
    }

    /** The search's filters: a person picked as author, then a group picked from the suggestions, each showing its results. */
    @Test public void searchFiltersByAPersonAndByAGroupShowTheirResults() throws Exception {
        // Filters the search by author and then by group, each from a typed prefix and a picked
        // suggestion, and checks that only the filtered posts show.
        State state = Start.backend.state;
        String spotId = (String) state.enterpriseSpot().get("_id");
        Map<String, Object> yan = newUser("Yannick");
        // Only the author is made a member of the spot, so the author filter offers the name.
        state.members.get(spotId).put((String) yan.get("_id"), "JOINED");
        post(yan, "Quarterly figures are out");
        Map<String, Object> bob = newUser("Bob");
        // This post matches neither filter and must stay hidden under both.
        post(bob, "Lunch menu for the week");
        HomeActivity activity = Start.signIn();
        String me = com.garrivik.milestone.prefs.PreferenceManager.getUserId();
        String groupId = state.newId();
        state.groups.put(groupId, obj("_id", groupId, "_channel", spotId, "_owner", me, "name", "Chess Club", "description", "Games",
                "security", "PUBLIC", "createdAt", State.now(), "joinedAt", new java.util.LinkedHashMap<>(Map.of(me, State.now())),
                "accessedAt", new java.util.LinkedHashMap<>()));
        // The signed-in user and the second user are both members of the group.
        state.groupMembers.put(groupId, new java.util.LinkedHashMap<>(Map.of(me, "MEMBER", (String) bob.get("_id"), "MEMBER")));
        try {
            // A group post made through the backend's group route, as the second user.
            Start.backend.answer("/v2/post/create/forgroup", null, obj("_user", bob.get("_id"), "_channel", spotId, "_group", groupId, "text", "Openings for Tuesday"));
            // Waits until the feed has loaded before opening search.
            assertNotNull(waitForText(activity, "Lunch menu for the week", false));
            Shadows.shadowOf(activity).clickMenuItem(R.id.item_search);
            SearchHomeFragment search = (SearchHomeFragment) Start.waitForScreen(activity, f -> f instanceof SearchHomeFragment);
            assertNotNull("search screen", search);
            // The search screen's root view, searched for the filter controls and results.
            View screen = search.requireView();
            // Opens the filter panel.
            screen.findViewById(R.id.tv_filter_search).performClick();
            // Lets the panel open before its buttons are read.
            idle();
            // The harmless mistake: with no filter set, there is nothing to apply.
            assertFalse("apply with an empty filter", screen.findViewById(R.id.btn_apply_filter).isEnabled());

            // Posted by: the person picked from the names offered.
            filterBy(screen, R.id.et_posted_by, "yan", "Yannick Ray");
            // The author filter brings the author's post.
            assertNotNull("the person's post found", waitForText(activity, "Quarterly figures are out", false));
            // Only the author's posts show.
            assertTrue("only the person's posts", Start.shownText(screen, "Lunch menu for the week") == null);

            // Posted in: the person's chip taken off, the group picked from the groups offered.
            screen.findViewById(R.id.tv_filter_search).performClick();
            // Lets the panel open again.
            idle();
            ((com.google.android.material.chip.Chip) ((ViewGroup) screen.findViewById(R.id.cg_posted_by)).getChildAt(0)).performCloseIconClick();
            // Filters by group: "chess" offers "Chess Club".
            filterBy(screen, R.id.et_group, "chess", "Chess Club");
            // The group's post shows.
            assertNotNull("the group's post found", waitForText(activity, "Openings for Tuesday", false));
            // Neither the other user's plain post nor the author's post shows under the group
            // filter.
            assertTrue("only the group's posts", Start.shownText(screen, "Lunch menu for the week") == null
                    && Start.shownText(screen, "Quarterly figures are out") == null);
        } finally {
            // Removes the group even when an assertion fails.
            state.groups.remove(groupId);
            state.groupMembers.remove(groupId);
        }
    }

    /** On the search's filter: types into the field, picks the suggestion offered, and applies the filter. */
    private static void filterBy(View screen, int field, String typed, String suggestion) throws InterruptedException {
        // The filter field is an AutoCompleteTextView that offers suggestions as text is typed.
        android.widget.AutoCompleteTextView input = screen.findViewById(field);
        // Focus comes before the text, so the field's drop-down belongs to a focused field.
        input.requestFocus();
        input.setText(typed);
        // pickSuggestion waits until the named suggestion is offered, then taps it.
        pickSuggestion(input, suggestion);
        // Applies the filter with the suggestion picked.
        screen.findViewById(R.id.btn_apply_filter).performClick();
    }

    /** Taps the suggestion showing the text in the field's drop-down, once offered. */
    private static void pickSuggestion(android.widget.AutoCompleteTextView field, String text) throws InterruptedException {
        // A one-element array lets the lambda below hand the list it found back out.
        android.widget.ListView[] list = new android.widget.ListView[1];
        waitFor(() -> {
            // The device's part: the window has the focus, so what is offered drops down.
            if (!field.isPopupShowing() && field.getAdapter() != null && field.getAdapter().getCount() > 0) field.showDropDown();
            // The latest pop-up window is the drop-down, if shown.
            android.widget.PopupWindow w = Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            // The ListView inside the drop-down window, if the window is showing.
            list[0] = w != null && w.isShowing() ? firstOf(w.getContentView(), android.widget.ListView.class) : null;
            // The first row must show the expected text; fewer rows or other text means the poll
            // continues.
            return list[0] != null && list[0].getChildCount() > 0 && Start.shows(list[0].getChildAt(0), text);
        }, text + " offered");
        // Taps the first row, at position 0, with that row's item id.
        list[0].performItemClick(list[0].getChildAt(0), 0, list[0].getItemIdAtPosition(0));
        // Lets the pick reach the field before the filter is applied.
        idle();
    }

    // Helpers

    /** The shown fragment of that class, among the activity's and their children, waiting up to 20 seconds. */
    static Fragment fragment(HomeActivity activity, Class<?> type) throws InterruptedException {
        // The deadline is 20 seconds from now.
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            // Runs the main looper before each search so newly added fragments are in place.
            idle();
            // Breadth-first: pop takes from the head and addAll appends at the tail, starting from
            // the activity's own fragments.
            java.util.ArrayDeque<Fragment> todo = new java.util.ArrayDeque<>(activity.getSupportFragmentManager().getFragments());
            while (!todo.isEmpty()) {
                Fragment f = todo.pop();
                // A fragment that matches but is not visible is passed over.
                if (type.isInstance(f) && f.isVisible()) return f;
                // Only added fragments have their children searched.
                if (f.isAdded()) todo.addAll(f.getChildFragmentManager().getFragments());
            }
            // A 50 ms pause between rounds.
            Thread.sleep(50);
        }
        // null when no visible fragment of the class appeared within 20 seconds.
        return null;
    }

    private static void idle() {
        // Runs the tasks queued on the main looper that are due now.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier done, String what) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        // The condition is checked before the deadline, so one that already holds returns at once.
        while (!done.getAsBoolean()) {
            // The message starts with "no", so "the pin at the backend" reads "no the pin at the
            // backend".
            if (System.currentTimeMillis() > end) throw new AssertionError("no " + what);
            // Runs the main looper between checks so queued work can make the condition true.
            idle();
            Thread.sleep(50);
        }
    }

    private static Toolbar toolbar(HomeActivity activity) {
        // The first shown Toolbar in a depth-first walk of the window's views.
        return firstOf(activity.getWindow().getDecorView(), Toolbar.class);
    }

    private static MenuItem menuItem(HomeActivity activity, int id) throws InterruptedException {
        // Waits until the toolbar exists and its menu holds the item; the toolbar is found again
        // on each call.
        waitFor(() -> toolbar(activity) != null && toolbar(activity).getMenu().findItem(id) != null, "menu item " + id);
        return toolbar(activity).getMenu().findItem(id);
    }

    /** Opens the menu of the card showing the text (waiting for the item), takes the item, confirms. */
    private static void choose(HomeActivity activity, String text, int item) throws InterruptedException {
        // The menu item is matched by its title, taken from the string resource.
        String title = activity.getString(item);
        // A one-element array lets the lambda keep the menu it opened.
        android.widget.PopupMenu[] menu = new android.widget.PopupMenu[1];
        // Each try opens the card's menu afresh and looks for the titled item; it gives up on that
        // try when no card with that text is shown or when the card has no report view.
        waitFor(() -> {
            TextView shown = Start.shownText(activity.getWindow().getDecorView(), text);
            if (shown == null || cardOf(shown).findViewById(R.id.report) == null) return false;
            cardOf(shown).findViewById(R.id.report).performClick();
            menu[0] = ShadowPopupMenu.getLatestPopupMenu();
            for (int i = 0; menu[0] != null && i < menu[0].getMenu().size(); i++) {
                // contentEquals compares a String with the CharSequence title.
                if (title.contentEquals(menu[0].getMenu().getItem(i).getTitle())) {
                    // Taps the item through the menu's click listener.
                    Shadows.shadowOf(menu[0]).getOnMenuItemClickListener().onMenuItemClick(menu[0].getMenu().getItem(i));
                    return true;
                }
            }
            // A menu without the item is dismissed before the next try.
            if (menu[0] != null) menu[0].dismiss();
            return false;
        }, "\"" + title + "\" in the card's menu");
        // Waits for the confirmation dialog and confirms it with its positive button.
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing(), "the confirmation");
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the confirmed action reach the queue.
        idle();
    }

    /** Whether a shown text view under v holds the text inside a card of the pinned box (a list within the feed). */
    private static boolean inPinnedBox(View v, String text, boolean inBox) {
        // The flag passes down only, so the text counts as in the box only when one of its
        // ancestors is a RecyclerView other than the main feed list. A post row directly in the
        // feed list stays false; a row in a nested list inside the feed becomes true.
        if (v instanceof RecyclerView && v.getId() != R.id.post_list_recyler_view) inBox = true;
        // The text must be shown and must contain the text sought.
        if (inBox && v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            // Searches the children depth-first and stops at the first match.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (inPinnedBox(((ViewGroup) v).getChildAt(i), text, inBox)) return true;
        }
        // false when nothing in the subtree matched.
        return false;
    }

    /** The post card (the list's row) that holds a view. */
    static View cardOf(View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        // Climbs until the parent is a RecyclerView, so v must sit somewhere under one. The result
        // is the direct child of the nearest RecyclerView ancestor, the list's row.
        return v;
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T firstOf(View v, Class<T> type) {
        // A view must be shown as well as of the type; a hidden match is skipped and its children
        // are searched.
        if (type.isInstance(v) && v.isShown()) return (T) v;
        if (v instanceof ViewGroup) {
            // Searches the children in order, depth-first.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = firstOf(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        // null when the subtree holds no shown view of the type.
        return null;
    }

    /**
     * Runs the main looper until a shown text view holds the text, for at most 20 seconds; on the
     * feed, scrolling it row by row (from the top, or from the end when scrollDown) to find it.
     */
    private static TextView waitForText(HomeActivity activity, String text, boolean scrollDown) throws InterruptedException {
        // The deadline is 20 seconds from now.
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            idle();
            // Checked first without scrolling.
            TextView found = Start.shownText(activity.getWindow().getDecorView(), text);
            if (found != null) return found;
            // Only the main feed list is scrolled; another screen's text can still be found by the
            // search above.
            RecyclerView list = activity.findViewById(R.id.post_list_recyler_view);
            if (list != null && list.isShown() && list.getAdapter() != null) {
                // The number of items is read once per round; items added while scrolling wait for
                // the next round.
                int count = list.getAdapter().getItemCount();
                for (int i = 0; i < count; i++) {
                    // scrollDown walks from the end: with 30 items it visits positions 29, 28 and
                    // so on down to 0; otherwise 0 up to 29.
                    list.scrollToPosition(scrollDown ? count - 1 - i : i);
                    // Runs the looper so the scrolled rows bind before they are searched.
                    idle();
                    found = Start.shownText(activity.getWindow().getDecorView(), text);
                    if (found != null) return found;
                }
            }
            // A 50 ms pause before the next round.
            Thread.sleep(50);
        }
        // Printed only on timeout.
        dump(activity.getWindow().getDecorView(), "");  // what the screen shows instead, for the failure
        // null when the text never showed within 20 seconds.
        return null;
    }

    private static void dump(View v, String indent) {
        // Prints each shown text, indented one space per level of depth.
        if (v instanceof TextView && v.isShown()) System.out.println(indent + "text: " + ((TextView) v).getText());
        // The children of hidden groups are skipped.
        if (v instanceof ViewGroup && v.isShown()) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + " ");
        }
    }

    // The create screen's pickers

    /** A photo picked with the create screen's photo button goes up with the post, whose card shows it. */
    @Test public void aPhotoPickedOnTheCreateScreenShowsWithThePostInTheFeed() throws Exception {
        // Picks a photo with the image picker, sends the post, and checks the in-progress card,
        // the uploaded attachment's type and width, and finally the photo on the post's own card.
        HomeActivity activity = Start.signIn();
        FeedCreateFragment create = openCreateScreen(activity);
        // The photo button starts the image picker for a result.
        create.requireView().findViewById(R.id.photo).performClick();
        // The next activity started for result is the picker.
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = Start.waitFor(() -> Shadows.shadowOf(activity).getNextStartedActivityForResult());
        assertNotNull("the photo picker", picker);
        // The intent targets the image picker library's activity.
        assertEquals(com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The device's part: the picker hands back the photo the user picked.
        java.io.File photo = Start.picture(new java.io.File(activity.getCacheDir(), "hall" + System.nanoTime() + ".png"), 40, 30, 0xFF3366CC);
        // The result carries the picked photo, built by Start.imagesPicked.
        Shadows.shadowOf(activity).receiveResult(picker.intent, android.app.Activity.RESULT_OK, Start.imagesPicked(photo));
        MenuItem send = menuItem(activity, 1);
        // The photo alone is enough to turn the post button on, before any text.
        waitFor(send::isEnabled, "the post button on with the photo");
        // Text is added after the photo is attached.
        create.onRichTextChange(new JSONObject().put("text", "The new hall, finished"), null, "cb");
        idle();
        // Toolbar item 1 sends the post.
        toolbar(activity).getMenu().performIdentifierAction(1, 0);
        // Until the device runs the upload, the post shows in the feed on its in-progress card.
        View decor = activity.getWindow().getDecorView();
        // The in-progress card shows before the upload service runs.
        waitFor(() -> firstOf(decor, com.garrivik.milestone.views.custom.postCardViews.UploadInProgressPostCard.class) != null, "the post's in-progress card");
        // uploadedAttachment runs the upload service and waits for the stored attachment.
        Map<String, Object> attachment = uploadedAttachment();
        assertNotNull("the post with its uploaded photo at the backend", attachment);
        assertEquals("image", attachment.get("type"));
        // The width is the picture's 40 pixels, compared as a string whatever type the backend
        // stored.
        assertEquals("40", String.valueOf(attachment.get("width")));
        // The answer puts the post's own card, with its text and the photo, in place of the in-progress one.
        TextView shown = waitForText(activity, "The new hall, finished", false);
        assertNotNull("the post's own card", shown);
        // The card is found through the post text once the backend has answered.
        View card = cardOf(shown);
        // The photo view shows and no in-progress card is left in the row.
        waitFor(() -> card.findViewById(R.id.post_image) != null && card.findViewById(R.id.post_image).isShown()
                && firstOf(card, com.garrivik.milestone.views.custom.postCardViews.UploadInProgressPostCard.class) == null, "the photo on the post's card");
    }

    /** A document picked with the create screen's attachment button shows there by name and goes up with the post, whose card shows it. */
    @Test public void aDocumentPickedOnTheCreateScreenShowsWithThePostInTheFeed() throws Exception {
        // Picks a document with the system's document picker, checks that its name shows on the
        // create screen, sends the post, and checks the uploaded file type and the name on the
        // card.
        HomeActivity activity = Start.signIn();
        // Storage permission is granted ahead of the attachment tap.
        Shadows.shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FeedCreateFragment create = openCreateScreen(activity);
        // The attachment button starts the document picker for a result.
        create.requireView().findViewById(R.id.attachment).performClick();
        // The next activity started for result is the picker.
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = Start.waitFor(() -> Shadows.shadowOf(activity).getNextStartedActivityForResult());
        assertNotNull("the document picker", picker);
        // The system's ACTION_OPEN_DOCUMENT picker.
        assertEquals(android.content.Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        // The device's part: the picker hands back the document the user picked.
        java.io.File doc = new java.io.File(activity.getCacheDir(), "minutes" + System.nanoTime() + ".txt");
        // getBytes uses the platform's default charset, which does not matter for this ASCII text.
        java.nio.file.Files.write(doc.toPath(), "Minutes: budget agreed".getBytes());
        // The picked document comes back as a file Uri in the result's data.
        Shadows.shadowOf(activity).receiveResult(picker.intent, android.app.Activity.RESULT_OK,
                new android.content.Intent().setData(android.net.Uri.fromFile(doc)));
        // The document's name shows on the create screen before sending.
        waitFor(() -> Start.shows(create.requireView(), doc.getName()), "the document on the create screen");
        create.onRichTextChange(new JSONObject().put("text", "Minutes of Monday"), null, "cb");
        MenuItem send = menuItem(activity, 1);
        // Waits for the post button to turn on.
        waitFor(send::isEnabled, "the post button on");
        // Toolbar item 1 sends the post.
        toolbar(activity).getMenu().performIdentifierAction(1, 0);
        Map<String, Object> attachment = uploadedAttachment();
        assertNotNull("the post with its uploaded document at the backend", attachment);
        // A document is stored with the attachment type "file".
        assertEquals("file", attachment.get("type"));
        View card = cardOf(waitForText(activity, "Minutes of Monday", false));
        // The card shows the document by its file name.
        waitFor(() -> Start.shows(card, doc.getName()), "the document on the post's card");
    }

    /** A GIF searched and picked in the create screen's Giphy sheet goes with the post, already on the network. */
    @SuppressWarnings("unchecked")
    @Test public void aGifSearchedAndPickedOnTheCreateScreenShowsWithThePost() throws Exception {
        // Searches the Giphy sheet for "coffee", picks the only result, sends the post, and checks
        // that the attachment points at the GIF's own url, not at an upload.
        HomeActivity activity = Start.signIn();
        // The user has allowed the app storage (the permission dialog is the device's).
        Shadows.shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // openCreateScreen waits for the button and the screen's view.
        FeedCreateFragment create = openCreateScreen(activity);
        // The GIF button opens the Giphy sheet.
        create.requireView().findViewById(R.id.gifs).performClick();
        // The sheet is a dialog fragment in the activity's manager; it counts only once its view
        // exists.
        com.garrivik.milestone.giphy.GiphyDialogFragment sheet = Start.waitFor(() -> {
            com.garrivik.milestone.giphy.GiphyDialogFragment open = Start.find(activity.getSupportFragmentManager(), com.garrivik.milestone.giphy.GiphyDialogFragment.class);
            return open != null && open.getView() != null ? open : null;
        });
        assertNotNull("the Giphy sheet", sheet);
        // The grid whose GifView cells are counted.
        ViewGroup grid = sheet.requireView().findViewById(R.id.giphy_grid_View);
        // More than one cell: the trending GIFs shown before any search.
        waitFor(() -> gifCells(grid).size() > 1, "the trending GIFs");
        ((EditText) sheet.requireView().findViewById(R.id.giphy_edit_text)).setText("coffee");
        // Exactly one cell, whose content description is "Coffee break", after the search.
        waitFor(() -> gifCells(grid).size() == 1 && "Coffee break".contentEquals(gifCells(grid).get(0).getContentDescription()), "the GIF found");
        // A tap on the cell picks the GIF.
        gifCells(grid).get(0).performClick();
        // The selected attachments view shows the picked GIF.
        waitFor(() -> create.requireView().findViewById(R.id.selected_attachments_view).isShown(), "the GIF on the post");
        create.onRichTextChange(new JSONObject().put("text", "Coffee at four"), null, "cb");
        MenuItem send = menuItem(activity, 1);
        // Waits for the post button to turn on.
        waitFor(send::isEnabled, "the post button on");
        // Toolbar item 1 sends the post.
        toolbar(activity).getMenu().performIdentifierAction(1, 0);
        // The post is found by its text, and its first attachment is returned.
        Map<String, Object> gif = Start.waitFor(() -> {
            for (Map<String, Object> p : Start.backend.state.posts.values()) {
                List<Map<String, Object>> files = (List<Map<String, Object>>) p.get("attachments");
                if ("Coffee at four".equals(p.get("text")) && files != null && !files.isEmpty()) return files.get(0);
            }
            return null;
        });
        assertNotNull("the post with the GIF at the backend", gif);
        // The GIF url points at the backend's /giphy/images/ path, so no upload service runs.
        assertTrue(String.valueOf(gif.get("url")).startsWith(Start.backend.httpUrl() + "/giphy/images/"));
        // The attachment is stored as image/gif.
        assertEquals("image/gif", gif.get("mimeType"));
        TextView shown = waitForText(activity, "Coffee at four", false);
        assertNotNull("the post in the feed", shown);
        View card = cardOf(shown);
        // The GIF shows in the card's image view.
        waitFor(() -> card.findViewById(R.id.post_image) != null && card.findViewById(R.id.post_image).isShown(), "the GIF on the post's card");
    }

    /**
     * Collects every shown GifView in the subtree, depth-first, including the nested ones.
     */
    private static List<View> gifCells(View v) {
        List<View> cells = new java.util.ArrayList<>();
        // Hidden cells are left out.
        if (v instanceof com.giphy.sdk.ui.views.GifView && v.isShown()) cells.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) cells.addAll(gifCells(((ViewGroup) v).getChildAt(i)));
        }
        // An empty list when none is shown.
        return cells;
    }

    private static FeedCreateFragment openCreateScreen(HomeActivity activity) throws InterruptedException {
        // Waits for the create button to be shown, not just present.
        waitFor(() -> activity.findViewById(R.id.fab_create_post) != null && activity.findViewById(R.id.fab_create_post).isShown(), "the create button");
        activity.findViewById(R.id.fab_create_post).performClick();
        // Counts the create screen only once its view exists, so callers can find its buttons at
        // once.
        FeedCreateFragment create = (FeedCreateFragment) Start.waitForScreen(activity, f -> f instanceof FeedCreateFragment && f.getView() != null);
        assertNotNull("the create screen", create);
        return create;
    }

    /**
     * The device's part of a post with files: the system runs the upload service the app starts.
     * Gives the first attachment of the post at the backend once it was uploaded there.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> uploadedAttachment() throws InterruptedException {
        // Attachments that have gone up carry urls under the backend's /media/ path.
        String media = Start.backend.httpUrl() + "/media/";
        return Start.waitFor(() -> {
            // Each poll starts the next service the app started, running the upload.
            Start.runNextStartedService();
            // Takes the first post in iteration order whose first attachment is under /media/.
            for (Map<String, Object> p : Start.backend.state.posts.values()) {
                List<Map<String, Object>> files = (List<Map<String, Object>>) p.get("attachments");
                if (files != null && !files.isEmpty() && String.valueOf(files.get(0).get("url")).startsWith(media)) return files.get(0);
            }
            // null keeps Start.waitFor polling.
            return null;
        });
    }

    /**
     * A post of the feed held without its comment list (as an edit's answer gives it): its first
     * comments its detail loads, or its first comment, stay with the post.
     */
    @Test public void aPostWithoutItsCommentListKeepsTheCommentsItTakes() throws Exception {
        // A post whose comments list was set to null must take the comments the detail loads and a
        // first added comment.
        post(newUser("Bob"), "Parking closed on Friday");
        // The feed's fragment, found once sign-in has shown it.
        PostListFragment feed = (PostListFragment) fragment(Start.signIn(), PostListFragment.class);
        // Rows with text are real posts; other rows have none.
        waitFor(() -> feed.getFeedList().stream().anyMatch(p -> p instanceof Post && ((Post) p).getText() != null), "the post");
        // The first such post in the list.
        Post post = (Post) feed.getFeedList().stream().filter(p -> p instanceof Post && ((Post) p).getText() != null).findFirst().get();
        // The activity feed's shared list state manager, which updates posts in place.
        com.garrivik.milestone.home.feedslist.state_manager.FeedListStateManager manager =
                com.garrivik.milestone.home.feedslist.state_manager.ActivityFeedListStateManager.getInstance();
        // Clears the comment list, as an edit's answer would leave it.
        post.set_comments(null);
        // Gives the post one loaded comment.
        manager.updateCommentsForPost(List.of(comment(post.get_id(), "Loaded")), post.get_id());
        // Polled, as the update may reach the post later.
        waitFor(() -> post.get_comments() != null && post.get_comments().size() == 1, "the loaded comments on the post");
        // Cleared again before the next case.
        post.set_comments(null);
        // Adds a first comment to a post with no list.
        manager.addCommentInPostList(comment(post.get_id(), "First"));
        // Checked at once: the comment is on the post right after the call.
        assertEquals("the first comment", 1, com.garrivik.milestone.utils.ObjectHelper.getSize(post.get_comments()));
    }

    /**
     * A bare comment with an id and its post's id; the id also serves as the comment's label in
     * these tests.
     */
    private static com.garrivik.milestone.models.NewComment comment(String postId, String id) {
        com.garrivik.milestone.models.NewComment comment = new com.garrivik.milestone.models.NewComment();
        comment.set_id(id);
        comment.set_post(postId);
        return comment;
    }
}
