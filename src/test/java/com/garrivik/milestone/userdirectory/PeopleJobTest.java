/*
 * Robolectric tests that drive the signed-in HomeActivity through the user directory, profiles,
 * invitations, manage-users actions and alerts, against the backend that Start starts once for the
 * class. Each test seeds Start.backend.state directly (users, member statuses, spot admins,
 * alerts, groups), signs in, clicks through the screens, and then checks both what is shown and
 * what the state now holds. The shared helpers carry every step: waitFor polls a condition while
 * advancing the main looper, screen waits for a visible fragment of a type, and row, rowHolding
 * and scrolledTo find list rows by their text. Each test stores its activity in the static field
 * shown so a failed wait can report the screen's texts, and any test that makes the reader a spot
 * admin undoes it in a finally block.
 */
package com.garrivik.milestone.userdirectory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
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
import com.garrivik.milestone.alert.AlertFragment;
import com.garrivik.milestone.core.user.event.OnAppInForegroundReloadPost;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.fragments.FeedDetailFragment;
import com.garrivik.milestone.home.chats.ChatFragment;
import com.garrivik.milestone.inviteuser.InviteManualFragment;
import com.garrivik.milestone.inviteuser.InviteStatusFragment;
import com.garrivik.milestone.inviteuser.InviteUserOptionFragment;
import com.garrivik.milestone.manageuser.ManageUserFragment;
import com.garrivik.milestone.manageuser.OpenInvitationFragment;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.userprofile.UserProfileFragment;

import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/** The people jobs: the user directory and its profiles, and an alert that opens what it points at. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PeopleJobTest {

    /**
     * Runs once, before any test, so every test shares one backend State; this is why the users
     * the tests create get nanoTime-based names and emails.
     */
    @BeforeClass public static void startBackend() throws Exception {
        Start.startBackend();
    }

    /**
     * JUnit runs this after each test, whether the test passed or failed.
     */
    @After public void closeScreens() {
        Start.closeScreens();
    }

    /**
     * The enterprise spot's "_id"; the member, admin and alert entries the tests set are all keyed
     * by it.
     */
    private static String spotId() {
        return (String) Start.backend.state.enterpriseSpot().get("_id");
    }

    /**
     * Creates a user in the shared State and makes them a member of the spot; the caller reads
     * "_id", "name" and "email" from the returned map.
     */
    private static Map<String, Object> member(String first) {
        // The email is the lowercased first name plus nanoTime, and the last name is "Moss" plus
        // nanoTime, so two calls with the same first name still give different emails and names;
        // for example, member("Dee") gives an email of the form dee<nanos>@example.org.
        Map<String, Object> user = Start.backend.state.newUser(first.toLowerCase() + System.nanoTime() + "@example.org", first, "Moss" + System.nanoTime());
        // Marks the new user JOINED in the spot's member map before any screen loads.
        Start.backend.state.members.get(spotId()).put((String) user.get("_id"), "JOINED");
        return user;
    }

    /** The chat tab's create button opens the directory; a user's row opens that profile, the own row one's own. */
    @Test public void directoryListsTheSpotsUsersAndOpensTheirProfiles() throws Exception {
        // Dee is created before signing in, so the directory's first load can already include her.
        Map<String, Object> dee = member("Dee");
        // Setting shown here makes a failed wait in this test report this activity's texts.
        HomeActivity activity = shown = Start.signIn();
        Fragment directory = openDirectory(activity);
        RecyclerView users = directory.requireView().findViewById(R.id.rv_user_list);
        String deeName = (String) dee.get("name");
        // The list fills after the screen opens, so the row is awaited before it is used; row
        // needs an exact text match against a row already laid out.
        waitFor(() -> row(users, deeName) != null, "Dee listed");
        row(users, deeName).performClick();
        screen(activity, UserProfileFragment.class);
        waitFor(() -> shows(activity.getWindow().getDecorView(), (String) dee.get("email")), "Dee's email on her profile");
        waitFor(() -> shows(activity.getWindow().getDecorView(), deeName), "Dee's name on her profile");
        // Back from the profile must return to the same directory, whose users list is used again
        // below.
        activity.getOnBackPressedDispatcher().onBackPressed();

        screen(activity, UserDirectoryFragment.class);
        // The reader's own row carries the "(You)" suffix and may lie below the visible rows, so
        // scrolledTo scrolls until it appears.
        waitFor(() -> scrolledTo(users, "Ann Lee (You)") != null, "the reader listed too, as such");
        scrolledTo(users, "Ann Lee (You)").performClick();
        screen(activity, UserProfileFragment.class);
        waitFor(() -> shows(activity.getWindow().getDecorView(), "Ann Lee"), "the own name on the own profile");
    }

    /** In a spot with a custom attribute, a user's profile shows that user's value of it. */
    @Test public void aProfileShowsTheUsersCustomAttribute() throws Exception {
        Map<String, Object> spot = Start.backend.state.enterpriseSpot();
        // Gives the spot one TEXT custom field with id "dept"; a user's value below is tied to it
        // through "fieldId".
        spot.put("customFieldDetails", java.util.List.of(Map.of("id", "dept", "fieldName", "Department", "inputType", "TEXT")));
        try {
            Map<String, Object> zia = member("Zia");
            // Zia's value for the field; it is set on her user map after member() has stored it,
            // before the sign-in.
            zia.put("customUserDetailsList", java.util.List.of(Map.of("fieldId", "dept", "fieldName", "Department", "fieldValue", "Baking")));
            HomeActivity activity = shown = Start.signIn();
            RecyclerView users = openDirectory(activity).requireView().findViewById(R.id.rv_user_list);
            waitFor(() -> scrolledTo(users, (String) zia.get("name")) != null, "Zia listed");
            scrolledTo(users, (String) zia.get("name")).performClick();
            screen(activity, UserProfileFragment.class);
            waitFor(() -> shows(activity.getWindow().getDecorView(), "Baking"), "Zia's department on her profile");
        } finally {
            // The spot map is shared by every test, so the field definition is removed even if the
            // test fails.
            spot.remove("customFieldDetails");
        }
    }

    /**
     * The own profile's photo: edit, upload, gallery. A pick given up leaves the form as it was;
     * the picture picked opens the crop screen, whose choice shows on the form, and Save uploads
     * it as the user's profile photo.
     */
    @Test public void aUserSetsTheirProfilePhotoFromTheGallery() throws Exception {
        State state = Start.backend.state;
        HomeActivity activity = shown = Start.signIn();
        Fragment directory = openDirectory(activity);
        RecyclerView users = directory.requireView().findViewById(R.id.rv_user_list);
        waitFor(() -> scrolledTo(users, "Ann Lee (You)") != null, "the reader listed");
        scrolledTo(users, "Ann Lee (You)").performClick();
        Fragment profile = screen(activity, UserProfileFragment.class);
        // Before any photo exists, the profile shows the initial view; the same view is checked to
        // be hidden at the end.
        waitFor(() -> profile.requireView().findViewById(R.id.individual_name1).isShown(), "the initial, no photo yet");
        View edit = profile.requireView().findViewById(R.id.edit_profile);
        waitFor(edit::isShown, "the edit button");
        edit.performClick();

        Fragment form = screen(activity, com.garrivik.milestone.complete.profile.CompleteProfileFragment.class);
        View upload = form.requireView().findViewById(R.id.btn_update_photo);
        // Declared outside the loop so that after the loop it holds the picker intent of the
        // second pass, which still awaits its result.
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = null;
        // First pass: open the gallery picker and cancel it, after which the form must return and,
        // at the start of the next pass, still offer "Upload profile photo". Second pass: open the
        // picker again and leave its result for the lines below.
        for (int result : new int[]{android.app.Activity.RESULT_CANCELED, android.app.Activity.RESULT_OK}) {
            waitFor(() -> upload.isShown() && "Upload profile photo".contentEquals(((TextView) upload).getText()), "the offer to upload a photo");
            upload.performClick();
            Fragment sheet = screen(activity, com.garrivik.milestone.fragments.BottomSheetFragment.class);
            sheet.requireView().findViewById(R.id.ll_gallery).performClick();
            // The gallery choice starts an activity for a result; Robolectric records it instead
            // of launching it.
            picker = Shadows.shadowOf(activity).getNextStartedActivityForResult();
            assertNotNull("the image picker opens", picker);
            if (result == android.app.Activity.RESULT_CANCELED) {
                Shadows.shadowOf(activity).receiveResult(picker.intent, result, null);
                screen(activity, com.garrivik.milestone.complete.profile.CompleteProfileFragment.class);
            }
        }
        // Writes a 50 by 50 single-colour picture into the cache directory, with a nanoTime file
        // name so runs don't collide.
        java.io.File picture = Start.picture(new java.io.File(activity.getCacheDir(), "me" + System.nanoTime() + ".png"), 50, 50, 0xff2266cc);
        // Delivering RESULT_OK with the picked image answers the picker intent kept from the
        // second pass.
        Shadows.shadowOf(activity).receiveResult(picker.intent, android.app.Activity.RESULT_OK, Start.imagesPicked(picture));

        Fragment crop = screen(activity, com.garrivik.milestone.fragments.EditSelectedProfilePicFragment.class);
        com.garrivik.milestone.views.custom.cropImage.CropImageView cropView = crop.requireView().findViewById(R.id.cropImageView);
        // The crop view must be laid out (width above zero) and its first child must hold the
        // picture before Choose is pressed.
        waitFor(() -> cropView.getWidth() > 0 && ((android.widget.ImageView) cropView.getChildAt(0)).getDrawable() != null, "the picture in the crop screen");
        crop.requireView().findViewById(R.id.choose).performClick();
        screen(activity, com.garrivik.milestone.complete.profile.CompleteProfileFragment.class);
        // Once a photo is chosen, the button's label changes to "Change profile photo" and the
        // initial is hidden.
        waitFor(() -> "Change profile photo".contentEquals(((TextView) upload).getText())
                && !form.requireView().findViewById(R.id.tv_initial_name).isShown(), "the chosen photo on the form");

        // Start.button returns the view used as the Save button; its label is asserted before it
        // is clicked.
        View save = Start.button(form.requireView().findViewById(R.id.btn_save));
        assertEquals("Save", ((TextView) save).getText().toString());
        save.performClick();
        // The device's part: the system runs the upload work the app queued, and the services it starts.
        Start.runQueuedRequests(activity);
        // The uploaded photo counts as stored once the user's profileImage address starts with the
        // backend's /media/ path.
        String media = Start.backend.httpUrl() + "/media/";
        // Each poll starts the next service the app started before checking again, so several
        // services in a chain can run within one wait.
        waitFor(() -> {
            Start.runNextStartedService();
            // String.valueOf turns a missing profileImage into "null", which fails the prefix
            // check rather than throwing.
            return String.valueOf(state.users.get(PreferenceManager.getUserId()).get("profileImage")).startsWith(media);
        }, "the uploaded photo on the user");
        screen(activity, UserProfileFragment.class);
        View initial = profile.requireView().findViewById(R.id.individual_name1);
        // The form fragment must be removed (not just hidden), and the profile kept from before
        // must no longer show the initial.
        waitFor(() -> !form.isAdded() && !initial.isShown(), "the form closed, the profile showing the photo, not the initial");
    }

    /** The side menu's directory, searched: only the users whose name holds the words are listed. */
    @Test public void theSideMenusDirectoryFindsUsersByName() throws Exception {
        // Two users are created so the search can be shown to leave one of them out.
        Map<String, Object> zed = member("Zed"), kim = member("Kim");
        HomeActivity activity = shown = Start.signIn();
        Toolbar bar = activity.getmToolbar();
        // Clicks every ImageButton directly inside the toolbar; the test then expects the side
        // menu (OverlayFragment) to open.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof android.widget.ImageButton) bar.getChildAt(i).performClick();
        }
        Fragment menu = screen(activity, com.garrivik.milestone.fragments.OverlayFragment.class);
        View directoryRow = menu.requireView().findViewById(R.id.layout_user_directory);
        waitFor(directoryRow::isShown, "the directory in the side menu");
        directoryRow.performClick();

        Fragment directory = screen(activity, UserDirectoryFragment.class);
        RecyclerView users = directory.requireView().findViewById(R.id.rv_user_list);
        // The search item shows only once the directory's options menu is built, so its visibility
        // is polled through menuShows.
        waitFor(() -> menuShows(activity, R.id.item_search), "the search button");
        androidx.appcompat.widget.SearchView search = (androidx.appcompat.widget.SearchView)
                Shadows.shadowOf(activity).getOptionsMenu().findItem(R.id.item_search).getActionView();
        // Expanding the search view before setting the query; passing true to setQuery submits it.
        search.setIconified(false);
        // Drops the first four characters of Zed's name, so the query is the rest of the name,
        // which carries Zed's nanoTime-based surname and so differs from Kim's.
        String words = ((String) zed.get("name")).substring(4);
        search.setQuery(words, true);
        // All three must hold in the same poll: Zed's row is present, Kim's is absent, and the
        // adapter holds exactly one item.
        waitFor(() -> row(users, (String) zed.get("name")) != null && row(users, (String) kim.get("name")) == null
                && users.getAdapter().getItemCount() == 1, "only Zed found");
        row(users, (String) zed.get("name")).performClick();
        screen(activity, UserProfileFragment.class);
        waitFor(() -> shows(activity.getWindow().getDecorView(), (String) zed.get("email")), "Zed's profile");
    }

    /**
     * A spot admin invites a user by hand from the directory: sending with the fields empty shows
     * what is missing; filled in, the invitation goes out and the user is among the open
     * invitations of manage users.
     */
    @Test public void anAdminInvitesAUserAndFindsTheInvitationUnderManageUsers() throws Exception {
        State state = Start.backend.state;
        HomeActivity activity = shown = Start.signIn();
        // Makes the reader a spot admin after the sign-in, creating the spot's admin set if none
        // exists yet; the finally block below removes the reader again.
        state.spotAdmins.computeIfAbsent(spotId(), k -> new java.util.LinkedHashSet<>()).add(PreferenceManager.getUserId());
        try {
            Fragment directory = openDirectory(activity);
            waitFor(() -> menuShows(activity, R.id.item_add_users), "the invite button");
            Shadows.shadowOf(activity).clickMenuItem(R.id.item_add_users);

            Fragment options = screen(activity, InviteUserOptionFragment.class);
            RecyclerView optionList = firstOf(options.requireView(), RecyclerView.class);
            // The QR-code row at index 2 is used, so more than two rows must be laid out.
            waitFor(() -> optionList.getChildCount() > 2, "the ways to invite");
            // The spot's QR code, loaded from the address the spot's share gives, is shared as an image with its link.
            // Until the address comes, the row shows a waiting picture and no link; then it is bound again, with both.
            waitFor(() -> optionList.getChildAt(2).findViewById(R.id.tv_option_sub_title).isShown()
                    && ((android.widget.ImageView) optionList.getChildAt(2).findViewById(R.id.iv_option_image)).getDrawable()
                            instanceof android.graphics.drawable.BitmapDrawable, "the spot's QR code and its link");
            // Registers a MediaStore provider and grants write storage before the QR row is
            // clicked, since sharing the code as an image goes through them.
            org.robolectric.Robolectric.setupContentProvider(com.garrivik.milestone.home.SpotsJobTest.DeviceMediaStore.class, android.provider.MediaStore.AUTHORITY);
            Shadows.shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            optionList.getChildAt(2).performClick();
            // The share goes out as a chooser; the actual share intent is inside it under
            // EXTRA_INTENT.
            android.content.Intent chooser = Shadows.shadowOf(activity).getNextStartedActivity();
            assertNotNull("the share chooser", chooser);
            android.content.Intent share = chooser.getParcelableExtra(android.content.Intent.EXTRA_INTENT);
            assertNotNull("the QR image shared", share.getParcelableExtra(android.content.Intent.EXTRA_STREAM));
            // The shared text must contain the backend's /spot/ address, which is the spot's link.
            String link = Start.backend.httpUrl() + "/spot/";
            assertTrue("the link in the message", share.getStringExtra(android.content.Intent.EXTRA_TEXT).contains(link));
            // Row 1 opens the manual invitation form.
            optionList.getChildAt(1).performClick();
            Fragment manual = screen(activity, InviteManualFragment.class);
            View send = manual.requireView().findViewById(R.id.btn_positive);
            waitFor(send::isShown, "the send button");
            // Sending with every field empty must mark the first-name field with an error instead
            // of sending.
            send.performClick();
            com.google.android.material.textfield.TextInputLayout firstName = manual.requireView().findViewById(R.id.til_first_name);
            waitFor(() -> firstName.getError() != null, "the empty first name flagged");

            String email = "eve" + System.nanoTime() + "@example.org";
            // Chooses email as the contact kind before the email field is filled.
            manual.requireView().findViewById(R.id.rb_email).performClick();
            ((EditText) manual.requireView().findViewById(R.id.tiet_first_name)).setText("Eve");
            ((EditText) manual.requireView().findViewById(R.id.tiet_last_name)).setText("Hart");
            ((EditText) manual.requireView().findViewById(R.id.tiet_email)).setText(email);
            send.performClick();
            // The invitee is looked up by email, the username this invitation gives them.
            Fragment status = confirmInvitation(activity, email, "Eve");
            waitFor(() -> shows(activity.getWindow().getDecorView(), "User invited"), "the title counting the one invitation");
            // Add more users leads back to the ways to invite, and back from there to the directory.
            Start.shownText(status.requireView(), "Add more users").performClick();
            screen(activity, InviteUserOptionFragment.class);
            activity.getOnBackPressedDispatcher().onBackPressed();
            screen(activity, UserDirectoryFragment.class);
            waitFor(() -> menuShows(activity, R.id.item_manage_users), "the manage users button");
            Shadows.shadowOf(activity).clickMenuItem(R.id.item_manage_users);
            Fragment manage = screen(activity, ManageUserFragment.class);
            RecyclerView counts = firstOf(manage.requireView(), RecyclerView.class);
            // "nvitation" matches the row by containment whatever the case of its first letter.
            waitFor(() -> scrolledTo(counts, "nvitation") != null, "the open invitations row");
            scrolledTo(counts, "nvitation").performClick();
            Fragment open = screen(activity, OpenInvitationFragment.class);
            RecyclerView invited = open.requireView().findViewById(R.id.rv_user);
            waitFor(() -> scrolledTo(invited, "Eve Hart") != null, "Eve among the open invitations");
        } finally {
            // The admin set exists by now, so get is enough; the reader is removed even if a step
            // above fails.
            state.spotAdmins.get(spotId()).remove(PreferenceManager.getUserId());
        }
    }

    /**
     * A spot admin invites a user by mobile number: a number given with its own "+" is flagged;
     * Next leads to the invitation message, whose Send (labelled) sends it with the admin's words.
     */
    @Test public void anAdminInvitesAUserByMobileWithAMessage() throws Exception {
        State state = Start.backend.state;
        HomeActivity activity = shown = Start.signIn();
        state.spotAdmins.computeIfAbsent(spotId(), k -> new java.util.LinkedHashSet<>()).add(PreferenceManager.getUserId());
        try {
            openDirectory(activity);
            waitFor(() -> menuShows(activity, R.id.item_add_users), "the invite button");
            Shadows.shadowOf(activity).clickMenuItem(R.id.item_add_users);
            Fragment options = screen(activity, InviteUserOptionFragment.class);
            RecyclerView optionList = firstOf(options.requireView(), RecyclerView.class);
            waitFor(() -> optionList.getChildCount() > 1, "the ways to invite");
            optionList.getChildAt(1).performClick();

            Fragment manual = screen(activity, InviteManualFragment.class);
            View form = manual.requireView();
            form.findViewById(R.id.rb_mobile).performClick();
            // Up to ten digits taken from nanoTime, so each run uses a different number; for
            // example, nanoTime 123456789012345 gives 6789012345.
            String mobile = String.valueOf(System.nanoTime() % 10_000_000_000L);
            ((EditText) form.findViewById(R.id.tiet_first_name)).setText("Mia");
            ((EditText) form.findViewById(R.id.tiet_last_name)).setText("Rowe");
            ((EditText) form.findViewById(R.id.tiet_country_code)).setText("+1");
            ((EditText) form.findViewById(R.id.tiet_mobile)).setText("+" + mobile);
            View next = form.findViewById(R.id.btn_positive);
            // With mobile chosen, the positive button reads "Next" rather than sending.
            waitFor(() -> next.isShown() && "Next".contentEquals(((TextView) next).getText()), "Next, for a mobile number");
            next.performClick();
            com.google.android.material.textfield.TextInputLayout mobileField = form.findViewById(R.id.til_mobile);
            // After the error, the number is retyped without the "+" and Next is pressed again.
            waitFor(() -> mobileField.getError() != null, "the number with its own + flagged");
            ((EditText) form.findViewById(R.id.tiet_mobile)).setText(mobile);
            next.performClick();

            Fragment message = screen(activity, com.garrivik.milestone.inviteuser.InviteMessageFragment.class);
            TextView preview = message.requireView().findViewById(R.id.tv_default_msg);
            // The spot's messages come with the screen's answer, which also fills the field: the admin types once they are there.
            waitFor(() -> preview.getText().toString().startsWith("You are invited to join "), "the spot's invitation previewed");
            String words = "See you at the standup " + System.nanoTime();
            ((EditText) message.requireView().findViewById(R.id.tiet_custom_message)).setText(words);
            // The preview must put the admin's words first, then a blank line, then the spot's
            // invitation; the words are letters, spaces and digits, so they are safe to place into
            // the regular expression.
            waitFor(() -> preview.getText().toString().matches(words + "\\n\\nYou are invited to join .*"), "the words, then the spot's invitation, previewed");
            View send = Start.button(message.requireView().findViewById(R.id.btn_send_invitation));
            waitFor(() -> send.isShown() && "Send invitation".contentEquals(((TextView) send).getText()), "the labelled Send");
            send.performClick();
            // For a mobile invitation the invitee's username is the country code joined to the
            // number, for example "+1" plus "6789012345".
            confirmInvitation(activity, "+1" + mobile, "Mia");
            // The admin's words are stored on the spot as its custom invite message.
            assertEquals(words, state.enterpriseSpot().get("customUserInviteMessage"));
        } finally {
            state.spotAdmins.get(spotId()).remove(PreferenceManager.getUserId());
        }
    }

    /**
     * A spot admin, from manage users: lets one waiting user in and turns the other away, unblocks
     * a blocked user, and opens the verification code sheet of a user pending verification.
     */
    @Test public void anAdminApprovesRejectsUnblocksAndGetsAVerificationCode() throws Exception {
        // Four users, each given a different spot status below, so each list on manage users has
        // its own user.
        State state = Start.backend.state;
        // The members are created first and their statuses overwritten after, so each is known to
        // the State before their status changes.
        Map<String, Object> pam = member("Pam"), rex = member("Rex"), bea = member("Bea"), vic = member("Vic");
        Map<String, String> members = state.members.get(spotId());
        members.put((String) pam.get("_id"), "PENDING_APPROVAL");
        members.put((String) rex.get("_id"), "PENDING_APPROVAL");
        members.put((String) bea.get("_id"), "BLOCKED");
        members.put((String) vic.get("_id"), "PENDING_VERIFICATION");
        HomeActivity activity = shown = Start.signIn();
        state.spotAdmins.computeIfAbsent(spotId(), k -> new java.util.LinkedHashSet<>()).add(PreferenceManager.getUserId());
        try {
            openDirectory(activity);
            waitFor(() -> menuShows(activity, R.id.item_manage_users), "the manage users button");
            Shadows.shadowOf(activity).clickMenuItem(R.id.item_manage_users);
            Fragment manage = screen(activity, ManageUserFragment.class);
            RecyclerView counts = manage.requireView().findViewById(R.id.rv_manage_user);

            waitFor(() -> scrolledTo(counts, "Pending approval") != null, "the pending approval row");
            scrolledTo(counts, "Pending approval").performClick();
            Fragment waiting = screen(activity, com.garrivik.milestone.manageuser.PendingApprovalFragment.class);
            // Approving Pam must make her a JOINED member.
            act(waiting, (String) pam.get("name"), R.id.btn_positive);
            waitFor(() -> "JOINED".equals(members.get(pam.get("_id"))), "Pam approved");
            RecyclerView waitingList = waiting.requireView().findViewById(R.id.rv_user);
            // Pam's row must disappear and the latest toast must start with "Approved".
            waitFor(() -> row(waitingList, (String) pam.get("name")) == null && org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null
                    && org.robolectric.shadows.ShadowToast.getTextOfLatestToast().startsWith("Approved"), "Pam gone from the list, the approval shown");
            act(waiting, (String) rex.get("name"), R.id.btn_negative);
            // Turning Rex away removes him from the spot's members entirely rather than giving him
            // a status.
            waitFor(() -> !members.containsKey(rex.get("_id")), "Rex turned away");
            waitFor(() -> row(waitingList, (String) rex.get("name")) == null, "Rex gone from the list");
            activity.getOnBackPressedDispatcher().onBackPressed();

            // The counts list found at first is searched again after Back, so this relies on the
            // manage screen keeping the same view while the lists were on top.
            screen(activity, ManageUserFragment.class);
            waitFor(() -> scrolledTo(counts, "Blocked users") != null, "the blocked users row");
            scrolledTo(counts, "Blocked users").performClick();
            Fragment blocked = screen(activity, com.garrivik.milestone.manageuser.BlockedUserFragment.class);
            // Unblocking Bea uses the positive button and must make her JOINED again.
            act(blocked, (String) bea.get("name"), R.id.btn_positive);
            waitFor(() -> "JOINED".equals(members.get(bea.get("_id"))), "Bea unblocked");
            RecyclerView blockedList = blocked.requireView().findViewById(R.id.rv_user);
            waitFor(() -> row(blockedList, (String) bea.get("name")) == null && org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null
                    && org.robolectric.shadows.ShadowToast.getTextOfLatestToast().startsWith("Unblocked"), "Bea gone from the list, the unblock shown");
            activity.getOnBackPressedDispatcher().onBackPressed();

            screen(activity, ManageUserFragment.class);
            waitFor(() -> scrolledTo(counts, "Pending verification") != null, "the pending verification row");
            scrolledTo(counts, "Pending verification").performClick();
            Fragment unverified = screen(activity, com.garrivik.milestone.manageuser.PendingVerificationFragment.class);
            RecyclerView unverifiedList = unverified.requireView().findViewById(R.id.rv_user);
            waitFor(() -> row(unverifiedList, (String) vic.get("name")) != null, "Vic listed");
            row(unverifiedList, (String) vic.get("name")).performClick();
            com.garrivik.milestone.manageuser.VerificationCodeBottomSheetFragment sheet =
                    (com.garrivik.milestone.manageuser.VerificationCodeBottomSheetFragment) screen(activity, com.garrivik.milestone.manageuser.VerificationCodeBottomSheetFragment.class);
            TextView code = sheet.requireView().findViewById(R.id.tv_verification_code);
            // The shown code must be a key in the State's codes map that maps to Vic's id, so it
            // is the code issued for her.
            waitFor(() -> code.isShown() && vic.get("_id").equals(state.codes.get(code.getText().toString())), "Vic's verification code on the sheet");
        } finally {
            state.spotAdmins.get(spotId()).remove(PreferenceManager.getUserId());
        }
    }

    /**
     * Confirms the invitation sent: the status screen follows, the invitee made a user invited to the spot and
     * listed there by first name. Gives the status screen.
     */
    private static Fragment confirmInvitation(HomeActivity activity, String username, String firstName) throws InterruptedException {
        // Only an appcompat AlertDialog that is showing counts; its positive button confirms the
        // invitation.
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing(), "the confirmation");
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Fragment status = screen(activity, InviteStatusFragment.class);
        // The invitee must exist as a user under the username the form sent, an email or a
        // "+"-prefixed mobile number.
        Map<String, Object> invitee = Start.backend.state.userByName(username);
        assertNotNull("the invitee made a user", invitee);
        // The invitee's spot status must be INVITED right after the confirmation.
        assertEquals("INVITED", Start.backend.state.members.get(spotId()).get(invitee.get("_id")));
        RecyclerView statusList = status.requireView().findViewById(R.id.rv_invite_users_status);
        // rowHolding matches by containment, so a row whose text includes the first name counts.
        waitFor(() -> rowHolding(statusList, firstName) != null, firstName + " on the status screen");
        return status;
    }

    /** Selects the user's row in a manage-users list and confirms the action of the button. */
    private static void act(Fragment list, String name, int button) throws InterruptedException {
        // Every manage-users list this is used on keeps its users in a view with id rv_user.
        RecyclerView users = list.requireView().findViewById(R.id.rv_user);
        waitFor(() -> row(users, name) != null, name + " listed");
        // Selecting the row first is what makes the action button show.
        row(users, name).performClick();
        View action = list.requireView().findViewById(button);
        waitFor(action::isShown, "the action button");
        action.performClick();
        // Any showing dialog is awaited here; which AlertDialog class it is gets decided below.
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing(), "the confirmation");
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The appcompat and the framework AlertDialog are separate classes, each with its own
        // getButton, so the dialog is cast to the class it is.
        if (dialog instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        }
    }

    /** Whether the options menu holds this item, visible. */
    static boolean menuShows(HomeActivity activity, int id) {
        // Invalidating first forces the menu to be rebuilt, so the answer reflects the screen now
        // shown; callers poll this inside waitFor.
        activity.invalidateOptionsMenu();
        android.view.Menu menu = Shadows.shadowOf(activity).getOptionsMenu();
        // Before a menu exists the answer is false rather than an exception.
        android.view.MenuItem item = menu == null ? null : menu.findItem(id);
        return item != null && item.isVisible();
    }

    /**
     * Answers at once, without waiting: true as soon as any visible fragment is of the type.
     */
    static boolean isShown(HomeActivity activity, Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isVisible() && type.isInstance(f)) return true;
        }
        return false;
    }

    /** The activity's visible fragment of this type, once there. */
    /** The chat tab's create button opens the user directory. */
    private static Fragment openDirectory(HomeActivity activity) throws InterruptedException {
        // Clicks the view with id 17 inside the bottom navigation; the create button then has to
        // show before it is pressed.
        activity.findViewById(R.id.bottom_nav).findViewById(17).performClick();
        waitFor(() -> activity.findViewById(R.id.fab_create_post).isShown(), "the chat tab's create button");
        activity.findViewById(R.id.fab_create_post).performClick();
        return screen(activity, UserDirectoryFragment.class);
    }

    /**
     * Waits for a visible fragment of the type and returns it; if several match, the last in the
     * manager's list wins.
     */
    static Fragment screen(HomeActivity activity, Class<?> type) throws InterruptedException {
        // A one-slot array lets the lambda hand back the fragment it found, since a local variable
        // it uses can't be reassigned.
        Fragment[] found = new Fragment[1];
        waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f.isVisible() && type.isInstance(f)) found[0] = f;
            }
            return found[0] != null;
        }, "the screen " + type.getSimpleName());
        // Never null here: waitFor throws instead of returning when nothing is found.
        return found[0];
    }

    /** An alert about a post, opened from the feed's alert button, shows that post. */
    @SuppressWarnings("unchecked")
    @Test public void anAlertAboutAPostOpensThePost() throws Exception {
        State state = Start.backend.state;
        Map<String, Object> bob = member("Bob");
        HomeActivity activity = shown = Start.signIn();
        String me = PreferenceManager.getUserId();
        String text = "Canteen opens at noon " + System.nanoTime();
        // The post is created through the backend's /post/create handler with Bob as its user and
        // the spot as its channel; the result map carries the post's _id.
        Map<String, Object> post = (Map<String, Object>) Start.backend.answer("/post/create", null,
                State.obj("_user", bob.get("_id"), "_channel", spotId(), "text", text)).get("result");
        // An alert for the reader from Bob, typed COMMENT on POST and pointing at the post's id,
        // with the text the list shows.
        state.alert(me, spotId(), (String) bob.get("_id"), "COMMENT", "POST", (String) post.get("_id"), null, null, "Bob commented on your post");

        Fragment alerts = openAlerts(activity);
        RecyclerView list = alerts.requireView().findViewById(R.id.rv_alert);
        waitFor(() -> scrolledTo(list, "Bob commented on your post") != null, "the alert listed");
        scrolledTo(list, "Bob commented on your post").performClick();

        FeedDetailFragment detail = (FeedDetailFragment) screen(activity, FeedDetailFragment.class);
        RecyclerView shownPost = detail.requireView().findViewById(R.id.rv_feed_detail);
        // The detail screen fetches the post itself, so the test waits until its adapter holds at
        // least one item.
        waitFor(() -> shownPost.getAdapter() != null && shownPost.getAdapter().getItemCount() > 0, "the post fetched into the screen");
        // The screen opened from an alert has the post's id only; the post it shows is the one fetched.
        assertEquals(post.get("_id"), detail.getPostId());
        // The failure container stays hidden when the fetch succeeds.
        assertFalse("no failure shown", detail.requireView().findViewById(R.id.fetch_post_failure_button_container).isShown());
        // The alert just added is the last in the State's list; opening it must set its "read"
        // flag.
        waitFor(() -> Boolean.TRUE.equals(state.alerts.get(state.alerts.size() - 1).get("read")), "the alert read");
    }

    /**
     * Alert routing by type: a chat message's alert opens that chat, a group chat's its group
     * chat, a post's the post (above); an alert of a type the app doesn't know opens nothing.
     */
    @Test public void alertsOpenWhereTheyPoint() throws Exception {
        State state = Start.backend.state;
        Map<String, Object> cal = member("Cal");
        HomeActivity activity = shown = Start.signIn();
        String me = PreferenceManager.getUserId();
        String groupId = state.newId();
        // A public group in the spot, set up for chat, owned by the reader, so its group chat can
        // be opened.
        state.groups.put(groupId, State.obj("_id", groupId, "_channel", spotId(), "_owner", me, "name", "Crew " + groupId,
                "security", "PUBLIC", "createdAt", State.now(), "groupStyle", "CHAT", "chatEnabled", true));
        // The reader is the group's ADMIN and Cal a MEMBER; the map is copied into a LinkedHashMap
        // because Map.of gives one that can't be changed.
        state.groupMembers.put(groupId, new java.util.LinkedHashMap<>(Map.of(me, "ADMIN", (String) cal.get("_id"), "MEMBER")));
        try {
            // The one-to-one chat alert carries notificationType 6, the group chat alert 7, and
            // the unknown kind 99.
            state.alert(me, spotId(), (String) cal.get("_id"), "CHAT", "USER", null, null, null, "Cal wrote to you").put("notificationType", 6);
            Map<String, Object> inGroup = state.alert(me, spotId(), (String) cal.get("_id"), "CHAT", "GROUP", null, null, groupId, "Cal wrote in Crew");
            inGroup.put("notificationType", 7);
            inGroup.put("subtitle", "Crew " + groupId);
            // Added last, so it is the last alert in the State's list, which the read check below
            // relies on.
            state.alert(me, spotId(), (String) cal.get("_id"), "NEW", "THING", null, null, null, "Cal did something new").put("notificationType", 99);

            Fragment alerts = openAlerts(activity);
            RecyclerView list = alerts.requireView().findViewById(R.id.rv_alert);
            waitFor(() -> scrolledTo(list, "Cal did something new") != null, "the unknown alert listed");
            // An alert of an unknown type must still be marked read, yet leave the alerts screen
            // in place.
            scrolledTo(list, "Cal did something new").performClick();
            waitFor(() -> Boolean.TRUE.equals(state.alerts.get(state.alerts.size() - 1).get("read")), "the unknown alert read");
            assertNotNull("an unknown alert stays on the alerts", screen(activity, AlertFragment.class));

            waitFor(() -> scrolledTo(list, "Cal wrote in Crew") != null, "the group chat alert listed");
            scrolledTo(list, "Cal wrote in Crew").performClick();
            Fragment groupChat = screen(activity, ChatFragment.class);
            // The group chat opens with the group's id in its arguments.
            assertEquals(groupId, groupChat.requireArguments().getString("groupId"));
            // Back must return to the alerts screen, whose list is used again below.
            activity.getOnBackPressedDispatcher().onBackPressed();

            screen(activity, AlertFragment.class);
            waitFor(() -> scrolledTo(list, "Cal wrote to you") != null, "the chat alert listed");
            scrolledTo(list, "Cal wrote to you").performClick();
            Fragment chat = screen(activity, ChatFragment.class);
            // The one-to-one chat opens with Cal's id as its target user.
            assertEquals(cal.get("_id"), chat.requireArguments().getString("targetUsersId"));
        } finally {
            // The group and its members are removed even if a step fails, so later tests don't see
            // them.
            state.groups.remove(groupId);
            state.groupMembers.remove(groupId);
        }
    }

    /** After an empty list of alerts, the alerts a return to the app loads are shown in its place. */
    @Test public void alertsLoadedAfterAnEmptyListAreShown() throws Exception {
        Map<String, Object> dot = member("Dot");
        HomeActivity activity = shown = Start.signIn();
        Fragment alerts = openAlerts(activity);
        // With no alerts for the reader yet, the empty-state text is shown.
        waitFor(alerts.requireView().findViewById(R.id.tv_no_alerts)::isShown, "no alerts");
        // The alert is added to the State only after the empty list has been shown.
        Start.backend.state.alert(PreferenceManager.getUserId(), spotId(), (String) dot.get("_id"), "CHAT", "USER", null, null, null, "Dot wrote to you").put("notificationType", 6);
        // Posting the foreground event on the bus makes the screen load its alerts again.
        BusProvider.getInstance().post(new OnAppInForegroundReloadPost());
        RecyclerView list = alerts.requireView().findViewById(R.id.rv_alert);
        // The list must be shown again in place of the empty state and must hold Dot's alert.
        waitFor(() -> list.isShown() && scrolledTo(list, "Dot wrote to you") != null, "the alert listed");
    }

    /** The feed's alert button opens the alerts. */
    static Fragment openAlerts(HomeActivity activity) throws InterruptedException {
        // The toolbar and its alert item may not exist until the feed is ready, so both are
        // awaited.
        waitFor(() -> toolbar(activity) != null && toolbar(activity).getMenu().findItem(R.id.item_alert) != null, "the alert button");
        // The item's action view is clicked, not the menu item itself.
        toolbar(activity).getMenu().findItem(R.id.item_alert).getActionView().performClick();
        return screen(activity, AlertFragment.class);
    }

    static Toolbar toolbar(HomeActivity activity) {
        // The first shown Toolbar found searching the window's views depth first, or null.
        return firstOf(activity.getWindow().getDecorView(), Toolbar.class);
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T firstOf(View v, Class<T> type) {
        // Searches depth first, the view before its children; only a view that is shown can match,
        // and null means none.
        if (type.isInstance(v) && v.isShown()) return (T) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = firstOf(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The activity of the test running, whose screen a failed wait reports. */
    static HomeActivity shown;

    static void waitFor(BooleanSupplier done, String what) throws InterruptedException {
        // A deadline of 20 seconds of wall-clock time, checked before each pass.
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // The failure message names what was awaited and adds every non-empty shown text
                // on the current screen.
                throw new AssertionError("waited for " + what + (shown == null ? "" : "; shown: " + texts(shown.getWindow().getDecorView(), new StringBuilder())));
            }
            // The clock moves on as the wait does, so what the program posts for later runs too.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            // The real-time sleep gives threads outside the main looper time to make progress
            // between checks.
            Thread.sleep(50);
        }
    }

    /** The list's row showing exactly this text, or null. */
    static View row(RecyclerView list, String text) {
        // Only rows attached to the list, those laid out now, are searched, and the text must
        // match exactly.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (holds(list.getChildAt(i), text, false)) return list.getChildAt(i);
        }
        return null;
    }

    /**
     * The row holding this text, the list scrolled row by row until it shows; or null. A list whose data changed and
     * that has not laid out again shows no row yet: a finger taps the rows of the next frame, not the stale ones.
     */
    static View scrolledTo(RecyclerView list, String text) {
        if (list.hasPendingAdapterUpdates() || list.isLayoutRequested()) return null;
        // Checks the rows now laid out, then scrolls to position i and idles the looper so the
        // next frame is laid out; for five items with the text at position 4, positions 0 to 4 are
        // tried before a last check.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            if (rowHolding(list, text) != null) return rowHolding(list, text);
            list.scrollToPosition(i);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        // A last check after scrolling to the final position, which the loop never checks after
        // its final scroll.
        return rowHolding(list, text);
    }

    /** The list's row with a text that contains this one, or null. */
    static View rowHolding(RecyclerView list, String text) {
        // Same search as row, but a row matches when any of its shown texts contains the given
        // one.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (holds(list.getChildAt(i), text, true)) return list.getChildAt(i);
        }
        return null;
    }

    /** The texts shown in a view, for a failure's message. */
    static StringBuilder texts(View v, StringBuilder out) {
        // Each non-empty shown text is put in brackets, in depth-first order, giving a string such
        // as "[Directory][Ann Lee (You)]".
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) out.append('[').append(((TextView) v).getText()).append(']');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    /**
     * The view must itself be shown, and one of its shown texts, or its own text, must contain the
     * given one.
     */
    static boolean shows(View v, String text) {
        return v.isShown() && holds(v, text, true);
    }

    /**
     * With part true the shown text only has to contain the given text; with part false it must
     * equal it. Hidden TextViews never match.
     */
    private static boolean holds(View v, String text, boolean part) {
        if (v instanceof TextView && v.isShown()) {
            String shown = ((TextView) v).getText().toString();
            if (part ? shown.contains(text) : shown.equals(text)) return true;
        }
        if (v instanceof ViewGroup) {
            // Returns as soon as any child holds the text; the rest are not searched.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (holds(((ViewGroup) v).getChildAt(i), text, part)) return true;
        }
        return false;
    }

    /** An admin invites a phone contact whose local number begins with the digits of the country's code: the number stays whole. */
    @Test public void anAdminInvitesAContactByALocalNumber() throws Exception {
        State state = Start.backend.state;
        HomeActivity activity = shown = Start.signIn();
        state.spotAdmins.computeIfAbsent(spotId(), k -> new java.util.LinkedHashSet<>()).add(PreferenceManager.getUserId());
        try {
            // Sets the SIM country to "in", so the country the app reads for local numbers comes
            // from this.
            Shadows.shadowOf(activity.getSystemService(android.telephony.TelephonyManager.class)).setSimCountryIso("in");
            // Stands in for the contacts provider: every query returns the same single contact,
            // whatever it asks.
            android.content.ContentProvider contacts = new android.content.ContentProvider() {
                @Override public boolean onCreate() { return true; }
                @Override public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
                    android.database.MatrixCursor rows = new android.database.MatrixCursor(projection);
                    // The four values fill the projection's columns in the order the app asks for
                    // them; MatrixCursor rejects a row whose length differs from the projection.
                    rows.addRow(new Object[]{android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, "Ravi Rao", null, "91987 65432"});
                    return rows;
                }
                @Override public String getType(android.net.Uri uri) { return null; }
                @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) { return null; }
                @Override public int delete(android.net.Uri uri, String selection, String[] args) { return 0; }
                @Override public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) { return 0; }
            };
            android.content.pm.ProviderInfo info = new android.content.pm.ProviderInfo();
            info.authority = android.provider.ContactsContract.AUTHORITY;
            contacts.attachInfo(activity.getApplication(), info);
            // Registered under the ContactsContract authority, so the app's contact queries reach
            // this provider.
            org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(info.authority, contacts);
            // Granting READ_CONTACTS before the contacts option is opened.
            Shadows.shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
            openDirectory(activity);
            waitFor(() -> menuShows(activity, R.id.item_add_users), "the invite button");
            Shadows.shadowOf(activity).clickMenuItem(R.id.item_add_users);
            RecyclerView optionList = firstOf(screen(activity, InviteUserOptionFragment.class).requireView(), RecyclerView.class);
            waitFor(() -> optionList.getChildCount() > 0, "the ways to invite");
            // Row 0 is the invite-from-contacts option.
            optionList.getChildAt(0).performClick();
            Fragment picker = screen(activity, com.garrivik.milestone.inviteuser.InviteContactFragment.class);
            RecyclerView people = picker.requireView().findViewById(R.id.rv_users);
            waitFor(() -> row(people, "Ravi Rao") != null, "Ravi among the contacts");
            // The only contact's row is the list's first child.
            people.getChildAt(0).performClick();
            View review = picker.requireView().findViewById(R.id.btn_positive);
            waitFor(review::isShown, "the review button");
            review.performClick();
            Fragment manual = screen(activity, InviteManualFragment.class);
            // The number must arrive with its space removed and its leading "91" kept: "91987
            // 65432" becomes "9198765432", all ten digits.
            waitFor(() -> "9198765432".equals(((EditText) manual.requireView().findViewById(R.id.tiet_mobile)).getText().toString()), "the whole number");
        } finally {
            // The reader is removed from the spot's admins even if a step above fails.
            state.spotAdmins.get(spotId()).remove(PreferenceManager.getUserId());
        }
    }
}
