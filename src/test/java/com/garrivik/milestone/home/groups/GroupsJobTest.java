/*
 * These Robolectric tests drive the home activity through the group screens against an in-process
 * backend. Each test edits the backend's State maps directly to seed users, groups and
 * memberships, then signs in and moves from the spot home's feed tab to the joined-groups list
 * (tab index 1). It clicks through the app's views and then reads the same maps back to check what
 * the app sent. The ids of groups a test makes go into two fields, which the @After method uses to
 * delete those groups and their memberships. The polling helpers advance the main looper as they
 * wait and fail after 20 seconds with a message naming what was awaited.
 */
package com.garrivik.milestone.home.groups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import backend.State;

import com.garrivik.R;
import com.garrivik.Start;
import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.fragments.ExploreListFragment;
import com.garrivik.milestone.fragments.FeedTabFragment;
import com.garrivik.milestone.fragments.GroupDetailFragment;
import com.garrivik.milestone.fragments.JoinListFragment;
import com.garrivik.milestone.groupMember.GroupMemberListAdapter;
import com.garrivik.milestone.groupMember.GroupMemberListFragment;
import com.garrivik.milestone.home.SpotHomeFragment;
import com.garrivik.milestone.home.feedslist.group.GroupPostListFragment;
import com.garrivik.milestone.home.feedslist.group.GroupPostListPresenter;
import com.garrivik.milestone.home.groups.fragments.AddUsersFragment;
import com.garrivik.milestone.home.groups.fragments.GroupCreateFragment;
import com.garrivik.milestone.home.groups.fragments.JoinRequestsFragment;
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

    /**
     * Runs once, before any test of the class. Every test reads and seeds Start.backend.state, so
     * the backend must be up before the first test starts.
     */
    @BeforeClass public static void startBackend() throws Exception {
        Start.startBackend();
    }

    /**
     * JUnit builds a new instance for each test, so this field holds only the group made by the
     * current test. removeGroup reads it afterwards.
     */
    private String groupId;
    /**
     * Only the join-requests test sets this field, to the second group it seeds so that the joined
     * list has a later group too.
     */
    private String otherGroupId;

    /** The stand-in lives as long as the JVM: the group made here goes, so other tests find the spot as it was. */
    @After public void removeGroup() {
        // Screens close first, and then both maps lose the entries keyed by the test's group ids.
        // groupMembers maps each user id to a role, so removing the key drops every membership of
        // the group at once.
        Start.closeScreens();
        Start.backend.state.groups.remove(groupId);
        Start.backend.state.groupMembers.remove(groupId);
        Start.backend.state.groups.remove(otherGroupId);
        Start.backend.state.groupMembers.remove(otherGroupId);
    }

    /**
     * The group's owner is a newly made user, so the signed-in user starts outside the group and
     * can only get in through the explore list. nanoTime in the email keeps each run's user
     * distinct in the shared state.
     */
    @Test public void joinAPublicGroupFromTheExploreList() throws Exception {
        State state = Start.backend.state;
        // The spot's "_id" is what a group stores under "_channel" to belong to that spot.
        String spotId = (String) state.enterpriseSpot().get("_id");
        String owner = (String) state.newUser("bo" + System.nanoTime() + "@example.org", "Bo", "Ray").get("_id");
        groupId = state.newId();
        String name = "Hikers " + groupId;
        // Map.of gives an immutable map, so joinedAt and accessedAt are copied into LinkedHashMaps
        // that the backend can change when someone joins or opens the group.
        state.groups.put(groupId, State.obj("_id", groupId, "_channel", spotId, "_owner", owner, "name", name,
                "description", "Walks on Sundays", "security", "PUBLIC", "createdAt", State.now(),
                "joinedAt", new LinkedHashMap<>(Map.of(owner, State.now())), "accessedAt", new LinkedHashMap<>()));
        // Only the owner holds a role at first, as ADMIN. A successful join adds the signed-in
        // user's id with "MEMBER", which is the change checked further down.
        state.groupMembers.put(groupId, new LinkedHashMap<>(Map.of(owner, "ADMIN")));

        HomeActivity activity = Start.signIn();
        SpotHomeFragment home = (SpotHomeFragment) Start.waitForScreen(activity, f -> f instanceof SpotHomeFragment);
        FeedTabFragment feed = (FeedTabFragment) child(home, FeedTabFragment.class);
        TabLayout tabs = feed.requireView().findViewById(R.id.tabs_layout);
        // Clicking the tab's view selects the second tab. The joined list is a child fragment of
        // the feed, which child() polls for until it appears.
        tabs.getTabAt(1).view.performClick();
        JoinListFragment joined = (JoinListFragment) child(feed, JoinListFragment.class);
        View allGroups = joined.requireView().findViewById(R.id.all_groups_txt);
        // The offer to browse all groups is only clicked once it is shown, because the list fills
        // asynchronously.
        waitFor(allGroups::isShown, "the offer to browse all groups");
        allGroups.performClick();

        ExploreListFragment explore = (ExploreListFragment) Start.waitForScreen(activity, f -> f instanceof ExploreListFragment);
        assertNotNull("explore list", explore);
        RecyclerView exploreList = explore.requireView().findViewById(R.id.explore_list_recyler_view);
        // row() searches only the rows the RecyclerView has laid out, so the group must be among
        // the visible rows to be found.
        waitFor(() -> row(exploreList, name) != null, "the group in the explore list");
        row(exploreList, name).findViewById(R.id.group_explore_join_container).performClick();
        // The join is judged at the backend. The signed-in user's id comes from PreferenceManager,
        // and its role in the group must be "MEMBER".
        waitFor(() -> "MEMBER".equals(state.groupMembers.get(groupId).get(PreferenceManager.getUserId())), "the membership stored");

        // Going back returns to the home screen. The same JoinListFragment found earlier is
        // expected to show the group in its list once it refreshes.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertNotNull(Start.waitForScreen(activity, f -> f instanceof SpotHomeFragment));
        RecyclerView joinedList = joined.requireView().findViewById(R.id.join_list_recyler_view);
        waitFor(() -> joinedList.isShown() && row(joinedList, name) != null, "the group among the joined groups");
    }

    /**
     * Creates a group from the joined list: a one-letter name keeps Create disabled; the group
     * made opens with its add-users panel, where a user of the spot is added.
     */
    @Test public void createAGroupAndAddAUser() throws Exception {
        // Users made by newUser stay in the state after a test, so names here carry nanoTime to
        // keep row() matches unique.
        State state = Start.backend.state;
        Map<String, Object> spot = state.enterpriseSpot();
        String spotId = (String) spot.get("_id");
        // The spot's "manipGroupFromApp" preference is switched on before sign-in, and this test
        // waits for the create-group offer to show. The finally block puts back an empty
        // preferences object whatever the outcome, so later tests see the spot without it.
        spot.put("preferences", State.obj("manipGroupFromApp", true));
        String cy = (String) state.newUser("cy" + System.nanoTime() + "@example.org", "Cy", "Dunn " + System.nanoTime()).get("_id");
        // Marking the new user "JOINED" in the spot's member map makes that user a member of the
        // spot, so it can appear among the users to add.
        state.members.get(spotId).put(cy, "JOINED");
        try {
            HomeActivity activity = Start.signIn();
            SpotHomeFragment home = (SpotHomeFragment) Start.waitForScreen(activity, f -> f instanceof SpotHomeFragment);
            FeedTabFragment feed = (FeedTabFragment) child(home, FeedTabFragment.class);
            TabLayout tabs = feed.requireView().findViewById(R.id.tabs_layout);
            tabs.getTabAt(1).view.performClick();
            JoinListFragment joined = (JoinListFragment) child(feed, JoinListFragment.class);
            View create = joined.requireView().findViewById(R.id.create_group_txt);
            waitFor(create::isShown, "the offer to create a group");
            create.performClick();

            GroupCreateFragment form = (GroupCreateFragment) Start.waitForScreen(activity, f -> f instanceof GroupCreateFragment);
            assertNotNull("group create screen", form);
            EditText name = form.requireView().findViewById(R.id.et_group_name);
            ((EditText) form.requireView().findViewById(R.id.et_group_description)).setText("Rock walls on Saturdays");
            // waitForView idles the looper and then looks in the whole window, because lb_create
            // sits in the toolbar rather than in the form's own view.
            name.setText("A");
            waitFor(() -> !waitForView(activity, R.id.lb_create).isEnabled(), "Create disabled for a one-letter name");
            String groupName = "Climbers " + System.nanoTime();
            name.setText(groupName);
            waitFor(() -> waitForView(activity, R.id.lb_create).isEnabled(), "Create enabled");
            // The button is looked up again rather than reused, because each waitForView call
            // returns whatever view the window holds at that moment.
            waitForView(activity, R.id.lb_create).performClick();

            // Creating the group opens its feed. The group's id is then found in the state by its
            // unique name, so removeGroup can delete it even if a later step fails.
            GroupPostListFragment groupFeed = (GroupPostListFragment) screen(activity, GroupPostListFragment.class);
            // Yields null if no stored group has this name, and the assertion on the next line
            // turns that into a failure.
            groupId = state.groups.values().stream().filter(g -> groupName.equals(g.get("name"))).map(g -> (String) g.get("_id")).findFirst().orElse(null);
            assertNotNull("the group stored", groupId);
            View addUsers = groupFeed.requireView().findViewById(R.id.add_users_txt);
            waitFor(addUsers::isShown, "the add-users panel");
            addUsers.performClick();

            AddUsersFragment adding = (AddUsersFragment) screen(activity, AddUsersFragment.class);
            RecyclerView users = adding.requireView().findViewById(R.id.users_view);
            // Rows are matched by the user's stored "name", which is the text the add-users list
            // shows.
            String cyName = (String) state.users.get(cy).get("name");
            waitFor(() -> row(users, cyName) != null, "Cy among the users to add");
            // Ticking the row's cb_selection box chooses that user. The add button is then clicked
            // only once it is shown.
            row(users, cyName).findViewById(R.id.cb_selection).performClick();
            View add = adding.requireView().findViewById(R.id.add_to_group_txt);
            waitFor(add::isShown, "the add button");
            add.performClick();
            // The added user must hold the role "MEMBER" in the group's member map at the backend.
            waitFor(() -> "MEMBER".equals(state.groupMembers.get(groupId).get(cy)), "Cy stored as a member");
            // Checks that the group feed is visible again after the add.
            screen(activity, GroupPostListFragment.class);
        } finally {
            spot.put("preferences", State.obj());
        }
    }

    /**
     * A group's add-users list shows a spot member with no name (first, as the list goes by
     * name); an add the backend turns away (the user no longer the group's admin) leaves Add to
     * be tapped again.
     */
    @Test public void aNamelessUserIsListedAndAnAddTurnedAwayLeavesAddToTapAgain() throws Exception {
        State state = Start.backend.state;
        String spotId = (String) state.enterpriseSpot().get("_id");
        HomeActivity activity = Start.signIn();
        // The id is read after signIn, since it is the signed-in user's id that PreferenceManager
        // holds.
        String me = PreferenceManager.getUserId();
        state.members.get(spotId).put((String) state.newUser("cy" + System.nanoTime() + "@example.org", "Cy", "Dunn").get("_id"), "JOINED");
        // This second spot member has an empty first and last name, which gives the nameless row
        // the Javadoc describes.
        state.members.get(spotId).put((String) state.newUser("nn" + System.nanoTime() + "@example.org", "", "").get("_id"), "JOINED");
        groupId = state.newId();
        state.groups.put(groupId, State.obj("_id", groupId, "_channel", spotId, "_owner", me, "name", "Potters " + groupId,
                "description", "Clay", "security", "PUBLIC", "createdAt", State.now(),
                "joinedAt", new LinkedHashMap<>(Map.of(me, State.now())), "accessedAt", new LinkedHashMap<>()));
        state.groupMembers.put(groupId, new LinkedHashMap<>(Map.of(me, "ADMIN")));
        android.os.Bundle args = new android.os.Bundle();
        args.putString(AddUsersFragment.GROUP_ID, groupId);
        // The add-users screen is opened straight from a Bundle carrying the group id, without
        // navigating through the group's feed.
        com.garrivik.milestone.utils.FragmentUtils.getInstance().loadFragmentWithTagForAdd(activity, AddUsersFragment.class, args, true, true);

        AddUsersFragment adding = (AddUsersFragment) screen(activity, AddUsersFragment.class);
        RecyclerView users = adding.requireView().findViewById(R.id.users_view);
        // Waits for more than one row, then ticks the checkbox of the child at index 1.
        waitFor(() -> users.getChildCount() > 1, "the users to add, the nameless first");
        users.getChildAt(1).findViewById(R.id.cb_selection).performClick();
        View add = adding.requireView().findViewById(R.id.add_to_group_txt);
        waitFor(add::isShown, "the add button");
        // The signed-in user is demoted to MEMBER just before the add, so the backend turns the
        // request away as the Javadoc describes.
        state.groupMembers.get(groupId).put(me, "MEMBER");
        add.performClick();
        waitFor(add::isEnabled, "Add enabled again once the add is turned away");
        // A size of 1 means only the signed-in user remains, so no spot user was added by the
        // refused request.
        assertEquals(1, state.groupMembers.get(groupId).size());
    }

    /**
     * A group made with an icon: the picture picked opens the crop screen, whose choice shows on
     * the form; Create uploads it and the group holds the uploaded icon.
     */
    @Test public void createAGroupWithAPickedAndCroppedIcon() throws Exception {
        State state = Start.backend.state;
        Map<String, Object> spot = state.enterpriseSpot();
        spot.put("preferences", State.obj("manipGroupFromApp", true));
        // Registers a content provider class from another test under MediaStore.AUTHORITY, so the
        // app's MediaStore queries during the pick reach that class.
        org.robolectric.Robolectric.setupContentProvider(com.garrivik.milestone.home.SpotsJobTest.DeviceMediaStore.class, android.provider.MediaStore.AUTHORITY);
        try {
            HomeActivity activity = Start.signIn();
            SpotHomeFragment home = (SpotHomeFragment) Start.waitForScreen(activity, f -> f instanceof SpotHomeFragment);
            FeedTabFragment feed = (FeedTabFragment) child(home, FeedTabFragment.class);
            ((TabLayout) feed.requireView().findViewById(R.id.tabs_layout)).getTabAt(1).view.performClick();
            JoinListFragment joined = (JoinListFragment) child(feed, JoinListFragment.class);
            View create = joined.requireView().findViewById(R.id.create_group_txt);
            waitFor(create::isShown, "the offer to create a group");
            create.performClick();
            GroupCreateFragment form = (GroupCreateFragment) screen(activity, GroupCreateFragment.class);

            // The upload icon opens a bottom sheet, and its gallery row starts an activity for a
            // result.
            form.requireView().findViewById(R.id.upload_icon).performClick();
            Fragment sheet = screen(activity, com.garrivik.milestone.fragments.BottomSheetFragment.class);
            sheet.requireView().findViewById(R.id.ll_gallery).performClick();
            // Robolectric records activities started for a result instead of running them, and
            // this takes the picker's intent from that record.
            org.robolectric.shadows.ShadowActivity.IntentForResult picker = Shadows.shadowOf(activity).getNextStartedActivityForResult();
            assertNotNull("the image picker opens", picker);
            // Start.picture receives a cache-dir file with a unique name, a 60 by 40 size and a
            // colour, and returns the file that is handed back as the picked image.
            java.io.File picture = Start.picture(new java.io.File(activity.getCacheDir(), "icon" + System.nanoTime() + ".png"), 60, 40, 0xff33aa66);
            // Delivers RESULT_OK with the picked-image data to the activity against the picker's
            // intent, as a real picker would.
            Shadows.shadowOf(activity).receiveResult(picker.intent, android.app.Activity.RESULT_OK, Start.imagesPicked(picture));

            Fragment crop = screen(activity, com.garrivik.milestone.fragments.EditSelectedProfilePicFragment.class);
            com.garrivik.milestone.views.custom.cropImage.CropImageView cropView = crop.requireView().findViewById(R.id.cropImageView);
            // A width above 0 means the crop view has been laid out. A drawable on its first child
            // ImageView means the picture has loaded.
            waitFor(() -> cropView.getWidth() > 0 && ((android.widget.ImageView) cropView.getChildAt(0)).getDrawable() != null, "the picture in the crop screen");
            crop.requireView().findViewById(R.id.choose).performClick();
            screen(activity, GroupCreateFragment.class);
            View uploadIcon = form.requireView().findViewById(R.id.upload_icon);
            // The form tags upload_icon with "delete" once it holds an icon. String.valueOf turns
            // a null tag into "null", so the check stays false until the icon arrives.
            waitFor(() -> "delete".equals(String.valueOf(uploadIcon.getTag())), "the cropped icon on the form");

            String groupName = "Painters " + System.nanoTime();
            ((EditText) form.requireView().findViewById(R.id.et_group_description)).setText("Oils and watercolours");
            ((EditText) form.requireView().findViewById(R.id.et_group_name)).setText(groupName);
            waitFor(() -> waitForView(activity, R.id.lb_create).isEnabled(), "Create enabled");
            waitForView(activity, R.id.lb_create).performClick();
            // The device's part: the system runs the upload work the app queued, and the services it starts.
            Start.runQueuedRequests(activity);
            // The stored icon must be a URL under the backend's /media/ path, which shows that the
            // upload really reached it.
            String media = Start.backend.httpUrl() + "/media/";
            waitFor(() -> {
                // Each poll also runs the next service the app started, because the upload
                // continues in a service after the queued work runs.
                Start.runNextStartedService();
                // The groups are read while holding the state's monitor, so this read does not
                // interleave with code that synchronizes on the same object.
                synchronized (state) {
                    groupId = state.groups.values().stream().filter(g -> groupName.equals(g.get("name"))).map(g -> (String) g.get("_id")).findFirst().orElse(null);
                    return groupId != null && String.valueOf(state.groups.get(groupId).get("icon")).startsWith(media);
                }
            }, "the group stored with its uploaded icon");
            // The form is expected to close only once the create call has been answered.
            waitFor(() -> !form.isAdded(), "the form closed on the answer");
        } finally {
            spot.put("preferences", State.obj());
        }
    }

    /**
     * The admin of a gated group opens it from the joined list (its own feed, not the group made
     * after it), then its details' join requests: one waiting user is let in, the other turned away.
     */
    @Test public void joinRequestsAreApprovedOrTurnedAwayFromTheGroupDetails() throws Exception {
        State state = Start.backend.state;
        String spotId = (String) state.enterpriseSpot().get("_id");
        HomeActivity activity = Start.signIn();
        String me = PreferenceManager.getUserId();
        String poster = (String) state.newUser("po" + System.nanoTime() + "@example.org", "Po", "Lin").get("_id");
        String pia = (String) state.newUser("pia" + System.nanoTime() + "@example.org", "Pia", "Kay " + System.nanoTime()).get("_id");
        String raf = (String) state.newUser("raf" + System.nanoTime() + "@example.org", "Raf", "Ode " + System.nanoTime()).get("_id");
        groupId = state.newId();
        String name = "Readers " + groupId;
        state.groups.put(groupId, State.obj("_id", groupId, "_channel", spotId, "_owner", me, "name", name,
                "description", "Books", "security", "GATED", "createdAt", State.now(),
                "joinedAt", new LinkedHashMap<>(Map.of(me, State.now(), poster, State.now())), "accessedAt", new LinkedHashMap<>()));
        // Two PENDING entries are what the details screen counts as join requests, so the count
        // below must contain "2". The poster is a MEMBER so its post can appear in the feed.
        state.groupMembers.put(groupId, new LinkedHashMap<>(Map.of(me, "ADMIN", poster, "MEMBER", pia, "PENDING", raf, "PENDING")));
        // Calls the backend's post/create route directly with the poster as "_user", so the post
        // exists without going through the app.
        Start.backend.answer("/post/create", null, State.obj("_user", poster, "_channel", spotId, "_group", groupId, "text", "Chapter one tonight"));
        // The second group, made later and named to sort late, must not be the one whose feed
        // opens from the first group's card.
        otherGroupId = state.newId();
        state.groups.put(otherGroupId, State.obj("_id", otherGroupId, "_channel", spotId, "_owner", me, "name", "Zz later " + otherGroupId,
                "description", "", "security", "PUBLIC", "createdAt", State.now(),
                "joinedAt", new LinkedHashMap<>(Map.of(me, State.now())), "accessedAt", new LinkedHashMap<>()));
        state.groupMembers.put(otherGroupId, new LinkedHashMap<>(Map.of(me, "ADMIN")));

        SpotHomeFragment home = (SpotHomeFragment) Start.waitForScreen(activity, f -> f instanceof SpotHomeFragment);
        FeedTabFragment feed = (FeedTabFragment) child(home, FeedTabFragment.class);
        TabLayout tabs = feed.requireView().findViewById(R.id.tabs_layout);
        tabs.getTabAt(1).view.performClick();
        JoinListFragment joined = (JoinListFragment) child(feed, JoinListFragment.class);
        RecyclerView joinedList = joined.requireView().findViewById(R.id.join_list_recyler_view);
        waitFor(() -> joinedList.isShown() && row(joinedList, name) != null, "the gated group among the joined groups");
        // Clicking the card view cv of the row opens that group's feed.
        row(joinedList, name).findViewById(R.id.cv).performClick();

        GroupPostListFragment groupFeed = (GroupPostListFragment) screen(activity, GroupPostListFragment.class);
        RecyclerView posts = groupFeed.requireView().findViewById(R.id.post_list_recyler_view);
        // Seeing the poster's text in the feed confirms that the feed opened is this group's and
        // not the later group's.
        waitFor(() -> Start.shows(posts, "Chapter one tonight"), "the group's post in its feed");
        // The group-info action is clicked through the shadow activity, which runs it as a tap on
        // the options menu would.
        Shadows.shadowOf(activity).clickMenuItem(R.id.item_group_info);
        Fragment details = screen(activity, GroupDetailFragment.class);
        TextView count = details.requireView().findViewById(R.id.tv_approval_count);
        waitFor(() -> count.isShown() && count.getText().toString().contains("2"), "the count of join requests");
        details.requireView().findViewById(R.id.ll_join_requests).performClick();

        JoinRequestsFragment waiting = (JoinRequestsFragment) screen(activity, JoinRequestsFragment.class);
        RecyclerView users = waiting.requireView().findViewById(R.id.member_list);
        String piaName = (String) state.users.get(pia).get("name");
        String rafName = (String) state.users.get(raf).get("name");
        waitFor(() -> row(users, piaName) != null && row(users, rafName) != null, "both waiting users");
        // Tapping Pia's row selects it, and accept then acts on that selection.
        row(users, piaName).performClick();
        Start.button(waiting.requireView().findViewById(R.id.btn_action_accept)).performClick();
        // An accepted request turns the user's role from PENDING into MEMBER at the backend.
        waitFor(() -> "MEMBER".equals(state.groupMembers.get(groupId).get(pia)), "Pia let in");
        // After the accept the list must reload to hold only the remaining PENDING user.
        waitFor(() -> users.isShown() && row(users, rafName) != null && row(users, piaName) == null, "only Raf still waiting");
        row(users, rafName).performClick();
        Start.button(waiting.requireView().findViewById(R.id.btn_action_reject)).performClick();
        // A rejected request removes the user's key from the group entirely rather than giving it
        // another role.
        waitFor(() -> !state.groupMembers.get(groupId).containsKey(raf), "Raf turned away");
    }

    /** A spot admin pins a member's post from its card in the group's feed: it shows in the feed's pinned box. */
    @Test public void anAdminPinsAPostInTheGroupsFeed() throws Exception {
        State state = Start.backend.state;
        String spotId = (String) state.enterpriseSpot().get("_id");
        HomeActivity activity = Start.signIn();
        String me = PreferenceManager.getUserId();
        String poster = (String) state.newUser("pi" + System.nanoTime() + "@example.org", "Pi", "Rho").get("_id");
        groupId = state.newId();
        String name = "Gardeners " + groupId;
        state.groups.put(groupId, State.obj("_id", groupId, "_channel", spotId, "_owner", me, "name", name,
                "description", "Seeds", "security", "PUBLIC", "createdAt", State.now(),
                "joinedAt", new LinkedHashMap<>(Map.of(me, State.now(), poster, State.now())), "accessedAt", new LinkedHashMap<>()));
        state.groupMembers.put(groupId, new LinkedHashMap<>(Map.of(me, "ADMIN", poster, "MEMBER")));
        // post/create answers with a map whose "result" holds the new post. Its "_id" is kept so
        // the pin can later be checked on that post in state.posts.
        @SuppressWarnings("unchecked")
        String postId = (String) ((Map<String, Object>) Start.backend.answer("/post/create", null,
                State.obj("_user", poster, "_channel", spotId, "_group", groupId, "text", "Tomatoes ripe on Friday")).get("result")).get("_id");
        // The user is made an admin of the spot meanwhile, and opens the app again.
        state.spotAdmins.computeIfAbsent(spotId, k -> new java.util.LinkedHashSet<>()).add(me);
        // Closing every screen and launching again gives the app a fresh start, in which it can
        // learn the spot-admin role that was added after sign-in.
        Start.closeScreens();
        activity = Start.launch();
        SpotHomeFragment home = (SpotHomeFragment) Start.waitForScreen(activity, f -> f instanceof SpotHomeFragment);
        FeedTabFragment feed = (FeedTabFragment) child(home, FeedTabFragment.class);
        ((TabLayout) feed.requireView().findViewById(R.id.tabs_layout)).getTabAt(1).view.performClick();
        RecyclerView joinedList = ((JoinListFragment) child(feed, JoinListFragment.class)).requireView().findViewById(R.id.join_list_recyler_view);
        waitFor(() -> joinedList.isShown() && row(joinedList, name) != null, "the group among the joined groups");
        row(joinedList, name).findViewById(R.id.cv).performClick();
        RecyclerView posts = screen(activity, GroupPostListFragment.class).requireView().findViewById(R.id.post_list_recyler_view);
        waitFor(() -> row(posts, "Tomatoes ripe on Friday") != null, "the group's post in its feed");

        // The card's report view opens a PopupMenu, and Robolectric's shadow keeps the most
        // recently shown one for the test to read.
        row(posts, "Tomatoes ripe on Friday").findViewById(R.id.report).performClick();
        android.widget.PopupMenu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        android.view.MenuItem pin = null;
        for (int i = 0; i < menu.getMenu().size(); i++) {
            // Items are compared by title against the pin_post string resource. contentEquals
            // accepts the CharSequence title whatever its exact type.
            if (activity.getString(R.string.pin_post).contentEquals(menu.getMenu().getItem(i).getTitle())) pin = menu.getMenu().getItem(i);
        }
        // Fails with a clear message if the card's menu has no pin item.
        assertNotNull("Pin post in the card's menu", pin);
        // No real tap reaches the shadowed popup, so the test calls the menu's click listener
        // itself with the pin item.
        Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(pin);
        confirm();
        // The confirmation's tap reaches its listener through the looper; then the device's part:
        // the system runs the request the app queued.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Start.runQueuedRequests(activity);
        // The pin is stored as "sticky" set to true on the post at the backend.
        waitFor(() -> Boolean.TRUE.equals(state.posts.get(postId).get("sticky")), "the pin at the backend");
        // The search starts with inBox false at the feed's own list, so only a TextView inside a
        // nested list counts.
        waitFor(() -> inPinnedBox(posts, "Tomatoes ripe on Friday", false), "the post in the group feed's pinned box");
    }

    /**
     * A next page of a group's feed answered after a refresh replaced the list (the answers
     * crossing) follows a post that is no longer the last: the feed drops it rather than leave out
     * the posts between, and the next scroll asks again from the end.
     */
    @Test public void aNextPageAnsweredAfterARefreshLeavesNoGapInTheGroupsFeed() throws Exception {
        State state = Start.backend.state;
        String spotId = (String) state.enterpriseSpot().get("_id");
        HomeActivity activity = Start.signIn();
        String me = PreferenceManager.getUserId();
        String poster = (String) state.newUser("wa" + System.nanoTime() + "@example.org", "Wa", "Lk").get("_id");
        groupId = state.newId();
        String name = "Walkers " + groupId;
        state.groups.put(groupId, State.obj("_id", groupId, "_channel", spotId, "_owner", poster, "name", name,
                "description", "Trails", "security", "PUBLIC", "createdAt", State.now(),
                "joinedAt", new LinkedHashMap<>(Map.of(me, State.now(), poster, State.now())), "accessedAt", new LinkedHashMap<>()));
        // Here the signed-in user is only a MEMBER, and the poster owns the group as ADMIN.
        state.groupMembers.put(groupId, new LinkedHashMap<>(Map.of(poster, "ADMIN", me, "MEMBER")));
        // Thirty posts are made in order, so "Walk 30" is the newest and a full list spans two
        // pages of 20.
        for (int i = 1; i <= 30; i++) {
            Start.backend.answer("/post/create", null, State.obj("_user", poster, "_channel", spotId, "_group", groupId, "text", "Walk " + i + " of the year"));
        }
        SpotHomeFragment home = (SpotHomeFragment) Start.waitForScreen(activity, f -> f instanceof SpotHomeFragment);
        FeedTabFragment feed = (FeedTabFragment) child(home, FeedTabFragment.class);
        ((TabLayout) feed.requireView().findViewById(R.id.tabs_layout)).getTabAt(1).view.performClick();
        RecyclerView joinedList = ((JoinListFragment) child(feed, JoinListFragment.class)).requireView().findViewById(R.id.join_list_recyler_view);
        waitFor(() -> joinedList.isShown() && row(joinedList, name) != null, "the group among the joined groups");
        row(joinedList, name).findViewById(R.id.cv).performClick();
        GroupPostListFragment groupFeed = (GroupPostListFragment) screen(activity, GroupPostListFragment.class);
        GroupPostListPresenter presenter = (GroupPostListPresenter) groupFeed.getPresenter();
        // The first page must hold exactly 20 posts before the late request is built from it.
        waitFor(() -> texts(presenter).size() == 20, "the group's first page");
        // The next page after the last post shown, as the stand-in answers it; its answer is late.
        Map<String, Object> asked = State.obj("_user", me, "_channel", spotId, "_group", groupId,
                "options", State.obj("pageNumber", 1, "pageSize", 20, "startId", presenter.getStartId()));
        // The answer is computed now but given to the app only after the refresh, so the two
        // answers cross.
        Map<String, Object> late = Start.backend.answer("/v5/group/feed", null, asked);
        // Meanwhile a post is made in the group and the user pulls to refresh: the first page replaces the list.
        Start.backend.answer("/post/create", null, State.obj("_user", poster, "_channel", spotId, "_group", groupId, "text", "Fresh trail news"));
        // The refresh reloads the first page, which now starts with the new post and so shifts
        // every earlier post down by one.
        groupFeed.onRefresh();
        waitFor(() -> !texts(presenter).isEmpty() && texts(presenter).get(0).equals("Fresh trail news"), "the refreshed first page");
        // The late answer is fed straight to the group-feed parser. The request is wrapped under
        // "d" next to the answer, as though that request were only now returning.
        com.garrivik.milestone.core.feed.parser.GroupFeedListApiParser.getInstance().parseSuccess(new org.json.JSONObject().put("d", new org.json.JSONObject(asked)),
                new org.json.JSONObject(late), com.garrivik.milestone.core.feed.FeedApiService.getInstance());
        RecyclerView list = groupFeed.requireView().findViewById(R.id.post_list_recyler_view);
        // The new post is taken out so the list can be compared with the 30 walks alone.
        java.util.function.Supplier<java.util.List<String>> walks = () -> {
            java.util.List<String> shown = texts(presenter);
            shown.remove("Fresh trail news");
            return shown;
        };
        // Each poll scrolls to the last item, which asks the feed for another page, until at least
        // 30 walks are shown.
        waitFor(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return walks.get().size() >= 30;
        }, "all the group's posts");
        java.util.List<String> expected = new java.util.ArrayList<>();
        // Expected order is newest first, from Walk 30 down to Walk 1.
        for (int i = 30; i >= 1; i--) expected.add("Walk " + i + " of the year");
        // Comparing whole lists catches a post shown twice as well as a gap left by the late page.
        assertEquals("each post once, none left out", expected, walks.get());
    }

    /** The texts of the group feed's posts, in order (not the pinned box, nor progress rows). */
    private static java.util.List<String> texts(GroupPostListPresenter presenter) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        // The loop iterates a copy of the presenter's list, so changes the app makes to that list
        // cannot disturb it.
        for (Object p : new java.util.ArrayList<>(presenter.getFeedList())) {
            com.garrivik.milestone.models.Post post = (com.garrivik.milestone.models.Post) p;
            // Entries with no _id, which are the progress rows, and sticky posts are skipped. Only
            // the feed's ordinary posts are collected.
            if (post.get_id() != null && !post.isSticky()) texts.add(post.getText());
        }
        return texts;
    }

    /** Whether a shown text inside the feed's pinned box (a list within the feed's list) holds the text. */
    private static boolean inPinnedBox(View v, String text, boolean inBox) {
        // A TextView counts only once inBox is true and it is shown.
        if (inBox && v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                // inBox turns true on entering any RecyclerView other than the post list itself.
                // For example: post list, then a row, then a nested list, then a TextView holding
                // the text, gives true; the same TextView directly in a post-list row gives false.
                if (inPinnedBox(((ViewGroup) v).getChildAt(i), text, inBox || v instanceof RecyclerView && v.getId() != R.id.post_list_recyler_view)) return true;
            }
        }
        return false;
    }

    /** The activity's visible fragment that fits, once there (the clock moving on meanwhile). */
    private static Fragment screen(HomeActivity activity, Class<?> type) throws InterruptedException {
        // The lambda cannot assign a local variable, so a one-element array carries the result
        // out. The last visible match found is kept.
        Fragment[] found = new Fragment[1];
        waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f.isVisible() && type.isInstance(f)) found[0] = f;
            }
            return found[0] != null;
        }, "the screen " + type.getSimpleName() + " among " + activity.getSupportFragmentManager().getFragments());
        return found[0];
    }

    /**
     * The group's admin, in its members list: a member is made an admin from the row's long-press
     * menu (the row then shows the admin label and offers to remove the admin instead), then loses it
     * again (the row a member's again), then is removed from the group; the admin's own row offers
     * nothing, and the owner can't be taken off the admins.
     */
    @Test public void membersAreMadeAdminsAndRemovedFromTheMembersList() throws Exception {
        State state = Start.backend.state;
        String spotId = (String) state.enterpriseSpot().get("_id");
        HomeActivity activity = Start.signIn();
        String me = PreferenceManager.getUserId();
        String mo = (String) state.newUser("mo" + System.nanoTime() + "@example.org", "Mo", "Vance " + System.nanoTime()).get("_id");
        // Setting "ONLINE" on the user is what the row's online_status view must reflect.
        state.users.get(mo).put("status", "ONLINE");
        groupId = state.newId();
        String name = "Runners " + groupId;
        state.groups.put(groupId, State.obj("_id", groupId, "_channel", spotId, "_owner", me, "name", name,
                "description", "5k", "security", "PUBLIC", "createdAt", State.now(),
                "joinedAt", new LinkedHashMap<>(Map.of(me, State.now(), mo, State.now())), "accessedAt", new LinkedHashMap<>()));
        state.groupMembers.put(groupId, new LinkedHashMap<>(Map.of(me, "ADMIN", mo, "MEMBER")));

        GroupMemberListFragment members = openMembers(activity, name);
        RecyclerView list = members.requireView().findViewById(R.id.rv_member_list);
        String moName = (String) state.users.get(mo).get("name");
        // The second text looked for is taken as the signed-in admin's shown name, so both rows
        // are on screen before the menus are checked.
        waitFor(() -> row(list, moName) != null && row(list, "Ann Lee") != null, "Mo and the admin among the members");
        assertEquals("Mo, online on his phone, is shown so", true, row(list, moName).findViewById(R.id.online_status).isShown());
        // An empty list means the card builds no menu items for the admin's own row.
        assertEquals("nothing offered on the admin's own row", java.util.List.of(), offered(list, "Ann Lee"));
        assertEquals(false, row(list, moName).findViewById(R.id.admin_text).isShown());
        // The long-press menu is the platform's: the test picks its item as the user would.
        pick(members, list, moName, offered(list, moName), GroupMemberListAdapter.ITEM_ID_ADMIN_MAKE);
        confirm();
        waitFor(() -> "ADMIN".equals(state.groupMembers.get(groupId).get(mo)), "Mo made an admin");
        waitFor(() -> row(list, moName).findViewById(R.id.admin_text).isShown(), "Mo's row labelled admin");
        pick(members, list, moName, offered(list, moName), GroupMemberListAdapter.ITEM_ID_ADMIN_REMOVE);
        confirm();
        waitFor(() -> "MEMBER".equals(state.groupMembers.get(groupId).get(mo)), "Mo no longer an admin");
        // Both the hidden admin label and the make-admin item being offered again show that the
        // row is back to a member's.
        waitFor(() -> !row(list, moName).findViewById(R.id.admin_text).isShown()
                && offered(list, moName).contains(GroupMemberListAdapter.ITEM_ID_ADMIN_MAKE), "Mo's row a member's again");
        // The delete is picked without checking the menu first, and it needs no confirmation.
        pick(members, list, moName, GroupMemberListAdapter.ITEM_ID_DELETE);
        waitFor(() -> !state.groupMembers.get(groupId).containsKey(mo), "Mo removed from the group");
        waitFor(() -> row(list, moName) == null, "Mo gone from the list");
        // The signed-in user, who is the owner, is still ADMIN after the member's changes.
        assertEquals("ADMIN", state.groupMembers.get(groupId).get(me));
    }

    /** The joined list's group, its details, and their members row: the members list. */
    private static GroupMemberListFragment openMembers(HomeActivity activity, String name) throws InterruptedException {
        // openDetails walks from the joined list to the group's details, and the members row is
        // clicked there once shown.
        View membersRow = openDetails(activity, name).requireView().findViewById(R.id.ll_memberlist);
        waitFor(membersRow::isShown, "the members row");
        membersRow.performClick();
        return (GroupMemberListFragment) screen(activity, GroupMemberListFragment.class);
    }

    /** The joined list's group and its details. */
    private static Fragment openDetails(HomeActivity activity, String name) throws InterruptedException {
        // Navigates like the tests do: home screen, feed tab, joined list, the group's card, its
        // feed, then the group-info action.
        SpotHomeFragment home = (SpotHomeFragment) Start.waitForScreen(activity, f -> f instanceof SpotHomeFragment);
        FeedTabFragment feed = (FeedTabFragment) child(home, FeedTabFragment.class);
        TabLayout tabs = feed.requireView().findViewById(R.id.tabs_layout);
        tabs.getTabAt(1).view.performClick();
        JoinListFragment joined = (JoinListFragment) child(feed, JoinListFragment.class);
        RecyclerView joinedList = joined.requireView().findViewById(R.id.join_list_recyler_view);
        waitFor(() -> joinedList.isShown() && row(joinedList, name) != null, "the group among the joined groups");
        row(joinedList, name).findViewById(R.id.cv).performClick();
        screen(activity, GroupPostListFragment.class);
        Shadows.shadowOf(activity).clickMenuItem(R.id.item_group_info);
        return screen(activity, GroupDetailFragment.class);
    }

    /** An admin's delete confirmed offline sends nothing, so the group stays among those the app keeps. */
    @Test public void anAdminsDeleteConfirmedOfflineKeepsTheGroup() throws Exception {
        State state = Start.backend.state;
        HomeActivity activity = Start.signIn();
        String me = PreferenceManager.getUserId();
        groupId = state.newId();
        String name = "Hikers " + groupId;
        state.groups.put(groupId, State.obj("_id", groupId, "_channel", state.enterpriseSpot().get("_id"), "_owner", me, "name", name,
                "description", "Trails", "security", "PUBLIC", "createdAt", State.now(),
                "joinedAt", new LinkedHashMap<>(Map.of(me, State.now())), "accessedAt", new LinkedHashMap<>()));
        state.groupMembers.put(groupId, new LinkedHashMap<>(Map.of(me, "ADMIN")));
        // The details screen offers ll_delete because the signed-in user owns the group as ADMIN.
        View delete = openDetails(activity, name).requireView().findViewById(R.id.ll_delete);
        waitFor(delete::isShown, "the delete row");
        // The active network info is saved and then set to null, so the app sees no connection.
        // The finally block puts it back whatever happens, so later tests are online.
        android.net.ConnectivityManager network = activity.getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkInfo online = network.getActiveNetworkInfo();
        Shadows.shadowOf(network).setActiveNetworkInfo(null);
        try {
            delete.performClick();
            confirm();
            // Idling lets the confirmation's listener run while the app still sees no network.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        } finally {
            Shadows.shadowOf(network).setActiveNetworkInfo(online);
        }
        // The group is still in the backend's state, so no delete reached the server.
        assertNotNull("the group at the backend", state.groups.get(groupId));
        // The group must still be among the joined groups the app keeps in its local database for
        // this spot's channel.
        assertEquals(true, com.garrivik.milestone.core.feed.GroupFeedUtil.getInstance().getJoinGroupLisFromDB(PreferenceManager.getChannelDBId(), true)
                .stream().anyMatch(g -> groupId.equals(g.get_id())));
    }

    /** The item ids of the long-press menu the row's card builds. */
    private static java.util.List<Integer> offered(RecyclerView list, String name) {
        // The proxy stands in for a ContextMenu and records the item id, the second argument, of
        // each four-argument add call, matching Menu.add(groupId, itemId, order, title). Every
        // call returns null.
        java.util.List<Integer> ids = new java.util.ArrayList<>();
        android.view.ContextMenu menu = (android.view.ContextMenu) java.lang.reflect.Proxy.newProxyInstance(GroupsJobTest.class.getClassLoader(),
                new Class<?>[]{android.view.ContextMenu.class}, (proxy, method, args) -> {
                    if (method.getName().equals("add") && args != null && args.length == 4) ids.add((Integer) args[1]);
                    return null;
                });
        View card = row(list, name).findViewById(R.id.cv);
        ((View.OnCreateContextMenuListener) list.getChildViewHolder(row(list, name))).onCreateContextMenu(menu, card, null);
        return ids;
    }

    /** A member mutes the one group joined from its details, then leaves it: the joined list empties to its no-groups message. */
    @Test public void aMemberMutesThenLeavesAGroupFromItsDetails() throws Exception {
        State state = Start.backend.state;
        String spotId = (String) state.enterpriseSpot().get("_id");
        HomeActivity activity = Start.signIn();
        String me = PreferenceManager.getUserId();
        String owner = (String) state.newUser("ow" + System.nanoTime() + "@example.org", "Ow", "Nerr").get("_id");
        groupId = state.newId();
        String name = "Choir " + groupId;
        state.groups.put(groupId, State.obj("_id", groupId, "_channel", spotId, "_owner", owner, "name", name,
                "description", "Sings", "security", "PUBLIC", "createdAt", State.now(),
                "joinedAt", new LinkedHashMap<>(Map.of(me, State.now(), owner, State.now())), "accessedAt", new LinkedHashMap<>()));
        state.groupMembers.put(groupId, new LinkedHashMap<>(Map.of(owner, "ADMIN", me, "MEMBER")));

        SpotHomeFragment home = (SpotHomeFragment) Start.waitForScreen(activity, f -> f instanceof SpotHomeFragment);
        FeedTabFragment feed = (FeedTabFragment) child(home, FeedTabFragment.class);
        TabLayout tabs = feed.requireView().findViewById(R.id.tabs_layout);
        tabs.getTabAt(1).view.performClick();
        JoinListFragment joined = (JoinListFragment) child(feed, JoinListFragment.class);
        RecyclerView joinedList = joined.requireView().findViewById(R.id.join_list_recyler_view);
        waitFor(() -> joinedList.isShown() && row(joinedList, name) != null, "the group among the joined groups");
        row(joinedList, name).findViewById(R.id.cv).performClick();
        screen(activity, GroupPostListFragment.class);
        Shadows.shadowOf(activity).clickMenuItem(R.id.item_group_info);
        Fragment details = screen(activity, GroupDetailFragment.class);
        View mute = details.requireView().findViewById(R.id.ll_mute);
        TextView muteText = mute.findViewById(R.id.tv_mute);
        // The row must be shown, enabled and labelled "Mute" before it is tapped.
        waitFor(() -> mute.isShown() && mute.isEnabled() && "Mute".contentEquals(muteText.getText()), "the mute row");
        mute.performClick();
        // Muting adds the user's id to the group's set in groupMuted. getOrDefault covers a group
        // that has no set yet.
        waitFor(() -> state.groupMuted.getOrDefault(groupId, new java.util.HashSet<>()).contains(me), "the group muted");
        // The row is enabled again and offers to unmute once the mute is answered.
        waitFor(() -> mute.isEnabled() && "Unmute".contentEquals(muteText.getText()), "the row offering to unmute");

        View exit = details.requireView().findViewById(R.id.ll_exit);
        waitFor(() -> exit.isShown() && exit.findViewById(R.id.tv_exit).isShown(), "the exit row");
        exit.performClick();
        // The exit dialog must ask about this group by name before it is confirmed.
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && Start.shows(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Do you want to exit " + name + "?"), "the question naming the group");
        confirm();
        // Leaving removes the user's key from the group, and the app returns to the home screen.
        waitFor(() -> !state.groupMembers.get(groupId).containsKey(me), "the membership gone");
        assertNotNull(Start.waitForScreen(activity, f -> f instanceof SpotHomeFragment));
        // The list keeps only its search row, so no row of the group comes back when it shows again.
        waitFor(() -> feed.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof JoinListFragment && f.getView() != null)
                .anyMatch(f -> f.requireView().findViewById(R.id.no_groups_layout).isShown()
                        && ((RecyclerView) f.requireView().findViewById(R.id.join_list_recyler_view)).getAdapter().getItemCount() == 1),
                "the no-groups message, the group gone from the list");
    }

    /** Picks the item from the menu the row offers. */
    private static void pick(GroupMemberListFragment members, RecyclerView list, String name, java.util.List<Integer> offered, int itemId) {
        // Throws with the offered ids, so a missing menu item fails clearly instead of acting on
        // an item the row never showed.
        if (!offered.contains(itemId)) throw new AssertionError("the menu of " + name + " offers " + offered + ", not " + itemId);
        pick(members, list, name, itemId);
    }

    /**
     * The test passes the row's adapter position in the menu item's group id and hands the item to
     * the fragment's context-item handler.
     */
    private static void pick(GroupMemberListFragment members, RecyclerView list, String name, int itemId) {
        org.robolectric.fakes.RoboMenuItem item = new org.robolectric.fakes.RoboMenuItem(itemId);
        item.setGroupId(list.getChildAdapterPosition(row(list, name)));
        members.onContextItemSelected(item);
    }

    /**
     * Waits for an AppCompat AlertDialog that is showing, then taps its positive button.
     */
    private static void confirm() throws InterruptedException {
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing(), "the confirmation");
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The window's view with this id (the toolbar's action views too), after the looper runs. */
    private static View waitForView(HomeActivity activity, int id) {
        // idle() runs the main-looper work that is due now without moving the clock, so any
        // toolbar changes are applied before the lookup.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        View view = activity.getWindow().getDecorView().findViewById(id);
        if (view == null) throw new AssertionError("no view " + id);
        return view;
    }

    /**
     * Polls every 50 ms for up to 20 seconds for a child fragment of the type, idling the looper
     * first so pending fragment transactions commit.
     */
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

    /**
     * The condition is checked before any idling, so one that already holds returns at once.
     * Otherwise about 400 polls of 50 ms fit in the 20 seconds.
     */
    private static void waitFor(BooleanSupplier done, String what) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("waited for " + what);
            // The clock moves on as the wait does, so what the program posts for later runs too.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            // The real sleep gives threads outside the main looper, such as the backend's, time to
            // move on.
            Thread.sleep(50);
        }
    }

    /** The list's row whose texts hold this one, or null. */
    private static View row(RecyclerView list, String text) {
        // Only attached children are searched, so a row scrolled out of view is not found. The
        // first matching row is returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (holds(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        return null;
    }

    private static boolean holds(View v, String text) {
        // A match is an exact text on any TextView at any depth, not a substring.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (holds(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }
}
