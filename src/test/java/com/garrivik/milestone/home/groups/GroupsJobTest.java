package com.garrivik.milestone.home.groups;

import static org.junit.Assert.assertNotNull;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import backend.State;

import com.garrivik.R;
import com.garrivik.Start;
import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.fragments.ExploreListFragment;
import com.garrivik.milestone.fragments.FeedTabFragment;
import com.garrivik.milestone.fragments.JoinListFragment;
import com.garrivik.milestone.home.SpotHomeFragment;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.google.android.material.tabs.TabLayout;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/** The groups job: a public group of the spot is listed to explore, joined there, and shown among the joined groups. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupsJobTest {

    @BeforeClass public static void startBackend() throws Exception {
        Start.startBackend();
    }

    private String groupId;

    /** The stand-in lives as long as the JVM: the group made here goes, so other tests find the spot as it was. */
    @After public void removeGroup() {
        Start.backend.state.groups.remove(groupId);
        Start.backend.state.groupMembers.remove(groupId);
    }

    @Test public void joinAPublicGroupFromTheExploreList() throws Exception {
        State state = Start.backend.state;
        String spotId = (String) state.enterpriseSpot().get("_id");
        String owner = (String) state.newUser("bo" + System.nanoTime() + "@example.org", "Bo", "Ray").get("_id");
        groupId = state.newId();
        String name = "Hikers " + groupId;
        state.groups.put(groupId, State.obj("_id", groupId, "_channel", spotId, "_owner", owner, "name", name,
                "description", "Walks on Sundays", "security", "PUBLIC", "createdAt", State.now(),
                "joinedAt", new LinkedHashMap<>(Map.of(owner, State.now())), "accessedAt", new LinkedHashMap<>()));
        state.groupMembers.put(groupId, new LinkedHashMap<>(Map.of(owner, "ADMIN")));

        HomeActivity activity = Start.signIn();
        SpotHomeFragment home = (SpotHomeFragment) Start.waitForScreen(activity, f -> f instanceof SpotHomeFragment);
        FeedTabFragment feed = (FeedTabFragment) child(home, FeedTabFragment.class);
        TabLayout tabs = feed.requireView().findViewById(R.id.tabs_layout);
        tabs.getTabAt(1).view.performClick();
        JoinListFragment joined = (JoinListFragment) child(feed, JoinListFragment.class);
        View allGroups = joined.requireView().findViewById(R.id.all_groups_txt);
        waitFor(allGroups::isShown, "the offer to browse all groups");
        allGroups.performClick();

        ExploreListFragment explore = (ExploreListFragment) Start.waitForScreen(activity, f -> f instanceof ExploreListFragment);
        assertNotNull("explore list", explore);
        RecyclerView exploreList = explore.requireView().findViewById(R.id.explore_list_recyler_view);
        waitFor(() -> row(exploreList, name) != null, "the group in the explore list");
        row(exploreList, name).findViewById(R.id.group_explore_join_container).performClick();
        waitFor(() -> "MEMBER".equals(state.groupMembers.get(groupId).get(PreferenceManager.getUserId())), "the membership stored");

        activity.getOnBackPressedDispatcher().onBackPressed();
        assertNotNull(Start.waitForScreen(activity, f -> f instanceof SpotHomeFragment));
        RecyclerView joinedList = joined.requireView().findViewById(R.id.join_list_recyler_view);
        waitFor(() -> joinedList.isShown() && row(joinedList, name) != null, "the group among the joined groups");
    }

    private static Fragment child(Fragment parent, Class<?> type) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            for (Fragment f : parent.getChildFragmentManager().getFragments()) {
                if (type.isInstance(f)) return f;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type.getSimpleName() + " in " + parent);
    }

    private static void waitFor(BooleanSupplier done, String what) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("waited for " + what);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** The list's row whose texts hold this one, or null. */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (holds(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        return null;
    }

    private static boolean holds(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (holds(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }
}
