/*
 * Drives one chat conversation screen, which is either a group chat or a one-to-one chat depending
 * on the GroupChatBundledData it is built with. Outgoing text, image, video, document, location
 * and contact messages follow the same path: a fresh ChatGenericRequest is built, a matching local
 * Chats row is stored and inserted into the view's list, and then the request is either sent
 * through ChatService or handed to the view's upload service. Incoming traffic arrives through
 * Otto @Subscribe handlers, which cover received chats, upload progress, seen receipts, typing
 * notices, deletions, translations and page fetches. Each handler finds the row by id, persists it
 * and redraws it on the UI thread. Paging shares currentPage, pageStartId and
 * isFetchChatInProgress, and Handler timers throttle typing notices and group seen acks.
 * attachView must come before any other call, and resume registers the bus.
 */
package com.garrivik.milestone.home.chats;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.nguyenhoanglam.imagepicker.model.Asset;
import com.garrivik.milestone.AppHolder;
import com.garrivik.milestone.BaseApplication;
import com.garrivik.milestone.base.AbsBasePresenter;
import com.garrivik.milestone.base.BaseView;
import com.garrivik.milestone.contact.ContactModel;
import com.garrivik.milestone.core.chat.ChatService;
import com.garrivik.milestone.core.chat.ChatUtil;
import com.garrivik.milestone.core.parser.JsonParseUtils;
import com.garrivik.milestone.core.search.SearchService;
import com.garrivik.milestone.core.user.UserUtil;
import com.garrivik.milestone.core.user.event.GiphyChatPreviewImageRemoveEvent;
import com.garrivik.milestone.core.user.event.GiphyMediaSelectedEvent;
import com.garrivik.milestone.core.user.event.SendContactEvent;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.ChatAllMessageSeenEvent;
import com.garrivik.milestone.events.ChatMessageSeenEvent;
import com.garrivik.milestone.events.FetchChatDeleteEvent;
import com.garrivik.milestone.events.FetchChatListEvent;
import com.garrivik.milestone.events.FetchChatListFailureEvent;
import com.garrivik.milestone.events.FetchChatTypingData;
import com.garrivik.milestone.events.FetchSenderChatEvent;
import com.garrivik.milestone.events.FileExtensionNotSupported;
import com.garrivik.milestone.events.channelSwitching.LocationChangeEvent;
import com.garrivik.milestone.events.socketio.SearchUserWithTextResponse;
import com.garrivik.milestone.extension.PostExtKt;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.listener.OnThumbnailCreateListener;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.ChatDeleteData;
import com.garrivik.milestone.models.ChatGenericRequest;
import com.garrivik.milestone.models.ChatTypingRequest;
import com.garrivik.milestone.models.Chats;
import com.garrivik.milestone.models.GalleryAsset;
import com.garrivik.milestone.models.GroupChatListModel;
import com.garrivik.milestone.models.UserNameMetaInfo;
import com.garrivik.milestone.models.request.ChatLeaveRequest;
import com.garrivik.milestone.models.request.FeedOptionRequest;
import com.garrivik.milestone.models.request.FeedRequest;
import com.garrivik.milestone.models.request.ImageFilePaths;
import com.garrivik.milestone.models.request.SearchUserRequest;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.translate.TranslateUtil;
import com.garrivik.milestone.translate.events.TranslateSuccessEvent;
import com.garrivik.milestone.utils.BaseConstants;
import com.garrivik.milestone.utils.HelpScreenJSonCacheManager;
import com.garrivik.milestone.utils.HelpScreenManager;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.utils.Utils;
import com.garrivik.milestone.utils.file.FileUtils;
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel;
import com.garrivik.milestone.utils.uploadProgress.DeleteChatToUpload;
import com.garrivik.milestone.utils.uploadProgress.DisableCancelUpload;
import com.garrivik.milestone.utils.uploadProgress.ShowRetryUploadPost;
import com.garrivik.milestone.utils.uploadProgress.UploadProgressToServer;
import com.garrivik.milestone.utils.uploadProgress.UploadSizeExceedEvent;

import com.squareup.otto.Subscribe;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Also serves as the thumbnail callback: a finished video thumbnail is turned straight into a new
 * video message.
 */
public class ChatListPresenter extends AbsBasePresenter implements ChatFragmentPresenterContract.Presenter, OnThumbnailCreateListener {
    private ChatFragmentPresenterContract.FragmentView fragmentView;
    /**
     * The outgoing request currently being built. createChatPostRequest replaces it, and its id
     * then becomes the local chat's id and the upload's unique id. Callers read it right after
     * creating it, so an interleaved second message would overwrite it.
     */
    private ChatGenericRequest chatGenericRequest;
    /**
     * Identifies the conversation. getGroup_chatId and fetchChatPage prefer groupId, while
     * createChatPostRequest, the typing request and the seen request prefer targetUserArray when
     * it is non-empty.
     */
    private GroupChatBundledData bundledData;
    /**
     * Set true by the constructor and cleared by the first fetchChatList call.
     */
    private boolean isBooting = false;
    private boolean initialChatFetched;
    /**
     * Lazily created. Each later-page anchor id chosen by sendPaginationRequest is appended to it.
     */
    private List<String> feedIdList = null;
    private boolean loadingMore = false;
    /**
     * Page counter. sendInitialChatListRequest resets it to 0 and sendPaginationRequest increments
     * it. A failed fetch leaves it as it is, so fetchChatListForCurrentPage asks for the same page
     * again.
     */
    private int currentPage = 0;
    /**
     * Gate for outgoing typing notices: true means the next keystroke may send one.
     * prepareChatTypingRequest closes it; the 4 second timer, sending a message and resume reopen
     * it.
     */
    private boolean isTyping = true;
    /**
     * Pending callback that reopens isTyping. It is kept so that sendTypingRequest can cancel it
     * before posting a new one.
     */
    private Runnable finalizer = null;
    /**
     * Pending callback that hides the other user's typing indicator. Each incoming typing notice
     * replaces it.
     */
    private Runnable finalizerRec = null;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the presenter, so
     * every timer callback runs on that thread.
     */
    private Handler timeoutHandler = new Handler();
    private Handler timeoutHandlerRec = new Handler();
    /**
     * True from fetchChatList until a list response or a failure event arrives. While it is set,
     * sendPaginationRequest ignores scroll-triggered requests.
     */
    private boolean isFetchChatInProgress = false;
    /**
     * Anchor id for a later page, read on the calling thread before the background fetch starts.
     */
    private String pageStartId = null;
    /**
     * Gate for the throttled group seen ack. It is closed when an ack is scheduled and reopened
     * when that ack is sent 5 seconds later.
     */
    private boolean isSendAck = true;
    private Runnable finalizerAck = null;
    private Handler timeoutHandlerAck = new Handler();

    public ChatListPresenter(GroupChatBundledData bundleData) {
        // The booting flag stays set until the first page request is issued.
        this.bundledData = bundleData;
        isBooting = true;
    }


    @Override
    public void onThumbnailSuccess(Attachment attachment) {
        // Called when thumbnail creation finishes. A null attachment is only logged.
        SCLogsManager.getSCLogger().logInfo("attachment received: " + attachment);
        if (attachment != null) {
            // reUpload false, so a new request, a stored row and a new list entry are created for
            // the video.
            createPostWithVideo(attachment, false);
        }
    }

    @Override
    public void onThumbnailError(String err) {
        SCLogsManager.getSCLogger().logError("Error creating thumbnail: " + err);
    }

    @Override
    public void attachView(BaseView view) {
        // The view must implement FragmentView; any other BaseView fails this cast with a
        // ClassCastException.
        fragmentView = (ChatFragmentPresenterContract.FragmentView) view;
    }

    private void onGroupSeenAckTimeout(String groupId) {
        // The gate is reopened before sending, so a chat arriving during the send can schedule the
        // next ack.
        isSendAck = true;
        // Sends at most one ack per 5 second window, at the end of that window. For example, chats
        // arriving at 0, 1 and 3 seconds produce a single ack at 5 seconds.
        ChatService.getInstance().sendChatSeenGroupAck(groupId);
    }

    public void sendGroupSeenAck(String groupId) {
        // While an ack is pending, further calls are dropped rather than restarting the timer.
        if (isSendAck) {
            isSendAck = false;
            sendGroupSeenAckTimer(groupId);
        }
    }

    @Override
    public void detachView() {
        // Handlers that hop to the UI thread check for null first, but several others dereference
        // the view directly and need it attached.
        fragmentView = null;
    }

    @Override
    public boolean isAttached() {
        return fragmentView != null;
    }

    @Override
    public void onRequestDocumentCode(List<String> filePaths, Intent coreIntent) {

    }

    @Override
    public void onRequestVideoCode(String path) {


        // A path picked outside the gallery has no asset id, so null is passed as the second
        // argument.
        fragmentView.startVideoTrimmerActivity(path, null);

    }

    @Override
    public void onRequestGalleryCode(List<GalleryAsset> filePaths, Intent coreIntent) {


        // The filePaths parameter is not used as given; the list is rebuilt from the picker's
        // "ImagePickerAssets" extra.
        ArrayList<Asset> list = new ArrayList<>();
        list = coreIntent.getParcelableArrayListExtra("ImagePickerAssets");
        SCLogsManager.getSCLogger().logInfo("REQUEST_GALLERY_CODE");
        filePaths = FileUtils.getGalleryAssetsFromAssets(list);

        // A video selection goes to the trimmer, and only the first asset is used. Images are sent
        // directly, one message per image.
        if (FileUtils.isVideoAsset(list)) {

            if (!ObjectHelper.isEmpty(filePaths)) {
                // The asset id travels with the path as a string so the trimmer can report back
                // which asset it handled.
                fragmentView.startVideoTrimmerActivity(filePaths.get(0).getUrl(), String.valueOf(list.get(0).getId()));
            }


        } else {
            // Scaled copies are produced before any message is built, so the loop below reads the
            // list after scaling.
            GarriVikUtils.createScaledImages(filePaths, fragmentView.getBaseActivity());
            createChatPostRequest();
            // Each createPostWithImage call with reUpload false builds its own request, so every
            // image becomes a separate message with its own id.
            for (int i = 0; i < filePaths.size(); i++) {
                String url = filePaths.get(i).getUrl();
                createPostWithImage(url, false);

            }
        }

    }

    @Override
    public void createPostWithVideo(Attachment attachment, boolean reUpload) {

        List<Attachment> attachmentList = new ArrayList<>();
        List<ImageFilePaths> imageFilePathsList = new ArrayList<>();


        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // Bounds-only decoding reads the snapshot's header for its size without allocating pixels.
        // If decoding fails, outWidth and outHeight are -1, and that value is stored as the size.
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(attachment.getSnapshot_url(), bmOptions);
        int photoW = bmOptions.outWidth;
        int photoH = bmOptions.outHeight;

        attachment.setHeight(String.valueOf(photoH));
        attachment.setWidth(String.valueOf(photoW));

        attachmentList.add(attachment);

        ImageFilePaths imageFilePaths = new ImageFilePaths();
        imageFilePaths.setUrl(attachment.getUrl());
        imageFilePaths.setIsUploaded(false);
        imageFilePaths.setAttachment(attachment);
        imageFilePathsList.add(imageFilePaths);

        Chats chats = new Chats();

        chats.setType("NORMAL");
        chats.setText("");
        chats.set_user(GarriVikUtils.buildUser());
        chats.setAttachments(attachmentList);
        long dateInfo = System.currentTimeMillis();
        chats.setModifiedAt(new Date(dateInfo));
        String channelId = PreferenceManager.getChannelDBId();
        String SendersId = getGroup_chatId();
        chats.set_channel(channelId);
        chats.setSendersId(SendersId);
        chats.setSynched(false);
        chats.setUploadedToBucket(false);
        chats.setUploading(true);
        if (!reUpload) {
            createChatPostRequest();
        }
        // The attachments must be set before getFileUploaderModel, because that call serialises
        // the request as it stands at that moment.
        chatGenericRequest.setAttachments(attachmentList);
        chats.set_id(chatGenericRequest.get_id());
        if (!reUpload) {
            // The row is stored and shown before the upload starts, so the user sees the message
            // with its upload progress right away.
            getChatUtil().insertChat(chats);
            fragmentView.insertChatInChatList(chats);
        }
        FileUploaderModel fileUploaderModel = getFileUploaderModel(imageFilePathsList);
        // The upload runs in the view's upload service. Its progress, bucket and retry events come
        // back to the handlers further down, keyed by this request's id.
        fragmentView.uploadFileByService(fileUploaderModel);

    }

    @Override
    public void createPostWithDocument(Attachment attachment, boolean reUpload) {

        List<Attachment> attachmentList = new ArrayList<>();
        List<ImageFilePaths> imageFilePathsList = new ArrayList<>();

        int photoW = 0;
        int photoH = 0;

        if (GarriVikUtils.isValidImageFile(new File(attachment.getUrl())) || GarriVikUtils.isValidVideoFile(new File(attachment.getUrl()))) {

            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            bmOptions.inJustDecodeBounds = true;
            // On Q and later the size is read through a content resolver descriptor for the file's
            // uri. If opening it fails, the code falls back to decoding by path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Uri uri = Utils.getFileUri(AppHolder.getContext(), new File(attachment.getUrl()), attachment);
                // try-with-resources closes the descriptor even when decoding throws.
                try (ParcelFileDescriptor pfd = AppHolder.getContext().getContentResolver().openFileDescriptor(uri, "r")) {
                    if (pfd != null) {
                        BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor(), null, bmOptions);
                    }
                } catch (IOException e) {
                    SCLogsManager.getSCLogger().logError(e.getMessage());
                    BitmapFactory.decodeFile(attachment.getUrl(), bmOptions);
                }
            } else
                BitmapFactory.decodeFile(attachment.getUrl(), bmOptions);

            photoW = bmOptions.outWidth;
            photoH = bmOptions.outHeight;


            attachment.setHeight(String.valueOf(photoH));
            attachment.setWidth(String.valueOf(photoW));


        }
        // The type is forced to "file" after measuring, so an image or video sent this way still
        // travels as a document.
        attachment.setType("file");
        attachmentList.add(attachment);

        ImageFilePaths imageFilePaths = new ImageFilePaths();
        imageFilePaths.setUrl(attachment.getUrl());
        imageFilePaths.setIsUploaded(false);
        //imagePaths that are images
        if (GarriVikUtils.isValidImageFile(new File(attachment.getUrl())) || GarriVikUtils.isValidVideoFile(new File(attachment.getUrl()))) {
            imageFilePaths.setHeight(String.valueOf(photoH));
            imageFilePaths.setWidth(String.valueOf(photoW));
        }
        imageFilePaths.setAttachment(attachment);
        imageFilePathsList.add(imageFilePaths);


        Chats chats = new Chats();

        chats.setType("NORMAL");
        chats.setText("");
        chats.set_user(GarriVikUtils.buildUser());
        chats.setAttachments(attachmentList);
        long dateInfo = System.currentTimeMillis();
        chats.setModifiedAt(new Date(dateInfo));
        String channelId = PreferenceManager.getChannelDBId();
        String SendersId = getGroup_chatId();
        chats.set_channel(channelId);
        chats.setSendersId(SendersId);
        chats.setSynched(false);
        chats.setUploadedToBucket(false);
        chats.setUploading(true);
        if (!reUpload) {
            createChatPostRequest();
        }
        chatGenericRequest.setAttachments(attachmentList);
        if (!reUpload) {
            // Only a new document gets the request id here. A retried one keeps the id already on
            // the list item passed in.
            chats.set_id(chatGenericRequest.get_id());
            getChatUtil().insertChat(chats);
            fragmentView.insertChatInChatList(chats);
        }
        FileUploaderModel fileUploaderModel = getFileUploaderModel(imageFilePathsList);
        // The request is serialised with the attachment list just set, and the upload is queued.
        fragmentView.uploadFileByService(fileUploaderModel);
    }

    @Override
    public Chats createPostWithImagePreview() {
        List<Attachment> attachments = new ArrayList<>();

        Attachment attachment = new Attachment();
        attachment.setUrl("");
        attachment.setType("image_preview");
        attachments.add(attachment);

        Chats chats = new Chats();
        chats.setType("NORMAL");
        chats.setText("");
        chats.set_user(GarriVikUtils.buildUser());
        chats.setAttachments(attachments);
        long dateInfo = System.currentTimeMillis();
        chats.setModifiedAt(new Date(dateInfo));
        String channelId = PreferenceManager.getChannelDBId();
        String SendersId = getGroup_chatId();
        chats.set_channel(channelId);
        chats.setSendersId(SendersId);
        chats.setSynched(false);
        chats.setUploadedToBucket(false);
        chats.setUploading(true);
        return chats;
    }

    /**
     * Builds and uploads one image message. The measured size is written onto both the attachment
     * and the upload entry as strings.
     */
    private void createPostWithImage(String filePath, boolean reUpload) {

        List<Attachment> attachmentList = new ArrayList<>();
        List<ImageFilePaths> imageFilePathsList = new ArrayList<>();
        Attachment attachment = new Attachment();

        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inJustDecodeBounds = true;
        // Below Q the uri is null, so the branch below decodes straight from the path.
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? Utils.getFileUri(AppHolder.getContext(), new File(filePath), null) : null;
        // Without a content uri (getFileUri may give none) the file is decoded by its path.
        if (uri != null) {
            try (ParcelFileDescriptor pfd = AppHolder.getContext().getContentResolver().openFileDescriptor(uri, "r")) {
                if (pfd != null) {
                    BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor(), null, bmOptions);
                }
            } catch (IOException e) {
                SCLogsManager.getSCLogger().logError(e.getMessage());
                BitmapFactory.decodeFile(filePath, bmOptions);
            }
        } else BitmapFactory.decodeFile(filePath, bmOptions);

        int photoW = bmOptions.outWidth;
        int photoH = bmOptions.outHeight;

        attachment.setHeight(String.valueOf(photoH));
        attachment.setWidth(String.valueOf(photoW));

        attachment.setUrl(filePath);
        attachment.setType("image");

        attachmentList.add(attachment);

        ImageFilePaths imageFilePaths = new ImageFilePaths();
        imageFilePaths.setUrl(filePath);
        imageFilePaths.setIsUploaded(false);
        imageFilePaths.setAttachment(attachment);
        // The upload entry copies the size from the attachment, so both hold the same string
        // values.
        imageFilePaths.setWidth(attachment.getWidth());
        imageFilePaths.setHeight(attachment.getHeight());
        imageFilePathsList.add(imageFilePaths);

        Chats chats = new Chats();

        chats.setType("NORMAL");
        chats.setText("");
        chats.set_user(GarriVikUtils.buildUser());
        chats.setAttachments(attachmentList);
        long dateInfo = System.currentTimeMillis();
        chats.setModifiedAt(new Date(dateInfo));
        String channelId = PreferenceManager.getChannelDBId();
        String SendersId = getGroup_chatId();
        chats.set_channel(channelId);
        chats.setSendersId(SendersId);
        chats.setSynched(false);
        if (!reUpload) {
            createChatPostRequest();
        }
        chatGenericRequest.setAttachments(attachmentList);
        chats.set_id(chatGenericRequest.get_id());
        // Unlike the other media paths, these flags are set after the id, but they are still set
        // before the row is stored.
        chats.setUploadedToBucket(false);
        chats.setUploading(true);
        if (!reUpload) {
            getChatUtil().insertChat(chats);
            fragmentView.insertChatInChatList(chats);
        }
        FileUploaderModel fileUploaderModel = getFileUploaderModel(imageFilePathsList);
        fragmentView.uploadFileByService(fileUploaderModel);
    }

    @Subscribe
    public void fileExtensionNotSupported(final FileExtensionNotSupported fileExtensionNotSupported) {
        if (fileExtensionNotSupported != null) {
            Chats item = getChatFromChatList(fileExtensionNotSupported.getFeedId());
            if (item != null) {
                // A chat id that is not found yields position 0, so the list entry is replaced
                // only when the row at that position still has the same id.
                final int position = getChatPositionFromChatList(item.get_id());
                item.setFileExtensionNotSupported(true);
                ChatUtil.getInstance().storeSingleChat(item);
                List<Chats> itemList = fragmentView.getChatList();
                if (itemList.size() > position && ObjectHelper.isExactlySame(itemList.get(position).get_id(), item.get_id())) {
                    itemList.set(position, item);
                }
                if (fragmentView != null) {
                    final Chats finalItem = item;
                    // The redraw is posted to the UI thread because bus events may be delivered
                    // off it.
                    fragmentView.getBaseActivity().runOnUiThread(() -> {
                        updateChatUploadProgress(position, finalItem);
                    });
                }
            }
        }
    }

    private void updateChatUploadProgress(int position, Chats item) {
        fragmentView.editChatInChatList(position, "UPLOAD_PROGRESS", item);
    }

    /**
     * Shows the loader chip after a page that looks full enough that more pages may follow.
     */
    void checkWhetherToShowPaginationProgressBar(List<Chats> chatsList) {
        if (shouldShowPaginationProgressBar(chatsList)) {
            showPaginationProgressBar();
        }
    }

    private boolean shouldShowPaginationProgressBar(List<Chats> chatsList) {
        // With 20 as the threshold, a 40-chat page shows the chip and a 12-chat page does not; an
        // already visible chip is left untouched.
        return chatsList != null
                && !chatsList.isEmpty() && chatsList.size() >= 20
                && !fragmentView.isLoaderChipVisible();
    }

    private void showPaginationProgressBar() {
        if (fragmentView != null) {
            fragmentView.showLoaderChip();
        }
    }

    /**
     * A location needs no file upload, so it is sent immediately through chatTextRequest after the
     * local row is shown.
     */
    public void createPostWithLocation(Attachment attachment) {
        createChatPostRequest();

        List<Attachment> attachmentList = new ArrayList<>();

        // The incoming attachment object is changed in place: its type is set to "location".
        attachment.setType("location");


        attachmentList.add(attachment);


        Chats chats = new Chats();

        chats.setType("NORMAL");
        chats.setText("");
        chats.set_user(GarriVikUtils.buildUser());
        chats.setAttachments(attachmentList);
        long dateInfo = System.currentTimeMillis();
        chats.setModifiedAt(new Date(dateInfo));
        String channelId = PreferenceManager.getChannelDBId();
        String SendersId = getGroup_chatId();
        chats.set_channel(channelId);
        chats.setSendersId(SendersId);
        chats.setSynched(false);
        chats.setUploadedToBucket(false);
        chats.setUploading(true);

        chatGenericRequest.setAttachments(attachmentList);
        chats.set_id(chatGenericRequest.get_id());
        getChatUtil().insertChat(chats);
        fragmentView.insertChatInChatList(chats);
        ChatService.getInstance().chatTextRequest(chatGenericRequest);
    }

    @Subscribe
    public void onSendersChatReceived(final FetchSenderChatEvent event) {


        fragmentView.getBaseActivity().runOnUiThread(() -> {
            handleSenderChat(event);
        });


    }


    /**
     * Handles a chat pushed by the server in three cases: another user's message for this
     * conversation, the current user's own message echoed back, or the current user's message for
     * this channel that matches none of this conversation's checks.
     */
    private void handleSenderChat(FetchSenderChatEvent event) {
        Chats chat = event.getPost();
        try {
            // A chat belongs here when its channel matches and either its group id equals this
            // groupId, or its group has no id and its sender is the target user. In both cases
            // get_group() must be non-null.
            if ((chat != null && chat.get_channel().equalsIgnoreCase(PreferenceManager.getChannelDBId()))
                    && (((chat.get_group() != null && chat.get_group().get_id() != null &&
                    chat.get_group().get_id().equalsIgnoreCase(bundledData.groupId)) ||
                    (chat.get_group() != null && chat.get_group().get_id() == null &&
                            chat.get_user() != null && chat.get_user().get_id().equalsIgnoreCase(bundledData.targetUsers))))) {
                // Another user's message: it is stored as synced with the upload finished, added
                // to the list, and acknowledged as seen.
                if (!chat.get_user().get_id().equalsIgnoreCase(PreferenceManager.getUserId())) {
                    fragmentView.hideUserTypingView();
                    String channelId = PreferenceManager.getChannelDBId();
                    String group_id = getGroup_chatId();
                    chat.set_channel(channelId);
                    chat.setSynched(true);

                    chat.setSendersId(group_id);
                    chat.setUploading(true);
                    chat.setUploadPercent(100);
                    getChatUtil().insertChat(chat);
                    fragmentView.updateChatPostList(chat);
                    // Seen acks go out only while the app is in the foreground. A group gets the
                    // throttled group ack, and a one-to-one chat gets an immediate per-chat ack.
                    if (!BaseApplication.applicationBackgrounded.get()) {
                        if (chat.get_group() != null && chat.get_group().get_id() != null) {
                            if (isSendAck)
                                sendGroupSeenAck(group_id);
                        } else {
                            ChatService.getInstance().sendChatSeenUserAck(chat.get_id(), chat.get_user().get_id());
                        }
                    }
                } else {
                    // The current user's own message echoed by the server: the stored copy is
                    // marked synced and its existing row is redrawn.
                    if (chat.get_user().get_id().equalsIgnoreCase(PreferenceManager.getUserId())) {
                        SCLogsManager.getSCLogger().logDebug("for current user");
                        String channelId = PreferenceManager.getChannelDBId();
                        String group_id = getGroup_chatId();
                        chat.set_channel(channelId);
                        chat.setSynched(true);

                        chat.setSendersId(group_id);
                        chat.setUploading(true);
                        chat.setUploadPercent(100);
                        SCLogsManager.getSCLogger().logDebug("Storing chat : ", chat);
                        int position = getChatPositionFromChatList(chat.get_id());
                        SCLogsManager.getSCLogger().logDebug("Position of chat in chat list: " + position);
                        getChatUtil().insertChat(chat);
                        // The adapter finds the row by the chat's id and leaves the list alone when
                        // the chat is not in it.
                        fragmentView.editChatInChatList(position, "UPLOAD_PROGRESS", chat);
                    }
                }
            } else if (event != null && chat != null && (chat.get_channel().equalsIgnoreCase(PreferenceManager.getChannelDBId()))
                    && chat.get_user().get_id().equalsIgnoreCase(PreferenceManager.getUserId())) {
                // An own message that did not pass the conversation check above is marked "sent".
                // Its row is redrawn only if the id at the returned position matches.
                SCLogsManager.getSCLogger().logDebug("else part");
                String channelId = PreferenceManager.getChannelDBId();
                String group_id = getGroup_chatId();
                chat.set_channel(channelId);
                chat.setSynched(true);

                chat.setSendersId(group_id);
                chat.setUploading(true);
                chat.setUploadPercent(100);
                chat.setReadStatus("sent");
                SCLogsManager.getSCLogger().logDebug("Storing chat : ", chat);
                int position = getChatPositionFromChatList(chat.get_id());
                SCLogsManager.getSCLogger().logDebug("Position of chat in chat list: " + position);
                if (position > -1) {
                    if (fragmentView.getChatList().get(position).get_id().equalsIgnoreCase(chat.get_id())) {
                        fragmentView.editChatInChatList(position, "UPLOAD_PROGRESS", chat);
                    }
                }
                getChatUtil().insertChat(chat);
            }
        } catch (Exception e) {
            // Any failure while matching or storing, such as a null channel or user, is logged and
            // the chat is dropped.
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    /**
     * Case-insensitive linear search by id. A null id or a null list gives false.
     */
    private boolean isChatIdInChatsList(String idToCheck, List<Chats> chatsList) {
        if (idToCheck != null && chatsList != null) {
            for (int i = 0; i < chatsList.size(); i++) {
                if (idToCheck.equalsIgnoreCase(chatsList.get(i).get_id())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The conversation is left: its group or user no longer holds back chat notifications. The
     * leave call runs off the calling thread and is keyed by the current spot id.
     */
    @Override
    public void clearData() {
        super.clearData();
        PreferenceManager.saveGroupId("");
        PreferenceManager.saveTargetUserId("");
        // The leave call runs in the background after the saved ids are cleared.
        runOnBackgroundThread(this::sendChatLeaveRequest);
    }

    private void sendChatLeaveRequest() {
        ChatLeaveRequest leaveRequest = new ChatLeaveRequest();
        leaveRequest.set_channel(PreferenceManager.getChannelDBId());
        leaveRequest.set_user(PreferenceManager.getUserId());
        // Only the current spot id is passed to leaveChat.
        ChatService.getInstance().leaveChat(SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId());
    }

    /**
     * Merges an older server page into the list. Walking backwards and inserting each chat at
     * index 0 keeps the server's order, and ids already present are skipped.
     */
    private void addServerChatsToList(List<Chats> chatsList, List<Chats> serverChatList) {
        if (chatsList != null && serverChatList != null) {
            // Example: list [c,d] with server page [a,b,c]. c is skipped, b gives [b,c,d], and a
            // gives [a,b,c,d].
            for (int i = serverChatList.size() - 1; i >= 0; i--) {
                if (!isChatIdInChatsList(serverChatList.get(i).get_id(), chatsList))
                    chatsList.add(0, serverChatList.get(i));
            }
        }
    }


    private void addStartIdToFeedIdList(String id) {
        getFeedIdList().add(id);
    }


    private void onTypingTimeout() {
        // Fired 4 seconds after a typing notice, allowing the next keystroke to send another one.
        isTyping = true;
    }

    @Override
    public void onClickUserChatReply(String text) {
        createChatPostRequest();
        chatGenericRequest.setText(text);
        // The typing gate reopens on send, so typing right after a message can notify again
        // without waiting out the timer.
        isTyping = true;
        sendChatPostCreateRequest(text);
    }

    @Override
    public List<Chats> addLocalChatsToList() {
        String channelId = PreferenceManager.getChannelDBId();
        String SendersId = getGroup_chatId();
        List<Chats> chatsList = getChatUtil().getChatList(channelId, SendersId);
        return chatsList;
    }

    private void createPostWithContact(ContactModel model) {
        // Each contact becomes its own message with its own request id. It is sent directly with
        // no file upload and no uploading flag.
        List<Attachment> attachmentList = new ArrayList<Attachment>();

        Attachment attachment = new Attachment();

        String channelId = PreferenceManager.getChannelDBId();
        String SendersId = getGroup_chatId();
        attachment.setType("contact");
        attachment.setContact(model);
        attachmentList.add(attachment);

        createChatPostRequest();
        chatGenericRequest.setAttachments(attachmentList);

        Chats chats = new Chats();
        chats.setType("NORMAL");
        chats.set_user(GarriVikUtils.buildUser());
        chats.setAttachments(attachmentList);
        long dateInfo = System.currentTimeMillis();
        chats.setModifiedAt(new Date(dateInfo));
        chats.set_channel(channelId);
        chats.setSendersId(SendersId);
        chats.setSynched(false);
        chats.set_id(chatGenericRequest.get_id());
        chats.setUploadedToBucket(false);
        getChatUtil().insertChat(chats);
        fragmentView.insertChatInChatList(chats);
        ChatService.getInstance().chatTextRequest(chatGenericRequest);
    }

    /**
     * Expects createChatPostRequest to have run just before. The parent message id was captured
     * there, and only the local row takes the parent chat here.
     */
    private void sendChatPostCreateRequest(String text) {
        Chats chats = new Chats();
        if (fragmentView.IsReplyMessage()) {
            chats.setParent(fragmentView.getChatsForParentMessage());
            // The reply flag is cleared after the parent has been copied, so the next message is
            // not sent as a reply.
            fragmentView.setIsReplied(false);
        }
        chats.setType("NORMAL");
        chats.set_user(GarriVikUtils.buildUser());
        chats.setText(text);
        long dateInfo = System.currentTimeMillis();
        chats.setModifiedAt(new Date(dateInfo));
        String channelId = PreferenceManager.getChannelDBId();
        String SendersId = getGroup_chatId();
        chats.set_channel(channelId);
        chats.set_id(chatGenericRequest.get_id());
        chats.setSendersId(SendersId);
        chats.setSynched(false);
        getChatUtil().insertChat(chats);
        fragmentView.insertChatInChatList(chats);
        ChatService.getInstance().chatTextRequest(chatGenericRequest);
    }

    /**
     * Removes the row of an upload the user cancelled. The id comparison stops the 0 fallback
     * position from removing an unrelated row.
     */
    private void deleteCanceledChat(String feedId) {
        int position = getChatPositionFromChatList(feedId);
        List<Chats> shownList = fragmentView.getChatList();
        if (shownList.size() > position && ObjectHelper.isExactlySame(shownList.get(position).get_id(), feedId)) {
            fragmentView.editChatInChatList(position, "REMOVE", null);
        }
    }

    /**
     * Requests a page of 40 chats, a later page anchored at getStartId. A group chat targets the group id;
     * otherwise targetUserArray must have at least one entry.
     */
    private void fetchChatPage(int currentPage) {
        FeedRequest feedRequest = new FeedRequest();
        // The channel id is sent both as the request id and as its channel.
        feedRequest.set_id(PreferenceManager.getChannelDBId());
        feedRequest.set_user(PreferenceManager.getUserId());
        if (bundledData.groupId != null) {
            feedRequest.set_target(bundledData.groupId);
            feedRequest.setGroup(true);
        } else {
            feedRequest.set_target(bundledData.targetUserArray[0]);
            feedRequest.setGroup(false);
        }
        FeedOptionRequest feedOptionRequest = new FeedOptionRequest();
        feedOptionRequest.setPageNumber(currentPage);
        feedOptionRequest.setPageSize(40);
        // Only a later page is anchored: page 0 replaces the list, so it is the newest page, whatever rows the
        // local cache has put in the list meanwhile.
        feedOptionRequest.setStartId(currentPage > 0 ? pageStartId : null);
        feedRequest.setOptions(feedOptionRequest);
        feedRequest.set_channel(PreferenceManager.getChannelDBId());

        // The request is made on the background thread started by fetchChatList. Responses are
        // handled by onFetchChatList and failures by onFetchChatListError.
        ChatService.getInstance().fetchDataForChat(feedRequest);
    }

    /**
     * Chooses the anchor id for the next older page from the shown list. The first row is used
     * when it has post type 12 or is the only row; otherwise the second row is used. An empty list
     * gives null.
     */
    private String getStartId() {
        List<Chats> chatList = fragmentView.getChatList();
        String id = null;
        if (!ObjectHelper.isEmpty(chatList)) {
            if ((!ObjectHelper.isEmpty(chatList.get(0)) && chatList.get(0).getPostType() == 12) || chatList.size() <= 1) {
                id = chatList.get(0).get_id();
            } else {
                id = chatList.get(1).get_id();
            }
        }

        return id;
    }

    @Override
    @Subscribe
    public void onSendContactEvent(SendContactEvent event) {

        // Only handled while a view is attached. An empty contact list sends nothing.
        if (isAttached() && event.getUsers().size() > 0) {

            for (ContactModel contactModel : event.getUsers()) {
                createPostWithContact(contactModel);
            }


        }
    }

    @Override
    @Subscribe
    public void onGiphyMediaSelectedEventEvent(GiphyMediaSelectedEvent event) {
        if (isAttached()) {
            // Only the fixed-width rendition is used. When it is missing or has an empty gif url,
            // the event is ignored.
            if (event.getMedia().getImages().getFixedWidth() != null && !TextUtils.isEmpty(event.getMedia().getImages().getFixedWidth().getGifUrl())) {
                int postWidth = 0, postHeight = 0;
                postWidth = event.getMedia().getImages().getFixedWidth().getWidth();
                postHeight = event.getMedia().getImages().getFixedWidth().getHeight();
                // The width and height come from the same rendition, so the view can size the
                // preview before loading it.
                fragmentView.onGiphyEvent(Uri.parse(event.getMedia().getImages().getFixedWidth().getGifUrl()), event.getMediaType(), postWidth, postHeight);
            }
        }
    }

    @Override
    @Subscribe
    public void onGiphyChatPreviewImageRemoveEvent(GiphyChatPreviewImageRemoveEvent event) {
        if (isAttached()) {
            // Removes the preview row for the given chat.
            fragmentView.removeChatPreviewImageRequest(event.getChats());
        }

    }

    @Subscribe
    public void onDisableCancelUpload(DisableCancelUpload disableCancelUpload) {
        if (fragmentView != null) {
            fragmentView.getBaseActivity().runOnUiThread(() -> {
                markChatUploadedToBucket(disableCancelUpload);
            });
        }
    }


    @Subscribe
    public void onShowRetryUploadPost(ShowRetryUploadPost retryUploadPost) {
        if (fragmentView != null) {
            fragmentView.getBaseActivity().runOnUiThread(() -> {
                retryChatUpload(retryUploadPost);
            });
        }
    }

    @Subscribe
    public void onUploadFileLimitExceed(UploadSizeExceedEvent uploadSizeExceedEvent) {
        if (uploadSizeExceedEvent != null) {
            Chats item = getChatFromChatList(uploadSizeExceedEvent.getFeedId());
            if (item != null) {
                final int position = getChatPositionFromChatList(item.get_id());
                item.setExceededUploadLimit(true);
                ChatUtil.getInstance().storeSingleChat(item);
                List<Chats> itemList = fragmentView.getChatList();
                if (itemList.size() > position && ObjectHelper.isExactlySame(itemList.get(position).get_id(), item.get_id())) {
                    itemList.set(position, item);
                }
                if (fragmentView != null) {
                    final Chats finalItem = item;
                    fragmentView.getBaseActivity().runOnUiThread(() -> {
                        updateExceededUploadChat(position, finalItem);
                    });
                }
            }
        }
    }

    private void updateExceededUploadChat(int position, Chats chat) {
        fragmentView.editChatInChatList(position, "UPLOAD_PROGRESS", chat);
    }

    /**
     * Serialises the current request to JSON at call time, so later changes to chatGenericRequest
     * do not reach this upload. The unique id equals the request id, which is also the id on the
     * local row.
     */
    private FileUploaderModel getFileUploaderModel(List<ImageFilePaths> imageFilePathList) {

        FileUploaderModel fileUploaderModel = new FileUploaderModel();
        fileUploaderModel.setRequest(JsonParseUtils.getGson().toJson(chatGenericRequest));
        fileUploaderModel.setUniqueId(chatGenericRequest.get_id());
        fileUploaderModel.setImageFilePathsList(imageFilePathList);
        fileUploaderModel.setRequestCreatedTime(System.currentTimeMillis());
        // Upload type 1 is passed to the uploader unchanged.
        fileUploaderModel.setFileUploadType(1);
        return fileUploaderModel;
    }

    /**
     * Records the paused state on the row. When the upload is resumed and a new request is asked
     * for, the message is rebuilt under its original id.
     */
    private void retryChatUpload(ShowRetryUploadPost uploadRetryPost) {
        if (uploadRetryPost != null) {
            Chats item = getChatFromChatList(uploadRetryPost.getFeedId());


            if (item != null) {
                item.setUploadPaused(uploadRetryPost.isUploadPaused());
                final int position = getChatPositionFromChatList(item.get_id());
                ChatUtil.getInstance().storeSingleChat(item);
                List<Chats> itemList = fragmentView.getChatList();
                if (itemList.size() > position && ObjectHelper.isExactlySame(itemList.get(position).get_id(), item.get_id())) {
                    itemList.set(position, item);
                }

                if (fragmentView != null) {
                    fragmentView.editChatInChatList(position, "UPLOAD_PROGRESS", item);

                }

                if (!item.isUploadPaused() && uploadRetryPost.isCreateNewRequest()) {

                    // A fresh request is built, but its id is overwritten with the original feed
                    // id, so the server and the local row keep matching.
                    createChatPostRequest();
                    chatGenericRequest.set_id(uploadRetryPost.getFeedId());

                    // The order matters: a file attachment is checked first, then video, then
                    // image. Any other type is only redrawn. reUpload true skips building a new
                    // request and inserting a new row.
                    if (PostExtKt.isTypeFile(item)) {

                        createPostWithDocument(item.getAttachments().get(0), true);


                    } else if (PostExtKt.isTypeVideo(item)) {
                        createPostWithVideo(item.getAttachments().get(0), true);


                    } else
                    {
                        if (PostExtKt.isTypeImage(item)) {
                            createPostWithImage(item.getAttachments().get(0).getUrl(), true);

                        }}

                }
            }


        }
    }

    /**
     * Marks the row as uploaded to the bucket, persists it and redraws it.
     */
    private void markChatUploadedToBucket(DisableCancelUpload disableCancelUpload) {
        if (disableCancelUpload != null) {
            Chats item = getChatFromChatList(disableCancelUpload.getFeedId());

            if (item != null) {
                item.setUploadedToBucket(true);
                final int position = getChatPositionFromChatList(item.get_id());
                ChatUtil.getInstance().storeSingleChat(item);
                List<Chats> itemList = fragmentView.getChatList();
                if (itemList.size() > position && ObjectHelper.isExactlySame(itemList.get(position).get_id(), item.get_id())) {
                    itemList.set(position, item);
                }
                if (fragmentView != null) {
                    fragmentView.editChatInChatList(position, "UPLOAD_PROGRESS", item);
                }
            }
        }
    }

    @Subscribe
    public void deleteChatToUpdload(DeleteChatToUpload chatToUpload) {
        if (chatToUpload != null) {
            if (!ObjectHelper.isEmpty(chatToUpload.getChatId())) {
                deleteCanceledChat(chatToUpload.getChatId());
            }
        }
    }

    @Subscribe
    public void onUploadProgressToserver(UploadProgressToServer progressToServer) {

        if (fragmentView != null) {
            fragmentView.getBaseActivity().runOnUiThread(() -> {
                updateUploadPercent(progressToServer);
            });
        }
    }


    private void updateUploadPercent(UploadProgressToServer progressToServer) {
        if (progressToServer != null) {
            // An event carrying an error message is ignored here; retry and size-limit events
            // handle failures separately.
            if ((progressToServer.getErrorMessage() != null && !progressToServer.getErrorMessage().isEmpty())) {
                return;
            }
            // Only intermediate progress updates the row. A 0 percent or finished event is
            // skipped, and the row reaches 100 when handleSenderChat receives the server's copy.
            if (progressToServer.getPercent() > 0 && !progressToServer.isUploadFinished()) {
                Chats item = getChatFromChatList(progressToServer.getFeedId());
                if (item != null) {

                    final int position = getChatPositionFromChatList(item.get_id());
                    item.setUploadPercent(progressToServer.getPercent());
                    ChatUtil.getInstance().storeSingleChat(item);
                    List<Chats> itemList = fragmentView.getChatList();
                    if (itemList.size() > position && ObjectHelper.isExactlySame(itemList.get(position).get_id(), item.get_id())) {
                        itemList.set(position, item);
                    }
                    if (fragmentView != null) {

                        fragmentView.editChatInChatList(position, "UPLOAD_PROGRESS", item);
                    }
                }
            }
        }
    }


    /**
     * Returns the first chat whose id matches ignoring case, skipping null entries. A null or
     * empty id, or an empty list, gives null.
     */
    public Chats getChatFromChatList(String feedId) {
        List<Chats> chatsList = fragmentView.getChatList();
        if (!ObjectHelper.isEmpty(chatsList) && (feedId != null && !feedId.isEmpty())) {
            for (Chats chats : chatsList) {
                if (chats != null && feedId.equalsIgnoreCase(chats.get_id())) {
                    return chats;
                }
            }
        }
        return null;
    }

    /**
     * Returns the index of the last matching id, ignoring case. No match, an empty list or an
     * empty id all give 0, so callers compare the id at that index before editing. Example: ids
     * [a,b,a] with "A" gives 2, and "z" gives 0.
     */
    public int getChatPositionFromChatList(String feedId) {
        List<Chats> chatsList = fragmentView.getChatList();
        int position = 0;
        if (!ObjectHelper.isEmpty(chatsList) && (feedId != null && !feedId.isEmpty())) {

            for (int i = 0; i < chatsList.size(); i++) {
                if (feedId.equalsIgnoreCase(chatsList.get(i).get_id())) {
                    position = i;
                }
            }
            return position;
        }
        return position;
    }

    @Subscribe
    public void onLocationChangeEvent(final LocationChangeEvent event) {

        if (fragmentView != null) {
            fragmentView.getBaseActivity().runOnUiThread(() -> {
                forwardLocationChange(event);
            });
        }
    }

    private void forwardLocationChange(LocationChangeEvent event) {
        fragmentView.getLocationDetail(event);
    }

    @Subscribe
    public void onTranslateSuccess(TranslateSuccessEvent translateSuccessEvent) {
        SCLogsManager.getSCLogger().logInfo("On TranslateSuccessEvent ");
        // Events without a chat id are ignored.
        if (ObjectHelper.isEmpty(translateSuccessEvent.getChatId())) {
            return;
        }

        Chats item = getChatFromChatList(translateSuccessEvent.getChatId());
        if (item != null) {

            final int position = getChatPositionFromChatList(item.get_id());
            // The chat returned by TranslateUtil for the target language is stored and placed in
            // the list, and its row is redrawn on the UI thread.
            Chats translatedItem = TranslateUtil.getInstance().getTranslatedChat(item, translateSuccessEvent.getTarget());
            ChatUtil.getInstance().storeSingleChat(translatedItem);
            List<Chats> chatsList = fragmentView.getChatList();
            if (chatsList.size() > position && ObjectHelper.isExactlySame(chatsList.get(position).get_id(), translatedItem.get_id())) {
                chatsList.set(position, translatedItem);
            }
            if (fragmentView != null) {
                final Chats finalTranslatedItem = translatedItem;
                fragmentView.getBaseActivity().runOnUiThread(() -> {
                    updateTranslatedChatInList(position, finalTranslatedItem);
                });
            }
        }
    }

    private void updateTranslatedChatInList(int position, Chats itemToUpdate) {
        fragmentView.editChatInChatList(position, "UPLOAD_PROGRESS", itemToUpdate);
    }

    @Subscribe
    public void onChatAllMessageSeenEvent(final ChatAllMessageSeenEvent chatAllMessageSeenEvent) {
        fragmentView.getBaseActivity().runOnUiThread(() -> {
            markChatsReadOnAllSeen(chatAllMessageSeenEvent);
        });
    }

    /**
     * Upgrades every "sent" message in the list to "read" when the other side has seen everything.
     */
    private void markChatsReadOnAllSeen(ChatAllMessageSeenEvent chatAllMessageSeenEvent) {
        if (chatAllMessageSeenEvent != null) {
            // An event naming some other user is ignored. An event with no user id applies to this
            // conversation.
            if (ObjectHelper.isNotEmpty(chatAllMessageSeenEvent.getOtherUserId()) && ObjectHelper.isNotSame(getGroup_chatId(), chatAllMessageSeenEvent.getOtherUserId())) {
                return;
            }
            List<Chats> chatsList = fragmentView.getChatList();
            boolean shouldDeleteChat = false;
            // Each changed row is stored as it changes, and one list redraw follows if anything
            // changed.
            for (int i = chatsList.size() - 1; i >= 0; i--) {
                if (ObjectHelper.isNotEmpty(chatsList.get(i).getReadStatus()) && chatsList.get(i).getReadStatus().equals("sent")) {
                    chatsList.get(i).setReadStatus("read");
                    getChatUtil().insertChat(chatsList.get(i));
                    shouldDeleteChat = true;
                }
            }
            if (shouldDeleteChat) {
                fragmentView.markChatDeleteinChatList();
            }
        }
    }

    @Subscribe
    public void onChatMessageSeenEvent(final ChatMessageSeenEvent chatMessageSeenEvent) {
        fragmentView.getBaseActivity().runOnUiThread(() -> {
            onMessageSeen(chatMessageSeenEvent);
        });
    }

    /**
     * Marks a single message as read when the other side has seen it. The same user filter as the
     * all-seen case applies.
     */
    private void onMessageSeen(ChatMessageSeenEvent chatMessageSeenEvent) {

        if (ObjectHelper.isNotEmpty(chatMessageSeenEvent.getOtherUserId()) && ObjectHelper.isNotSame(getGroup_chatId(), chatMessageSeenEvent.getOtherUserId())) {
            return;
        }

        Chats item = getChatFromChatList(chatMessageSeenEvent.getChatId());
        if (ObjectHelper.isEmpty(item)) {
            return;
        }
        item.setReadStatus("read");

        final int position = getChatPositionFromChatList(chatMessageSeenEvent.getChatId());

        SCLogsManager.getSCLogger().logDebug("Position of chat in chat list: " + position);
        if (position > -1) {
            // The id comparison guards against the 0 returned when the chat is not in the list.
            if (fragmentView.getChatList().get(position).get_id().equalsIgnoreCase(item.get_id())) {
                fragmentView.editChatInChatList(position, "UPLOAD_PROGRESS", item);
            }
        }
        // The read status is stored even when the row was not redrawn.
        getChatUtil().insertChat(item);
    }

    @Subscribe
    public void onChatTypingReceived(final FetchChatTypingData chatTypingData) {

        ChatTypingRequest chatTypingRequest = chatTypingData.getChatTypingRequest();
        // The timeout in seconds is parsed before the try block, so a non-numeric value throws
        // NumberFormatException to the bus instead of being logged.
        long timeout = Long.parseLong(chatTypingRequest.getTimeout());

        /**
         * Show text when group id matches
         *
         */
        try {
            // The indicator is shown for another member typing in this group, or for the target
            // user typing in a one-to-one chat.
            if ((chatTypingRequest.get_group() != null && chatTypingRequest.get_group().equalsIgnoreCase(bundledData.groupId) &&
                    !chatTypingRequest.get_user().equalsIgnoreCase(PreferenceManager.getUserId())) || (chatTypingRequest.get_group() == null && chatTypingRequest.get_user() != null && chatTypingRequest.get_user().equalsIgnoreCase(bundledData.targetUsers))) {
                fragmentView.showUserTypingView(chatTypingRequest.getText());
                disableTypingText(timeout);
            }
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    private void disableTypingText(long timeout) {
        // Each notice restarts the hide timer, so the indicator disappears the given number of
        // seconds after the last notice. A value of 3 gives 3000 ms.
        timeoutHandlerRec.removeCallbacks(finalizerRec);
        finalizerRec = () -> hideUserTyping();
        timeoutHandlerRec.postDelayed(finalizerRec, timeout * 1000);
    }

    private void hideUserTyping() {
        if (fragmentView != null) {
            fragmentView.hideUserTypingView();
        }
    }

    @Override
    public String getGroup_chatId() {
        String SendersId;
        if (bundledData.groupId != null) {
            SendersId = bundledData.groupId;
        } else if (bundledData.targetUsers != null) {
            SendersId = bundledData.targetUsers;
        } else {
            SCLogsManager.getSCLogger().logWarn("groupId and targetUsers are null");
            SendersId = "";
        }
        return SendersId;
    }

    @Subscribe
    public void onChatDeletedata(final FetchChatDeleteEvent fetchChatDeleteEvent) {


        ChatDeleteData data = fetchChatDeleteEvent.getChatDeleteData();
        // Deletions made by the current user are skipped.
        if (fetchChatDeleteEvent == null || data.get_user().equalsIgnoreCase(PreferenceManager.getUserId()))
            return;
        // Proceeds only when the first target group is this conversation, or when the deleting
        // user is this one-to-one chat's partner.
        if (!((!ObjectHelper.isEmpty(data.get_targetGroups()) && !ObjectHelper.isEmpty(data.get_targetGroups().get(0)) && data.get_targetGroups().get(0).equalsIgnoreCase(getGroup_chatId())) ||
                !ObjectHelper.isEmpty(data.get_user()) && data.get_user().equalsIgnoreCase(getGroup_chatId())))
            return;


        // Each deleted id that is present is flagged deleted, given the event's replacement text,
        // deselected and persisted. Ids not in the list are skipped, and a single redraw follows.
        for (String deletedChatId : fetchChatDeleteEvent.getChatDeleteData().get_ids()) {
            Chats item = getChatFromChatList(deletedChatId);

            final int position = getChatPositionFromChatList(deletedChatId);
            if (ObjectHelper.isEmpty(item)) {
                continue;
            }
            item.setDeleted(true);
            item.setText(fetchChatDeleteEvent.getChatDeleteData().getText());
            item.setSelected(false);
            ChatUtil.getInstance().storeSingleChat(item);
            List<Chats> itemList = fragmentView.getChatList();
            if (itemList.size() > position && ObjectHelper.isExactlySame(itemList.get(position).get_id(), deletedChatId)) {
                itemList.set(position, item);
            }
        }
        if (fragmentView != null) {
            fragmentView.getBaseActivity().runOnUiThread(() -> {
                onChatsDeletedUi();
            });
        }
    }

    private void onChatsDeletedUi() {
        fragmentView.markChatDeleteinChatList();
    }

    private void createChatTypingRequest() {
        // Targets the first target user when there is one, otherwise the group. The channel is the
        // current spot id.
        ChatTypingRequest typingRequest = new ChatTypingRequest();
        typingRequest.set_user(UserUtil.getInstance().getUserInfo().get_id());
        typingRequest.set_channel(SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId());
        if (bundledData.targetUserArray != null && bundledData.targetUserArray.length > 0) {
            typingRequest.set_target(bundledData.targetUserArray[0]);
        } else if (bundledData.groupId != null) {
            typingRequest.set_group(bundledData.groupId);
        }

        typingRequest.setUsername(UserUtil.getInstance().getUserInfo().getName());
        ChatService.getInstance().chatTypingRequest(typingRequest);
    }


    /**
     * Replaces chatGenericRequest with a new request for the current user and spot. Callers read
     * its id right afterwards to tag the local row, so this must run before any row is built.
     */
    private void createChatPostRequest() {
        chatGenericRequest = new ChatGenericRequest();
        chatGenericRequest.set_channel(SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId());
        // A location id is added only when one is saved.
        if (PreferenceManager.getChannelLocationId() != null)
            chatGenericRequest.set_location(PreferenceManager.getChannelLocationId());
        chatGenericRequest.set_user(UserUtil.getInstance().getUserInfo().get_id());
        chatGenericRequest.setUser(UserUtil.getInstance().getUserInfo().getName());
        // The parent message is captured here, before the reply preview is hidden below. Sending
        // therefore relies on the reply selection still being present when this runs.
        if (fragmentView.getChatsForParentMessage() != null) {
            chatGenericRequest.setParentMessageId(fragmentView.getChatsForParentMessage().get_id());
        }
        chatGenericRequest.setType(BaseConstants.FEED_TYPE_STANDARD);
        // Direct recipients take precedence over the group, the reverse of getGroup_chatId's
        // order.
        if (bundledData.targetUserArray != null && bundledData.targetUserArray.length > 0) {
            chatGenericRequest.set_targetUsers(bundledData.targetUserArray);
        } else if (bundledData.groupId != null) {
            chatGenericRequest.set_group(bundledData.groupId);
        }
        if (isAttached()) {
            if (fragmentView != null) {
                fragmentView.hideReplyPreview();
            }
        }

    }

    @Override
    public void fetchChatListForCurrentPage() {
        fetchChatList(currentPage);
    }


    @Override
    public void onClickUserOnPopUpList(GenericTextWatcher genericTextWatcher, int position) {


        List<com.garrivik.milestone.models.UserNameMetaInfo> userNameMetaInfoList = genericTextWatcher.getUserNameMetaInfoList();

        if (genericTextWatcher.formattedCommentText == null) {
            genericTextWatcher.formattedCommentText = "";
        }
        genericTextWatcher.formattedCommentText = "";
        int startIndex = genericTextWatcher.userTagStartIndex;
        // The end index is inclusive. A start of 6 with the name "Anna" gives an end of 9.
        int endIndex = startIndex + fragmentView.getSearchableAdapter().getFilteredData().get(position).getName().length() - 1;
        UserNameMetaInfo userNameMetaInfo = new UserNameMetaInfo();
        userNameMetaInfo.setUserId(fragmentView.getSearchableAdapter().getFilteredData().get(position).get_id());
        userNameMetaInfo.setName(fragmentView.getSearchableAdapter().getFilteredData().get(position).getName());
        userNameMetaInfo.setStart(startIndex);

        userNameMetaInfo.setEnd(endIndex);

        int shift = userNameMetaInfo.getName().length();
        userNameMetaInfoList.add(userNameMetaInfo);
        // After sorting, the new entry is located by name and span so that only the mentions after
        // it are shifted.
        Collections.sort(userNameMetaInfoList);
        int size = userNameMetaInfoList.size();
        int insertedIndex = -1;
        int i = 0;
        for (; i < size; i++) {
            if (userNameMetaInfo.getName().equalsIgnoreCase(userNameMetaInfoList.get(i).getName()) && userNameMetaInfo.getStart() == userNameMetaInfoList.get(i).getStart() && userNameMetaInfo.getEnd() == userNameMetaInfoList.get(i).getEnd()) {
                insertedIndex = i;
                break;
            }
        }
        if (insertedIndex > -1) {
            for (i = insertedIndex + 1; i < size; i++) {
                UserNameMetaInfo currentValue = userNameMetaInfoList.get(i);
                genericTextWatcher.updateUserMetaInfo(currentValue, shift);
            }
        }
        Collections.sort(userNameMetaInfoList);
        // Replaces the typed query span, from the start to start plus the tag length, with the
        // mention, then puts the caret just after the name.
        int end = startIndex + genericTextWatcher.userTagLength;
        genericTextWatcher.lastUserSearch = "";
        genericTextWatcher.userTagLength = 0;

        fragmentView.getUserChatEditText().insertMention(userNameMetaInfo, genericTextWatcher.editText.getText(), startIndex, end);
        genericTextWatcher.editText.setSelection(endIndex + 1);
        genericTextWatcher.listner.dismissMentionsPopUpWindow();
        // The length counters are reset to the new text length, so the watcher does not treat the
        // insertion as a user edit.
        genericTextWatcher.currentTextLength = genericTextWatcher.previousTextLenth = genericTextWatcher.editText.getText().length();
    }

    @Override
    public void searchUserList(String text) {

        if (bundledData.isGroupChat) {
            SearchUserRequest searchUserRequest = new SearchUserRequest();

            searchUserRequest.setSearchText(text);
            searchUserRequest.set_user(PreferenceManager.getUserId());
            searchUserRequest.set_channel(PreferenceManager.getChannelDBId());
            searchUserRequest.set_group(bundledData.groupId);

            SearchService.getInstance().searchUser(searchUserRequest);

        }
    }

    @Subscribe
    public void updateSponsoredFeedOnActionGet(SearchUserWithTextResponse event) {


        // Runs on whatever thread the bus uses and needs an attached view.
        fragmentView.showPopupList(event.getUserList());

    }

    @Override
    public void sendChatUnblockRequest(ChatGenericRequest chatGenericRequest) {

        // Uses the request passed in, not the field chatGenericRequest.
        ChatService.getInstance().sendChatUnblockUser(chatGenericRequest);

    }

    @Override
    public void initToolBarTitle() {
        try {
            if (bundledData != null && bundledData.toolBarTitle == null) {
                GroupChatListModel groupChatListModel = ChatUtil.getInstance().getJoinedChatListFromDb(PreferenceManager.getChannelDBId());
                if (groupChatListModel != null) {
                    List<Chats> list = groupChatListModel.getChats();
                    if (list != null && !list.isEmpty()) {
                        if (bundledData.groupId != null) {
                            for (int i = 0, len = list.size(); i < len; i++) {
                                if (list.get(i) != null && list.get(i).get_group() != null && list.get(i).get_group().getName() != null && list.get(i).get_group().get_id().equalsIgnoreCase(bundledData.groupId)) {
                                    bundledData.toolBarTitle = list.get(i).get_group().getName();
                                    break;
                                }
                            }

                        } else if (bundledData.targetUsers != null) {
                            for (int i = 0, len = list.size(); i < len; i++) {
                                if (list.get(i) != null && list.get(i).get_user() != null && list.get(i).get_user().getName() != null && list.get(i).get_user().get_id().equalsIgnoreCase(bundledData.targetUsers)) {
                                    bundledData.toolBarTitle = list.get(i).get_user().getName();
                                    bundledData.newUserObject = list.get(i).get_user();
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any lookup failure is logged and leaves the title unset.
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    @Override
    public void sendInitialChatListRequest() {
        currentPage = 0;
        if (fragmentView != null) {
            fragmentView.showLoaderChip();
        }
        fetchChatList(currentPage);
    }

    void sendPaginationRequest() {
        // Only one fetch runs at a time; scroll events during a fetch are dropped.
        if (isFetchChatInProgress) {
            SCLogsManager.getSCLogger().logDebug("Request in progress to fetch page " + currentPage);
            return;
        }
        currentPage++;
        // The anchor is recorded in feedIdList; fetchChatList reads its own anchor from the same
        // list.
        String startId = getStartId();
        if (startId != null && !startId.isEmpty()) {
            addStartIdToFeedIdList(startId);
        }
        SCLogsManager.getSCLogger().logInfo("FeedsList request from pagination | current page " + currentPage);
        fetchChatList(currentPage);
    }

    private ChatUtil getChatUtil() {
        return ChatUtil.getInstance();
    }

    private List<String> getFeedIdList() {
        if (feedIdList == null) {
            feedIdList = new ArrayList<>();
        }
        return feedIdList;
    }

    /**
     * Returns messages still waiting to be sent, so they can stay visible after the list is
     * rebuilt.
     */
    private List<Chats> getAllUnsynchedChatFromDb() {
        String user_id = PreferenceManager.getChannelDBId();
        String SendersIdId = getGroup_chatId();
        List<Chats> unsynchedChatsList = getChatUtil().getUnsynchedChatList(user_id, SendersIdId, false);
        return unsynchedChatsList;
    }

    /**
     * Clears previously synced rows before page 0 is stored again, so local storage holds the
     * newest server page plus unsent messages.
     */
    private void deleteSynchedchatfromDb() {
        String user_id = PreferenceManager.getChannelDBId();
        String SendersIdId = getGroup_chatId();
        getChatUtil().deleteSychedChatfromdb(user_id, SendersIdId, true);
    }

    @Subscribe
    public void onFetchChatList(FetchChatListEvent fetchChatListEvent) {
        // Cleared first so that a failure below cannot block further pagination.
        isFetchChatInProgress = false;
        boolean obtainedServerList = false;
        List<Chats> arrayList = null;
        if (isAttached()) {
            // Works on a copy of the shown list. The view's list changes only through the update
            // calls below.
            arrayList = new ArrayList<>(fragmentView.getChatList());
        }
        try {
            if (fetchChatListEvent != null) {
                if (fetchChatListEvent.getFeedList() == null) {
                    return;
                }
                SCLogsManager.getSCLogger().logInfo("Got response for page " + fetchChatListEvent.getCurrentPage());
                List<Chats> serverChatList = fetchChatListEvent.getFeedList();
                // The response's own page number, not the field, decides between rebuild and
                // merge.
                int currentPage = fetchChatListEvent.getCurrentPage();
                String channelId = PreferenceManager.getChannelDBId();
                String SendersId = getGroup_chatId();
                // Page 0 marks the conversation seen, replaces synced storage, and rebuilds the
                // list as the server page followed by unsent local chats.
                if (currentPage == 0) {
                    sendChatSeenRequest();
                    deleteSynchedchatfromDb();
                    for (int i = 0; i < serverChatList.size(); i++) {
                        Chats item = serverChatList.get(i);
                        item.setSynched(true);

                        item.set_channel(channelId);
                        item.setSendersId(SendersId);
                    }
                    getChatUtil().insertChatList(serverChatList);
                    arrayList.clear();
                    arrayList.addAll(0, serverChatList);
                    arrayList.addAll(getAllUnsynchedChatFromDb());
                } else {
                    addServerChatsToList(arrayList, fetchChatListEvent.getFeedList());
                }
                if (currentPage == 0 && shouldShowPaginationProgressBar(fetchChatListEvent.getFeedList())) {
                    fragmentView.showLoaderChip();
                } else {
                    checkWhetherToShowPaginationProgressBar(fetchChatListEvent.getFeedList());
                }

                if (bundledData.toolBarTitle == null || bundledData.toolBarTitle.isEmpty()) {
                    // When no title is known, the first row's group name, or else its user's name,
                    // becomes the title.
                    Chats chat = arrayList.get(0);
                    if (chat.get_group() != null && chat.get_group().getName() != null) {
                        bundledData.toolBarTitle = chat.get_group().getName();
                        fragmentView.setToolBarTitle(chat.get_group().getName());
                    } else {
                        if (chat.get_user() != null && chat.get_user().getName() != null) {
                            bundledData.toolBarTitle = chat.get_user().getName();
                            fragmentView.setToolBarTitle(chat.get_user().getName());
                        }
                    }
                }
                /**
                 * update List position Accordingly
                 */
                if (currentPage > 0) {
                    updateContent(arrayList);
                }

                obtainedServerList = true;

                // A screen opened from a notification scrolls to the last index; otherwise the
                // view positions the rebuilt list itself.
                if (bundledData.fromnotification && currentPage == 0) {
                    fragmentView.updateContentAndScrollToPosition(currentPage, (arrayList.size()) - 1);
                } else if (currentPage == 0) {
                    fragmentView.updateChatListAndScrollToPosition(currentPage, arrayList);
                }

                initialChatFetched = true;
            }

        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        } finally {
            // the list is refreshed here whenever the server list was not fully handled above
            if (!obtainedServerList) {
                updateContent(arrayList);
            }
            // Runs on every path: clears the loading flag and hides the loader chip after the
            // response is handled.
            loadingMore = false;
            fragmentView.hideLoaderChip();
        }


    }

    private void updateContent(List<Chats> mChatsList) {


        // Passes the field currentPage, which may differ from the page of the response being
        // handled.
        fragmentView.updateContent(currentPage, mChatsList);
    }

    /**
     * Marks a fetch as running, captures the anchor while still on the calling thread, and runs
     * the network call in the background.
     */
    private void fetchChatList(int pageNumber) {
        if (fragmentView != null) {
            fragmentView.showLoaderChip();
        }
        isFetchChatInProgress = true;
        // Page 0 clears the anchor, so an anchor from an earlier page is never sent with a first
        // page.
        pageStartId = pageNumber > 0 ? getStartId() : null;

        hideChatErrorView();
        isBooting = false;
        runOnBackgroundThread(() -> fetchChatPage(pageNumber));
    }

    private void hideChatErrorView() {
        if (fragmentView != null) {
            fragmentView.hideChatErrorView();
        }
    }

    @Subscribe
    public void onFetchChatListError(FetchChatListFailureEvent fetchChatListFailureEvent) {
        isFetchChatInProgress = false;
    }

    @Override
    public void sendChatDeleteRequest(String chatId, List<String> userList) {
        // The group flag tells ChatService whether the ids are deleted from a group or from a
        // direct chat.
        ChatService.getInstance().sendChatDeleteRequest(chatId, userList, bundledData.isGroupChat);
    }


    /**
     * Tells the server that the conversation has been seen. Called when page 0 arrives and when
     * the screen pauses, targeting the first direct user if there is one, else the group.
     */
    private void sendChatSeenRequest() {
        ChatGenericRequest chatGenericRequest = new ChatGenericRequest();
        chatGenericRequest.set_channel(SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId());
        chatGenericRequest.set_user(UserUtil.getInstance().getUserInfo().get_id());
        if (bundledData.targetUserArray != null && bundledData.targetUserArray.length > 0) {
            chatGenericRequest.set_target(bundledData.targetUserArray[0]);
            chatGenericRequest.setGroup(false);
        } else if (bundledData.groupId != null) {
            chatGenericRequest.set_target(bundledData.groupId);
            chatGenericRequest.setGroup(true);
        }
        ChatService.getInstance().chatSeenRequest(chatGenericRequest);
    }

    @Override
    public void registerEventBus() {
        // Any exception from the bus is logged as a warning, not thrown.
        try {
            BusProvider.getInstance().register(this);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    @Override
    public void unRegisterEventBus() {
        // Any exception from the bus is logged as a warning, not thrown.
        try {
            BusProvider.getInstance().unregister(this);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    @Override
    public void prepareChatTypingRequest() {
        if (isTyping) {
            isTyping = false;
            sendTypingRequest();
        }
    }

    /**
     * Sends the typing notice, then reopens the isTyping gate after 4 seconds. A pending timer is
     * replaced, not stacked.
     */
    private void sendTypingRequest() {
        createChatTypingRequest();
        timeoutHandler.removeCallbacks(finalizer);
        finalizer = () -> onTypingTimeout();
        timeoutHandler.postDelayed(finalizer, 4 * 1000);
    }

    private void sendGroupSeenAckTimer(String groupId) {
        // Any pending ack callback is replaced rather than added to.
        timeoutHandlerAck.removeCallbacks(finalizerAck);
        finalizerAck = () -> onGroupSeenAckTimeout(groupId);
        timeoutHandlerAck.postDelayed(finalizerAck, 5 * 1000);
    }

    @Override
    public void pause() {
        super.pause();
        // Leaving the screen marks the conversation as seen.
        sendChatSeenRequest();
    }


    @Override
    public void create() {
        super.create();


    }


    @Override
    public void resume() {
        super.resume();
        // The bus is registered on every resume, and the typing gate reopens so the first
        // keystroke sends a notice.
        registerEventBus();
        isTyping = true;
    }


    @Override
    public String convertToFormattedString(String originalwithTagText, List<UserNameMetaInfo> userNameMetaInfoList) {
        try {
            StringBuilder output = new StringBuilder();
            int start = 0;
            int end = 0;
            int lastIndex = 0;
            String userId = "";
            String userName = "";


            if (userNameMetaInfoList == null || userNameMetaInfoList.isEmpty()) {
                return originalwithTagText;
            }
            Collections.sort(userNameMetaInfoList);

            for (UserNameMetaInfo userNameMetaInfo : userNameMetaInfoList) {

                try {
                    start = userNameMetaInfo.getStart();
                    end = userNameMetaInfo.getEnd();
                    userId = userNameMetaInfo.getUserId();
                    userName = userNameMetaInfo.getName();
                    // The span is inclusive of its end, hence end + 1. A span outside the text
                    // throws, and that mention is logged and skipped.
                    String originalText = originalwithTagText.substring(start, end + 1);


                    if (start != 0 && lastIndex == 0) {
                        output.append(originalwithTagText.substring(0, start));
                        lastIndex = start;
                    } else {
                        output.append(originalwithTagText.substring(lastIndex, start));
                        lastIndex = start;
                    }
                    // Exact, case-sensitive match. On a mismatch lastIndex stays at the mention's
                    // start, so that span is copied later as plain text.
                    if (userName.compareTo(originalText) == 0) {
                        // Example: "hi Anna!" with a mention from 3 to 6, name "Anna" and id u1
                        // becomes "hi " plus the tag wrapping Anna, then "!".
                        output.append("<__sc_user__ id=\"" + userId + "\">" + userName + "</__sc_user__>");
                        try {

                            // Each tagged mention increments the AT_MENTION action count. A
                            // failure there is logged and does not stop the conversion.
                            int c = HelpScreenJSonCacheManager.getInstance().getActionCount("AT_MENTION");
                            HelpScreenManager.getInsatance().saveActions("AT_MENTION", ++c);

                        } catch (Exception e) {
                            SCLogsManager.getSCLogger().logError(e);
                        }
                        lastIndex = end + 1;


                    }


                } catch (Exception e) {
                    SCLogsManager.getSCLogger().logError(e);
                    continue;
                }
            }


            // Whatever text follows the last handled mention is appended unchanged.
            if (lastIndex < originalwithTagText.length()) {
                output.append(originalwithTagText.substring(lastIndex));
            }


            return output.toString();
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        // Reached only when the outer try fails, in which case the untagged text is returned.
        return originalwithTagText;
    }
}
