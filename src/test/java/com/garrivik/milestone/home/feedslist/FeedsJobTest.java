package com.garrivik.milestone.home.feedslist;

import static backend.State.obj;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garrivik.R;
import com.garrivik.Start;
import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.home.feed.create.FeedCreateFragment;

import java.util.Map;

import org.json.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/** The spot's activity feed: posts of others show on post cards; a new post reaches the backend and the feed. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedsJobTest {

    @BeforeClass public static void startBackend() throws Exception {
        Start.startBackend();
    }

    @Test public void feedShowsPostsOfOthers() throws Exception {
        String spotId = (String) Start.backend.state.enterpriseSpot().get("_id");
        Map<String, Object> bob = Start.backend.state.newUser("bob" + System.nanoTime() + "@example.org", "Bob", "Ray");
        String text = "Lunch at noon " + System.nanoTime();
        Start.backend.answer("/post/create", null, obj("_user", bob.get("_id"), "_channel", spotId, "text", text));

        HomeActivity activity = Start.signIn();
        assertNotNull("post card with " + text, waitForText(activity, text, false));
    }


    /** Runs the main looper until a shown text view holds the text (after scrolling the feed down), for at most 20 seconds. */
    private static TextView waitForText(HomeActivity activity, String text, boolean scrollDown) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            RecyclerView list = activity.findViewById(R.id.post_list_recyler_view);
            if (scrollDown && list.getAdapter() != null) {
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
                Shadows.shadowOf(Looper.getMainLooper()).idle();
            }
            TextView found = find(activity.getWindow().getDecorView(), text);
            if (found != null) return found;
            Thread.sleep(50);
        }
        return null;
    }

    private static TextView find(View v, String text) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
