/*
 * Runs a chat with a bot. It asks the bot service for the opening action, shows the replies in a
 * one-column list, and sends each tapped action back while a TYPING placeholder post stands in for
 * the pending reply. Replies, upload progress, upload results, retries and deletions all arrive as
 * bus events. Their handlers find the affected post in the static mPostList, change the custom
 * items in that post's first data block, and notify the adapter, which reads the same list object.
 * Media picked through a bottom sheet becomes an Attachment that is added to the current post as
 * an UPLOAD item and queued with the bot service; each upload or delete job is keyed as post id, a
 * bar, then attachment id, and handlers split that key to route events back. An
 * OpenBottomSheetEvent must arrive before any picked media, because it sets the current post and
 * the upload and delete URLs.
 */
package com.garrivik.milestone.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.garrivik.R;
import com.garrivik.milestone.adapters.BotChatAdapter;
import com.garrivik.milestone.base.BaseActivity;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.base.marker.BackAndTitleOnly;
import com.garrivik.milestone.callbacks.BottomSheetCustomCallbacks;
import com.garrivik.milestone.core.OfflineRequestUtil;
import com.garrivik.milestone.core.bot.BotService;
import com.garrivik.milestone.core.network.socket.SocketConnectionEvent;
import com.garrivik.milestone.events.BotDeleteResponseEvent;
import com.garrivik.milestone.events.BotUploadResponseEvent;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.DeleteBotPostAttachment;
import com.garrivik.milestone.events.InitUploadEvent;
import com.garrivik.milestone.events.OpenBottomSheetEvent;
import com.garrivik.milestone.events.OpenPdfEvent;
import com.garrivik.milestone.events.SelectFeedTabEvent;
import com.garrivik.milestone.events.StartChatUserFormActivityEvent;
import com.garrivik.milestone.events.UpdateBotList;
import com.garrivik.milestone.events.UpdatePostOnRetry;
import com.garrivik.milestone.events.httpevent.BotPostActionEvent;
import com.garrivik.milestone.events.socketio.FetchBotChatEvent;
import com.garrivik.milestone.media.video.recording.VideoRecordingUtils;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.BotPost;
import com.garrivik.milestone.models.BotPostActionData;
import com.garrivik.milestone.models.BotPostActions;
import com.garrivik.milestone.models.BotPostControlData;
import com.garrivik.milestone.models.BotPostData;
import com.garrivik.milestone.models.BotPostInnerCustomData;
import com.garrivik.milestone.models.GalleryAsset;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.request.ImageFilePaths;
import com.garrivik.milestone.spotbots.models.SpotBotInfo;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.BaseConstants;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.SmoothGridLayoutManager;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.utils.file.FileUtils;
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel;
import com.garrivik.milestone.utils.uploadProgress.ShowRetryUploadPost;
import com.garrivik.milestone.utils.uploadProgress.UploadProgressToServer;
import com.garrivik.milestone.views.custom.SCTextView;

import com.squareup.otto.Subscribe;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import life.knowledge4.videotrimmer.utils.RealPathUtil;

import org.bson.types.ObjectId;

public class BotChatFragment extends BaseFragment implements BottomSheetCustomCallbacks, BackAndTitleOnly {

    /**
     * Bound in onCreateView. FetchChatThread gets it only through a weak reference.
     */
    RecyclerView chatRecycler;

    /**
     * Static, so FetchChatThread.removeTypingPosts can reach it from the nested static class. It
     * is replaced with a new list each time a view is created, and the adapter is handed that same
     * object, so every change here must be followed by an adapter notify call.
     */
    public static List<Post> mPostList;
    /**
     * Only read by showAllChat, which swaps it in as the displayed list.
     */
    public static List<Post> mchatList;
    BotChatAdapter chatAdapter;
    SpotBotInfo spotBotInfo;

    /**
     * The last action the user sent through the bus. onSocketConnected resends it when the chat
     * still ends in a TYPING post.
     */
    private BotPostActionEvent lastbotPostActionEvent;

    /**
     * Holds this fragment itself, set in onCreate, and is passed to each new BottomSheetFragment.
     */
    private BottomSheetCustomCallbacks bottomSheetCustomCallbacks;
    private BottomSheetFragment bottomSheetFragment;
    /**
     * Set from OpenBottomSheetEvent and copied into every upload job. deleteUrl is also
     * overwritten by addCustomInnerData and sendDeleteBotPostAttachment, so it holds whatever the
     * most recent of those set.
     */
    private String uploadUrl;
    private String deleteUrl;
    private String uploadKey;

    /**
     * The post that the next picked media is attached to. Only onActionOpenBottomSheet sets it,
     * and addCustomInnerData and onActivityResultFromBottomSheet dereference it.
     */
    private Post currentPost;
    /**
     * Reused across bottom-sheet results and cleared before each one.
     */
    private List<GalleryAsset> imagesList;
    /**
     * Read from the "size" argument. A value of exactly 1 makes onLeavingBotChat also post
     * SelectFeedTabEvent.
     */
    int listSize;


    public BotChatFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept in a field so onActionOpenBottomSheet can hand this fragment to each sheet it
        // creates.
        bottomSheetCustomCallbacks = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_botchat, null, false);

        // Both the root view and the list get the theme's light color, so gaps around the list
        // match its background.
        ColoriseUtil.coloriseBackgroundView(view, AppTheme.getInstance(view.getContext()).getLightColor());

        // Change animations are switched off on the item animator, so the many notifyItemChanged
        // calls from upload progress redraw a row in place instead of cross-fading it.
        chatRecycler = view.findViewById(R.id.rv_botchat);
        ((SimpleItemAnimator) chatRecycler.getItemAnimator()).setSupportsChangeAnimations(false);

        ColoriseUtil.coloriseBackgroundView(chatRecycler, AppTheme.getInstance(chatRecycler.getContext()).getLightColor());
        // The fragment must be created with arguments holding the bot info under "spotInfo".
        // getInt returns 0 when "size" is missing.
        spotBotInfo = getArguments().getParcelable("spotInfo");
        listSize = getArguments().getInt("size");

        // A fresh list replaces whatever the static field held. It must exist before
        // setupRecyclerView, because the adapter is built on this exact list object.
        mPostList = new ArrayList<>();
        setupRecyclerView(chatRecycler);

        // The reply arrives later as a FetchBotChatEvent, which onChatReceived handles only while
        // the bus registration made in onResume is in place.
        fetchBotChat();

        return view;
    }

    /**
     * Reads only the header of the image at index in images to get its width and height, with no
     * pixels loaded. It builds an image Attachment, adds it to currentPost as an upload item, and
     * queues the upload under currentPostId. The caller loops over the list and calls this once
     * per index.
     */
    public void createPostWithImage(int index, List<GalleryAsset> images, String currentPostId) {

        List<GalleryAsset> galleryAssets = new ArrayList<>();

        Attachment attachment = new Attachment();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        // From Q on, the asset is opened through its content URI. If opening throws, the file path
        // is decoded instead. If the resolver returns no descriptor, nothing is decoded and the
        // sizes keep the Options defaults of 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Uri uri = images.get(index).getUri();

            try (ParcelFileDescriptor parcelFileDescriptor = getContext().getContentResolver().openFileDescriptor(uri, "r");) {
                if (parcelFileDescriptor != null) {
                    BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor(), null, options);
                }
            } catch (IOException e) {
                SCLogsManager.getSCLogger().logError(e.getMessage());
                BitmapFactory.decodeFile((images.get(index).getUrl()), options);
            }
        } else
            BitmapFactory.decodeFile((images.get(index).getUrl()), options);


        // A decode that could not read the header leaves these at -1. Either way the values go to
        // the attachment and to the upload job unchanged.
        int outWidth = options.outWidth;
        int outHeight = options.outHeight;

        attachment.setHeight(String.valueOf(outHeight));
        attachment.setWidth(String.valueOf(outWidth));

        attachment.setAssetId(images.get(index).getAssetId());
        attachment.setUrl(images.get(index).getUrl());

        attachment.setType("image");
        // A new ObjectId string is the id that later events carry after the bar in the job key, so
        // every progress, retry and delete event finds this attachment by it.
        attachment.setAttachmentId(new ObjectId().toString());
        // This must run before sendToUploader, so the attachment is already in the post when the
        // first progress or paused event looks it up.
        addCustomInnerData(attachment);

        sendToUploader(attachment, outHeight, outWidth, currentPostId);
    }

    /**
     * Appends an UPLOAD item holding the attachment to the custom data of currentPost's first data
     * block, then writes the post back into mPostList and refreshes its row on the UI thread.
     * Precondition: the block already has at least one custom item, because the new item's order
     * is read from the last one.
     */
    private void addCustomInnerData(Attachment attachment) {

        List<BotPostData> botPostData = currentPost.getGenericFeedData().getData();
        List<BotPostInnerCustomData> items = botPostData.get(0).getCustomData().getData();

        // The items are sorted in place, so the list stays sorted afterwards. The loop keeps the
        // delete URL of the last "uploads" item in sorted order, because each match overwrites the
        // previous one. With no such item, deleteUrl keeps its current value.
        Collections.sort(items);
        for (BotPostInnerCustomData data : items) {

            if (data.getKey().equals("uploads")) {
                deleteUrl = data.getControlData().getDeleteUrl();
            }

        }

        BotPostInnerCustomData customData = new BotPostInnerCustomData();
        customData.setType("UPLOAD");
        customData.setKey("uploads");

        BotPostControlData controlData = new BotPostControlData();
        controlData.setDeleteUrl(deleteUrl);
        customData.setControlData(controlData);
        // One more than the order of the last item after sorting. For example, items with orders
        // 1, 2 and 5 give the new item order 6.
        customData.setOrder(items.get(items.size() - 1).getOrder() + 1);
        customData.setAttachment(attachment);

        items.add(customData);


        botPostData.get(0).getCustomData().setData(items);
        currentPost.getGenericFeedData().setData(botPostData);

        // The lookup returns 0 when the id is not in the list, so the write lands on the first row
        // in that case.
        int position = getPostPositionFromPostList(currentPost.get_id());
        mPostList.set(position, currentPost);

        // The row update and scroll are posted to the UI thread because this can run straight from
        // a bottom-sheet result.
        runOnUIThread(() -> refreshAndScrollTo(position));

    }

    /**
     * The width and height come from the video's snapshot image, not from the video itself. A
     * snapshot that cannot be decoded leaves them at 0 or -1. The attachment is then added to the
     * current post before its upload job is queued, the same order the image path uses.
     */
    public void createPostWithVideo(Attachment attachment, String currentPostId) {

        List<GalleryAsset> galleryAssets = new ArrayList<>();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile((attachment.getSnapshot_url()), options);
        int outWidth = options.outWidth;
        int outHeight = options.outHeight;
        attachment.setHeight(String.valueOf(outHeight));
        attachment.setWidth(String.valueOf(outWidth));

        attachment.setType("video");
        attachment.setAttachmentId(new ObjectId().toString());

        addCustomInnerData(attachment);
        sendToUploader(attachment, outHeight, outWidth, currentPostId);
    }

    /**
     * Turns a picked document URI into a local file path, a MIME type and, for images and videos,
     * a pixel size, then adds it to the current post and queues its upload. If no path can be
     * found, it only shows a toast and queues nothing.
     */
    public void createPostWithDocument(Uri uri, String currentPostId) {

        Attachment attachment = new Attachment();
        String mFilePath = null;
        // A file: URI already carries its path. Any other URI goes through RealPathUtil first and,
        // if that gives null, through FileUtils.
        mFilePath = "file".equals(uri.getScheme()) ? uri.getPath()
                : RealPathUtil.getRealPathFromURI_API19(getActivity(), uri);
        if (mFilePath == null) {
            mFilePath = FileUtils.getInstance().getFilePathFromURI(getActivity(), uri);
        }
        if (mFilePath == null) {
            Toast.makeText(getActivity(), getString(R.string.err_invalid_file_type), Toast.LENGTH_SHORT).show();
            return;
        }

        // The original URI is stored alongside the resolved path, so the attachment keeps both
        // forms.
        attachment.setMimeType(GarriVikUtils.getMimeType(uri, getActivity()));
        attachment.setDocumentUri(String.valueOf(uri));
        attachment.setUrl(mFilePath);
        attachment.setType("file");


        int outWidth = 0;
        int outHeight = 0;

        // True for videos as well as images. Other files keep width and height at 0, and those
        // zeros are what sendToUploader receives.
        boolean isFileValidImageOrVideo =
                (GarriVikUtils.isValidImageFile(new File(attachment.getUrl()))
                        || GarriVikUtils.isValidVideoFile(new File(attachment.getUrl())));
        if (isFileValidImageOrVideo) {

            // This is the same header-only read as for images: the content URI from Q on, falling
            // back to the path if opening throws.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                try (ParcelFileDescriptor parcelFileDescriptor = getContext().getContentResolver().openFileDescriptor(uri, "r");) {
                    if (parcelFileDescriptor != null) {
                        BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor(), null, options);
                    }
                } catch (IOException e) {
                    SCLogsManager.getSCLogger().logError(e.getMessage());
                    BitmapFactory.decodeFile((attachment.getUrl()), options);
                }
            } else
                BitmapFactory.decodeFile((attachment.getUrl()), options);


            outWidth = options.outWidth;
            outHeight = options.outHeight;
            attachment.setHeight(String.valueOf(outHeight));
            attachment.setWidth(String.valueOf(outWidth));
        }
        // The type is set to "file" again after the size step, so the attachment goes up as a file
        // even when it is an image or a video.
        attachment.setType("file");
        attachment.setAttachmentId(new ObjectId().toString());
        addCustomInnerData(attachment);

        sendToUploader(attachment, outHeight, outWidth, currentPostId);

    }

    /**
     * Shows a progress dialog keyed by the bot action path, then asks the bot service for the
     * bot's first action with no input values. FetchChatThread dismisses the dialog when any reply
     * arrives.
     */
    private void fetchBotChat() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showProgressDialog("/bot/action");
        }
        BotService.getInstance().getBotAction(spotBotInfo.get_id(), null, spotBotInfo.get_bot().getActionData());
    }

    /**
     * Returns the first post whose id matches postId, ignoring case, and skips null entries. It
     * returns null for a null or empty list, a null or empty id, or no match.
     */
    private Post getPostFromPostList(String postId) {
        Post postedPost = null;
        if (mPostList == null || mPostList.size() <= 0 || postId == null || postId.isEmpty())
            return postedPost;

        for (Post post : mPostList) {
            if (post != null && postId.equalsIgnoreCase(post.get_id())) {
                postedPost = post;
                break;
            }
        }
        return postedPost;
    }

    /**
     * Returns the index of the last post whose id matches, ignoring case, because the loop does
     * not stop at a match. It gives 0 both when the match is the first row and when nothing
     * matches.
     */
    private int getPostPositionFromPostList(String postId) {
        int adapterPosition = 0;
        if (mPostList == null || mPostList.size() <= 0 || postId == null || postId.isEmpty())
            return adapterPosition;

        for (int i = 0; i < mPostList.size(); i++) {
            if (postId.equalsIgnoreCase(mPostList.get(i).get_id())) {
                adapterPosition = i;
            }
        }

        return adapterPosition;
    }

    /**
     * Registration happens on every resume, but unregistering waits for onDetach, so events keep
     * arriving while the fragment is paused. registerEventBus logs any exception from the bus
     * instead of throwing it.
     */
    @Override
    public void onResume() {
        super.onResume();
        registerEventBus();
        setupActionBar();
        setTitle(spotBotInfo.get_bot().getName());
    }

    /**
     * Appends an empty NORMAL post with the GENERICTEXT template at the end of the list and
     * reports it as inserted at the new last index.
     */
    private void sendAttachmentToServer() {

        Post post = new Post();
        post.setType("NORMAL");
        post.setTemplate("GENERICTEXT");


        mPostList.add(post);
        chatAdapter.notifyItemInserted(mPostList.size() - 1);

    }

    /**
     * Handles one user action. A WEB action opens a page. Any other action is echoed into the
     * chat, followed by a TYPING placeholder, and sent to the bot service with the event's values.
     * The reply comes back as a FetchBotChatEvent.
     */
    private void sendChatToServer(BotPostActionEvent event) {

        SCLogsManager.getSCLogger().logInfo("BotChat", "onActionSendToBot");

        BotPostActionData actionBotData = event.getActionData();

        // For a WEB action, setState holds the address of the page to open, and nothing is sent to
        // the bot.
        if (actionBotData.getControlType().equalsIgnoreCase("WEB")) {
            Bundle bundle = new Bundle();
            bundle.putString("url", actionBotData.getSetState());
            if (getActivity() != null) {
                // Added over the chat, which keeps its view and posts until the page closes.
                FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(), BotActionWebFragment.class, bundle, true, false);
            }

        } else {

            // The echoed post's text is the action's normalState, and its feed data wraps just
            // this one action as a single BotPostData.
            Post post = new Post();
            post.setType("NORMAL");
            post.setTemplate("GENERICTEXT");

            List<BotPostActionData> actionData = new ArrayList<>();
            actionData.add(actionBotData);

            BotPostActions actions = new BotPostActions();
            actions.setData(actionData);

            BotPostData posts = new BotPostData();
            posts.setActions(actions);

            List<BotPostData> data = new ArrayList<>();
            data.add(posts);

            BotPost botPost = new BotPost();
            botPost.setData(data);
            post.setGenericFeedData(botPost);

            post.setText(actionBotData.getNormalState());

            mPostList.add(post);
            chatAdapter.notifyItemInserted(mPostList.size() - 1);
            SmoothGridLayoutManager smoothGridLayoutManager = (SmoothGridLayoutManager) chatRecycler.getLayoutManager();
            // The layout manager is cast to SmoothGridLayoutManager, which matches what
            // setupRecyclerView installs.
            smoothGridLayoutManager.scrollToPositionWithOffset(mPostList.size() - 1, 1);

            // The placeholder goes in before the request. That way the reply handler's
            // removeTypingPosts clears it, and onSocketConnected sees a pending reply as a TYPING
            // post at the end of the list.
            sendTypingToServer();
            // The action's own actionData, not the event's, is what the service receives alongside
            // the values.
            BotService.getInstance().getBotAction(spotBotInfo.get_id(), event.getValues(), actionBotData.getActionData());

        }

    }

    @Override
    public void onDestroyView() {

        if (chatRecycler != null) {
            // Clearing the adapter detaches it from the view being destroyed. The adapter object
            // itself stays in chatAdapter.
            chatRecycler.setAdapter(null);
        }
        super.onDestroyView();

    }

    /**
     * If another fragment targeted this one, tells it the chat ended with RESULT_CANCELED and no
     * data. Otherwise it does nothing.
     */
    private void sendResult() {
        if (getTargetFragment() == null) {
            return;
        }
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The bus is released here, the mirror of the registration in onResume, so handlers stop
        // once the fragment leaves its activity.
        unRegisterEventBus();
    }

    /**
     * Wraps the attachment in a one-entry upload job carrying the URLs and key taken from the last
     * OpenBottomSheetEvent, plus the size as strings, and hands it to the bot service. If the
     * socket is down, it also posts a paused retry event for the same job.
     */
    private void sendToUploader(Attachment attachment, int outHeight, int outWidth, String currentPostId) {
        List<ImageFilePaths> imageFilePathsList = new ArrayList<>();

        ImageFilePaths imageFilePaths = new ImageFilePaths();
        imageFilePaths.setUrl(attachment.getUrl());
        imageFilePaths.setUploadUrl(uploadUrl);
        imageFilePaths.setUploadKey(uploadKey);
        imageFilePaths.setDeleteUrl(deleteUrl);
        imageFilePaths.setIsUploaded(false);
        imageFilePaths.setHeight(String.valueOf(outHeight));
        imageFilePaths.setWidth(String.valueOf(outWidth));
        imageFilePaths.setAttachment(attachment);

        imageFilePathsList.add(imageFilePaths);

        FileUploaderModel fileUploaderModel = new FileUploaderModel();
        // The key joins post id and attachment id with a bar, for example "p1|a7". Every progress,
        // response, retry and delete handler splits it back apart, using index 0 as the post and
        // index 1 as the attachment.
        fileUploaderModel.setUniqueId(currentPostId + "|" + attachment.getAttachmentId());
        fileUploaderModel.setImageFilePathsList(imageFilePathsList);
        fileUploaderModel.setRequestCreatedTime(System.currentTimeMillis());
        // Uploads use type 3 here, and attachment deletions use type 4 in
        // sendDeleteBotPostAttachment.
        fileUploaderModel.setFileUploadType(3);

        BotService.getInstance().uploadFile(fileUploaderModel);

        // The job is still handed over first. The retry event only marks the attachment as paused
        // in the list, through handleRetryUpload.
        if (!NetworkUtils.isSocketConnected()) {
            SCLogsManager.getSCLogger().logDebug("Bot : Pausing upload | Socket Disconnected");
            BusProvider.getInstance().post(new ShowRetryUploadPost(fileUploaderModel.getUniqueId(), true, null));
        }
    }

    /**
     * Adds a local TYPING post at the end and scrolls to it. It makes no request itself; the
     * placeholder stays until removeTypingPosts runs in FetchChatThread.
     */
    private void sendTypingToServer() {

        Post post = new Post();
        post.setType("NORMAL");
        post.setTemplate("TYPING");

        mPostList.add(post);
        chatAdapter.notifyItemInserted(mPostList.size() - 1);
        SmoothGridLayoutManager smoothGridLayoutManager = (SmoothGridLayoutManager) chatRecycler.getLayoutManager();
        smoothGridLayoutManager.scrollToPositionWithOffset(mPostList.size() - 1, 1);


    }

    /**
     * Items animate in with a one-second overshoot at tension 0.5, and setFirstOnly(true) is
     * passed so each row animates only the first time it appears.
     */
    private void setAnimationAdapter(RecyclerView recyclerView, BotChatAdapter animationAdapter) {
        animationAdapter.setFirstOnly(true);
        animationAdapter.setDuration(1000);
        animationAdapter.setInterpolator(new OvershootInterpolator(.5f));
        recyclerView.setAdapter(animationAdapter);
    }

    private void setupRecyclerView(RecyclerView mRecycler) {

        // A grid with one span, so every post takes a full row.
        mRecycler.setLayoutManager(new SmoothGridLayoutManager(mRecycler.getContext(), 1));
        // The shared pool may keep up to 500 spare holders of view type 6 instead of the default
        // limit.
        mRecycler.getRecycledViewPool().setMaxRecycledViews(6, 500);

        // The adapter receives the mPostList object itself, not a copy, so every later add, set or
        // remove on the list shows only after a notify call.
        chatAdapter = new BotChatAdapter(getActivity(), mPostList);

        chatAdapter.setHasStableIds(true);
        setAnimationAdapter(mRecycler, chatAdapter);
    }

    /**
     * Looks the chat up in the activity's fragment manager by its class-name tag. If the last post
     * still has custom data items, it asks before leaving; otherwise it leaves at once. If no
     * fragment has that tag, nothing happens.
     */
    private void showDialog() {
        Fragment botChatFragment = getActivity().getSupportFragmentManager().findFragmentByTag(BotChatFragment.class.getSimpleName());
        if (botChatFragment != null && botChatFragment instanceof BotChatFragment) {
            if (((BotChatFragment) botChatFragment).isCustomDataPresentInLastPost()) {
                onBackPressDialog();
            } else
                onLeavingBotChat();
        }
    }

    /**
     * The entry point for the back key. All decisions are made in showDialog.
     */
    public void backKeyPress() {
        showDialog();
    }

    /**
     * Redraws the row first, then scrolls to it, so the updated row is what scrolls into view.
     */
    private void refreshAndScrollTo(int position) {
        chatAdapter.notifyItemChanged(position);
        chatRecycler.smoothScrollToPosition(position);
    }

    /**
     * Sets the upload percent on the first attachment in the post's first data block whose id
     * matches, ignoring case, and returns that attachment. It returns null when the post or id is
     * null or nothing matches. The change is made on the object inside the post, so the post is
     * updated even before the caller writes it back.
     */
    private Attachment updateAttachmentFromPost(String attachmentId, Post post, int percent) {
        Attachment attachment = null;
        if (post == null || attachmentId == null)
            return attachment;
        List<BotPostInnerCustomData> data = post.getGenericFeedData().getData().get(0).getCustomData().getData();

        for (BotPostInnerCustomData customData : data) {

            if (customData.getAttachment() != null && customData.getAttachment().getAttachmentId().equalsIgnoreCase(attachmentId)) {
                customData.getAttachment().setUploadPercent(percent);
                attachment = customData.getAttachment();
                return attachment;
            }
        }
        return attachment;
    }

    /**
     * Works like updateAttachmentFromPost, but sets the paused flag instead of the percent.
     */
    private Attachment updateAttachmentforRetry(String attachmentId, Post post, boolean isUploadPaused) {
        Attachment attachment = null;
        if (post == null || attachmentId == null)
            return attachment;

        List<BotPostInnerCustomData> data = post.getGenericFeedData().getData().get(0).getCustomData().getData();

        for (BotPostInnerCustomData customData : data) {

            if (customData.getAttachment() != null && customData.getAttachment().getAttachmentId().equalsIgnoreCase(attachmentId)) {
                customData.getAttachment().setPaused(isUploadPaused);
                attachment = customData.getAttachment();
                return attachment;
            }
        }
        return attachment;
    }

    /**
     * Puts the given attachment into every custom item whose attachment id matches, ignoring case,
     * then writes the post back at its list position and refreshes that row. A null attachment
     * matches nothing, but the write-back and refresh still happen.
     */
    private void updateCustomInnerData(Post post, Attachment attachment) {

        List<BotPostData> botPostData = post.getGenericFeedData().getData();
        List<BotPostInnerCustomData> items = botPostData.get(0).getCustomData().getData();

        for (BotPostInnerCustomData customData : items) {
            if (customData.getAttachment() != null && customData.getAttachment().getAttachmentId() != null && attachment != null &&
                    attachment.getAttachmentId() != null && customData.getAttachment().getAttachmentId().equalsIgnoreCase(attachment.getAttachmentId())) {
                customData.setAttachment(attachment);
            }
        }

        botPostData.get(0).getCustomData().setData(items);
        post.getGenericFeedData().setData(botPostData);

        int position = getPostPositionFromPostList(post.get_id());
        mPostList.set(position, post);
        chatAdapter.notifyItemChanged(position);
    }

    /**
     * Marks every item whose attachment id matches as fully uploaded and stores the server's
     * response on the item. Unlike the other lookups, this match is case-sensitive. The stored
     * response is what later decides, in sendDeleteBotPostAttachment, whether a delete must go to
     * the server.
     */
    private void updateCustomInnerDataResponse(Post post, String attachmentId, String response) {

        List<BotPostData> botPostData = post.getGenericFeedData().getData();
        List<BotPostInnerCustomData> items = botPostData.get(0).getCustomData().getData();

        for (BotPostInnerCustomData customData : items) {
            if (customData.getAttachment() != null && customData.getAttachment().getAttachmentId() != null &&
                    attachmentId != null && customData.getAttachment().getAttachmentId().equals(attachmentId)) {
                customData.setServerResponseData(response);
                customData.getAttachment().setUploadPercent(100);
                customData.getAttachment().setUploaded(true);
            }
        }

        botPostData.get(0).getCustomData().setData(items);
        post.getGenericFeedData().setData(botPostData);

        int position = getPostPositionFromPostList(post.get_id());
        mPostList.set(position, post);

        chatAdapter.notifyItemChanged(position);
    }

    /**
     * Drops every queued offline bot request. Called when the user leaves the chat.
     */
    public void deleteAllBotRequest() {
        OfflineRequestUtil.getInstance().deleteBotOfflineRequest();
    }

    /**
     * Any exception from the bus is logged as a warning, so repeated or unmatched calls do not
     * crash the lifecycle methods that call these.
     */
    public void registerEventBus() {
        try {
            BusProvider.getInstance().register(this);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    public void unRegisterEventBus() {
        try {
            BusProvider.getInstance().unregister(this);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    /**
     * EVENT BUS RECEIVERS
     */

    @Subscribe
    public void onSocketConnected(SocketConnectionEvent socketConnectionEvent) {
        // Because && binds tighter than ||, this returns on a null event, on an action other than
        // 1 or 4, or on an empty list. Only actions 1 and 4 with at least one post get past it.
        if (socketConnectionEvent == null || socketConnectionEvent.getAction() != 1 && socketConnectionEvent.getAction() != 4 || mPostList.size() <= 0)
            return;

        // A TYPING post at the end means a reply is still pending. The last remembered action is
        // requested again, with its values, without adding a second placeholder.
        if (mPostList.get(mPostList.size() - 1).getTemplate().equalsIgnoreCase("TYPING") && lastbotPostActionEvent != null) {
            BotService.getInstance().getBotAction(spotBotInfo.get_id(), lastbotPostActionEvent.getValues(), lastbotPostActionEvent.getActionData().getActionData());
        }
    }

    /**
     * Shows a fresh bottom sheet that reports back to this fragment. It also records the upload
     * URL, delete URL, upload key and post from the event, which every later media result depends
     * on. All of this runs in one call, before any result can come back.
     */
    @Subscribe
    public void onActionOpenBottomSheet(OpenBottomSheetEvent openBottomSheetEvent) {
        bottomSheetFragment = new BottomSheetFragment();
        bottomSheetFragment.setCallback(bottomSheetCustomCallbacks);
        bottomSheetFragment.show(getActivity().getSupportFragmentManager(), bottomSheetFragment.getTag());

        this.uploadUrl = openBottomSheetEvent.getUploadUrl();
        this.deleteUrl = openBottomSheetEvent.getDeleteUrl();
        this.uploadKey = openBottomSheetEvent.getUploadKey();
        this.currentPost = openBottomSheetEvent.getPost();


    }

    @Subscribe
    public void onActionSendToBot(BotPostActionEvent event) {
        // Stored before sending, so a reconnect can repeat exactly this action.
        lastbotPostActionEvent = event;
        sendChatToServer(event);

    }

    /**
     * Sends a bottom-sheet result to the matching media path: 1234 for a recorded video, 201 for a
     * gallery pick, 1176 for a document. All paths attach to currentPost. Any exception, for
     * example from null result data, is caught and logged, so a bad result adds nothing.
     */
    @Override
    public void onActivityResultFromBottomSheet(int requestCode, int resultCode, Intent data, String postId) {
        SCLogsManager.getSCLogger().logInfo("onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        try {
            if (resultCode == Activity.RESULT_OK) {
                // The list is created if missing and emptied either way, so each result starts
                // from an empty list.
                if (imagesList == null || imagesList.isEmpty()) {
                    imagesList = new ArrayList<>();
                }
                imagesList.clear();

                if (requestCode == 1234) {
                    SCLogsManager.getSCLogger().logInfo("REQUEST_VIDEO_CAPTURE");
                    // The video's real path is resolved here. The asset id is passed as null, so
                    // onRequestVideoCode builds the thumbnail from this path.
                    Uri recordedVideoUri = Uri.parse(data.getDataString());
                    SCLogsManager.getSCLogger().logInfo("recordedVideoUri: " + recordedVideoUri);
                    String realPath = RealPathUtil.getRealPathFromURI_API19(getActivity(), recordedVideoUri);
                    SCLogsManager.getSCLogger().logInfo("real path from uri: " + realPath);
                    onRequestVideoCode(recordedVideoUri, realPath, null, currentPost.get_id());

                } else if (requestCode == 201) {
                    SCLogsManager.getSCLogger().logInfo("REQUEST_GALLERY_CODE");
                    onRequestGalleryCode(imagesList, data, currentPost.get_id());

                } else if (requestCode == 1176) {

                    SCLogsManager.getSCLogger().logInfo("REQUEST_DOCUMENT_ATTACHMENT");
                    Uri fileUri = data.getData();
                    createPostWithDocument(fileUri, currentPost.get_id());

                } else {

                    SCLogsManager.getSCLogger().logError(" Request code is not of camera/gallery type: " + requestCode);

                }
            } else {
                SCLogsManager.getSCLogger().logError(" Request for system_resource(camera/gallery) failed: " + resultCode);
            }
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    public void onRequestDocumentCode(List<String> documentUriList, Intent data) {
    }

    /**
     * Reads the assets picked in the gallery from the "ImagePickerAssets" extra. If they are
     * video, only the first one is attached. Otherwise scaled images are made first, and then each
     * image is attached and queued in list order. The imagesList parameter is not read.
     */
    public void onRequestGalleryCode(List<GalleryAsset> imagesList, Intent data, String currentPostId) {

        List<GalleryAsset> galleryAssets = new ArrayList<>();
        ArrayList imagePickerAssets = data.getParcelableArrayListExtra("ImagePickerAssets");

        SCLogsManager.getSCLogger().logInfo("REQUEST_GALLERY_CODE");
        galleryAssets = FileUtils.getGalleryAssetsFromAssets(imagePickerAssets);

        // The whole pick is treated as video or as images by one check, so a pick is never split
        // between the two paths.
        if (FileUtils.isVideoAsset(imagePickerAssets)) {
            if (galleryAssets != null && galleryAssets.size() > 0) {
                onRequestVideoCode(galleryAssets.get(0).getUri(), galleryAssets.get(0).getUrl(), galleryAssets.get(0).getAssetId(), currentPostId);
            }

        } else {
            // Runs before the loop, so each createPostWithImage call reads the assets as this step
            // left them.
            GarriVikUtils.createScaledImages(galleryAssets, getActivity());

            for (int i = 0; i < galleryAssets.size(); i++) {
                createPostWithImage(i, galleryAssets, currentPostId);
            }
        }
    }

    /**
     * Builds a video attachment from a path and an optional media-store asset id, makes a
     * thumbnail for its snapshot, and passes it on to be attached and uploaded.
     */
    public void onRequestVideoCode(Uri recordedVideoUri, String url, String assetId, String cpostId) {

        Attachment videoAttachment = new Attachment();

        videoAttachment.setType("video");
        videoAttachment.setUrl(url);
        // The raw asset id is stored before the variable is replaced by a content URI string
        // below, so the attachment keeps the plain id.
        videoAttachment.setAssetId(assetId);

        String lastPath = url;
        // From Q on, when assetId is known, the thumbnail is built from a media-store content URI
        // made from assetId; otherwise it is built from the file path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && assetId != null) {
            // The content URI string is used only to build the thumbnail.
            assetId = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, assetId).toString();
            lastPath = VideoRecordingUtils.getThumnailForVideo(assetId);
        } else
            lastPath = VideoRecordingUtils.getThumnailForVideo(url);

        videoAttachment.setSnapshot_url(lastPath);

        SCLogsManager.getSCLogger().logDebug("attachment created");
        createPostWithVideo(videoAttachment, cpostId);
    }

    /**
     * Deletion results are handled on the UI thread, because they change the list and notify the
     * adapter. Results that arrive after the fragment has left its activity are dropped.
     */
    @Subscribe
    public void onDeleteResponseReceived(BotDeleteResponseEvent responseEvent) {
        if (getActivity() == null)
            return;

        getActivity().runOnUiThread(() -> handleDeleteResponse(responseEvent));
    }

    /**
     * Parsing and the one-second delay run on a worker thread. The lastbotPostActionEvent argument
     * is accepted by the constructor but not stored.
     */
    @Subscribe
    public void onChatReceived(FetchBotChatEvent fetchBotChatEvent) {
        SCLogsManager.getSCLogger().logInfo("BotChat", "onChatReceived");
        if (getActivity() != null) {
            FetchChatThread thread = new FetchChatThread(getActivity(), fetchBotChatEvent, lastbotPostActionEvent, chatAdapter, chatRecycler);
            thread.start();
        }
    }

    /**
     * Handles one bot reply off the main thread. It holds the activity, adapter and list view only
     * through weak references, so a slow reply does not keep them reachable. It stops quietly if
     * any of them has been collected. All list changes are posted back to the UI thread.
     */
    private static class FetchChatThread extends Thread {
        WeakReference<Activity> activityRef;
        FetchBotChatEvent fetchEvent;
        WeakReference<BotChatAdapter> adapterRef;
        WeakReference<RecyclerView> recyclerRef;

        public FetchChatThread(Activity activity, FetchBotChatEvent fetchBotChatEvent, BotPostActionEvent lastbotPostActionEvent, BotChatAdapter adapter, RecyclerView recyclerView) {
            activityRef = new WeakReference<>(activity);
            fetchEvent = fetchBotChatEvent;
            adapterRef = new WeakReference<>(adapter);
            recyclerRef = new WeakReference<>(recyclerView);
        }

        @Override
        public void run() {
            Activity activity = activityRef.get();
            BotChatAdapter chatAdapter = adapterRef.get();
            RecyclerView chatRecycler = recyclerRef.get();
            // All three references must still be live, or the reply is dropped without a message.
            if (activity != null && chatAdapter != null && chatRecycler != null) {
                try {
                    ((BaseActivity) activity).dismissProgressDialog();
                    List<Post> chatList = fetchEvent.getFeedList();
                    // A null list is a failed action (BotActionParser.parseError): the typing post
                    // goes and the failure shows. Otherwise chatList must not be empty; an empty
                    // list throws here and is only logged. A GENERICFORM reply opens the user form
                    // and is not added to the chat.
                    if (chatList == null) {
                        activity.runOnUiThread(() -> {
                            removeTypingPosts();
                            chatAdapter.notifyDataSetChanged();
                            Toast.makeText(activity, R.string.err_try_again, Toast.LENGTH_SHORT).show();
                        });
                    } else if (chatList.get(0).getTemplate().equalsIgnoreCase("GENERICFORM")) {

                        BusProvider.getInstance().post(new StartChatUserFormActivityEvent("Create ticket", "Create", null, chatList.get(0)));
                        activity.runOnUiThread(() -> {
                            removeTypingPosts();
                            chatAdapter.notifyDataSetChanged();
                        });

                    } else {
                        // A normal reply waits one second before it is shown, and the TYPING post
                        // stays on screen for that time.
                        Thread.sleep(1000);
                        activity.runOnUiThread(() -> {
                            // The replies are added, and then every TYPING post is removed, inside
                            // one UI-thread task with a single notify, so the screen never shows
                            // the list between those steps.
                            mPostList.addAll(chatList);
                            //Remove Typing Animation Post
                            removeTypingPosts();
                            chatAdapter.notifyDataSetChanged();
                            SmoothGridLayoutManager smoothGridLayoutManager = (SmoothGridLayoutManager) chatRecycler.getLayoutManager();
                            smoothGridLayoutManager.scrollToPositionWithOffset(mPostList.size() - 1, 1);
                        });
                    }
                } catch (Exception e) {
                    SCLogsManager.getSCLogger().logError(e);
                }
            }
        }

        /**
         * Removes every TYPING post, not just the last one, through the iterator so removal during
         * the walk is allowed. It must run on the UI thread, since the adapter reads the same
         * list.
         */
        private static void removeTypingPosts() {
            Iterator<Post> iterator = mPostList.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getTemplate().equalsIgnoreCase("TYPING"))
                    iterator.remove();
            }
        }
    }

    /**
     * Progress events are moved to the UI thread because they change the list and the adapter.
     * Events after detachment are dropped.
     */
    @Subscribe
    public void onUploadProgressToserver(UploadProgressToServer uploadProgressToServer) {
        if (getActivity() == null)
            return;
        getActivity().runOnUiThread(() -> handleUploadProgress(uploadProgressToServer));
    }

    private void handleUploadProgress(UploadProgressToServer uploadProgressToServer) {
        // Because && binds tighter than ||, this ignores a null event or one with a non-empty
        // error message.
        if (uploadProgressToServer == null || uploadProgressToServer.getErrorMessage() != null && !uploadProgressToServer.getErrorMessage().isEmpty())
            return;

        // Only partial progress is applied here. A finished upload is completed by
        // handleUploadResponse, which sets 100 percent and the uploaded flag. For example, "p1|a7"
        // at 60 sets attachment a7 in post p1 to 60 and redraws that row.
        if (uploadProgressToServer.getPercent() > 0 && !uploadProgressToServer.isUploadFinished() && uploadProgressToServer.getAttachmentId() != null) {
            String[] postIdAndAttachmentId = uploadProgressToServer.getAttachmentId().split("\\|");
            Post post = getPostFromPostList(postIdAndAttachmentId[0]);
            if (post != null)
                updateCustomInnerData(post, updateAttachmentFromPost(postIdAndAttachmentId[1], post, uploadProgressToServer.getPercent()));
        }
    }

    /**
     * Paused or failed uploads are shown on the UI thread through handleRetryUpload.
     */
    @Subscribe
    public void onShowRetryUploadPost(ShowRetryUploadPost showRetryUploadPost) {
        getActivity().runOnUiThread(() -> handleRetryUpload(showRetryUploadPost));
    }

    /**
     * The server's answer to an upload is applied on the UI thread.
     */
    @Subscribe
    public void onResponseReceived(BotUploadResponseEvent responseEvent) {
        runOnUIThread(() -> handleUploadResponse(responseEvent));
    }

    /**
     * Needs the response text and the job key. The key is split into post id and attachment id,
     * and the response is stored on the matching item only if the post is still in the list.
     */
    private void handleUploadResponse(BotUploadResponseEvent responseEvent) {
        if (responseEvent == null || responseEvent.getResponse() == null || responseEvent.getAttachmentId() == null)
            return;

        String[] postIdAndAttachmentId = responseEvent.getAttachmentId().split("\\|");
        Post post = getPostFromPostList(postIdAndAttachmentId[0]);
        if (post != null)
            updateCustomInnerDataResponse(post, postIdAndAttachmentId[1], responseEvent.getResponse());

    }

    /**
     * A retried upload is applied on the UI thread.
     */
    @Subscribe
    public void updatePostOnRetry(UpdatePostOnRetry updatePostOnRetry) {
        getActivity().runOnUiThread(() -> handlePostRetry(updatePostOnRetry));
    }

    /**
     * Clears the paused flag on the attachment, refreshes the post's row, and then posts
     * InitUploadEvent. The event is posted even when it carries no post, so the uploads start
     * again either way.
     */
    private void handlePostRetry(UpdatePostOnRetry updatePostOnRetry) {
        if (updatePostOnRetry != null) {
            Post post = updatePostOnRetry.getPost();
            if (post != null)
                updateCustomInnerData(post, updateAttachmentforRetry(updatePostOnRetry.getAttachmentId(), post, false));

            BusProvider.getInstance().post(new InitUploadEvent());
        }
    }

    /**
     * Swaps in the updated post at the position of its id and refreshes that row on the UI thread.
     * Any exception, for example from an event with no post, is logged as a warning.
     */
    @Subscribe
    public void updateBotList(UpdateBotList updateBotList) {
        if (updateBotList != null) {
            try {
                int position = getPostPositionFromPostList(updateBotList.getPost().get_id());
                mPostList.set(position, updateBotList.getPost());
                runOnUIThread(() -> refreshItem(position));
            } catch (Exception e) {
                SCLogsManager.getSCLogger().logWarn(e);
            }
        }
    }

    private void refreshItem(int position) {
        chatAdapter.notifyItemChanged(position);
    }

    /**
     * Removes the attachment from the post carried by the event, not from the copy found in the
     * list.
     */
    private void handleDeleteAttachment(DeleteBotPostAttachment event) {
        deleteAttachmentInCustomInnerData(event.getPost(), event.getAttachmentId());
    }


    /**
     * The offline request is removed using the full job key, and then the attachment is removed
     * from its post, if that post is still listed.
     */
    private void handleDeleteResponse(BotDeleteResponseEvent responseEvent) {
        String[] postIdAndAttachmentId = responseEvent.getUniqueId().split("\\|");
        OfflineRequestUtil.getInstance().deleteOfflineRequest(responseEvent.getUniqueId());

        Post post = getPostFromPostList(postIdAndAttachmentId[0]);
        if (post != null) {
            deleteAttachmentInCustomInnerData(post, postIdAndAttachmentId[1]);
        }
    }

    /**
     * Shows the event's message as a long toast if it has one. Then it sets the attachment's
     * paused flag from the event and redraws the row, so a pause triggered in sendToUploader shows
     * on the item.
     */
    private void handleRetryUpload(ShowRetryUploadPost showRetryUploadPost) {

        if (showRetryUploadPost == null)
            return;
        if (!ObjectHelper.isEmpty(showRetryUploadPost.getMsg()))
            Toast.makeText(getActivity(), showRetryUploadPost.getMsg(), Toast.LENGTH_LONG).show();

        String[] postIdAndAttachmentId = showRetryUploadPost.getAttachmentId().split("\\|");
        Post post = getPostFromPostList(postIdAndAttachmentId[0]);
        if (post != null)
            updateCustomInnerData(post, updateAttachmentforRetry(postIdAndAttachmentId[1], post, showRetryUploadPost.isUploadPaused()));
    }

    /**
     * Removes every custom item whose attachment id matches, ignoring case, then writes the post
     * back at its list position and refreshes that row. The iterator allows removal during the
     * walk.
     */
    private void deleteAttachmentInCustomInnerData(Post currentPost, String attachmentId) {

        List<BotPostData> botPostData = currentPost.getGenericFeedData().getData();
        List<BotPostInnerCustomData> items = botPostData.get(0).getCustomData().getData();

        if (items.size() > 0) {
            Iterator<BotPostInnerCustomData> iterator = items.iterator();
            while (iterator.hasNext()) {
                BotPostInnerCustomData customData = iterator.next();
                if (customData.getAttachment() != null && customData.getAttachment().getAttachmentId() != null && attachmentId != null &&
                        customData.getAttachment().getAttachmentId().equalsIgnoreCase(attachmentId))
                    iterator.remove();

            }
        }

        botPostData.get(0).getCustomData().setData(items);
        currentPost.getGenericFeedData().setData(botPostData);

        int position = getPostPositionFromPostList(currentPost.get_id());
        mPostList.set(position, currentPost);

        chatAdapter.notifyItemChanged(position);
    }


    /**
     * Deletes one attachment. It always builds a type-4 delete job keyed by post id and attachment
     * id. It also stores the event's delete URL in deleteUrl, where later uploads pick it up.
     */
    @Subscribe
    public void sendDeleteBotPostAttachment(DeleteBotPostAttachment event) {

        List<ImageFilePaths> imageFilePathsList;

        Post post = event.getPost();
        String attachmentId = event.getAttachmentId();
        deleteUrl = event.getDeleteUrl();

        imageFilePathsList = new ArrayList<>();

        ImageFilePaths imageFilePaths = new ImageFilePaths();
        imageFilePaths.setDeleteUrl(deleteUrl);
        imageFilePaths.setDeleted(false);
        imageFilePaths.setServerResponseData(event.getServerResponseData());

        imageFilePathsList.add(imageFilePaths);

        FileUploaderModel fileUploaderModel = new FileUploaderModel();
        fileUploaderModel.setUniqueId(post.get_id() + "|" + attachmentId);
        fileUploaderModel.setImageFilePathsList(imageFilePathsList);
        fileUploaderModel.setRequestCreatedTime(System.currentTimeMillis());
        fileUploaderModel.setFileUploadType(4);


        // An attachment with no server response was never stored on the server. It is removed
        // locally and its queued offline request dropped, with no delete request sent. The local
        // removal works on the event's post.
        if (post != null && ObjectHelper.isEmpty(event.getServerResponseData())) {
            // The local removal is posted to the UI thread, while the offline request is dropped
            // right away on the calling thread.
            runOnUIThread(() -> handleDeleteAttachment(event));
            OfflineRequestUtil.getInstance().deleteOfflineRequest(post.get_id() + "|" + event.getAttachmentId());
        } else {
            // The attachment has a server response, so the delete job goes to the service. The
            // item leaves the list only when BotDeleteResponseEvent comes back.
            BotService.getInstance().uploadFile(fileUploaderModel);
        }
    }

    /**
     * True only when the list's last post has feed data, a first data block, custom data and at
     * least one custom data item. Any missing level, or an empty list, gives false.
     */
    public boolean isCustomDataPresentInLastPost() {

        boolean data_found = false;

        if (mPostList != null && mPostList.size() > 0) {
            Post post = mPostList.get(mPostList.size() - 1);

            if (!ObjectHelper.isEmpty(post.getGenericFeedData()) && !ObjectHelper.isEmpty(post.getGenericFeedData().getData()) && !ObjectHelper.isEmpty(post.getGenericFeedData().getData().get(0)) && !ObjectHelper.isEmpty(post.getGenericFeedData().getData().get(0).getCustomData()) && !ObjectHelper.isEmpty(post.getGenericFeedData().getData().get(0).getCustomData().getData())) {

                if (post.getGenericFeedData().getData().get(0).getCustomData().getData().size() != 0) {
                    data_found = true;
                }
            }
        }
        return data_found;
    }

    /**
     * Points the static list and the adapter at mchatList. The adapter is handed the new list, so
     * later notify calls describe that list.
     */
    void showAllChat() {

        mPostList = mchatList;
        chatAdapter.setmChatList(mPostList);


    }


    /**
     * Drops all queued offline bot requests, tells any target fragment the chat was cancelled, and
     * pops the back stack up to and including the entry named after this class. It then posts
     * SelectFeedTabEvent only when listSize is exactly 1.
     */
    public void onLeavingBotChat() {
        deleteAllBotRequest();
        sendResult();
        getActivity().getSupportFragmentManager().popBackStackImmediate(BotChatFragment.class.getSimpleName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);

        if (listSize == 1)
            BusProvider.getInstance().post(new SelectFeedTabEvent());
    }

    /**
     * Asks whether to leave the spot, using the shared dialog layout with its message line hidden.
     * It cannot be cancelled, so only Yes, which leaves, or No, which just closes the dialog, can
     * dismiss it.
     */
    public void onBackPressDialog() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.layout_dialog, null, false);

        SCTextView title = view.findViewById(R.id.tv_alert_title);

        SCTextView text = view.findViewById(R.id.tv_alert_message);
        text.setVisibility(View.GONE);

        ColoriseUtil.coloriseText(title, AppTheme.getInstance(title.getContext()).getDarkTextColor());
        title.setText(R.string.exit_spot);

        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setView(view);
        dialog.setPositiveButton(R.string.yes, (leave, id) -> dismissAndLeave(leave, id));
        dialog.setNegativeButton(R.string.no, (leave, id) -> leave.dismiss());
        dialog.setCancelable(false);


        AlertDialog create = dialog.create();
        create.show();

        // Buttons exist only after show(), so their colors are set afterwards, using the theme's
        // primary color for Yes and grey text for No.
        create.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(AppTheme.getInstance(view.getContext()).getPrimaryColor());
        create.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(((AppTheme.getInstance(view.getContext()).getGreyTextColor())));

    }

    /**
     * The dialog is closed before leaving, because leaving pops this fragment off the back stack.
     */
    private void dismissAndLeave(DialogInterface leave, int which) {
        leave.dismiss();
        onLeavingBotChat();
    }

    /**
     * Opens the event's URL in a PDF view added on top of the chat, titled with the bot's name.
     * Any failure is logged and the chat stays as it is.
     */
    @Subscribe
    public void onOpenPDF(OpenPdfEvent event) {

        SCLogsManager.getSCLogger().logInfo("BotChat", "onOpenPDF");
        try {
            Bundle bundle = new Bundle();
            bundle.putString("title", spotBotInfo.get_bot().getName());
            bundle.putString("url", event.getUrl());
            FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(), PDFViewFragment.class, bundle, true, true);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    /**
     * Opens the user form for the event's post with this fragment as target. Its result returns to
     * onActivityResult under REQUEST_CODE_USER_FORM.
     */
    @Subscribe
    public void onOpenUserForm(StartChatUserFormActivityEvent event) {

        try {
            Bundle bundle = new Bundle();
            bundle.putParcelable("post", event.getPost());
            bundle.putString("title", event.getTitle());
            bundle.putString("actionLabel", event.getActionLabel());

            FragmentUtils.getInstance().loadChatBotUserForm(getActivity(), bundle, true, this, BaseConstants.REQUEST_CODE_USER_FORM);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    /**
     * Only a successful user-form result is used. The entered values are read from the
     * Serializable "input" inside "inputBundle", and the action comes from "botPostActionData".
     * Both are sent on as a new action through sendChatToServer, so the usual echo, typing
     * placeholder and request follow. Missing extras throw and are only logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == BaseConstants.REQUEST_CODE_USER_FORM) {
            if (resultCode == Activity.RESULT_OK) {

                try {
                    Bundle bundle = data.getBundleExtra("inputBundle");
                    HashMap input = (HashMap) bundle.getSerializable("input");
                    BotPostActionData actionData = data.getParcelableExtra("botPostActionData");


                    sendChatToServer(new BotPostActionEvent(actionData, input));
                } catch (Exception e) {
                    SCLogsManager.getSCLogger().logWarn(e);
                }
            }
        }

    }
}
