/*
 * These Robolectric tests sign in, drive the app's media features through their real screens, and
 * check the results in the shared `State` of the local backend started by `Start`. The features
 * covered are picked images and their uploads, video and document viewers, the web scanner, and
 * background services such as web attachments, the device token, notifications and app usage.
 * `newContact` seeds a contact and a message from them, `openConversation` opens that chat, and
 * `openImagePicker` clicks through the attach sheet and returns the pending picker request so each
 * test chooses the picker's answer. Robolectric does not run started services or the main looper
 * by itself, so `runStartedServices` and `idle` pump both explicitly. Backend routes take the
 * state's lock, so a test that holds `synchronized (state)` keeps the backend from answering until
 * the block ends.
 */
package com.garrivik.milestone.media;

import static com.garrivik.Start.waitFor;
import static com.garrivik.Start.find;
import static com.garrivik.Start.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import backend.State;

import com.garrivik.R;
import com.garrivik.Start;
import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.core.user.event.LaunchWebScanningEvent;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.fragments.BottomSheetFragment;
import com.garrivik.milestone.fragments.ChatListFragment;
import com.garrivik.milestone.fragments.OverlayFragment;
import com.garrivik.milestone.fragments.VideoTrimmingFragment;
import com.garrivik.milestone.fragments.FullDocumentViewFragment;
import com.garrivik.milestone.fragments.FullScreenImageFragment;
import com.garrivik.milestone.fragments.DocumentViewerFragment;
import com.garrivik.milestone.fragments.PDFViewFragment;
import com.garrivik.milestone.home.chats.ChatFragment;
import com.garrivik.milestone.media.video.player.VideoExoPlayerActivity;
import com.garrivik.milestone.models.Chats;
import com.garrivik.milestone.models.FullScreenImageDetails;
import com.garrivik.milestone.scanner.BitmapInputInfo;
import com.garrivik.milestone.scanner.WebScanningFragment;
import com.garrivik.milestone.scanner.barcodedetection.BarcodeProcessor;
import com.garrivik.milestone.scanner.camera.GraphicOverlay;
import com.garrivik.milestone.scanner.camera.WorkflowModel;
import com.garrivik.milestone.service.FirebaseInstanceIDService;
import com.garrivik.milestone.service.WebAttachmentService;
import com.garrivik.milestone.views.ChatItemView;
import com.garrivik.milestone.views.OthersChatDocumentCard;
import com.garrivik.milestone.views.OthersChatVideoCard;
import com.garrivik.milestone.views.SelfChatImageCard;
import com.garrivik.milestone.views.custom.postCardViews.FilePostCardView;
import com.garrivik.milestone.views.custom.postCardViews.StandardPostCardView;
import com.garrivik.plugins.SCHelper;
import com.nguyenhoanglam.Videopicker.model.Video;
import com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePickerActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import org.json.JSONObject;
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
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/**
 * Media jobs from the start: images picked in a chat and uploaded, a chat's video in the player, the
 * web scanner, and the background services (web attachments, device token, notifications, app usage).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaJobTest {

    /**
     * Runs once for the whole class, so every test shares one backend and its `State`. That is why
     * tests record counts such as `before` and look only at entries added after them.
     */
    @BeforeClass public static void startBackend() throws Exception {
        Start.startBackend();
    }

    /**
     * Runs after each test. Only the screens are reset here, so users, chats and files added by
     * earlier tests stay in the backend's state.
     */
    @After public void closeScreens() {
        Start.closeScreens();
    }

    /** The chat's attach sheet: a cancelled pick sends nothing; two picked images become two messages with their uploads. */
    @Test public void twoPickedImagesBecomeTwoMessagesWithTheirUploads() throws Exception {
        // Signing in gives the home screen that every later step clicks through.
        HomeActivity activity = Start.signIn();
        State state = Start.backend.state;
        // The contact's id is kept to check that each sent image targets just that user.
        String bobId = newContact(state);
        Fragment chat = openConversation(activity);
        ShadowActivity shadow = Shadows.shadowOf(activity);
        // Chats left by earlier tests are still in the list, so only indices from `before` onward
        // belong to this test.
        int before = state.chats.size();

        // The first picker request is answered as cancelled with no data; the services get their
        // chance to run before the count is checked.
        ShadowActivity.IntentForResult picker = openImagePicker(activity, chat);
        shadow.receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        runStartedServices();
        assertEquals("a cancelled pick sends nothing", before, state.chats.size());

        picker = openImagePicker(activity, chat);
        // Two pictures of different widths (41 and 42) under the names `pic1.png` and `pic2.png`,
        // which the later name check expects.
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, Start.imagesPicked(
                Start.picture(new File(activity.getCacheDir(), "pic1.png"), 41, 30, 0xff3366cc),
                Start.picture(new File(activity.getCacheDir(), "pic2.png"), 42, 30, 0xff3366cc)));
        // Any upload service the pick started is created and run here, since Robolectric will not
        // do that on its own.
        runStartedServices();
        // Returning null keeps `waitFor` polling until exactly two messages with attachments
        // exist; the seeded text message has an empty attachment list and is skipped.
        List<Map<String, Object>> sent = waitFor(() -> {
            List<Map<String, Object>> images = new ArrayList<>();
            // The read holds the same lock the backend's routes take, so the list is not changing
            // while it is walked.
            synchronized (state) {
                for (int i = before; i < state.chats.size(); i++) {
                    if (!((List<?>) state.chats.get(i).get("attachments")).isEmpty()) images.add(state.chats.get(i));
                }
            }
            return images.size() == 2 ? images : null;
        });
        assertNotNull("two image messages reach the stand-in", sent);
        Set<String> names = new HashSet<>();
        for (Map<String, Object> message : sent) {
            // Each picked image is sent as its own message, so only the first attachment is read.
            Map<?, ?> attachment = (Map<?, ?>) ((List<?>) message.get("attachments")).get(0);
            String url = (String) attachment.get("url");
            assertEquals(List.of(bobId), message.get("_targetUsers"));
            assertEquals("image", attachment.get("type"));
            // The uploaded file is the picked one, kept at the attachment's address.
            assertTrue(url.startsWith(Start.backend.httpUrl() + "/media/"));
            // The file name is the last path segment, for example `pic1.png` from
            // `<base>/media/a/pic1.png`.
            String name = url.substring(url.lastIndexOf('/') + 1);
            names.add(name);
            // The key in `state.files` is the url's part after `/media/`, for example `a/pic1.png`
            // in the case above.
            byte[] stored = state.files.get(url.substring((Start.backend.httpUrl() + "/media/").length()));
            byte[] file = Files.readAllBytes(new File(activity.getCacheDir(), name).toPath());
            // MultipartUtility ends the file part with a line break of its own before the closing one.
            assertTrue(Arrays.equals(file, Arrays.copyOf(stored, file.length)));
        }
        // The set proves the two messages carry different files, not one picture uploaded twice.
        assertEquals(Set.of("pic1.png", "pic2.png"), names);
        // A RecyclerView only binds holders for rows on screen, so each image row is checked after
        // scrolling to it.
        RecyclerView conversation = chat.getView().findViewById(R.id.rv_group_chat);
        // The list is shorter than two loaded pictures: each is looked at where the list scrolls to it.
        int last = conversation.getAdapter().getItemCount() - 1;
        // The two image messages are the last two rows of the adapter.
        for (int position : new int[] {last - 1, last}) {
            conversation.scrollToPosition(position);
            assertNotNull("the conversation shows both images", waitFor(() -> {
                // The holder is null until layout reaches that position; returning null keeps
                // `waitFor` trying.
                RecyclerView.ViewHolder holder = conversation.findViewHolderForAdapterPosition(position);
                return holder != null && holder.itemView instanceof SelfChatImageCard ? true : null;
            }));
        }
    }

    /** An image's upload in a chat: its notification offers Cancel; a tap there stops it, and its message is dropped unsent. */
    @Test public void anUploadCancelledFromItsNotificationIsNotSent() throws Exception {
        HomeActivity activity = Start.signIn();
        State state = Start.backend.state;
        newContact(state);
        // The cast gives access to `getChatList`, the fragment's local list of messages, which
        // shows the message before and after the cancel.
        ChatFragment chat = (ChatFragment) openConversation(activity);
        int before = state.chats.size();
        // The count of stored files lets the end of the test see when the held-back upload is
        // finally answered.
        int stored = state.files.size();
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowActivity.IntentForResult picker = openImagePicker(activity, chat);
        // The stand-in answers the upload (its routes wait on its state) only once the user has tapped Cancel.
        synchronized (state) {
            Shadows.shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                    Start.imagesPicked(Start.picture(new File(activity.getCacheDir(), "pic3.png"), 43, 30, 0xff3366cc)));
            runStartedServices();
            // The message is listed locally before its upload completes; `isPic3` finds it by its
            // attachment's url.
            assertTrue("the image's message shows while it uploads", chat.getChatList().stream().anyMatch(MediaJobTest::isPic3));
            Notification upload = waitFor(() -> {
                // The first notification that has actions is taken as the upload's; its first
                // action is expected to be Cancel.
                for (Notification n : Shadows.shadowOf(manager).getAllNotifications()) if (n.actions != null) return n;
                return null;
            });
            assertNotNull("the upload's notification offers an action", upload);
            assertEquals(activity.getString(R.string.cancel), upload.actions[0].title.toString());
            // The system's part: it delivers the action's broadcast to the receiver the broadcast names.
            assertTrue(Shadows.shadowOf(upload.actions[0].actionIntent).isBroadcastIntent());
            // The broadcast's saved intent names the receiver class in its component.
            Intent tapped = Shadows.shadowOf(upload.actions[0].actionIntent).getSavedIntent();
            ((BroadcastReceiver) Class.forName(tapped.getComponent().getClassName()).getDeclaredConstructor().newInstance()).onReceive(activity, tapped);
            // An empty notification list means the upload notification was removed by the
            // receiver.
            assertNotNull("the tap takes the notification away", waitFor(() -> Shadows.shadowOf(manager).getAllNotifications().isEmpty() ? true : null));
            assertTrue("and the message leaves the conversation", chat.getChatList().stream().noneMatch(MediaJobTest::isPic3));
        }
        // Once the lock is released the blocked upload finishes on the backend and its file is
        // stored, even though the app has cancelled.
        assertNotNull("the stand-in answers the file", waitFor(() -> state.files.size() > stored ? true : null));
        // About a second of looper draining (20 × 50 ms) gives any late send a chance to reach the
        // backend before the count is compared.
        for (int i = 0; i < 20; i++) {
            idle();
            Thread.sleep(50);
        }
        assertEquals("nothing is sent", before, state.chats.size());
    }

    /**
     * Matches the cancelled image's message by the url suffix. Messages without attachments return
     * false, not an error.
     */
    private static boolean isPic3(Chats c) {
        // Before the upload the url is the local file path, which also ends in `pic3.png`.
        return c.getAttachments() != null && c.getAttachments().stream().anyMatch(a -> a.getUrl().endsWith("pic3.png"));
    }

    /** The chat's attach sheet: a video picked in the video picker opens the trimmer on that video. */
    @Test public void aPickedVideoOpensTheTrimmer() throws Exception {
        HomeActivity activity = Start.signIn();
        newContact(Start.backend.state);
        Fragment chat = openConversation(activity);
        // The attach button opens the bottom sheet whose video entry this test uses.
        chat.getView().findViewById(R.id.chat_media).performClick();
        // The sheet counts as open only once its view exists, so its entries can be clicked.
        BottomSheetFragment sheet = waitFor(() -> {
            BottomSheetFragment open = find(activity.getSupportFragmentManager(), BottomSheetFragment.class);
            return open != null && open.getView() != null ? open : null;
        });
        assertNotNull("the attach sheet opens", sheet);
        sheet.getView().findViewById(R.id.ll_video).performClick();
        // The click is expected to start the picker for a result; the request is taken here and
        // answered below.
        ShadowActivity.IntentForResult picker = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("the video picker opens", picker);
        assertEquals(ImagePickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        File clip = new File(activity.getCacheDir(), "clip.mp4");
        // The clip only has to exist on disk; its few bytes are never played.
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 24});
        // The video's id 7 and length 4000 match the media store entry registered below, so the
        // trimmer can read the clip's duration.
        ArrayList<Video> picked = new ArrayList<>(List.of(new Video(7, clip.getName(), Uri.fromFile(clip), clip.getPath(), 0, "", 4000)));
        // The device's media store knows the picked video and its length.
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(org.robolectric.shadows.util.DataSource.toDataSource(activity,
                Uri.withAppendedPath(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "7")), android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        // The extra key `ImagePickerAssets` is the one this picker result is read from.
        Shadows.shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("ImagePickerAssets", picked));
        Fragment trimmer = Start.waitForScreen(activity, f -> f instanceof VideoTrimmingFragment && f.isResumed());
        assertNotNull("the trimmer opens", trimmer);
        // The trimmer receives the clip's file path, not its uri.
        assertEquals(clip.getPath(), trimmer.requireArguments().getString(VideoTrimmingFragment.EXTRA_VIDEO_PATH));
    }

    /**
     * Opens the attach sheet, taps its gallery entry and returns the image picker's pending
     * request without answering it. The caller then answers with a cancel, pictures, or while
     * holding the state lock.
     */
    private static ShadowActivity.IntentForResult openImagePicker(HomeActivity activity, Fragment chat) throws Exception {
        chat.getView().findViewById(R.id.chat_media).performClick();
        BottomSheetFragment sheet = waitFor(() -> {
            BottomSheetFragment open = find(activity.getSupportFragmentManager(), BottomSheetFragment.class);
            return open != null && open.getView() != null ? open : null;
        });
        assertNotNull("the attach sheet opens", sheet);
        sheet.getView().findViewById(R.id.ll_gallery).performClick();
        // Robolectric's `getNextStartedActivityForResult` removes the request it returns, so every
        // call to this helper needs a fresh click.
        ShadowActivity.IntentForResult picker = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("the image picker opens", picker);
        assertEquals(ImagePickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        return picker;
    }

    /** A new token from Firebase reaches the stand-in as the signed-in user's device token. */
    @Test public void aNewFirebaseTokenReachesTheStandIn() throws Exception {
        Start.signIn();
        State state = Start.backend.state;
        // The signed-in user is taken as the last id in `state.users`, as `me` also assumes.
        List<String> ids = new ArrayList<>(state.users.keySet());
        String me = ids.get(ids.size() - 1);
        // Firebase's part: it hands the service a new token.
        Robolectric.buildService(FirebaseInstanceIDService.class).create().get().onNewToken("token-" + me);
        assertNotNull("the token reaches the stand-in", waitFor(() -> {
            // The backend writes user records under the state lock, so the read takes the same
            // lock.
            synchronized (state) {
                return ("token-" + me).equals(state.users.get(me).get("androidToken")) ? true : null;
            }
        }));
    }

    /** After leaving a conversation, a chat from that person shows a notification; tapping it opens the conversation. */
    @Test public void aChatAfterLeavingTheConversationShowsANotificationThatOpensIt() throws Exception {
        HomeActivity activity = Start.signIn();
        State state = Start.backend.state;
        newContact(state);
        Fragment chat = openConversation(activity);
        // `newContact` added the contact last, so the last user id is the contact's.
        String bobId = (String) new ArrayList<>(state.users.keySet()).get(state.users.size() - 1);
        // Popping the back stack leaves the conversation; a chat that arrives after that should
        // raise a notification rather than appear on screen.
        activity.getSupportFragmentManager().popBackStack();
        assertNotNull("the conversation is left", waitFor(() -> chat.isRemoving() || !chat.isAdded() ? true : null));
        // Drains the pop's pending work before the backend sends the message.
        idle();

        String bobToken = state.newToken(bobId);
        // The message is created as the contact, using a new token, and targeted at the signed-in
        // user, whom `me` finds as the last id that is not the contact's.
        Map<String, Object> answer = Start.backend.answer("/chat/create", "bob1", State.obj("token", bobToken,
                "_targetUsers", List.of(me(state, bobId)), "text", "Are you coming?", "type", "NORMAL"));
        assertEquals(true, answer.get("success"));
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = waitFor(() -> {
            for (Notification n : Shadows.shadowOf(manager).getAllNotifications()) {
                // `String.valueOf` turns a missing text into "null", so notifications without text
                // simply fail the match.
                if (String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)).contains("Are you coming?")) return n;
            }
            return null;
        });
        assertNotNull("the chat shows a notification", shown);

        // The intent saved inside the notification's content intent is what a tap would deliver.
        Intent tapped = Shadows.shadowOf(shown.contentIntent).getSavedIntent();
        // A fresh HomeActivity is built from that intent, the way a tap from the shade would
        // launch it.
        HomeActivity opened = Robolectric.buildActivity(HomeActivity.class, tapped).setup().get();
        Fragment conversation = Start.waitForScreen(opened, f -> f instanceof ChatFragment && f.isResumed());
        assertNotNull("tapping it opens the conversation", conversation);
        View messages = conversation.getView().findViewById(R.id.rv_group_chat);
        // The opened conversation has to show the new text, not just open.
        assertNotNull(waitFor(() -> shows(messages, "Are you coming?") ? true : null));
    }

    /** A chat's video: Bob's video message shows in the conversation, and its play button opens the player with its address; a video it can't read shows the failure until play is pressed. */
    @Test public void aChatVideoOpensThePlayerWithItsAddress() throws Exception {
        HomeActivity activity = Start.signIn();
        State state = Start.backend.state;
        newContact(state);
        Fragment chat = openConversation(activity);
        // After `newContact` the contact is the last user.
        String bobId = (String) new ArrayList<>(state.users.keySet()).get(state.users.size() - 1);
        String video = Start.backend.httpUrl() + "/media/clip/clip.mp4";
        // The file is stored under `clip/clip.mp4`, the part of the video url after `/media/`, so
        // the backend can serve it.
        state.files.put("clip/clip.mp4", new byte[]{0, 0, 0, 24});
        // The attachment carries the same address as both `url` and `a_url`, and that address is
        // expected to reach the player.
        Map<String, Object> answer = Start.backend.answer("/chat/create", "bob2", State.obj("token", state.newToken(bobId),
                "_targetUsers", List.of(me(state, bobId)), "text", "", "type", "NORMAL", "attachments",
                List.of(State.obj("type", "video", "url", video, "a_url", video, "mimeType", "video/mp4", "width", "320", "height", "240"))));
        assertEquals(true, answer.get("success"));
        RecyclerView conversation = chat.getView().findViewById(R.id.rv_group_chat);
        // Only the cards on screen are children of the list; the new message is expected among
        // them.
        OthersChatVideoCard card = waitFor(() -> {
            for (int i = 0; i < conversation.getChildCount(); i++) {
                if (conversation.getChildAt(i) instanceof OthersChatVideoCard) return (OthersChatVideoCard) conversation.getChildAt(i);
            }
            return null;
        });
        assertNotNull("the video shows in the conversation", card);
        // The overlay on the card is the play button.
        card.findViewById(R.id.video_overlay_layout1).performClick();
        Intent play = Shadows.shadowOf(activity).getNextStartedActivity();
        assertNotNull("the player opens", play);
        assertEquals(VideoExoPlayerActivity.class.getName(), play.getComponent().getClassName());
        // The player receives the message's address in its `VIDEO_URL` extra.
        assertEquals(video, play.getStringExtra(VideoExoPlayerActivity.VIDEO_URL));
        // The 4-byte file can't be read: the failure shows and stays, the spinner goes, and play reads it again.
        VideoExoPlayerActivity player = Robolectric.buildActivity(VideoExoPlayerActivity.class, play).setup().get();
        com.google.android.exoplayer2.Player exo = ((com.google.android.exoplayer2.ui.PlayerView) player.findViewById(R.id.playerView)).getPlayer();
        // `waitFor` polls until the player reports an error, which the unreadable file should
        // cause.
        assertNotNull("the player keeps its failure", waitFor(() -> exo.getPlayerError()));
        // The progress bar is hidden once the failure is known.
        assertEquals(View.INVISIBLE, player.findViewById(R.id.progressBar).getVisibility());
        assertEquals(player.getString(R.string.err_video_play), ShadowToast.getTextOfLatestToast());
        player.findViewById(R.id.exo_play).performClick();
        // Pressing play after the failure starts loading again, so the state goes back to
        // buffering.
        assertEquals("play reads the video again", com.google.android.exoplayer2.Player.STATE_BUFFERING, exo.getPlaybackState());
        assertNotNull("and fails again", waitFor(() -> exo.getPlayerError()));
    }

    /** A chat's documents: Bob's pdf opens the PDF viewer and his Word document the document viewer, each with its address. */
    @Test public void aChatDocumentOpensTheViewerForItsType() throws Exception {
        HomeActivity activity = Start.signIn();
        State state = Start.backend.state;
        newContact(state);
        Fragment chat = openConversation(activity);
        String bobId = (String) new ArrayList<>(state.users.keySet()).get(state.users.size() - 1);
        String pdf = Start.backend.httpUrl() + "/media/doc/report.pdf";
        String word = Start.backend.httpUrl() + "/media/doc/notes.docx";
        // Each row holds a url, a file name and a MIME type; both documents are sent as separate
        // messages from the contact.
        for (String[] doc : new String[][]{{pdf, "report.pdf", "application/pdf"},
                {word, "notes.docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"}}) {
            Map<String, Object> answer = Start.backend.answer("/chat/create", "bob-" + doc[1], State.obj("token", state.newToken(bobId),
                    "_targetUsers", List.of(me(state, bobId)), "text", "", "type", "NORMAL", "attachments",
                    List.of(State.obj("type", "file", "url", doc[0], "a_url", doc[0], "mimeType", doc[2], "fileName", doc[1], "size", "2048"))));
            assertEquals(true, answer.get("success"));
        }
        RecyclerView conversation = chat.getView().findViewById(R.id.rv_group_chat);
        // Each row holds the file name shown on the card, the url the viewer should get, and the
        // viewer fragment class expected for that type.
        for (Object[] expected : new Object[][]{{"report.pdf", pdf, PDFViewFragment.class}, {"notes.docx", word, DocumentViewerFragment.class}}) {
            View document = waitFor(() -> {
                for (int i = 0; i < conversation.getChildCount(); i++) {
                    View child = conversation.getChildAt(i);
                    // A card is matched by type and by the file name it shows, since both
                    // documents use the same card class.
                    if (child instanceof OthersChatDocumentCard && shows(child, (String) expected[0])) {
                        // The clickable document view is the first child of the card's
                        // `post_image_container`.
                        return ((ViewGroup) child.findViewById(R.id.post_image_container)).getChildAt(0);
                    }
                }
                return null;
            });
            assertNotNull(expected[0] + " shows in the conversation", document);
            document.performClick();
            // The viewer is chosen by the document's type, which is why the expected class varies
            // per row.
            Fragment viewer = Start.waitForScreen(activity, f -> ((Class<?>) expected[2]).isInstance(f) && f.isResumed());
            assertNotNull(expected[0] + " opens its viewer", viewer);
            assertEquals(expected[1], viewer.requireArguments().getString("url"));
            // Going back to the conversation before the next document, so the list's cards can be
            // found again.
            activity.getSupportFragmentManager().popBackStack();
            idle();
        }
    }

    /** Bob's Word document, at an address without an extension, downloads from the document viewer's menu: its finished notification shows. */
    @Test public void aChatDocumentWithoutAnExtensionDownloadsFromTheViewer() throws Exception {
        HomeActivity activity = Start.signIn();
        State state = Start.backend.state;
        String bobId = newContact(state);
        Fragment chat = openConversation(activity);
        // The address has no extension; only the attachment's `fileName` carries `.docx`.
        String url = Start.backend.httpUrl() + "/media/doc/minutes";
        // The backend serves these bytes at that address, so the download has real content.
        state.files.put("doc/minutes", "Minutes: budget agreed".getBytes(StandardCharsets.UTF_8));
        Start.backend.answer("/chat/create", "bob-minutes", State.obj("token", state.newToken(bobId), "_targetUsers", List.of(me(state, bobId)),
                "text", "", "type", "NORMAL", "attachments", List.of(State.obj("type", "file", "url", url, "a_url", url, "fileName", "minutes.docx",
                        "mimeType", "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "size", "22"))));
        RecyclerView conversation = chat.getView().findViewById(R.id.rv_group_chat);
        View document = waitFor(() -> {
            for (int i = 0; i < conversation.getChildCount(); i++) {
                View child = conversation.getChildAt(i);
                if (child instanceof OthersChatDocumentCard && shows(child, "minutes.docx")) return ((ViewGroup) child.findViewById(R.id.post_image_container)).getChildAt(0);
            }
            return null;
        });
        // Opens the document in the viewer; the expected screen is the document viewer, not the
        // PDF one.
        document.performClick();
        assertNotNull(Start.waitForScreen(activity, f -> f instanceof DocumentViewerFragment && f.isResumed()));
        // The permission is granted before the menu action so the download is not stopped waiting
        // on a permission request.
        Shadows.shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Toolbar toolbar = activity.getmToolbar();
        // The menu is filled after the viewer opens, so the test waits until the download item
        // exists.
        waitFor(() -> toolbar.getMenu().findItem(R.id.item_download));
        toolbar.getMenu().performIdentifierAction(R.id.item_download, 0);
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull("the download finishes", waitFor(() -> {
            for (Notification n : Shadows.shadowOf(manager).getAllNotifications()) {
                // The finished notification names the file without its extension, as "minutes
                // Downloaded".
                if ("minutes Downloaded".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) return n;
            }
            return null;
        }));
    }

    /** From the feed: a post's image opens the full-screen image, a file post's "show more" the full list of its documents, and a row there opens its pdf in the viewer. */
    @SuppressWarnings("unchecked")
    @Test public void aPostsImageAndDocumentListOpenFromTheFeed() throws Exception {
        State state = Start.backend.state;
        // Posts are made in the enterprise spot so the signed-in user's feed includes them.
        String spotId = (String) state.enterpriseSpot().get("_id");
        // `System.nanoTime` keeps the new user's email distinct from users left by earlier tests.
        String bobId = (String) state.newUser("bob" + System.nanoTime() + "@example.org", "Bob", "Stone").get("_id");
        String image = Start.backend.httpUrl() + "/media/pic/hall.png";
        List<Map<String, Object>> files = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            String url = Start.backend.httpUrl() + "/media/doc/part" + i + ".pdf";
            files.add(State.obj("type", "file", "url", url, "a_url", url, "fileName", "part" + i + ".pdf", "mimeType", "application/pdf", "size", "1000"));
        }
        List<String> made = new ArrayList<>();
        for (Object[] post : new Object[][]{{"A photo of the hall", List.of(State.obj("type", "image", "url", image, "a_url", image,
                "imageLoadingUrl", image, "mimeType", "image/png", "width", "100", "height", "80"))}, {"The plan in three parts", files}}) {
            // `/post/create` is answered without attachments, so they are written straight into
            // the stored post afterwards.
            Map<String, Object> created = (Map<String, Object>) Start.backend.answer("/post/create", null,
                    State.obj("_user", bobId, "_channel", spotId, "text", post[0])).get("result");
            // The ids are kept so the `finally` block can remove the posts from the shared state.
            made.add((String) created.get("_id"));
            state.posts.get((String) created.get("_id")).put("attachments", post[1]);
        }
        // Posts exist before sign-in, so the feed loads them on its first fetch.
        try {
            HomeActivity activity = Start.signIn();
            RecyclerView feed = activity.findViewById(R.id.post_list_recyler_view);
            // `feedCard` scrolls the feed until a card of that type shows that text.
            StandardPostCardView photo = feedCard(feed, StandardPostCardView.class, "A photo of the hall");
            assertNotNull("the image post shows in the feed", photo);
            photo.findViewById(R.id.post_image).performClick();
            FullScreenImageFragment full = (FullScreenImageFragment) Start.waitForScreen(activity, f -> f instanceof FullScreenImageFragment && f.isResumed());
            assertNotNull("the image opens full screen", full);
            FullScreenImageDetails details = full.requireArguments().getParcelable("fullScreenImageDetails");
            // The full-screen viewer gets exactly the post's one image.
            assertEquals(List.of(image), details.getImageList());
            activity.getSupportFragmentManager().popBackStack();
            idle();

            FilePostCardView plan = feedCard(feed, FilePostCardView.class, "The plan in three parts");
            assertNotNull("the file post shows in the feed", plan);
            View more = plan.findViewById(R.id.show_more_doc);
            // The post has three documents; the card shows two and offers "show more".
            assertTrue("show more, past the two documents shown", more.isShown());
            more.performClick();
            FullDocumentViewFragment list = (FullDocumentViewFragment) Start.waitForScreen(activity, f -> f instanceof FullDocumentViewFragment && f.isResumed());
            assertNotNull("show more opens the document list", list);
            RecyclerView documents = list.requireView().findViewById(R.id.rv_document);
            assertNotNull("it lists the post's documents", waitFor(() -> shows(documents, "part1.pdf") ? true : null));
            // The list holds all three documents, not only those shown on the card.
            assertEquals(3, documents.getAdapter().getItemCount());

            // A tap on a row's name reaches the row's box, which opens that pdf in the viewer: the pdf.js page the app ships.
            View row = Start.shownText(documents, "part3.pdf");
            while (!row.hasOnClickListeners() && row.getParent() != documents) row = (View) row.getParent();
            row.performClick();
            PDFViewFragment viewer = (PDFViewFragment) Start.waitForScreen(activity, f -> f instanceof PDFViewFragment && f.isResumed());
            assertNotNull("the row opens the pdf viewer", viewer);
            String part3 = Start.backend.httpUrl() + "/media/doc/part3.pdf";
            // The viewer gets the third document's address.
            assertEquals(part3, viewer.requireArguments().getString("url"));
            WebView page = viewer.requireView().findViewById(R.id.web_view);
            // The page that shows a remote pdf has file access turned off.
            assertEquals("the remote pdf's page reads no files of the device", false, page.getSettings().getAllowFileAccess());
            // The app's bundled viewer page is loaded with the pdf's url, URL-encoded, as its
            // `file` parameter.
            assertEquals("file:///android_asset/pdfjs/web/viewer.html?file=" + URLEncoder.encode(part3, "UTF-8"), Shadows.shadowOf(page).getLastLoadedUrl());
            // Reading the page and the script from the app's assets shows both are packaged.
            try (InputStream viewerPage = activity.getAssets().open("pdfjs/web/viewer.html");
                 InputStream script = activity.getAssets().open("pdfjs/build/pdf.js")) {
                // The viewer page loads `viewer.js` from its own folder.
                assertTrue(new String(viewerPage.readAllBytes(), StandardCharsets.UTF_8).contains("src=\"viewer.js\""));
                // `read` returns -1 on an empty stream, so this shows `pdf.js` has content.
                assertTrue(script.read() >= 0);
            }
        } finally {
            // The posts are removed even if an assertion failed, so later tests' feeds don't
            // include them.
            for (String id : made) state.posts.remove(id);
        }
    }

    /** The feed's card of that type showing that text, scrolling down the feed to it. */
    private static <T extends View> T feedCard(RecyclerView feed, Class<T> type, String text) throws Exception {
        // Starts from the top so the search does not depend on where the feed was left.
        feed.scrollToPosition(0);
        // The first search waits for the feed to load.
        T card = waitFor(() -> descendant(feed, type, text));
        // Scrolls half a screen at a time, up to 10 times, and returns null if the card never
        // appears.
        for (int page = 0; card == null && page < 10; page++) {
            feed.scrollBy(0, feed.getHeight() / 2);
            // The feed lays out newly scrolled rows only when the looper runs.
            idle();
            card = descendant(feed, type, text);
        }
        return card;
    }

    /**
     * Searches depth-first from `v`, testing a view before its children, so the outermost match
     * wins.
     */
    private static <T extends View> T descendant(View v, Class<T> type, String text) {
        if (type.isInstance(v) && shows(v, text)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = descendant(((ViewGroup) v).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** App usage: in a spot that tracks usage, the session of the visit reaches the stand-in when the user signs out. */
    @Test public void theUsageSessionIsSentOnSignOut() throws Exception {
        State state = Start.backend.state;
        // The spot's preferences map is changed in place, so the flag takes effect for this
        // sign-in and is removed in `finally`.
        @SuppressWarnings("unchecked") Map<String, Object> preferences = (Map<String, Object>) state.enterpriseSpot().get("preferences");
        preferences.put("usage_tracking_enabled", true);
        try {
            HomeActivity activity = Start.signIn();
            String me = me(state, null);
            // Waits more than a second between sign-in and sign-out so the session's start and end
            // times differ.
            Thread.sleep(1100);
            Toolbar toolbar = activity.getmToolbar();
            // Every image button in the toolbar is clicked; the menu button is one of them.
            for (int i = 0; i < toolbar.getChildCount(); i++) {
                if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
            }
            // Waits only for the overlay fragment to be found, not for it to be resumed.
            Fragment menu = Start.waitForScreen(activity, f -> f instanceof OverlayFragment);
            assertNotNull("the side menu opens", menu);
            menu.requireView().findViewById(R.id.layout_signout).performClick();
            idle();
            // Signing out asks for confirmation in an AlertDialog, which is the latest dialog
            // shown.
            AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Map<String, Object> sent = waitFor(() -> {
                synchronized (state) {
                    // The first usage record for this user is taken; the flag is removed in
                    // `finally`, so no other test's sign-in sends one.
                    for (Map<String, Object> usage : state.appUsage) if (me.equals(usage.get("_user"))) return usage;
                }
                return null;
            });
            assertNotNull("the session reaches the stand-in", sent);
            Map<?, ?> session = (Map<?, ?>) sent.get("session");
            // The session is tied to the spot whose preferences enabled tracking.
            assertEquals(state.enterpriseSpot().get("_id"), session.get("_channel"));
            // The times are compared as text, which works here because both are written in the
            // same format.
            assertTrue(String.valueOf(session.get("endTime")).compareTo(String.valueOf(session.get("startTime"))) > 0);
        } finally {
            preferences.remove("usage_tracking_enabled");
        }
    }

    /** A web app's picked image: WebAttachmentService uploads it and hands the web app the uploaded attachment. */
    @Test public void theWebAttachmentServiceUploadsAWebAppsImage() throws Exception {
        // Only launches the app; the service is driven directly below without going through any
        // screen.
        Start.launch();
        // The 12-pixel width is checked later against the attachment's `width`.
        File f = Start.picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "receipt.png"), 12, 10, 0);
        // What the web app's getFile leaves waiting (SCHelper), and the intent WebAppActivity starts once the picker answers.
        AtomicReference<String> answered = new AtomicReference<>();
        // The service answers through this static listener; the test records either the result or
        // the failure text.
        SCHelper.getFileListener = new SCHelper.GarrivikServiceListener() {
            @Override public void success(String responseData) {
                answered.set(responseData);
            }

            @Override public void failure(String responseData) {
                answered.set("failure: " + responseData);
            }
        };
        // The action and extras are those WebAppActivity sets when a web app's picker returns a
        // picture.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), WebAttachmentService.class).setAction("action_upload_image")
                .putExtra("extra_image_path", f.getPath()).putExtra("extra_asset_id", "7");
        // Creates the service and hands it the intent with start id 1, as Android would.
        Robolectric.buildService(WebAttachmentService.class, start).create().startCommand(0, 1);
        // Polls until the listener has been called.
        String json = waitFor(answered::get);
        assertNotNull("the web app gets an answer", json);
        JSONObject attachment = new JSONObject(json);
        String url = attachment.getString("a_url");
        // The uploaded address keeps the file's name `receipt.png`; the failure text would fail
        // here and be shown as the message.
        assertTrue(json, url.startsWith(Start.backend.httpUrl() + "/media/") && url.endsWith("/receipt.png"));
        assertEquals("12", attachment.getString("width"));
        // The file really reached the backend, under the key after `/media/`.
        assertNotNull(Start.backend.state.files.get(url.substring((Start.backend.httpUrl() + "/media/").length())));
    }

    /** The upload server's error answer: a file it refuses is marked on its message, which is not sent. */
    @Test public void aPickedFileTheUploadServerRefusesIsReportedAndNotSent() throws Exception {
        HomeActivity activity = Start.signIn();
        State state = Start.backend.state;
        newContact(state);
        Fragment chat = openConversation(activity);
        int before = state.chats.size();
        // A picture kept under a name with no extension: the stand-in answers 11083, as the server does.
        File f = Start.picture(new File(activity.getCacheDir(), "scan"), 20, 20, 0);
        ShadowActivity.IntentForResult picker = openImagePicker(activity, chat);
        Shadows.shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Start.imagesPicked(f));
        // Runs the upload service that the pick started.
        runStartedServices();
        // The helper posts FileExtensionNotSupported, which marks the message in the conversation.
        Chats refused = waitFor(() -> {
            // The refused message is flagged in the fragment's local list, not removed from it.
            for (Chats c : ((ChatFragment) chat).getChatList()) if (c.isFileExtensionNotSupported()) return c;
            return null;
        });
        assertNotNull("the message is marked as refused", refused);
        // The attachment keeps its local path, because the upload never returned an address.
        assertEquals(f.getPath(), refused.getAttachments().get(0).getUrl());
        idle();
        // The message never reached the backend, and no file named `scan` was stored there.
        assertEquals("nothing is sent", before, state.chats.size());
        assertTrue(state.files.keySet().stream().noneMatch(k -> k.endsWith("/scan")));
    }

    /** The web scanner from a web app's readBarcode: each code is kept once, a repeat is refused. */
    @Test public void theWebScannerKeepsEachCodeOnce() throws Exception {
        HomeActivity activity = Start.signIn();
        // What the web app's readBarcode (SCHelper) posts, with the codes it already holds.
        BusProvider.getInstance().post(new LaunchWebScanningEvent("A-100"));
        WebScanningFragment scanner = (WebScanningFragment) Start.waitForScreen(activity, f -> f instanceof WebScanningFragment && f.isResumed());
        assertNotNull("the web scanner opens", scanner);
        TextView count = scanner.getView().findViewById(R.id.scanned_barcode_count_text);
        ViewGroup chips = scanner.getView().findViewById(R.id.barcode_chip_group);
        assertEquals(1, chips.getChildCount());

        GraphicOverlay overlay = scanner.getView().findViewById(R.id.camera_preview_graphic_overlay);
        // The processor is built directly and shares the fragment's WorkflowModel from the same
        // ViewModelProvider, so its results reach the fragment's screen.
        BarcodeProcessor processor = new BarcodeProcessor(overlay, new ViewModelProvider(scanner).get(WorkflowModel.class), true);
        // An 8×8 bitmap is enough as a frame; only the decoded codes passed alongside it matter.
        BitmapInputInfo frame = new BitmapInputInfo(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        processor.onSuccess(frame, List.of(ScannerJobTest.decoded("B-200")), overlay);
        idle();
        assertEquals(2, chips.getChildCount());
        // The counter shows the number of codes held, formatted with 2.
        assertEquals(activity.getString(R.string.barcode_selected, 2), count.getText().toString());

        // The camera keeps reporting the code: a repeat right away is silent, a later one is refused aloud.
        processor.onSuccess(frame, List.of(ScannerJobTest.decoded("B-200")), overlay);
        // The same code reported again at once adds no chip.
        idle();
        assertEquals(2, chips.getChildCount());
        // Moving the clock 500 ms on makes the next repeat count as a later scan, which is refused
        // with a toast.
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        processor.onSuccess(frame, List.of(ScannerJobTest.decoded("B-200")), overlay);
        idle();
        assertEquals(2, chips.getChildCount());
        assertEquals(activity.getString(R.string.barcode_already_scanned), ShadowToast.getTextOfLatestToast());
        // A code preloaded by the web app counts as scanned too.
        processor.onSuccess(frame, List.of(ScannerJobTest.decoded("A-100")), overlay);
        idle();
        assertEquals(2, chips.getChildCount());
    }

    /**
     * Returns the last user id that is not `except`. With null it is simply the last id, and it
     * returns null only when no other id exists.
     */
    private static String me(State state, String except) {
        List<String> ids = new ArrayList<>(state.users.keySet());
        for (int i = ids.size() - 1; i >= 0; i--) if (!ids.get(i).equals(except)) return ids.get(i);
        return null;
    }

    /** Bob, a member of the spot, who wrote to the signed-in user. */
    static String newContact(State state) {
        // The signed-in user is taken as the last id before the contact is added.
        String me = me(state, null);
        String spotId = (String) state.enterpriseSpot().get("_id");
        // `System.nanoTime` makes the email unique across tests that share the state.
        Map<String, Object> bob = state.newUser("bob" + System.nanoTime() + "@example.org", "Bob", "Stone");
        String bobId = (String) bob.get("_id");
        // Joining the contact to the spot lets the chat list show the conversation.
        state.members.get(spotId).put(bobId, "JOINED");
        String now = State.now();
        synchronized (state) {
            // The conversation key orders the two ids as text, so both sides get the same key, for
            // example ids `a1` and `b2` give `u:a1:b2`.
            state.chats.add(State.obj("_id", state.newId(), "key", "u:" + (me.compareTo(bobId) < 0 ? me + ":" + bobId : bobId + ":" + me),
                    "_channel", spotId, "_user", state.userCard(bobId), "user", "Bob Stone", "sendersId", bobId,
                    "text", "Send me the photos", "type", "NORMAL", "attachments", List.of(), "_targetUsers", List.of(me),
                    "deleted", false, "createdAt", now, "modifiedAt", now));
        }
        // Callers use the id to target messages or to check targets.
        return bobId;
    }

    /** The chat tab lists Bob's conversation; opening it shows his message. */
    static Fragment openConversation(HomeActivity activity) throws Exception {
        State state = Start.backend.state;
        activity.findViewById(R.id.bottom_nav).findViewById(17).performClick();
        ChatItemView row = waitFor(() -> {
            ChatListFragment list = find(activity.getSupportFragmentManager(), ChatListFragment.class);
            // The chat list fragment's root view is the RecyclerView itself.
            RecyclerView rv = list == null || list.getView() == null ? null : (RecyclerView) list.getView();
            // `isShown` keeps waiting until the chat tab is actually visible.
            if (rv == null || !rv.isShown()) return null;
            for (int i = 0; i < rv.getChildCount(); i++) {
                View child = rv.getChildAt(i);
                // A row matches by showing the contact's full name.
                if (child instanceof ChatItemView && shows(child, "Bob Stone")) return (ChatItemView) child;
            }
            return null;
        });
        assertNotNull("the chat tab lists Bob's conversation", row);
        Fragment chat;
        // The click and the wait happen while holding the state lock, so the backend's routes
        // cannot answer until the conversation screen is resumed.
        synchronized (state) {
            row.image.performClick();
            chat = Start.waitForScreen(activity, f -> f instanceof ChatFragment && f.isResumed());
        }
        assertNotNull("the conversation opens", chat);
        View conversation = chat.getView().findViewById(R.id.rv_group_chat);
        // The conversation has loaded once the contact's seeded message is shown.
        assertNotNull(waitFor(() -> shows(conversation, "Send me the photos") ? true : null));
        return chat;
    }

    /** Runs the services the program started, as Android would: created, then handed their intent. */
    static void runStartedServices() throws InterruptedException {
        // Started services are only recorded by Robolectric's application shadow; this loop takes
        // and runs them.
        org.robolectric.shadows.ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        // The loop always runs for the full five seconds, so services started late, after an
        // upload step for example, are still run.
        long end = System.currentTimeMillis() + 5_000;
        while (System.currentTimeMillis() < end) {
            idle();
            // With no service waiting it sleeps 50 ms and checks again, draining the looper on
            // each pass.
            if (app.peekNextStartedService() == null) { Thread.sleep(50); continue; }
            Start.runNextStartedService();
        }
    }

    /**
     * Runs everything queued on the main looper so far; tests call it after clicks and scrolls
     * whose effects are posted.
     */
    static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
