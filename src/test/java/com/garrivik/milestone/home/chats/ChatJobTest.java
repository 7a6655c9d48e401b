/*
 * Robolectric tests that drive the home screen's chat tab, conversations, attach sheet and group
 * screens through their views. Each outcome is checked on screen and in the State of a backend
 * that Start brings up once for the class. Each test signs in, reads the signed-in user's id from
 * State, makes Peer users with sockets of their own, acts through clicks, menus and dialogs, and
 * polls each outcome with waitFor, whose lambdas give null until the condition holds. Peers send
 * through Peer.call, which puts the request to the backend directly, while their sockets only
 * collect pushes for heard. The helpers signedIn, message and blocked read State under its lock,
 * since the app's requests change it at the same time.
 */
package com.garrivik.milestone.home.chats;

import static com.garrivik.Start.waitFor;
import static com.garrivik.Start.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import backend.State;

import com.garrivik.R;
import com.garrivik.Start;
import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.core.chat.ChatUtil;
import com.garrivik.milestone.fragments.ChatListFragment;
import com.garrivik.milestone.fragments.GroupDetailFragment;
import com.garrivik.milestone.groupMember.GroupMemberListFragment;
import com.garrivik.milestone.home.search.SearchInGroupChatListFragment;
import com.garrivik.milestone.models.Chats;
import com.garrivik.milestone.models.GroupChatListModel;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.views.ChatItemView;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The chat jobs from the start: the chat tab lists the conversations with the other person's name
 * and the unread count; a conversation sends and receives text, typing, seen and deletes, with Bob
 * on a socket of his own.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatJobTest {

    /**
     * The backend starts once for the whole class, so its users, groups and chats carry over from
     * test to test; each test therefore makes its own peers, whose e-mail addresses carry a
     * nanoTime, instead of counting on an empty backend.
     */
    @BeforeClass public static void startBackend() throws Exception {
        Start.startBackend();
    }

    @After public void closeScreens() {
        Start.closeScreens();
    }

    /**
     * Walks one direct conversation end to end: the list row made by Bob's first message and a
     * reply sent through as(), the count on the tabs, then sending, typing, seen, receiving and
     * deleting with the conversation open.
     */
    @Test public void chatTabListsTheConversationAndItRunsBothWays() throws Exception {
        HomeActivity activity = Start.signIn();
        State state = Start.backend.state;
        // Read before any Peer is made: each Peer adds a user to state.users, and signedIn takes
        // the last id there.
        String me = signedIn(state);
        Peer bob = new Peer("Bob", "Stone");
        // The id of Bob's first message is kept so the delete at the end of the test can name it.
        String bobsId = (String) bob.say(me, "Hi Ann, lunch today?").get("_id");
        // Ann's reply goes in through as(), a request with a fresh token of hers, not through the
        // screen; the list's last message is then hers, while Bob's message is still counted as 1
        // unread.
        as(me, "/chat/create", State.obj("_targetUsers", List.of(bob.id), "text", "Let me check"));

        // The chat tab (its menu item's id is the tab type, 17): Bob's row, though the last word was Ann's, with 1 unread.
        activity.findViewById(R.id.bottom_nav).findViewById(17).performClick();
        // row waits until a row laid out in the shown list holds the name; rows scrolled out of
        // view are not searched.
        ChatItemView row = row(activity, "Bob Stone");
        assertNotNull("the chat tab lists the conversation under Bob's name", row);
        assertTrue("the row shows the last message", shows(row, "Let me check"));
        assertTrue("the row shows its unread count", shows(row, "1"));
        // The count is also written to preferences under the current channel id, and is compared
        // as the string "1".
        assertNotNull("the unread count is kept for the tab", waitFor(() -> "1".equals(PreferenceManager.getUnreadCount(PreferenceManager.getChannelDBId())) ? true : null));
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        // Selecting the second tab puts another page in front, so the badge read next is the one
        // the chats tab shows while it is not selected.
        tabs.getTabAt(1).select();
        assertEquals("on the groups tab, the chats tab carries the count", 1, tabs.getTabAt(0).getBadge().getNumber());
        tabs.getTabAt(0).select();
        // The row is looked up again after the tabs change, rather than using the reference taken
        // before the switch.
        row = row(activity, "Bob Stone");

        // open holds the backend state's lock until the conversation has resumed; the reason is
        // given on open.
        Fragment chat = open(activity, row);
        View conversation = chat.getView().findViewById(R.id.rv_group_chat);
        assertNotNull("the conversation shows Bob's message", waitFor(() -> shows(conversation, "Hi Ann, lunch today?") ? true : null));
        // heard matches the path and then the signed-in user's id anywhere in the push's JSON, so
        // the seen push has to name Ann.
        assertNotNull("opening it tells Bob that Ann saw it all", bob.heard("/chat/Nmessages/seen", me));

        // A blank message keeps Send disabled; a typed one sends a typing notice to Bob, then the message.
        EditText input = (EditText) ((ViewGroup) chat.getView().findViewById(R.id.rl_user_chat_edit)).getChildAt(0);
        View send = chat.getView().findViewById(R.id.tv_user_chat_reply);
        // Three spaces, not an empty string: a message of whitespace only must leave Send
        // disabled, so blankness is judged on the trimmed text rather than on length.
        input.setText("   ");
        assertFalse("a blank message can't be sent", send.isEnabled());
        input.setText("Yes, at noon");
        // Only setText has run, no Send: the text change alone must send the typing notice to Bob.
        assertNotNull("Bob sees Ann typing", bob.heard("/chat/typing", me));
        send.performClick();
        // message returns the backend's own map for the first chat whose text equals the reply
        // exactly; waitFor retries until the send has reached the backend.
        Map<String, Object> sent = waitFor(() -> message(state, "Yes, at noon"));
        assertNotNull("the reply reaches the backend", sent);
        // A direct reply names exactly one target, Bob's id, in a one-element list.
        assertEquals(List.of(bob.id), sent.get("_targetUsers"));
        // The local chat store must hold the message under the _id the backend holds, so the id
        // the app assigned before sending is the one both sides keep.
        assertNotNull("the reply keeps the id the app gave it", ChatUtil.getInstance().getChatFromDb((String) sent.get("_id")));
        assertNotNull("the reply shows in the conversation", waitFor(() -> shows(conversation, "Yes, at noon") ? true : null));
        assertNotNull("Bob gets the reply", bob.heard("/chat/create", "Yes, at noon"));

        // Bob types, sees the reply, answers and deletes his first message: Ann's screen follows.
        bob.call("/chat/typing", State.obj("_target", me));
        // The typing line is searched on the whole window, not only in the conversation list.
        assertNotNull("Ann sees Bob typing", waitFor(() -> shows(activity.getWindow().getDecorView(), "Bob Stone is typing") ? true : null));
        // The acknowledgement names the reply's _id as _chat and Ann as _targetUser; the stored
        // copy of that reply must then turn "read".
        bob.call("/chat/seen/ack", State.obj("_chat", sent.get("_id"), "_targetUser", me));
        assertNotNull("Ann's reply is marked read", waitFor(() -> "read".equals(ChatUtil.getInstance().getChatFromDb((String) sent.get("_id")).getReadStatus()) ? true : null));
        bob.say(me, "Great, see you");
        assertNotNull("Bob's answer shows", waitFor(() -> shows(conversation, "Great, see you") ? true : null));
        // _id takes a list of ids; the one given is Bob's first message, captured at the start of
        // the test.
        bob.call("/chat/delete", State.obj("_id", List.of(bobsId)));
        // The condition is negated, so waitFor keeps polling until the text is no longer shown
        // anywhere in the conversation.
        assertNotNull("Bob's deleted message is gone from Ann's screen", waitFor(() -> !shows(conversation, "Hi Ann, lunch today?") ? true : null));
        bob.close();
    }

    /** A message that arrives while the chat list is open: its row shows it with the new count, and so do the tab's counts. */
    @Test public void theOpenListFollowsAnArrivingMessage() throws Exception {
        HomeActivity activity = Start.signIn();
        State state = Start.backend.state;
        String me = signedIn(state);
        // Bob's message is sent before the chat tab opens, so the list loads with it already in
        // place.
        Peer bob = bobSaysOnTheChatTab(activity, me, "Hi Ann");
        assertTrue(shows(row(activity, "Bob Stone"), "Hi Ann"));

        bob.say(me, "Are you in today?");
        // The row is looked up again on each poll, and the new text and the count 2 must both show
        // in that same row: Bob's first message plus this one.
        assertNotNull("Bob's row shows his new message and 2 unread", waitFor(() -> {
            ChatItemView row = shownRow(activity, "Bob Stone");
            return row != null && shows(row, "Are you in today?") && shows(row, "2") ? true : null;
        }));
        // The stored count for the tab follows the row: the string "2" under the current channel
        // id.
        assertNotNull("the tab's count follows", waitFor(() -> "2".equals(PreferenceManager.getUnreadCount(PreferenceManager.getChannelDBId())) ? true : null));
        com.google.android.material.bottomnavigation.BottomNavigationView nav = activity.findViewById(R.id.bottom_nav);
        // The badge is read by menu item id 17, the chat tab's item, the same id the tests click
        // to open it.
        assertNotNull("the chat tab shows it has unread messages", nav.getBadge(17));
        assertNotNull("and how many", waitFor(() -> nav.getBadge(17).getNumber() == 2 ? true : null));
        bob.close();
    }

    /**
     * Block and mute from the conversation's details: blocked, sending asks to unblock and sends nothing until
     * the user unblocks; the stand-in refuses Bob's messages meanwhile.
     */
    @Test public void blockAndMuteFromTheConversationsDetails() throws Exception {
        HomeActivity activity = Start.signIn();
        State state = Start.backend.state;
        String me = signedIn(state);
        Peer bob = bobSaysOnTheChatTab(activity, me, "Hi Ann");
        Fragment chat = open(activity, row(activity, "Bob Stone"));
        View conversation = chat.getView().findViewById(R.id.rv_group_chat);
        assertNotNull(waitFor(() -> shows(conversation, "Hi Ann") ? true : null));

        // details taps the info item of the activity's menu and waits for the details screen to
        // resume.
        Fragment details = details(activity);
        details.getView().findViewById(R.id.ll_block).performClick();
        // latest() is the confirm dialog the block row raised; its positive button confirms the
        // block.
        latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNotNull("Bob is blocked", waitFor(() -> blocked(state, me).contains(bob.id) ? true : null));
        assertNotNull("the row now offers to unblock", waitFor(() -> "Unblock".equals(((TextView) details.getView().findViewById(R.id.tv_block)).getText().toString()) ? true : null));
        // Bob's say must fail: Peer.call throws an AssertionError carrying the backend's error,
        // which has to mention "blocked". If the message was taken instead, the
        // IllegalStateException is not caught here and fails the test.
        try {
            bob.say(me, "Are you there?");
            throw new IllegalStateException("a blocked user's message was taken");
        } catch (AssertionError refused) {
            assertTrue(refused.getMessage().contains("blocked"));
        }

        // Mute is tapped with no confirmation dialog; the wait below reads the result in the
        // backend.
        details.getView().findViewById(R.id.ll_mute).performClick();
        assertNotNull("the conversation is muted", waitFor(() -> {
            synchronized (state) {
                // chatMuted is keyed by user; any entry for Ann counts as muted, and the map is
                // read under the state's lock because the backend writes it under that lock.
                return state.chatMuted.getOrDefault(me, java.util.Set.of()).isEmpty() ? null : true;
            }
        }));

        // Back leaves the details and returns to the same conversation fragment, which must be
        // resumed before send can type into it.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertNotNull(Start.waitForScreen(activity, f -> f instanceof ChatFragment && f.isResumed()));
        send(chat, "Still there?");
        // The dialog is polled until it is showing, since sending raises it only after the app has
        // checked the block.
        AlertDialog ask = waitFor(() -> latest() != null && latest().isShowing() ? latest() : null);
        assertNotNull("sending to a blocked chat asks to unblock", ask);
        // The question names the other user in full, so the dialog reads the name from the
        // conversation.
        assertTrue(shows(ask.getWindow().getDecorView(), "Unblock Bob Stone?"));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait inverts the check: it ends once Bob's id is gone from Ann's blocked set.
        assertNotNull("Bob is unblocked", waitFor(() -> blocked(state, me).contains(bob.id) ? null : true));
        // No chat with that text exists in the backend: the send was held while the block stood.
        assertEquals("nothing was sent while blocked", null, message(state, "Still there?"));
        // With the block lifted, Bob's message must be accepted; if it were refused, call would
        // throw and fail the test.
        bob.say(me, "Yes!");
        bob.close();
    }

    /** Clear chat from the conversation's details: the stand-in clears it for Ann, whose conversation comes back empty. */
    @Test public void clearingTheConversation() throws Exception {
        HomeActivity activity = Start.signIn();
        State state = Start.backend.state;
        String me = signedIn(state);
        Peer bob = new Peer("Bob", "Stone");
        // Two messages from Bob, so the clear has two messages to count.
        bob.say(me, "Hi Ann");
        bob.say(me, "Old news");
        // The conversation's key is read from the backend's copy of a message, for the check on
        // chatCleared below.
        String key = (String) message(state, "Old news").get("key");
        activity.findViewById(R.id.bottom_nav).findViewById(17).performClick();
        Fragment chat = open(activity, row(activity, "Bob Stone"));
        RecyclerView conversation = chat.getView().findViewById(R.id.rv_group_chat);
        assertNotNull(waitFor(() -> shows(conversation, "Old news") ? true : null));

        Fragment details = details(activity);
        details.getView().findViewById(R.id.ll_clear_chat).performClick();
        latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // chatCleared holds, per user and per conversation key, the number the backend recorded
        // for the clear; it must be 2, matching the two messages Bob sent.
        assertNotNull("the stand-in clears both messages for Ann", waitFor(() -> {
            synchronized (state) {
                return Integer.valueOf(2).equals(state.chatCleared.getOrDefault(me, Map.of()).get(key)) ? true : null;
            }
        }));
        // The clear row has to be enabled again, which the test reads as the app having handled
        // the clear's answer.
        assertNotNull("the clear row is enabled again", waitFor(() -> details.getView().findViewById(R.id.tv_clear_chat).isEnabled() ? true : null));
        activity.getOnBackPressedDispatcher().onBackPressed();
        // f == chat requires the same fragment instance to resume, so the conversation view taken
        // earlier is still the one on screen.
        assertNotNull(Start.waitForScreen(activity, f -> f == chat && f.isResumed()));
        // Both checks are needed: no items left in the adapter, and no row still drawing the old
        // text.
        assertNotNull("the conversation is empty", waitFor(() -> conversation.getAdapter().getItemCount() == 0 && !shows(conversation, "Old news") ? true : null));
        bob.close();
    }

    /** Deleting one's own message from the conversation: the stand-in and Bob hear of it, the screen says so. */
    @Test public void deletingOwnMessage() throws Exception {
        HomeActivity activity = Start.signIn();
        State state = Start.backend.state;
        String me = signedIn(state);
        Peer bob = bobSaysOnTheChatTab(activity, me, "Hi Ann");
        Fragment chat = open(activity, row(activity, "Bob Stone"));
        View conversation = chat.getView().findViewById(R.id.rv_group_chat);
        assertNotNull(waitFor(() -> shows(conversation, "Hi Ann") ? true : null));
        // Let the first page of the conversation land before typing, as a user reading it would.
        Thread.sleep(1000);
        // The sleep gives real time to work off the main thread; idleFor then moves the main
        // looper's clock on by a second, so posts delayed on it run too.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        send(chat, "Wrong chat, sorry");
        // sent is the map held in state.chats itself, so a flag the backend sets on it later can
        // be read without looking it up again.
        Map<String, Object> sent = waitFor(() -> message(state, "Wrong chat, sorry"));
        assertNotNull(sent);
        assertNotNull(waitFor(() -> shows(conversation, "Wrong chat, sorry") ? true : null));

        // longPress scrolls until a row shows the text, then holds a touch on it for a second.
        longPress(conversation, "Hi Ann");
        AlertDialog others = latest();
        assertNotNull("a long press offers the message's actions", others);
        // The action dialog still holds a delete entry for the other user's message, but it must
        // not be shown.
        assertFalse("Bob's message can't be deleted by Ann", others.findViewById(R.id.tv_delete_chat).isShown());
        // Dismissed so that latest() afterwards returns the next dialog, not this one.
        others.dismiss();

        longPress(conversation, "Wrong chat, sorry");
        // Three steps in order: the delete entry of the action dialog, the delete item of the
        // activity's menu, then the confirmation dialog's positive button.
        latest().findViewById(R.id.tv_delete_chat).performClick();
        Shadows.shadowOf(activity).clickMenuItem(R.id.item_delete);
        latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Boolean.TRUE.equals is false while the key is absent, so the wait runs until the backend
        // has marked the map it holds as deleted.
        assertNotNull("the stand-in deletes it", waitFor(() -> Boolean.TRUE.equals(sent.get("deleted")) ? true : null));
        // Bob's push names the deleted message by its _id.
        assertNotNull("Bob hears of it", bob.heard("/chat/delete", (String) sent.get("_id")));
        // The row stays but its text is replaced: the deleted notice shows and the original text
        // does not.
        assertNotNull("the screen says so", waitFor(() -> shows(conversation, "This message was deleted") && !shows(conversation, "Wrong chat, sorry") ? true : null));
        bob.close();
    }

    /** Bob, a new member of the spot, says the text to the signed-in user, who then opens the chat tab. */
    static Peer bobSaysOnTheChatTab(HomeActivity activity, String me, String text) throws Exception {
        // A new peer each time, joined to the spot under the fixed name Bob Stone that the rows
        // are looked up by.
        Peer bob = new Peer("Bob", "Stone");
        bob.say(me, text);
        // Menu item id 17 is the chat tab; the click comes after the message so the list's first
        // load already holds Bob's row.
        activity.findViewById(R.id.bottom_nav).findViewById(17).performClick();
        return bob;
    }

    /** Types the text into the conversation's field and taps Send. */
    static void send(Fragment chat, String text) {
        // The text field is taken as the first child of rl_user_chat_edit, so send depends on that
        // layout order; setText fires the same text watchers typing would.
        EditText input = (EditText) ((ViewGroup) chat.getView().findViewById(R.id.rl_user_chat_edit)).getChildAt(0);
        input.setText(text);
        chat.getView().findViewById(R.id.tv_user_chat_reply).performClick();
    }

    /** Opens the conversation's details from its menu. */
    static Fragment details(HomeActivity activity) throws InterruptedException {
        // The info item is clicked through the activity's shadow, so it goes through the same
        // options-menu handling as a tap on the toolbar.
        Shadows.shadowOf(activity).clickMenuItem(R.id.item_info);
        Fragment details = Start.waitForScreen(activity, f -> f instanceof GroupDetailFragment && f.isResumed());
        assertNotNull("the conversation's details open", details);
        return details;
    }

    /** The dialog shown last (the app's are AndroidX ones). */
    static AlertDialog latest() {
        // Gives null when no dialog has been shown or the latest one is not an AndroidX
        // AlertDialog, so callers can poll it or assert on it.
        return ShadowDialog.getLatestDialog() instanceof AlertDialog ? (AlertDialog) ShadowDialog.getLatestDialog() : null;
    }

    /**
     * Returns a copy made under the state's lock, so the caller can test it while the backend
     * keeps changing the original; a user with no entry gets an empty set.
     */
    static java.util.Set<String> blocked(State state, String userId) {
        synchronized (state) {
            return new java.util.HashSet<>(state.blocked.getOrDefault(userId, java.util.Set.of()));
        }
    }

    /** A group's chat from the chat list: its members hear Ann, Ann hears them, its details list them; search finds chats. */
    @Test public void groupChatItsMembersAndSearchInChats() throws Exception {
        // One group with three members: Ann's message reaches both peers, Carl's reaches Ann's
        // open screen, the member list counts three, and search in chats finds both the direct and
        // the group conversation.
        HomeActivity activity = Start.signIn();
        State state = Start.backend.state;
        String me = signedIn(state);
        Peer bob = new Peer("Bob", "Stone");
        Peer carl = new Peer("Carl", "Ray");
        // The create request gives the group's name and settings; its result carries the new
        // group's _id.
        String groupId = (String) bob.call("/group/create", State.obj("name", "Lunch crew", "groupStyle", 11, "chatEnabled", true)).get("_id");
        // Ann and Carl go straight into the group's member map under the state's lock, not through
        // join requests; the create call must have made that map, or get returns null.
        synchronized (state) {
            state.groupMembers.get(groupId).put(me, "MEMBER");
            state.groupMembers.get(groupId).put(carl.id, "MEMBER");
        }
        // Bob's direct message gives Ann a second conversation, which search finds below.
        bob.say(me, "Hi Ann");

        activity.findViewById(R.id.bottom_nav).findViewById(17).performClick();
        Fragment chat = open(activity, row(activity, "Lunch crew"));
        View conversation = chat.getView().findViewById(R.id.rv_group_chat);
        send(chat, "Pizza?");
        // heard matches the text anywhere in a /chat/create push, so each member's socket must get
        // Ann's message.
        assertNotNull("Bob hears Ann in the group", bob.heard("/chat/create", "Pizza?"));
        assertNotNull("so does Carl", carl.heard("/chat/create", "Pizza?"));
        // Carl posts to the group by _group with group true, without any target users.
        carl.call("/chat/create", State.obj("_group", groupId, "group", true, "text", "Sure"));
        assertNotNull("Carl's answer shows", waitFor(() -> shows(conversation, "Sure") ? true : null));

        Fragment details = details(activity);
        details.getView().findViewById(R.id.ll_memberlist).performClick();
        Fragment members = Start.waitForScreen(activity, f -> f instanceof GroupMemberListFragment && f.isResumed());
        assertNotNull("its members are listed", waitFor(() -> {
            // find takes the first shown RecyclerView in the member screen's view tree.
            RecyclerView rows = find(members.getView(), RecyclerView.class);
            // Three rows: Bob, who made the group, and the two members put in above.
            return shows(rows, "Ann Lee") && rows.getAdapter().getItemCount() == 3 ? true : null;
        }));

        // Back to the list, which now lists both conversations; search in chats finds Bob's and the group's.
        activity.getOnBackPressedDispatcher().onBackPressed();
        activity.getOnBackPressedDispatcher().onBackPressed();
        activity.getOnBackPressedDispatcher().onBackPressed();
        // row is used here to wait until the list is shown again after the backs.
        assertNotNull(row(activity, "Bob Stone"));
        ChatListFragment list = Start.find(activity.getSupportFragmentManager(), ChatListFragment.class);
        ((RecyclerView) list.getView()).getChildAt(0).performClick();
        // The list's first child, tapped just before, opens the search screen rather than a
        // conversation.
        Fragment search = Start.waitForScreen(activity, f -> f instanceof SearchInGroupChatListFragment && f.isResumed());
        assertNotNull("search in chats opens", search);
        androidx.appcompat.widget.Toolbar toolbar = find(activity.getWindow().getDecorView(), androidx.appcompat.widget.Toolbar.class);
        // The search box is the action view of the toolbar's item_search, polled until the
        // toolbar's menu holds that item.
        SearchView box = waitFor(() -> toolbar.getMenu().findItem(R.id.item_search) == null ? null : (SearchView) toolbar.getMenu().findItem(R.id.item_search).getActionView());
        // Lower-case queries must find "Bob Stone" and "Lunch crew", so the search is not
        // case-sensitive; false means the query is only typed, not submitted.
        box.setQuery("bob", false);
        assertNotNull("it finds Bob's conversation", waitFor(() -> listed(find(search.getView(), RecyclerView.class), "Bob Stone")));
        box.setQuery("lunch", false);
        assertNotNull("and the group's", waitFor(() -> listed(find(search.getView(), RecyclerView.class), "Lunch crew")));
        // A query with no match must show the app's no-conversation message.
        box.setQuery("zed", false);
        assertNotNull(waitFor(() -> shows(search.getView(), search.getString(R.string.no_conversation_found)) ? true : null));
        bob.close();
        carl.close();
    }

    /** A group member with a blank name and a picture that can't be loaded: their message shows, with a blank initial. */
    @Test public void aMemberWithABlankNameSpeaksInAGroup() throws Exception {
        HomeActivity activity = Start.signIn();
        State state = Start.backend.state;
        String me = signedIn(state);
        Peer bob = new Peer("Bob", "Stone");
        // Empty first and last names; the e-mail is then only the nanoTime and the domain.
        Peer blank = new Peer("", "");
        String groupId = (String) bob.call("/group/create", State.obj("name", "Quiet crew", "groupStyle", 11, "chatEnabled", true)).get("_id");
        synchronized (state) {
            state.groupMembers.get(groupId).put(me, "MEMBER");
            state.groupMembers.get(groupId).put(blank.id, "MEMBER");
            // The picture points at a media path on the backend that nothing here uploads, so
            // loading it fails.
            state.users.get(blank.id).put("profileImage", Start.backend.httpUrl() + "/media/missing.png");
        }
        activity.findViewById(R.id.bottom_nav).findViewById(17).performClick();
        Fragment chat = open(activity, row(activity, "Quiet crew"));
        RecyclerView conversation = chat.getView().findViewById(R.id.rv_group_chat);
        // The message is sent once the conversation is open, so it arrives as a push into the open
        // screen.
        blank.call("/chat/create", State.obj("_group", groupId, "group", true, "text", "Hello all"));
        // card returns the first shown row of that class among the rows laid out, so the other
        // side's message card is waited for.
        View card = waitFor(() -> card(conversation, com.garrivik.milestone.views.ChatOthersCard.class));
        assertNotNull("the message shows", card);
        // sender_name is the view that has to show once the picture fails.
        assertNotNull("the picture's failure shows the initial", waitFor(() -> card.findViewById(R.id.sender_name).isShown() ? true : null));
        bob.close();
        blank.close();
    }

    /** The "join chat group" tab lists the spot's public chat groups; joining one from there lists it under My chats. */
    @Test public void joiningAChatGroupFromItsTab() throws Exception {
        HomeActivity activity = Start.signIn();
        State state = Start.backend.state;
        String me = signedIn(state);
        // Bob makes the group once Ann is in, so the tab's page (made with the spot home) can't have it yet.
        Peer bob = new Peer("Bob", "Stone");
        String groupId = (String) bob.call("/group/create", State.obj("name", "Book club", "description", "One book a month",
                "groupStyle", 11, "chatEnabled", true, "security", "PUBLIC")).get("_id");
        activity.findViewById(R.id.bottom_nav).findViewById(17).performClick();
        // The tab layout is polled because the chat tab builds it after the click.
        TabLayout tabs = waitFor(() -> (TabLayout) activity.findViewById(R.id.tab_layout));
        tabs.getTabAt(1).select();
        // The list behind the second tab is a fragment of its own, found in the activity's
        // fragment manager once it exists.
        com.garrivik.milestone.home.chats.groups.fragments.ChatGroupListFragment explore = waitFor(() -> Start.find(activity.getSupportFragmentManager(), com.garrivik.milestone.home.chats.groups.fragments.ChatGroupListFragment.class));
        RecyclerView groups = explore.getView().findViewById(R.id.chat_groups_view);
        // listed scrolls to each position in turn, so the group is found even if its row starts
        // out of view.
        assertNotNull("the tab lists Bob's public chat group", waitFor(() -> listed(groups, "Book club")));
        View row = null;
        // Each laid-out row is checked and the last one that shows "Book club" is kept.
        for (int i = 0; i < groups.getChildCount(); i++) if (shows(groups.getChildAt(i), "Book club")) row = groups.getChildAt(i);
        row.findViewById(R.id.join_btn).performClick();
        assertNotNull("Ann joins it", waitFor(() -> {
            synchronized (state) {
                // Joining from the tab must make Ann a "MEMBER" in the backend's member map for
                // that group.
                return "MEMBER".equals(state.groupMembers.get(groupId).get(me)) ? true : null;
            }
        }));
        tabs.getTabAt(0).select();
        // Back on the first tab the joined group is listed among Ann's chats and opens like any
        // conversation.
        Fragment chat = open(activity, row(activity, "Book club"));
        send(chat, "Hello club");
        assertNotNull("from My chats, Ann speaks in it as a member", bob.heard("/chat/create", "Hello club"));
        bob.close();
    }

    /**
     * A new chat group from the chat tab's button: the options sheet offers it; a one-letter name keeps Create
     * disabled; the group made opens its chat with the "group created" banner; once another member has spoken there,
     * its creator may still add users from the member list.
     */
    @Test public void creatingAChatGroupItsBannerAndMembers() throws Exception {
        State state = Start.backend.state;
        // The spot's preferences are swapped for a map holding only manipGroupFromApp true; any
        // other preference is gone until the finally block puts the old value back.
        Map<String, Object> spot = state.enterpriseSpot();
        Object preferences = spot.get("preferences");
        spot.put("preferences", State.obj("manipGroupFromApp", true));
        // The finally block restores the preferences even when an assertion fails, since later
        // tests share the same backend and spot.
        try {
            HomeActivity activity = Start.signIn();
            activity.findViewById(R.id.bottom_nav).findViewById(17).performClick();
            // The list has to be shown before the button is tapped.
            assertNotNull(waitFor(() -> {
                ChatListFragment list = Start.find(activity.getSupportFragmentManager(), ChatListFragment.class);
                return list != null && list.getView() != null && list.getView().isShown() ? true : null;
            }));
            activity.findViewById(R.id.fab_create_post).performClick();
            // The options sheet is polled until it has a view and is resumed.
            com.garrivik.milestone.home.chats.tabs.fragments.ChatOptionsBottomSheet options = waitFor(() -> {
                com.garrivik.milestone.home.chats.tabs.fragments.ChatOptionsBottomSheet open = Start.find(activity.getSupportFragmentManager(), com.garrivik.milestone.home.chats.tabs.fragments.ChatOptionsBottomSheet.class);
                return open != null && open.getView() != null && open.isResumed() ? open : null;
            });
            assertNotNull("the chat options open", options);
            View create = options.getView().findViewById(R.id.ll_create_chat_group);
            // A height above 0 shows the row is laid out with a size, not merely present in the
            // layout.
            assertTrue("they offer to create a chat group", create.getHeight() > 0 && shows(create, "Create chat group"));
            assertTrue("and to start a chat", shows(options.getView().findViewById(R.id.ll_user_directory), "Start a chat"));
            create.performClick();

            Fragment form = Start.waitForScreen(activity, f -> f instanceof com.garrivik.milestone.home.groups.fragments.GroupCreateFragment && f.isResumed());
            assertNotNull("the group create screen opens", form);
            EditText name = form.getView().findViewById(R.id.et_group_name);
            // The menu is made again on each change of the name: its Create button is looked up each time, and tapped
            // where a finger lands, on its action button.
            Supplier<View> createButton = () -> activity.findViewById(R.id.lb_create);
            ((EditText) form.getView().findViewById(R.id.et_group_description)).setText("Runs on Fridays");
            // A one-letter name must leave Create disabled.
            name.setText("A");
            assertNotNull("a one-letter name keeps Create disabled", waitFor(() -> createButton.get() != null && !createButton.get().isEnabled() ? true : null));
            // nanoTime makes the name unique, so the lookup by name in state.groups can only find
            // the group made here.
            String groupName = "Runners " + System.nanoTime();
            name.setText(groupName);
            assertNotNull(waitFor(() -> createButton.get() != null && createButton.get().isEnabled() ? true : null));
            // Start.button gives the view the tap is sent to, from the Create item found just
            // before.
            Start.button(createButton.get()).performClick();

            // The joined groups' list opens it half a second after the answer.
            ChatFragment chat = waitFor(() -> {
                // The conversation is found by class and must be resumed.
                ChatFragment open = Start.find(activity.getSupportFragmentManager(), ChatFragment.class);
                return open != null && open.isResumed() ? open : null;
            });
            assertNotNull("the new group's chat opens", chat);
            // The groups are searched by name under the state's lock; the first match's _id is
            // returned, or null until the group exists.
            String groupId = waitFor(() -> {
                synchronized (state) {
                    return state.groups.values().stream().filter(g -> groupName.equals(g.get("name"))).map(g -> (String) g.get("_id")).findFirst().orElse(null);
                }
            });
            assertNotNull("the stand-in holds the group", groupId);
            // Made from the app, the group's style is held as the string "CHAT".
            assertEquals("CHAT", state.groups.get(groupId).get("groupStyle"));
            // The conversation was opened with the new group's id in its arguments.
            assertEquals(groupId, chat.requireArguments().getString("groupId"));
            View banner = waitFor(() -> chat.getView().findViewById(R.id.group_creation_layout));
            assertNotNull("the banner shows", banner);
            // The banner's text comes from the app's own string, so the check follows the string
            // resource.
            assertTrue("it says the group was made", shows(banner, chat.getString(R.string.group_created_successfully)));
            assertTrue("and offers to add users", shows(banner, "Add users"));

            // Bob joins the public group and speaks there; back in My chats, Ann opens it and its members.
            Peer bob = new Peer("Bob", "Stone");
            // Bob joins by request, then speaks, so the group has a second member who has spoken.
            bob.call("/user/group/join", State.obj("_group", groupId));
            bob.call("/chat/create", State.obj("_group", groupId, "group", true, "text", "Hi runners"));
            // Back leaves the new group's conversation for the list, where the group now has a
            // row.
            activity.getOnBackPressedDispatcher().onBackPressed();
            open(activity, row(activity, groupName));
            Fragment details = details(activity);
            details.getView().findViewById(R.id.ll_memberlist).performClick();
            Fragment members = Start.waitForScreen(activity, f -> f instanceof GroupMemberListFragment && f.isResumed());
            assertNotNull("its members are listed", members);
            androidx.appcompat.widget.Toolbar toolbar = find(activity.getWindow().getDecorView(), androidx.appcompat.widget.Toolbar.class);
            // item_add_users is polled on the toolbar's menu, which the member list fills once it
            // has loaded.
            android.view.MenuItem add = waitFor(() -> toolbar.getMenu().findItem(R.id.item_add_users));
            assertNotNull(add);
            assertTrue("its creator may add users", add.isVisible());
            bob.close();
        } finally {
            // Runs on success and failure alike.
            spot.put("preferences", preferences);
        }
    }

    /** Whether the list shows the text in one of its rows, scrolled to each in turn. */
    static Boolean listed(RecyclerView rv, String text) {
        // A null list gives null at once; otherwise each adapter position is scrolled to, the main
        // looper is idled so the rows are laid out, and the rows on screen are checked. Null
        // rather than false tells waitFor to keep polling.
        for (int i = 0; rv != null && i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (shows(rv, text)) return true;
        }
        return null;
    }

    /**
     * Depth first, the view itself before its children; only shown views match. isShown is false
     * under a hidden parent, so a hidden subtree gives nothing. The first match in that order is
     * returned.
     */
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v) && v.isShown()) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * A location from the attach path: the map opens where the device's location fix puts it (the fix and the map
     * tiles are the device's part), its share button sends the location to Bob and the conversation shows it; the
 * message, parcelled as when it is handed on, keeps its location.
     */
    @Test public void sharingALocation() throws Exception {
        // A location shared from the map reaches Bob and the backend with its coordinates, shows
        // in the conversation, and keeps its title once parcelled.
        HomeActivity activity = Start.signIn();
        State state = Start.backend.state;
        String me = signedIn(state);
        Peer bob = bobSaysOnTheChatTab(activity, me, "Where are you?");
        Fragment chat = open(activity, row(activity, "Bob Stone"));
        android.os.Bundle fix = new android.os.Bundle();
        // The bundle gives the map screen a fix with coordinates, a title and an address.
        fix.putDouble(MapFragment.BUNDLE_LATITUDE, 12.97);
        fix.putDouble(MapFragment.BUNDLE_LONGITUDE, 77.59);
        fix.putString(MapFragment.BUNDLE_TITLE, "Cubbon Park");
        fix.putString(MapFragment.BUNDLE_ADDRESS, "Cubbon Park, Bengaluru");
        // The map is opened through FragmentUtils with the fix bundle, not from the attach sheet.
        com.garrivik.milestone.utils.FragmentUtils.getInstance().loadFragmentWithTagForAdd(activity, MapFragment.class, fix, true, false);
        Fragment map = Start.waitForScreen(activity, f -> f instanceof MapFragment && f.isResumed());
        assertNotNull("the map opens", map);
        // The share control is a container; the Button inside it is found and tapped.
        find(map.getView().findViewById(R.id.share_location_button), android.widget.Button.class).performClick();
        // The backend's chats are scanned only once Bob has heard a /chat/create push holding the
        // title; if he never does, sent stays null and the next assertion fails.
        Map<String, Object> sent = bob.heard("/chat/create", "Cubbon Park") == null ? null : waitFor(() -> {
            synchronized (state) {
                for (Map<String, Object> m : state.chats) if (String.valueOf(m.get("attachments")).contains("Cubbon Park")) return m;
            }
            return null;
        });
        assertNotNull("the location reaches Bob", sent);
        // The attachments' string form must hold the latitude that went into the bundle.
        assertTrue(String.valueOf(sent.get("attachments")).contains("12.97"));
        View conversation = chat.getView().findViewById(R.id.rv_group_chat);
        // chat.isResumed is part of the check, since the map screen lies over the conversation
        // until it closes.
        assertNotNull("the conversation shows it", waitFor(() -> chat.isResumed() && shows(conversation, "Cubbon Park") ? true : null));
        // The stored message is parcelled and read back; its first attachment must still carry the
        // location's title.
        assertEquals("handed on, the message keeps its location", "Cubbon Park",
                throughParcel(ChatUtil.getInstance().getChatFromDb((String) sent.get("_id"))).getAttachments().get(0).getLocation().getTitle());
        bob.close();
    }

    /**
     * A document from the attach sheet: the device's picker hands a file, which is uploaded, sent to Bob and shown on
     * Ann's side; Bob's document shows on Ann's screen as the other side's card.
     */
    @Test public void sendingAndReceivingADocument() throws Exception {
        HomeActivity activity = Start.signIn();
        State state = Start.backend.state;
        String me = signedIn(state);
        Peer bob = bobSaysOnTheChatTab(activity, me, "Send me the report");
        Fragment chat = open(activity, row(activity, "Bob Stone"));
        RecyclerView conversation = chat.getView().findViewById(R.id.rv_group_chat);
        assertNotNull(waitFor(() -> shows(conversation, "Send me the report") ? true : null));

        // chat_media opens the attach sheet.
        chat.getView().findViewById(R.id.chat_media).performClick();
        com.garrivik.milestone.fragments.BottomSheetFragment sheet = waitFor(() -> {
            com.garrivik.milestone.fragments.BottomSheetFragment open = Start.find(activity.getSupportFragmentManager(), com.garrivik.milestone.fragments.BottomSheetFragment.class);
            return open != null && open.getView() != null ? open : null;
        });
        assertNotNull("the attach sheet opens", sheet);
        // The user has allowed the app storage (the permission dialog is the device's).
        Shadows.shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // The permissions are granted before the document row is tapped.
        sheet.getView().findViewById(R.id.ll_document).performClick();
        // The picker is the next activity started for a result; it is polled since the row's click
        // may start it later.
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = waitFor(() -> Shadows.shadowOf(activity).getNextStartedActivityForResult());
        assertNotNull("the document picker opens", picker);
        assertEquals(android.content.Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        java.io.File doc = new java.io.File(activity.getCacheDir(), "report.pdf");
        // A small file in the cache directory becomes the document the picker hands back.
        java.nio.file.Files.write(doc.toPath(), "%PDF-1.4 quarterly report".getBytes());
        // The file's Uri comes back as the picker's RESULT_OK answer to the same intent.
        Shadows.shadowOf(activity).receiveResult(picker.intent, android.app.Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(doc)));
        // The upload runs in a started service, which has to be run before the message can reach
        // the backend.
        runStartedServices();
        Map<String, Object> sent = waitFor(() -> {
            synchronized (state) {
                for (Map<String, Object> m : state.chats) if (String.valueOf(m.get("attachments")).contains("report.pdf")) return m;
            }
            return null;
        });
        assertNotNull("the document reaches the stand-in", sent);
        assertEquals(List.of(bob.id), sent.get("_targetUsers"));
        // The first attachment of the message, as the backend holds it.
        Map<?, ?> attachment = (Map<?, ?>) ((List<?>) sent.get("attachments")).get(0);
        assertEquals("file", attachment.get("type"));
        String url = (String) attachment.get("url");
        // The uploaded file's url is served from the backend's /media/ path.
        assertTrue(url.startsWith(Start.backend.httpUrl() + "/media/"));
        assertNotNull("Bob gets it", bob.heard("/chat/create", "report.pdf"));
        assertNotNull("Ann's side shows it", waitFor(() -> card(conversation, com.garrivik.milestone.views.SelfChatDocumentCard.class)));

        // Bob's answer has empty text and one file attachment, whose url is Ann's url with the
        // file name changed.
        bob.call("/chat/create", State.obj("_targetUsers", List.of(me), "text", "", "attachments",
                List.of(State.obj("type", "file", "url", url.replace("report.pdf", "answer.pdf"), "fileName", "answer.pdf", "mimeType", "application/pdf"))));
        // The other side's document card must show, not the one for Ann's own documents.
        assertNotNull("Bob's document shows on Ann's side", waitFor(() -> card(conversation, com.garrivik.milestone.views.OthersChatDocumentCard.class)));
        bob.close();
    }

    /**
     * A contact from the attach sheet: the device's contacts (handed rows here) are listed, the picked one is sent to
     * Bob with its vCard and shows in the conversation (parcelled, the message keeps the contact). The Giphy row opens its dialog, whose grid the stand-in SDK
     * leaves empty, so nothing can be picked there.
     */
    @Test public void sharingAContactAndTheEmptyGiphyGrid() throws Exception {
        HomeActivity activity = Start.signIn();
        State state = Start.backend.state;
        String me = signedIn(state);
        Peer bob = bobSaysOnTheChatTab(activity, me, "Who fixes the printer?");
        Fragment chat = open(activity, row(activity, "Bob Stone"));
        RecyclerView conversation = chat.getView().findViewById(R.id.rv_group_chat);
        assertNotNull(waitFor(() -> shows(conversation, "Who fixes the printer?") ? true : null));

        // The gifs row opens its dialog, which is found and then dismissed so the contacts row can
        // be tapped next.
        attachRow(activity, chat, R.id.ll_gifs);
        com.garrivik.milestone.giphy.GiphyDialogFragment giphy = waitFor(() -> Start.find(activity.getSupportFragmentManager(), com.garrivik.milestone.giphy.GiphyDialogFragment.class));
        assertNotNull("the Giphy row opens its dialog", giphy);
        giphy.dismiss();

        // The device's contacts: one person with a phone number, and their vCard.
        java.io.File vcf = new java.io.File(activity.getCacheDir(), "dan.vcf");
        // A vCard with one name and one number, written where the provider below serves it from.
        java.nio.file.Files.write(vcf.toPath(), "BEGIN:VCARD\nVERSION:3.0\nFN:Dan Fixit\nTEL:+15550100\nEND:VCARD\n".getBytes());
        // The provider is registered for the contacts authority, so the app's contact queries
        // reach it.
        new Contacts(vcf).install(activity.getApplication());
        attachRow(activity, chat, R.id.ll_contact);
        Fragment contacts = Start.waitForScreen(activity, f -> f instanceof com.garrivik.milestone.contact.ShareContactFragment && f.isResumed());
        assertNotNull("the contacts open", contacts);
        RecyclerView people = contacts.getView().findViewById(R.id.users_view);
        assertNotNull("they list Dan", waitFor(() -> people.getChildCount() > 0 && shows(people, "Dan Fixit") ? true : null));
        // Tapping the first row picks Dan, the only contact served.
        people.getChildAt(0).performClick();
        View sendContact = contacts.getView().findViewById(R.id.btn_send_contact);
        // assertTrue on a non-null result: waitFor gives true once the send button shows.
        assertTrue("a pick offers to send", waitFor(() -> sendContact.isShown() ? true : null) != null);
        sendContact.performClick();
        Map<String, Object> sent = waitFor(() -> {
            synchronized (state) {
                for (Map<String, Object> m : state.chats) if (String.valueOf(m.get("attachments")).contains("Dan Fixit")) return m;
            }
            return null;
        });
        assertNotNull("the contact reaches the stand-in", sent);
        // The provider's row writes the number with spaces and a dash, so "15550100" matches only
        // a form without them, such as the vCard's TEL line.
        assertTrue("with its number", String.valueOf(sent.get("attachments")).contains("15550100"));
        assertNotNull("Bob gets it", bob.heard("/chat/create", "Dan Fixit"));
        assertNotNull("the conversation shows it", waitFor(() -> chat.isResumed() && shows(conversation, "Dan Fixit") ? true : null));
        // The stored message is parcelled and read back; its first attachment must still carry the
        // contact's name.
        assertEquals("handed on, the message keeps its contact", "Dan Fixit",
                throughParcel(ChatUtil.getInstance().getChatFromDb((String) sent.get("_id"))).getAttachments().get(0).getContact().getName());
        bob.close();
    }

    /** The message as another screen or the saved state gets it back, once Android has parcelled it. */
    static Chats throughParcel(Chats message) {
        // The message is written with flags 0.
        android.os.Parcel parcel = android.os.Parcel.obtain();
        parcel.writeParcelable(message, 0);
        // The position goes back to 0 before reading; without it the read starts at the end of
        // what was written.
        parcel.setDataPosition(0);
        // The class loader of Chats lets the parcel rebuild the app's own class.
        Chats back = parcel.readParcelable(Chats.class.getClassLoader());
        // The parcel goes back to the pool; only the copy read from it is used afterwards.
        parcel.recycle();
        return back;
    }

    /** Opens the conversation's attach sheet and taps one of its rows. */
    static void attachRow(HomeActivity activity, Fragment chat, int row) throws InterruptedException {
        // The sheet is polled until it has a view and is resumed, so the row asked for is in place
        // before the tap.
        chat.getView().findViewById(R.id.chat_media).performClick();
        com.garrivik.milestone.fragments.BottomSheetFragment sheet = waitFor(() -> {
            com.garrivik.milestone.fragments.BottomSheetFragment open = Start.find(activity.getSupportFragmentManager(), com.garrivik.milestone.fragments.BottomSheetFragment.class);
            return open != null && open.getView() != null && open.isResumed() ? open : null;
        });
        assertNotNull("the attach sheet opens", sheet);
        sheet.getView().findViewById(row).performClick();
    }

    /** The device's contacts provider: the rows it holds, and the vCard of each. */
    static final class Contacts extends android.content.ContentProvider {
        /**
         * The vCard file served by openAssetFile.
         */
        final java.io.File vcf;

        Contacts(java.io.File vcf) {
            this.vcf = vcf;
        }

        /** Serves the device's contacts to the app, which may read them. */
        void install(android.app.Application app) {
            // attachInfo takes the contacts authority before the provider is registered under it.
            android.content.pm.ProviderInfo info = new android.content.pm.ProviderInfo();
            info.authority = android.provider.ContactsContract.AUTHORITY;
            attachInfo(app, info);
            // Registered with Robolectric's content resolver, so queries on the contacts authority
            // reach this object.
            org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(info.authority, this);
            // READ_CONTACTS is granted so the app's permission check lets it read.
            Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        }

        /**
         * Nothing to set up.
         */
        @Override public boolean onCreate() {
            return true;
        }

        /**
         * Every argument is ignored: each query gets the same single row with the phone-number
         * mime type, the name, the number, no photo and the lookup key "dan".
         */
        @Override public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            android.database.MatrixCursor rows = new android.database.MatrixCursor(new String[]{"mimetype", "display_name", "data1", "photo_uri", "lookup"});
            rows.addRow(new Object[]{android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, "Dan Fixit", "+1 555-0100", null, "dan"});
            return rows;
        }

        /**
         * Serves the whole vCard read-only, from offset 0 for its full length;
         * ParcelFileDescriptor.open throws FileNotFoundException when the file is missing.
         */
        @Override public android.content.res.AssetFileDescriptor openAssetFile(android.net.Uri uri, String mode) throws java.io.FileNotFoundException {
            return new android.content.res.AssetFileDescriptor(android.os.ParcelFileDescriptor.open(vcf, android.os.ParcelFileDescriptor.MODE_READ_ONLY), 0, vcf.length());
        }

        /**
         * No MIME type is given for any Uri.
         */
        @Override public String getType(android.net.Uri uri) {
            return null;
        }

        /**
         * Inserts are not stored; null is returned.
         */
        @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        /**
         * No rows are deleted; 0 is returned.
         */
        @Override public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        /**
         * No rows are updated; 0 is returned.
         */
        @Override public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Only the rows laid out and shown are checked; the first of the given class is returned, or
     * null so waitFor keeps polling.
     */
    static <T extends View> T card(RecyclerView rv, Class<T> type) {
        for (int i = 0; i < rv.getChildCount(); i++) if (type.isInstance(rv.getChildAt(i)) && rv.getChildAt(i).isShown()) return type.cast(rv.getChildAt(i));
        return null;
    }

    /** Runs the services the app started (the uploads), as the device would. */
    static void runStartedServices() throws InterruptedException {
        // The application's shadow records the services the app started.
        org.robolectric.shadows.ShadowApplication app = Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication());
        // The loop runs for the full five seconds of wall time, even after the queue empties, so a
        // service started late by another is run too.
        long end = System.currentTimeMillis() + 5_000;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            // With no service waiting it sleeps 50 ms and looks again after the next idle.
            if (app.peekNextStartedService() == null) { Thread.sleep(50); continue; }
            // Start runs the next started service.
            Start.runNextStartedService();
        }
    }

    /** The rules the list rests on: a row's count shows above 0 only; the stored list takes unread labels, blocks and mutes. */
    @Test public void unreadLabelsBlockAndMuteInTheStoredList() {
        // The app's own Gson, so the JSON is read as the app reads it.
        com.google.gson.Gson gson = com.garrivik.milestone.core.parser.JsonParseUtils.getGson();
        // A row view built on its own, not in a list.
        ChatItemView view = new ChatItemView(org.robolectric.RuntimeEnvironment.getApplication(), null);
        // Each pair is the label fed in and the count expected on screen, null for hidden: "3"
        // shows 3, "0" and "" hide the count.
        for (String[] label : new String[][]{{"3", "3"}, {"0", null}, {"", null}}) {
            view.setMerchantCard(gson.fromJson("{\"_id\":\"c1\",\"text\":\"hi\",\"unreadLabel\":\"" + label[0] + "\",\"_user\":{\"_id\":\"u2\",\"name\":\"Bob\"},\"_group\":{}}", Chats.class));
            // The count is the row's third child.
            TextView count = (TextView) view.getChildAt(2);
            assertEquals("label " + label[0], label[1] != null, count.getVisibility() == View.VISIBLE);
            if (label[1] != null) assertEquals(label[1], count.getText().toString());
        }

        String spot = PreferenceManager.getChannelDBId();
        // Two chats are stored for the current spot: Bob's direct chat (c1) and the group's (c2),
        // both with notify true.
        ChatUtil.getInstance().storeJoinedChatData(gson.fromJson("{\"chats\":[{\"_id\":\"c1\",\"notify\":true,\"_user\":{\"_id\":\"u2\",\"name\":\"Bob\"},\"_group\":{}},"
                + "{\"_id\":\"c2\",\"notify\":true,\"_group\":{\"_id\":\"g1\",\"name\":\"Lunch crew\"}}]}", GroupChatListModel.class), spot);
        // The label is set by the other user's id u2, not by chat id.
        ChatUtil.getInstance().updateChatUnreadlabel("u2", "5", spot);
        // true blocks u2; the call with false at the end unblocks.
        ChatUtil.getInstance().updateStoredList("u2", true);
        // The group is toggled by its id with no flag; the checks below expect its notify to turn
        // false.
        ChatUtil.getInstance().updateStoredList("g1");
        List<Chats> stored = ChatUtil.getInstance().getJoinedChatListFromDb(spot).getChats();
        // The stored list keeps the order it was given: Bob's chat first, the group's second.
        assertEquals("5", stored.get(0).getUnreadLabel());
        assertTrue("Bob is blocked", stored.get(0).isBlocked());
        assertTrue("Bob's chat keeps its notifications", stored.get(0).isNotify());
        // Only Bob's chat took the label.
        assertFalse("5".equals(stored.get(1).getUnreadLabel()));
        assertFalse("the group's chat is muted", stored.get(1).isNotify());
        assertFalse(stored.get(1).isBlocked());
        ChatUtil.getInstance().updateStoredList("u2", false);
        assertFalse("and unblocked", ChatUtil.getInstance().getJoinedChatListFromDb(spot).getChats().get(0).isBlocked());
    }

    /** Bob, or another member of the spot, on a socket of his own as his device would be. */
    static final class Peer {
        /**
         * The backend's _id for this peer's user.
         */
        final String id;
        /**
         * The token Peer.call puts on each request.
         */
        final String token;
        /**
         * The peer's own socket, which only collects pushes.
         */
        final Socket socket;
        /**
         * Socket callbacks add to this list off the test's thread, so every read and write of it
         * locks on the list.
         */
        final List<JSONObject> pushes = new ArrayList<>();

        Peer(String first, String last) throws Exception {
            State state = Start.backend.state;
            synchronized (state) {
                // The e-mail is the lower-cased first name and a nanoTime, so each peer is a new
                // user even with the same name.
                Map<String, Object> user = state.newUser(first.toLowerCase() + System.nanoTime() + "@example.org", first, last);
                id = (String) user.get("_id");
                // The user joins the spot as "JOINED" in its member map.
                state.members.get((String) state.enterpriseSpot().get("_id")).put(id, "JOINED");
                token = state.newToken(id);
            }
            socket = IO.socket(Start.backend.socketUrl());
            // Each "d" event's first argument is kept as a push.
            socket.on("d", args -> {
                synchronized (pushes) {
                    pushes.add((JSONObject) args[0]);
                }
            });
            socket.connect();
            // The first query carries the peer's token with path /chats/unreadCount and id
            // "hello".
            JSONObject hello = new JSONObject().put("p", "/chats/unreadCount").put("i", "hello").put("d", new JSONObject().put("token", token));
            socket.emit("q", hello);
            // An empty text matches any push on the path, so any answer to the hello counts; none
            // within waitFor's wait means the socket is not served.
            if (waitFor(() -> heardNow("/chats/unreadCount", "")) == null) throw new AssertionError("Bob's socket is not answered");
        }

        /** A request of Bob's device, answered by the stand-in as his socket's would be. */
        @SuppressWarnings("unchecked")
        Map<String, Object> call(String path, Map<String, Object> d) {
            // The token and channel are put into the caller's map, which must therefore be
            // mutable.
            d.put("token", token);
            d.put("_channel", Start.backend.state.enterpriseSpot().get("_id"));
            // The request goes to the backend directly, not over the socket.
            Map<String, Object> answer = Start.backend.answer(path, "", d);
            // A failed answer becomes an AssertionError carrying the path and the backend's error;
            // the block test relies on that message.
            if (!Boolean.TRUE.equals(answer.get("success"))) throw new AssertionError(path + ": " + answer.get("error"));
            // The answer's result, the created or changed object, is returned.
            return (Map<String, Object>) answer.get("result");
        }

        Map<String, Object> say(String to, String text) {
            // A direct message with a single target user.
            return call("/chat/create", State.obj("_targetUsers", List.of(to), "text", text));
        }

        /** Waits for a push on the path whose text holds the given text. */
        JSONObject heard(String path, String text) throws InterruptedException {
            // Polls the pushes collected so far until one matches.
            return waitFor(() -> heardNow(path, text));
        }

        private JSONObject heardNow(String path, String text) {
            synchronized (pushes) {
                // The text is searched in the whole JSON of the push, so ids and any field match;
                // the first match is returned.
                for (JSONObject push : pushes) if (path.equals(push.optString("p")) && push.toString().contains(text)) return push;
            }
            return null;
        }

        void close() {
            // Closes the socket; pushes stop arriving.
            socket.close();
        }
    }

    /**
     * The id last in the users map's order is taken as the signed-in user, so it must be read
     * before any Peer adds a user.
     */
    static String signedIn(State state) {
        synchronized (state) {
            List<String> ids = new ArrayList<>(state.users.keySet());
            return ids.get(ids.size() - 1);
        }
    }

    /** A request of the signed-in user's other device. */
    static Map<String, Object> as(String userId, String path, Map<String, Object> d) {
        State state = Start.backend.state;
        synchronized (state) {
            d.put("token", state.newToken(userId));
            d.put("_channel", state.enterpriseSpot().get("_id"));
        }
        Map<String, Object> answer = Start.backend.answer(path, "", d);
        // The whole answer is returned, not its result, once success is true.
        assertEquals(path + " " + answer.get("error"), true, answer.get("success"));
        return answer;
    }

    /**
     * The first chat whose text equals the given text exactly, the backend's own map; null when
     * none.
     */
    static Map<String, Object> message(State state, String text) {
        synchronized (state) {
            for (Map<String, Object> m : state.chats) if (text.equals(m.get("text"))) return m;
        }
        return null;
    }

    /** The chat list's row that shows the name. */
    static ChatItemView row(HomeActivity activity, String name) throws InterruptedException {
        // Polls shownRow until the row shows.
        return waitFor(() -> shownRow(activity, name));
    }

    static ChatItemView shownRow(HomeActivity activity, String name) {
        // The list fragment's root view is the RecyclerView; null until the list exists and is
        // shown.
        ChatListFragment list = Start.find(activity.getSupportFragmentManager(), ChatListFragment.class);
        RecyclerView rv = list == null || list.getView() == null ? null : (RecyclerView) list.getView();
        if (rv == null || !rv.isShown()) return null;
        for (int i = 0; i < rv.getChildCount(); i++) {
            View child = rv.getChildAt(i);
            // Only children laid out now are checked, and only row views; the first one showing
            // the name is returned.
            if (child instanceof ChatItemView && shows(child, name)) return (ChatItemView) child;
        }
        return null;
    }

    /**
     * Opens the row's conversation. Under Robolectric the conversation takes longer from its view to its resume (where
     * its presenter joins the bus) than the local stand-in takes to answer; on a device the answer comes later. The
     * stand-in answers under its state's lock: hold it until the screen is up.
     */
    static Fragment open(HomeActivity activity, ChatItemView row) throws InterruptedException {
        Fragment chat;
        // Clicking the row's image opens the conversation; the state's lock is held until the
        // screen resumes, so any backend answer waits for it.
        synchronized (Start.backend.state) {
            row.image.performClick();
            chat = Start.waitForScreen(activity, f -> f instanceof ChatFragment && f.isResumed());
        }
        assertNotNull("the conversation opens", chat);
        return chat;
    }

    /** Presses the conversation's row that shows the text for long, as a finger would. */
    static void longPress(View conversation, String text) throws InterruptedException {
        RecyclerView rv = (RecyclerView) conversation;
        // Rows are laid out a frame after a scroll, and a page may still be landing: look until the row shows.
        View target = waitFor(() -> {
            // Each adapter position is scrolled to and the main looper run for 20 ms before the
            // laid-out rows are checked.
            for (int p = 0; p < rv.getAdapter().getItemCount(); p++) {
                rv.scrollToPosition(p);
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
                for (int i = 0; i < rv.getChildCount(); i++) if (shows(rv.getChildAt(i), text)) return rv.getChildAt(i);
            }
            return null;
        });
        assertNotNull("the conversation shows " + text, target);
        long now = SystemClock.uptimeMillis();
        // The centre of the row in the list's own coordinates, which is where the list's dispatch
        // expects the touch.
        float x = target.getLeft() + target.getWidth() / 2f, y = target.getTop() + target.getHeight() / 2f;
        // Down, a second of looper time, then up at the same point: a hold longer than the
        // platform's long-press timeout.
        rv.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        rv.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A contact's box ticked as the search narrows the list, before its rows are laid out again, crashes nothing: the row then shows the contact as it stands. */
    @Test public void tickingAContactAsTheSearchNarrowsTheList() throws Exception {
        // A contact's box is ticked while the search's list is pending, and the row must then show
        // Dan unpicked.
        HomeActivity activity = Start.signIn();
        // signedIn is evaluated before the helper makes Bob, so it still finds the signed-in user
        // last.
        Peer bob = bobSaysOnTheChatTab(activity, signedIn(Start.backend.state), "Got Dan's number?");
        Fragment chat = open(activity, row(activity, "Bob Stone"));
        // The provider is installed with the vCard path, whose file is opened only when a
        // contact's vCard is asked for.
        new Contacts(new java.io.File(activity.getCacheDir(), "dan.vcf")).install(activity.getApplication());
        attachRow(activity, chat, R.id.ll_contact);
        Fragment contacts = Start.waitForScreen(activity, f -> f instanceof com.garrivik.milestone.contact.ShareContactFragment && f.isResumed());
        RecyclerView people = contacts.getView().findViewById(R.id.users_view);
        assertNotNull("they list Dan", waitFor(() -> people.getChildCount() > 0 && shows(people, "Dan Fixit") ? true : null));
        // Frames wait for the clock: only what is due now runs, until the search's list is handed to the rows.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        ((SearchView) activity.getmToolbar().getMenu().findItem(R.id.item_search).getActionView()).setQuery("Dan", false);
        // waitForScreen is used as a plain wait: it holds until the list has adapter updates not
        // yet laid out, so the tick lands before the rows change.
        assertNotNull(Start.waitForScreen(activity, f -> f == contacts && people.hasPendingAdapterUpdates()));
        // The box on the first row is ticked while the updates are still pending.
        people.getChildAt(0).findViewById(R.id.cb_selection).performClick();
        // The row must come back with Dan unticked once the list is laid out.
        assertNotNull("Dan's row shows him unpicked", waitFor(() -> people.getChildCount() > 0 && !((android.widget.CheckBox) people.getChildAt(0).findViewById(R.id.cb_selection)).isChecked() ? true : null));
        bob.close();
    }
}
