package com.garrivik.milestone.home.chats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import backend.State;

import com.garrivik.R;
import com.garrivik.Start;
import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.fragments.ChatListFragment;
import com.garrivik.milestone.views.ChatItemView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/** The chat job: the chat tab lists a conversation, opening it shows it, a reply reaches the backend and the screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatJobTest {

    @BeforeClass public static void startBackend() throws Exception {
        Start.startBackend();
    }

    @Test public void chatTabListsTheConversationOpensItAndSendsAReply() throws Exception {
        HomeActivity activity = Start.signIn();
        State state = Start.backend.state;
        List<String> ids = new ArrayList<>(state.users.keySet());
        String me = ids.get(ids.size() - 1);
        String spotId = (String) state.enterpriseSpot().get("_id");
        Map<String, Object> bob = state.newUser("bob" + System.nanoTime() + "@example.org", "Bob", "Stone");
        String bobId = (String) bob.get("_id");
        state.members.get(spotId).put(bobId, "JOINED");
        // Bob's message to the signed-in user, stored as /chat/create stores it.
        String now = State.now();
        synchronized (state) {
            state.chats.add(State.obj("_id", state.newId(), "key", "u:" + (me.compareTo(bobId) < 0 ? me + ":" + bobId : bobId + ":" + me),
                    "_channel", spotId, "_user", state.userCard(bobId), "user", "Bob Stone", "sendersId", bobId,
                    "text", "Hi Ann, lunch today?", "type", "NORMAL", "attachments", List.of(), "_targetUsers", List.of(me),
                    "deleted", false, "createdAt", now, "modifiedAt", now));
        }

        // The chat tab (its menu item's id is the tab type, 17) lists the conversation.
        activity.findViewById(R.id.bottom_nav).findViewById(17).performClick();
        ChatItemView row = waitFor(() -> {
            ChatListFragment list = find(activity.getSupportFragmentManager(), ChatListFragment.class);
            RecyclerView rv = list == null || list.getView() == null ? null : (RecyclerView) list.getView();
            if (rv == null || !rv.isShown()) return null;
            for (int i = 0; i < rv.getChildCount(); i++) {
                View child = rv.getChildAt(i);
                if (child instanceof ChatItemView && shows(child, "Bob Stone") && shows(child, "Hi Ann, lunch today?")) return (ChatItemView) child;
            }
            return null;
        });
        assertNotNull("the chat tab lists Bob's conversation", row);

        // Opening it shows the message. Under Robolectric the conversation takes longer from its view to its resume (where its
        // presenter joins the bus) than the local stand-in takes to answer; on a device the answer
        // comes later. The stand-in answers under its state's lock: hold it until the screen is up.
        Fragment chat;
        synchronized (state) {
            row.image.performClick();
            chat = Start.waitForScreen(activity, f -> f instanceof ChatFragment && f.isResumed());
        }
        assertNotNull("the conversation opens", chat);
        View conversation = chat.getView().findViewById(R.id.rv_group_chat);
        assertNotNull("the conversation shows Bob's message", waitFor(() -> shows(conversation, "Hi Ann, lunch today?") ? true : null));

        // A typed reply, sent, reaches the backend and shows in the conversation.
        EditText input = (EditText) ((ViewGroup) chat.getView().findViewById(R.id.rl_user_chat_edit)).getChildAt(0);
        input.setText("Yes, at noon");
        chat.getView().findViewById(R.id.tv_user_chat_reply).performClick();
        Map<String, Object> sent = waitFor(() -> {
            for (Map<String, Object> m : state.chats) if ("Yes, at noon".equals(m.get("text"))) return m;
            return null;
        });
        assertNotNull("the reply reaches the backend", sent);
        assertEquals(me, sent.get("sendersId"));
        assertEquals(List.of(bobId), sent.get("_targetUsers"));
        assertNotNull("the reply shows in the conversation", waitFor(() -> shows(conversation, "Yes, at noon") ? true : null));
    }

    /** Runs the main looper until the supplier gives something, for at most 20 seconds. */
    private static <T> T waitFor(Supplier<T> what) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            T found = what.get();
            if (found != null) return found;
            Thread.sleep(50);
        }
        return null;
    }

    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            T inside = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (inside != null) return inside;
        }
        return null;
    }

    private static boolean shows(View v, String text) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }
}
