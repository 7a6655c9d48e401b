/*
 * Runs one chat screen, group or one-to-one, as a fragment that lists messages in a RecyclerView
 * and sends text, media, GIFs, keyboard images, locations, contacts and documents. A
 * ChatListPresenter, built from the GroupChatBundledData read out of the arguments, fetches pages
 * and builds requests, then calls back through the FragmentView methods. Most of those callbacks
 * post to the UI thread before they touch the adapter, toolbar or popups. Between onAttach and
 * onDetach the fragment also listens on the event bus for socket, clear, timeout, link and dismiss
 * events. Long press and the overflow menu drive a bulk-delete selection mode held in
 * isItemSelected and mSelectedChat, and swiping a row starts a reply.
 */
package com.garrivik.milestone.home.chats;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.core.content.ContextCompat;
import androidx.core.view.inputmethod.EditorInfoCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.giphy.sdk.core.models.enums.MediaType;
import com.google.android.material.chip.Chip;
import com.garrivik.R;
import com.garrivik.milestone.activities.PlayYoutubeVideo;
import com.garrivik.milestone.adapters.ChatAdapter;
import com.garrivik.milestone.adapters.SearchableAdapter;
import com.garrivik.milestone.base.BaseActivity;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.base.marker.BackAndTitleOnly;
import com.garrivik.milestone.callbacks.BottomSheetCustomCallbacks;
import com.garrivik.milestone.contact.ShareContactFragment;
import com.garrivik.milestone.core.OfflineRequestUtil;
import com.garrivik.milestone.core.chat.ChatUtil;
import com.garrivik.milestone.core.chat.IChatService;
import com.garrivik.milestone.core.network.socket.SocketConnectionEvent;
import com.garrivik.milestone.core.parser.JsonParseUtils;
import com.garrivik.milestone.core.push_notification.NotificationDataManager;
import com.garrivik.milestone.core.user.UserUtil;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.ClearChatEvent;
import com.garrivik.milestone.events.FetchSenderChatEvent;
import com.garrivik.milestone.events.ListPopupWindowDismissEvent;
import com.garrivik.milestone.events.LoaderTimeOutEvent;
import com.garrivik.milestone.events.OpenPostViaBranchLink;
import com.garrivik.milestone.events.StartBrowserActivity;
import com.garrivik.milestone.events.channelSwitching.LocationChangeEvent;
import com.garrivik.milestone.events.socketio.KeyBoardImageShareEvent;
import com.garrivik.milestone.fragments.BottomSheetFragment;
import com.garrivik.milestone.fragments.FeedDetailFragment;
import com.garrivik.milestone.fragments.GroupDetailFragment;
import com.garrivik.milestone.giphy.GiphyDialogFragment;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.home.groups.events.RefreshGroupMembersEvent;
import com.garrivik.milestone.home.groups.fragments.AddUsersFragment;
import com.garrivik.milestone.home.groups.models.GroupName;
import com.garrivik.milestone.home.groups.views.GroupCreationSuccessfulLayout;
import com.garrivik.milestone.home.groups.views.GroupMemberAddedLayout;
import com.garrivik.milestone.media.video.recording.VideoRecordingUtils;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.ChatGenericRequest;
import com.garrivik.milestone.models.Chats;
import com.garrivik.milestone.models.GalleryAsset;
import com.garrivik.milestone.models.GroupChatListModel;
import com.garrivik.milestone.models.LocationDetails;
import com.garrivik.milestone.models.NewUser;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.models.UserNameMetaInfo;
import com.garrivik.milestone.models.request.ImageFilePaths;
import com.garrivik.milestone.permision.PermissionResult;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.service.UploadAttachmentService;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.BaseConstants;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.FireBaseUtil;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.LocationClient;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.NotificationUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.RecyclerItemClickListener;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.utils.Utils;
import com.garrivik.milestone.utils.download.DownloadCallbacks;
import com.garrivik.milestone.utils.download.DownloadFileFromURL;
import com.garrivik.milestone.utils.file.FileUtils;
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel;
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread;
import com.garrivik.milestone.views.ChatReplyPreviewCard;
import com.garrivik.milestone.views.EndlessRecyclerViewScrollListener;
import com.garrivik.milestone.views.custom.ChatScrollBottomView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.garrivik.milestone.views.custom.mentions.MentionSpanConfig;
import com.garrivik.milestone.views.custom.mentions.MentionsEditText;
import com.garrivik.milestone.views.custom.mentions.interfaces.Mentionable;
import com.garrivik.milestone.views.custom.mentions.interfaces.MentionsDelete;
import com.garrivik.milestone.views.custom.mentions.interfaces.WordTokenizer;
import com.garrivik.milestone.views.custom.mentions.interfaces.WordTokenizerConfig;
import com.garrivik.milestone.viewsAndLikes.OnlyViewFragment;
import com.squareup.otto.Subscribe;

import kotlin.Unit;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import life.knowledge4.videotrimmer.utils.RealPathUtil;

/**
 * Serves as the presenter's view, the mentions-delete hook, the click handler for the send, media
 * and retry buttons, the text-watcher listener, the bottom sheet result target and the reply card
 * close listener. Each role is handled by methods further down, and most of them forward to the
 * presenter or the adapter.
 */
public class ChatFragment extends BaseFragment implements ChatFragmentPresenterContract.FragmentView,
        MentionsDelete, View.OnClickListener, GenericTextWatcherListner, BottomSheetCustomCallbacks,
        BackAndTitleOnly, ChatReplyPreviewCard.ReplyCardPreviewListener {

    /**
     * Floating jump-to-bottom control with a badge of unseen messages. mIsScrollBottomViewVisible
     * mirrors its visibility, so scroll and append code can test it without reading the view, and
     * showHideChatScrollIcon keeps the two in step.
     */
    private ChatScrollBottomView mChatScrollBottomView;
    private boolean mIsScrollBottomViewVisible;
    private LinearLayoutManager linearLayoutManager;
    private ChatAdapter chatAdapter;
    private SearchableAdapter searchableAdapter;
    private ListPopupWindow listPopupWindow;
    private ChatListPresenter presenter;
    private EndlessRecyclerViewScrollListener scrollListener;
    private RelativeLayout chatError;
    private Chip loaderChip;
    private MentionsEditText userChatEdit;
    private RecyclerView mChatListView;
    private ImageView userChatReply;
    private ImageView camera;
    private BottomSheetFragment bottomSheetFragment;
    private RelativeLayout rlUserChat;

    /**
     * Message being replied to, plus the reply flag. replyChatMessage sets both and
     * onReplyCardClosed clears both. insertChatImageRequest reads the parent so that image uploads
     * carry parentMessageId.
     */
    private Chats chatsForParentMessage;
    private boolean isReplyMessage;
    private View horizontal_line;
    private Button chat_retry;
    /**
     * Recomputed from the joined-chat list on every onClick, so an unblock that reaches the
     * database takes effect on the next tap.
     */
    private boolean isBlocked;

    private RelativeLayout chatBackground, etLayout;
    /**
     * Gate for the attachment bottom sheet. openMaps clears it while a location is looked up and
     * the map opened. Until it is set again, the chat_media click shows a wait toast instead of
     * the sheet.
     */
    private boolean showBottomSheet = true;
    /**
     * MediaType name of the GIF being shared. initialiseGiphyShare sets it, and it is reset to
     * null after the download succeeds or fails.
     */
    private String imageType;
    /**
     * Built once in initBundledData from the arguments. It carries groupId, targetUsers,
     * targetUserArray, isGroupChat, toolBarTitle and the user object that the presenter and the
     * request builders read.
     */
    private GroupChatBundledData bundledData = null;
    private GenericTextWatcher genericTextWatcher;
    /**
     * Reused list handed to presenter.onRequestGalleryCode; it is cleared before every successful
     * bottom sheet result.
     */
    private List<GalleryAsset> imagesList;
    /**
     * Count shown on the jump-to-bottom badge. appendChatPost adds one for each message that
     * arrives while the control is visible, and the scroll listener takes one off as those
     * messages scroll into view.
     */
    private int mChatBadgeCount = 0;
    View mRootView;
    /**
     * Pending GIF or keyboard-image download; onDestroyView cancels it and drops the reference.
     */
    private DownloadFileFromURL downloader;
    // The keyboard's last committed image, so its read grant lasts while shareImage downloads it.
    private InputContentInfoCompat keyboardContent;
    /**
     * mShowGroupCreationLayout asks onCreateView to add the group-created panel.
     * mIsGroupCreationShown records that the panel may be on screen, so the first chat inserted or
     * loaded removes it through hideGroupCreationSuccessScreen.
     */
    private boolean mShowGroupCreationLayout = false;
    private MenuItem menutItemDelete, menutItemInfo;

    /**
     * Selection mode for bulk delete. isItemSelected switches the menu between Delete and Info,
     * and mSelectedChat holds the chosen messages. The list is created fresh each time
     * selectChatToDelete enters the mode.
     */
    boolean isItemSelected = false;
    List<Chats> mSelectedChat;
    private GroupName mGroupName;
    public static final String SHOW_GROUP_CREATION_LAYOUT = "showGroupCreationSuccessfulLayout";
    private boolean mIsGroupCreationShown = false;
    private ChatReplyPreviewCard chatReplyPreviewCard;

    /**
     * Set to this in onCreate and passed to each new BottomSheetFragment, so picks from the sheet
     * come back through onActivityResultFromBottomSheet.
     */
    private BottomSheetCustomCallbacks bottomSheetCustomCallbacks;


    /**
     * Reacts only when the fetch failed with IChatService.CHAT_DISABLED_ERROR_CODE, showing the
     * admin-disabled toast through runOnUIThread. Other errors and successful fetches pass through
     * untouched.
     */
    @Subscribe
    public void onSendersChatReceived(FetchSenderChatEvent event) {
        SCError error = event.getScError();
        if (error != null) {
            if (error.getCode() == IChatService.CHAT_DISABLED_ERROR_CODE) {
                runOnUIThread(this::showAdminDisabledToast);
            }
        }
    }


    private void showAdminDisabledToast() {
        Toast.makeText(getContext(), getString(R.string.admin_disabled_chat), Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean IsReplyMessage() {
        return isReplyMessage;
    }


    /**
     * Scans the current channel's joined chats from the database for an entry whose user id equals
     * groupId, ignoring case, and returns that entry's blocked flag. The loop does not stop at a
     * match, so when several entries match, the last one decides. With no list, no chats or no
     * match, the result is false. onClick passes either the group id or targetUsers here.
     */
    @Override
    public boolean getBlockValue(String groupId) {
        boolean result = false;
        GroupChatListModel chatsList = ChatUtil.getInstance().getJoinedChatListFromDb(PreferenceManager.getChannelDBId());
        if (chatsList != null && chatsList.getChats() != null)  {

            List<Chats> postList = chatsList.getChats();
            for (int i = 0; i < postList.size(); i++) {

                Chats chats = postList.get(i);
                if ((chats.get_user() != null) && (chats.get_user().get_id() != null) &&
                        (chats.get_user().get_id().equalsIgnoreCase(groupId))) {
                    result = chats.isBlocked();
                }
            }
        }
        return result;
    }


    @Override
    public boolean isLoaderChipVisible() {
        // A chip not yet bound by initViews counts as hidden.
        return loaderChip != null && loaderChip.getVisibility() == View.VISIBLE;
    }

    /**
     * Wraps the event's coordinates, address and title in a LocationDetails. That object is the
     * only content of a new Attachment, which the presenter turns into a location post.
     */
    @Override
    public void getLocationDetail(LocationChangeEvent locationChangeEvent) {
        Attachment photo = new Attachment();
        LocationDetails locationDetail = new LocationDetails();
        locationDetail.setLatitude(locationChangeEvent.getLatitude());
        locationDetail.setLongitude(locationChangeEvent.getLongitude());
        locationDetail.setAddress(locationChangeEvent.getAddress());
        locationDetail.setTitle(locationChangeEvent.getTitle());
        photo.setLocation(locationDetail);
        presenter.createPostWithLocation(photo);
    }

    @Override
    public SearchableAdapter getSearchableAdapter() {
        return searchableAdapter;
    }

    @Override
    public MentionsEditText getUserChatEditText() {
        return userChatEdit;
    }


    /**
     * Applies AppTheme colours to the input row, the list and the backgrounds. Every view must
     * already be bound by initViews, which onCreateView guarantees by calling this after the list
     * setup.
     */
    private void setUiThemeColor() {
        ColoriseUtil.coloriseImageView(camera, AppTheme.getInstance(camera.getContext()).getPrimaryColor());
        ColoriseUtil.coloriseBackgroundView(chatBackground, AppTheme.getInstance(chatBackground.getContext()).getLightColor());
        ColoriseUtil.coloriseBackgroundView(mChatListView, AppTheme.getInstance(mChatListView.getContext()).getLightColor());
        ColoriseUtil.coloriseImageView(userChatReply, AppTheme.getInstance(userChatReply.getContext()).getPrimaryLightColor());
        ColoriseUtil.coloriseBackgroundView(etLayout, AppTheme.getInstance(etLayout.getContext()).getLightColor());
        ColoriseUtil.coloriseShapeDrawable(rlUserChat, AppTheme.getInstance(rlUserChat.getContext()).getLightColor(),
                AppTheme.getInstance(rlUserChat.getContext()).getPrimaryColor(), 4);
        userChatEdit.setTextColor(AppTheme.getInstance(userChatEdit.getContext()).getGreyTextColor());
        userChatEdit.setHintTextColor(AppTheme.getInstance(userChatEdit.getContext()).getLightGreyTextColor());
    }

    /**
     * Runs at most once per panel shown. The flag is cleared first, so later inserts and updates
     * skip the lookup. With no activity the flag is still cleared but the panel stays in the
     * layout.
     */
    private void hideGroupCreationSuccessScreen() {
        if (mIsGroupCreationShown) {
            mIsGroupCreationShown = false;
            if (getActivity() != null) {
                mShowGroupCreationLayout = false;
                setGroupCreationSuccessfulUI(getView(), false);
            }
        }
    }

    /**
     * Clears both parts of the reply state, so the next message is sent without a parent.
     */
    @Override
    public void onReplyCardClosed() {
        setIsReplied(false);
        chatsForParentMessage = null;
    }

    /**
     * Lazily creates the single watcher bound to userChatEdit. onDestroyView nulls it, so a
     * recreated view gets a watcher bound to its new edit text.
     */
    private GenericTextWatcher getGenericTextWatcher() {
        if (genericTextWatcher == null) {
            genericTextWatcher = new GenericTextWatcher(userChatEdit, this);
        }
        return genericTextWatcher;
    }

    /**
     * Called from onAttach. Any failure is logged and swallowed, so attaching carries on.
     */
    public void registerEventBus() {
        try {
            BusProvider.getInstance().register(this);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    /**
     * Called from onDetach; failures are logged and swallowed, as in registerEventBus.
     */
    public void unRegisterEventBus() {
        try {
            BusProvider.getInstance().unregister(this);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    @Override
    public List<Chats> getChatList() {
        return chatAdapter.getChatList();
    }

    /**
     * Removes the stored push data for the group, then cancels the system notification whose id is
     * the group id's hashCode, scoped to the current spot. The cancel step is skipped when the
     * fragment has no activity.
     */
    @Override public void deleteChatNotification(String groupId) {
        NotificationDataManager.getInstance().deletePushNotification(groupId);
        if (getActivity() != null) {
            NotificationUtils notificationUtils = new NotificationUtils();
            notificationUtils.cancelNotification(getActivity(), groupId.hashCode(), SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId(), false);
        }
    }

    @Override public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        registerEventBus();
    }

    @Override public void onDetach() {
        super.onDetach();
        unRegisterEventBus();
    }


    /**
     * Wires itself as the bottom sheet callback and reads the arguments before any view exists,
     * because onCreateView and initPresenter rely on bundledData.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bottomSheetCustomCallbacks = this;

        initBundledData();
        setHasOptionsMenu(true);
    }

    /**
     * Builds bundledData only once per instance. The group-created flag is consumed: it is copied
     * into the fields and then removed from the arguments, so a later pass over the same Bundle no
     * longer asks for the panel.
     */
    private void initBundledData() {
        if (bundledData == null) {
            bundledData = new GroupChatBundledData(getArguments(), this);
            Bundle args = getArguments();
            if (args != null && args.containsKey(SHOW_GROUP_CREATION_LAYOUT)) {
                mShowGroupCreationLayout = args.getBoolean(SHOW_GROUP_CREATION_LAYOUT, false);
                mIsGroupCreationShown = true;
                args.remove(SHOW_GROUP_CREATION_LAYOUT);
            }
        }

    }

    /**
     * Keeps both menu items so onPrepareOptionsMenu can toggle them. The invalidateOptionsMenu
     * calls elsewhere trigger that toggle.
     */
    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_chat, menu);
        menutItemDelete = menu.findItem(R.id.item_delete);
        menutItemInfo = menu.findItem(R.id.item_info);
    }


    /**
     * Order matters here. Views are bound before the presenter attaches, the presenter exists
     * before setUpGroupRecyclerView sends the first request, and the adapter exists before it is
     * filled with locally stored chats. With no local chats, scrollToPosition receives -1 and does
     * nothing.
     */
    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Resizes the window for the soft keyboard so the input row stays visible above it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mRootView = inflater.inflate(R.layout.fragment_group_chat_list, container, false);
        initViews(mRootView);
        initPresenter();
        showLoaderChip();
        setUpGroupRecyclerView();
        // Chats stored on the device are shown at once, while the initial network request sent
        // during list setup is still pending.
        List<Chats> chats = presenter.addLocalChatsToList();
        chatAdapter.setmChatPostList(chats, bundledData.isGroupChat);
        presenter.checkWhetherToShowPaginationProgressBar(chats);
        scrollToPosition(chats.size() - 1);
        setUiThemeColor();
        setupActionBar();
        // Shown only when the arguments asked for it; initBundledData has already removed that
        // flag from them.
        if (mShowGroupCreationLayout) {
            setGroupCreationSuccessfulUI(mRootView, true);
        }
        return mRootView;
    }


    /**
     * In selection mode only Delete is visible; otherwise only Info.
     */
    @Override public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        menutItemDelete.setVisible(isItemSelected);
        menutItemInfo.setVisible(!isItemSelected);
    }

    /**
     * The title comes from the presenter, so it is applied only once initPresenter has attached it
     * in onCreateView.
     */
    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (presenter != null && presenter.isAttached()) {
            initToolBarTitle();
        }
    }

    /**
     * Hiding clears the subtitle, which also carries the typing text. Showing again restores the
     * title and action bar, provided the presenter exists.
     */
    @Override public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            setSubtitle("");
        } else {
            if (presenter != null) {
                initToolBarTitle();
                setupActionBar();
            }
        }
    }

    /**
     * Detaches listeners and drops view references. It also leaves selection mode, resetting the
     * preference and the fields together, and cancels any running download before the base class
     * tears the view down.
     */
    @Override public void onDestroyView() {
        setSubtitle("");
        genericTextWatcher = null;
        if (bottomSheetFragment != null) {
            bottomSheetFragment.setCallback(null);
        }
        userChatEdit.setOnClickListener(null);
        userChatEdit = null;
        if (mChatScrollBottomView != null) {
            mChatScrollBottomView.setScrollBottomListener(null);
            mChatScrollBottomView = null;

        }

        if (listPopupWindow != null) {
            listPopupWindow.dismiss();
        }
        // Selection mode lives in preferences as well as in fields; both are reset so a new view
        // starts outside it.
        PreferenceManager.saveChatInSelectionMode(false);
        mSelectedChat = null;
        isItemSelected = false;

        mChatListView.addOnItemTouchListener(null);
        if (downloader != null) {
            downloader.cancelTask();
            downloader = null;
        }
        super.onDestroyView();
    }


    /**
     * Dismissal errors are logged and swallowed. A null or already hidden popup is left alone.
     */
    public void dismissMentionsPopUpWindow(ListPopupWindow listPopupWindow) {
        try {
            if (listPopupWindow != null && listPopupWindow.isShowing()) {
                listPopupWindow.dismiss();
            }
        } catch (Exception ex) {
            SCLogsManager.getSCLogger().logWarn(ex);
        }
    }

    /**
     * Does nothing when the popup was never created or is already showing.
     */
    private void showMentionsPopUpWindow(ListPopupWindow listPopupWindow) {
        if (listPopupWindow != null && !listPopupWindow.isShowing()) {
            listPopupWindow.show();
        }
    }

    @Override public void dismissMentionsPopUpWindow() {
        dismissMentionsPopUpWindow(listPopupWindow);
    }

    @Subscribe
    public void dismissPopUp(ListPopupWindowDismissEvent event) {
        dismissMentionsPopUpWindow();
    }


    /**
     * Only the flag changes; chatsForParentMessage is left as it is.
     */
    @Override public void setIsReplied(Boolean isReplied) {
        isReplyMessage = isReplied;
    }

    /**
     * Binds the layout's views and builds the input field in code, because it needs a subclass
     * that accepts images from the keyboard. The edit text is added to rlUserChat before its
     * focus, mention, watcher and click hooks are attached. The send button starts disabled and
     * dimmed until afterTextChanged sees real text.
     */
    private void initViews(View view) {
        chatBackground = view.findViewById(R.id.chat_background);

        mChatListView = view.findViewById(R.id.rv_group_chat);
        etLayout = view.findViewById(R.id.rl_user_chat_type_layout);

        chatError = view.findViewById(R.id.chat_error);
        chatError.setVisibility(View.GONE);
        loaderChip = view.findViewById(R.id.loader_chip);
        userChatReply = view.findViewById(R.id.tv_user_chat_reply);
        mChatScrollBottomView = view.findViewById(R.id.chat_scroll_bottom_view);
        chat_retry = view.findViewById(R.id.retry_button_chat);
        horizontal_line = view.findViewById(R.id.view_horizontal_line);

        camera = view.findViewById(R.id.chat_media);
        rlUserChat = view.findViewById(R.id.rl_user_chat_edit);
        // The four MIME types offered to the keyboard are the same ones onCommitInternal checks
        // when content is committed.
        userChatEdit = createEditTextWithContentMimeTypes(getContext(),
                new String[]{"image/png", "image/jpg", "image/jpeg", "image/gif"});
        rlUserChat.addView(userChatEdit);
        userChatEdit.setOnFocusChangeListener((v, hasFocus) -> handleChatEditFocus(v, hasFocus));
        initMentionEditText(userChatEdit);
        userChatEdit.addTextChangedListener(getGenericTextWatcher());
        userChatEdit.setOnClickListener(this::showKeyboardOnClick);
        camera.setOnClickListener(this);
        camera.setVisibility(View.VISIBLE);
        userChatReply.setVisibility(View.VISIBLE);
        chat_retry.setOnClickListener(this);

        userChatReply.setEnabled(false);

        ColoriseUtil.coloriseImageView(userChatReply, AppTheme.getInstance(userChatReply.getContext()).getPrimaryLightColor());
        userChatReply.setOnClickListener((View.OnClickListener) this);

        mChatScrollBottomView.setScrollBottomListener(this::scrollToBottomOnClick);

        chatReplyPreviewCard = view.findViewById(R.id.rl_reply_preview);
        chatReplyPreviewCard.setCardReplyPreviewCloseListener(this);
    }

    /**
     * Returns an anonymous MentionsEditText whose input connection advertises the given MIME types
     * and sends committed content to onCommitInternal. The rest sets layout, at most 4 visible
     * lines, padding, colours and the hint. IME_FLAG_NO_ENTER_ACTION keeps the enter key inserting
     * new lines in this multi-line field instead of triggering an action.
     */
    private MentionsEditText createEditTextWithContentMimeTypes(Context context, String[] mimeTypes) {
        MentionsEditText editText = new MentionsEditText(context) {
            @Override
            public InputConnection onCreateInputConnection(EditorInfo editorInfo) {
                InputConnection inputConnection = super.onCreateInputConnection(editorInfo);
                EditorInfoCompat.setContentMimeTypes(editorInfo, mimeTypes);
                // Lets the keyboard commit images and GIFs straight into the chat
                return InputConnectionCompat.createWrapper(inputConnection, editorInfo,
                        (inputContentInfo, flags, opts) -> ChatFragment.this.onCommitInternal(inputContentInfo, flags));
            }
        };
        editText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        editText.setCursorVisible(true);
        editText.setBackgroundColor(editText.getResources().getColor(android.R.color.transparent));
        editText.setMaxLines(4);
        int padding = (int) context.getResources().getDimension(R.dimen.dimen_8);
        editText.setPadding(padding, padding, padding, padding);
        editText.setTextColor(context.getResources().getColor(R.color.black));
        editText.setHintTextColor(context.getResources().getColor(R.color.light_gray));
        editText.setTextIsSelectable(true);
        editText.setHint(R.string.type);
        editText.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_VARIATION_LONG_MESSAGE);
        editText.setSingleLine(false);
        editText.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
        return editText;
    }

    /**
     * Accepts committed keyboard content only for the listed image types. For anything else it
     * posts a KeyBoardImageShareEvent carrying the first MIME type and returns false, which tells
     * the keyboard the commit was refused. Accepted content goes to shareImage with width and
     * height 0, which later makes the download handler read the real size from the file.
     */
    private boolean onCommitInternal(InputContentInfoCompat inputContentInfo, int flags) {
        String[] supportedMimeTypes = {"image/png", "image/jpg", "image/jpeg", "image/gif"};
        boolean supported = false;
        for (String mimeType : supportedMimeTypes) {
            if (inputContentInfo.getDescription().hasMimeType(mimeType)) {
                supported = true;
                break;
            }
        }
        SCLogsManager.getSCLogger().logDebug("KEYBOARD_CONTENT_SHARING_LOG_TAG",
                "Mime Type : " + inputContentInfo.getDescription().getMimeType(0));
        if (!supported) {
            BusProvider.getInstance().post(new KeyBoardImageShareEvent(inputContentInfo.getDescription().getMimeType(0)));
            return false;
        }
        // Read permission is requested only when the keyboard grants it through the flag. If the
        // request throws, the content is rejected. The grant is kept with keyboardContent till
        // onDestroy.
        if ((flags & InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                inputContentInfo.requestPermission();
            } catch (Exception e) {
                return false;
            }
        }
        Uri contentUri = inputContentInfo.getContentUri();
        // Each accepted commit overwrites the reference held before it.
        keyboardContent = inputContentInfo;
        shareImage(contentUri, 0, 0);
        SCLogsManager.getSCLogger().logDebug("KEYBOARD_CONTENT_SHARING_LOG_TAG", "Image URI : " + contentUri);
        return true;
    }

    /**
     * Shows the keyboard when the field gains focus and hides it when focus leaves.
     */
    private void handleChatEditFocus(View v, boolean hasFocus) {
        if (hasFocus) {
            GarriVikUtils.showKeyboard(userChatEdit);
        } else {
            GarriVikUtils.hideKeyboard(userChatEdit);
        }
    }

    private void showKeyboardOnClick(View v) {
        GarriVikUtils.showKeyboard(userChatEdit);
    }

    /**
     * Resets the badge before jumping to the last row. With an empty adapter nothing changes.
     */
    private void scrollToBottomOnClick(View v) {
        if (chatAdapter != null && chatAdapter.getItemCount() > 0) {
            mChatBadgeCount = 0;
            mChatScrollBottomView.setChatCount(0);
            scrollToPosition(chatAdapter.getItemCount() - 1);
        }
    }

    /**
     * mGroupName, once set by showGroupDetailFragment, takes precedence over whatever title the
     * caller passes.
     */
    private String getToolbarTitle(String defaultTitle) {
        return mGroupName != null ? mGroupName.getGroupName() : defaultTitle;
    }

    /**
     * Releases the keyboard URI grant, then stops the presenter's bus listening and clears its
     * data before the fragment goes. The selection-mode preference is reset here as well as in
     * onDestroyView.
     */
    @Override public void onDestroy() {
        if (keyboardContent != null) keyboardContent.releasePermission();
        presenter.unRegisterEventBus();
        presenter.clearData();
        PreferenceManager.saveChatInSelectionMode(false);
        super.onDestroy();
    }

    /**
     * Creates the presenter once per fragment instance but attaches the view on every call, so a
     * new view after onDestroyView is wired to the same presenter.
     */
    private void initPresenter() {
        if (presenter == null) {
            presenter = new ChatListPresenter(getBundledData());
        }
        presenter.attachView(this);
    }

    /**
     * The presenter writes the title into bundledData.toolBarTitle, which setToolBarTitle then
     * applies, unless mGroupName replaces it.
     */
    private void initToolBarTitle() {
        presenter.initToolBarTitle();
        setToolBarTitle(getBundledData().toolBarTitle);
    }


    /**
     * Mentions are drawn in the theme's dark primary colour and split by a WordTokenizer with the
     * default config. Deleting a mention reports back through onMentionDeleted.
     */
    private void initMentionEditText(MentionsEditText mentionsEditText) {
        int colorCode = AppTheme.getInstance(mentionsEditText.getContext()).getPrimaryDarkColor();
        MentionSpanConfig mentionSpanConfig = new MentionSpanConfig.Builder()
                .setMentionTextColor(colorCode)
                .build();
        mentionsEditText.setMentionSpanConfig(mentionSpanConfig);
        WordTokenizerConfig tokenizerConfig = new WordTokenizerConfig.Builder().build();
        mentionsEditText.setTokenizer(new WordTokenizer(tokenizerConfig));
        mentionsEditText.setAvoidPrefixOnTap(true);
        mentionsEditText.setMentionsDelete(this);
    }

    /**
     * Handles the trimmer result that startVideoTrimmerActivity requests with code 301. The
     * presenter is re-attached if detached, because the background work reports through it. Equal
     * start and end times, including both extras missing and defaulting to -1, are only logged;
     * otherwise the attachment is built on a heavy-weight background thread. A null intent throws
     * inside the try and is logged.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (!presenter.isAttached()) {
            presenter.attachView(ChatFragment.this);
        }
        try {
            if (requestCode == 301) {
                SCLogsManager.getSCLogger().logInfo("REQUEST_VIDEO_TRIM_CODE");
                int startTime = intent.getIntExtra("extra_video_start", -1);
                int endTime = intent.getIntExtra("extra_video_end", -1);
                boolean skipVideoTrim = intent.getBooleanExtra("extra_video_skip_trim", false);
                String videPath = intent.getStringExtra("extra_video_path");
                String assetId = intent.getStringExtra("extra_asset_id");
                if (startTime == endTime) {
                    SCLogsManager.getSCLogger().logWarn("Video Trim start and end time are same.");
                } else {
                    GarriVikBackgroundThread.runHeavyWeightTask(() -> createVideoAttachment(assetId, videPath, startTime, endTime, skipVideoTrim));
                }
            }
        } catch (Exception e) {
            Logger.e(e);
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    /**
     * Runs off the UI thread. On Android 10 and later the thumbnail is made from a MediaStore
     * content URI built from the asset id; earlier versions use the file path. The literal "error"
     * from getThumnailForVideo goes to onThumbnailError. Any other value, null included, becomes
     * the snapshot URL of a new video attachment handed to the presenter on the UI thread.
     */
    private void createVideoAttachment(String assetUri, String videoPath, int startTime, int endTime, boolean skipVideoTrim) {
        String snapshotPath;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Uri assetUriPath = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, assetUri);
            String assetUrlPath = String.valueOf(assetUriPath);
            snapshotPath = VideoRecordingUtils.getThumnailForVideo(assetUrlPath);
        } else {
            snapshotPath = VideoRecordingUtils.getThumnailForVideo(videoPath);
        }
        if (snapshotPath != null && snapshotPath.equalsIgnoreCase("error")) {
            runOnUIThread(() -> showThumbnailError(snapshotPath));
        } else {
            final Attachment videoAttachment = new Attachment();
            videoAttachment.setType("video");
            videoAttachment.setUrl(videoPath);
            videoAttachment.setAssetId(assetUri);
            videoAttachment.setSnapshot_url(snapshotPath);
            videoAttachment.setVideoTrimStartTime(startTime);
            videoAttachment.setVideoTrimEndTime(endTime);
            videoAttachment.setSkipVideoTrim(skipVideoTrim);
            // Integer division truncates: a trim from 2500 to 13900 gives a duration of 11.
            int length = (endTime - startTime) / 1000;
            videoAttachment.setDuration(length);
            SCLogsManager.getSCLogger().logDebug("video attachment created " + videoAttachment);
            runOnUIThread(() -> showThumbnailReady(videoAttachment));
        }
    }

    /**
     * Dispatches bottom sheet results by request code. imagesList is emptied before each
     * successful result, so gallery picks never mix with earlier ones. Non-OK results are only
     * logged, and any exception, such as a null data intent, is logged and the result dropped.
     */
    @Override public void onActivityResultFromBottomSheet(int requestCode, int resultCode, Intent data, String type) {
        SCLogsManager.getSCLogger().logInfo("onActivityResult() called with: " + "requestCode = [" +
                requestCode + "], " + "resultCode = [" + resultCode + "]");
        try {
            if (resultCode == Activity.RESULT_OK) {
                if (imagesList == null || imagesList.isEmpty()) {
                    imagesList = new ArrayList<>();
                }

                imagesList.clear();
                if (requestCode == 1234){
                    SCLogsManager.getSCLogger().logInfo("REQUEST_VIDEO_CAPTURE");
                    Uri recordedVideoUri = data.getData();
                    SCLogsManager.getSCLogger().logInfo("recordedVideoUri: " + recordedVideoUri);
                    // The recorded video's URI is turned into a file path before the presenter
                    // handles it.
                    String path = RealPathUtil.getRealPathFromURI_API19(getActivity(),recordedVideoUri);
                    SCLogsManager.getSCLogger().logInfo("real path from uri: " + path);
                    presenter.onRequestVideoCode(path);
                }
                else if (requestCode == 201) {
                    SCLogsManager.getSCLogger().logInfo("REQUEST_GALLERY_CODE");
                    presenter.onRequestGalleryCode(imagesList, data);
                }
                else if (requestCode == 1176){
                    SCLogsManager.getSCLogger().logInfo("REQUEST_DOCUMENT_ATTACHMENT");

                    // The file path is resolved in three steps: a file URI's own path, then
                    // FileUtils, then RealPathUtil. If all three give null, a toast reports an
                    // invalid file type and nothing is posted.
                    Uri uri = Uri.parse(data.getDataString());
                    Attachment documentAttachment = new Attachment();
                    String documentFilePath;
                    if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
                        documentFilePath = uri.getPath();
                    } else {
                        documentFilePath = FileUtils.getInstance().getFilePathFromURI(getActivity(),uri);
                    }
                    if (documentFilePath == null) {
                        documentFilePath = RealPathUtil.getRealPathFromURI_API19(getActivity(), uri);
                    }

                    if (documentFilePath == null){
                        Toast.makeText(getActivity(), getString(R.string.err_invalid_file_type), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    final String mimeType = GarriVikUtils.getMimeType(uri, getActivity());
                    documentAttachment.setMimeType(mimeType);
                    // Both the original URI string and the resolved path are kept on the
                    // attachment.
                    documentAttachment.setDocumentUri(data.getDataString());
                    documentAttachment.setUrl(documentFilePath);
                    documentAttachment.setType("file");
                    presenter.createPostWithDocument(documentAttachment, false);
                } else if (requestCode == 405) {
                    // This branch starts the map flow and reads nothing from the intent.
                    openMaps();
                } else if (requestCode == BottomSheetFragment.REQUEST_GIPHY) {
                    // The GIF picker needs a fragment manager and a network connection. Without
                    // the first it returns quietly; without the second it shows a toast.
                    if (getFragmentManager() == null) return;
                    if (!NetworkUtils.isNetworkConnected()) {
                        Toast.makeText(getContext(), getString(R.string.no_internet_conn), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    GiphyDialogFragment giphyDialogFragment = new GiphyDialogFragment();
                    giphyDialogFragment.show(getFragmentManager(), "giphy_dialog");
                } else if (requestCode == BottomSheetFragment.REQUEST_CONTACT) {
                    if (getFragmentManager() == null) return;
                    openContact();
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

    /**
     * Runs on a background thread started by showLocationOnMap and asks the Geocoder for at most
     * one address. The first address line is preferred; otherwise feature name and locality are
     * joined with postal code and country on separate lines. An IOException leaves title and
     * address null, but the map still opens with the coordinates. The null return satisfies the
     * Kotlin Unit type.
     */
    private Unit loadMapForLocation(Location location) {
        String addressjson = null;
        String title = null;

        Geocoder geocoder = new Geocoder(getContext(), Locale.getDefault());
        List<Address> addresses = null;
        try {
            addresses = geocoder.getFromLocation(
                    location.getLatitude(),
                    location.getLongitude(),
                    1);
            if (addresses != null && addresses.size() > 0) {
                Address address = addresses.get(0);

                StringBuilder addressBuilder = new StringBuilder();
                if (address.getAddressLine(0) != null) {
                    addressBuilder.append(address.getAddressLine(0));
                } else {
                    addressBuilder.append(address.getFeatureName()).append(address.getLocality()).append("\n")
                            .append(address.getPostalCode()).append("\n")
                            .append(address.getCountryName());
                }
                title = address.getFeatureName();
                addressjson = addressBuilder.toString();
            }
        } catch (IOException e) {
            Logger.d("Location Address Loader Unable connect to Geocoder", e.getMessage());
        }
        final String finalTitle = title;
        final String finalAddress = addressjson;
        // The lookup above runs off the UI thread; the map is opened back on the UI thread.
        runOnUIThread(() -> {
            // The fragment may have been removed during the lookup, so the bottom sheet is
            // re-enabled and MapFragment opened only while it is still added.
            if (!isAdded()) {
                return;
            }
            setbottomSheetValue(true);
            Bundle b = new Bundle();
            b.putDouble("BUNDLE_LATITUDE", location.getLatitude());
            b.putDouble("BUNDLE_LONGITUDE", location.getLongitude());
            b.putString("BUNDLE_TITLE", finalTitle);
            b.putString("BUNDLE_ADDRESS", finalAddress);
            FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(), MapFragment.class, b, true, false);
        });
        return null;
    }

    public void setbottomSheetValue(boolean showBottomSheet) {
        this.showBottomSheet = showBottomSheet;
    }

    /**
     * Disables the bottom sheet, builds a LocationClient and asks for the fine location permission
     * if it is missing. A grant starts the lookup, and a denial of either kind re-enables the
     * sheet. With the permission already held, the lookup starts at once.
     */
    public void openMaps() {
        setbottomSheetValue(false);
        LocationClient locationClient = showLocationOnMap();
        boolean hasStoragePerm = isPermissionGranted(getActivity(), "android.permission.ACCESS_FINE_LOCATION");
        SCLogsManager.getSCLogger().logDebug("permission Handler hasStoragePerm " + hasStoragePerm);
        if (!hasStoragePerm) {
            SCLogsManager.getSCLogger().logDebug("Requesting for android.permission.ACCESS_FINE_LOCATION");
            askCompactPermission("android.permission.ACCESS_FINE_LOCATION", new PermissionResult() {
                @Override public void permissionGranted() {
                    SCLogsManager.getSCLogger().logInfo("android.permission.WRITE_EXTERNAL_STORAGE permission is granted");
                    locationClient.getFindLocation();
                }

                @Override public void permissionDenied() {
                    SCLogsManager.getSCLogger().logDebug("android.permission.WRITE_EXTERNAL_STORAGE Permission Not Granted");
                    setbottomSheetValue(true);
                }

                @Override public void permissionForeverDenied() {
                    setbottomSheetValue(true);
                }
            });
        } else {
            locationClient.getFindLocation();
        }
    }

    /**
     * Opens ShareContactFragment, asking for contact permission first when needed; a denial only
     * logs. Both paths pass the bundle from getFragmentStackBundle.
     */
    public void openContact() {
        boolean hasStoragePerm = isPermissionGranted(getActivity(), "android.permission.READ_CONTACTS");

        if (!hasStoragePerm) {
            askCompactPermission("android.permission.READ_CONTACTS", new PermissionResult() {
                @Override public void permissionGranted() {
                    if (getActivity() != null)
                        FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(), ShareContactFragment.class, getFragmentStackBundle(), true, false);
                    SCLogsManager.getSCLogger().logDebug("READ CONTACT Permission Granted");
                }

                @Override public void permissionDenied() {
                    SCLogsManager.getSCLogger().logDebug("READ CONTACT Permission Not Granted");
                }

                @Override public void permissionForeverDenied() {
                }
            });
        } else {
            Logger.d("Contact Permission granted, move to next");
            Bundle bundle = new Bundle();
            bundle.putString("groupId", getBundledData().groupId);
            if (getActivity() != null)
                FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(), ShareContactFragment.class, getFragmentStackBundle(), true, false);
        }
    }

    /**
     * New bundle with IS_NEW_USER set to true, used when opening ShareContactFragment.
     */
    private Bundle getFragmentStackBundle() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("IS_NEW_USER", true);
        return bundle;
    }

    /**
     * Returns a client that has not started yet; openMaps decides when getFindLocation runs. The
     * callback's null return satisfies its Kotlin Unit type.
     */
    public LocationClient showLocationOnMap() {
        // The geocoder lookup may use the network, so it runs off the UI thread.
        LocationClient locationManager = new LocationClient(getActivity(), location -> {
            GarriVikUtils.runOnBackground(() -> loadMapForLocation(location));
            return null;
        });
        return locationManager;
    }


    /**
     * Re-attaches the presenter if needed, refreshes the blocked state (group id first, otherwise
     * target users) and then routes by view id. While blocked, both the send and media buttons
     * open the unblock prompt instead.
     */
    @Override public void onClick(View v) {
        if (!presenter.isAttached()) {
            presenter.attachView(this);
        }
        int id = v.getId();
        if (bundledData.groupId != null) {
            isBlocked = getBlockValue(getBundledData().groupId);
        } else {
            if (bundledData.targetUsers != null) {
                isBlocked = getBlockValue(getBundledData().targetUsers);
            }
        }

        if (id == R.id.tv_user_chat_reply) {
            if (!isBlocked) {
                // Mentions in the raw text are converted using the watcher's recorded name spans.
                // The result is trimmed and sent, the preview is hidden, and the field and parent
                // message are cleared after the presenter takes it.
                String formattedString = presenter.convertToFormattedString(userChatEdit.getText().toString(), getGenericTextWatcher().getUserNameMetaInfoList());

                chatReplyPreviewCard.hidePreview();
                presenter.onClickUserChatReply(formattedString.trim());

                userChatEdit.setText("");
                chatsForParentMessage = null;
            } else {
                showBlockUnblockPopUp(getActivity().getResources().getString(R.string.sure_unblock, getBundledData().toolBarTitle));
            }
        } else if (id == R.id.chat_media) {
            if (isBlocked) {
                showBlockUnblockPopUp(getActivity().getResources().getString(R.string.sure_unblock, getBundledData().toolBarTitle));
            } else {
                // showBottomSheet is false while openMaps is running, so a second sheet cannot
                // start another location flow.
                if (showBottomSheet) {
                    showBottomSheetDialogFragment();
                } else {
                    Toast.makeText(getActivity(), "Please wait..", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (id == R.id.retry_button_chat) {
            presenter.fetchChatListForCurrentPage();
        }

    }


    /**
     * Handles three cases. Whitespace-only text such as "   " and empty text both disable and dim
     * the send button and bring back the camera button. Any other text enables send, hides the
     * camera, turns web URLs in the field into links and lets the presenter send a typing request.
     */
    @Override public void afterTextChanged(String text) {
        if (!text.isEmpty() && text.trim().isEmpty()) {
            userChatReply.setEnabled(false);
            ColoriseUtil.coloriseImageView(userChatReply, AppTheme.getInstance(userChatReply.getContext()).getPrimaryLightColor());
            camera.setVisibility(View.VISIBLE);
        } else {
            if (text.isEmpty()) {
                userChatReply.setEnabled(false);
                ColoriseUtil.coloriseImageView(userChatReply, AppTheme.getInstance(userChatReply.getContext()).getPrimaryLightColor());
                camera.setVisibility(View.VISIBLE);

            } else {
                userChatReply.setEnabled(true);
                camera.setVisibility(View.GONE);
                userChatReply.setVisibility(View.VISIBLE);
                if (userChatEdit != null) {
                    Linkify.addLinks(userChatEdit.getEditableText(), Linkify.WEB_URLS);
                }
                presenter.prepareChatTypingRequest();
                ColoriseUtil.coloriseImageView(userChatReply, AppTheme.getInstance(userChatReply.getContext()).getPrimaryColor());
            }
        }
    }

    /**
     * Redraws the filtered list and shows the popup again if it was hidden.
     */
    private void refreshMentionsPopUp() {
        searchableAdapter.notifyDataSetChanged();
        showMentionsPopUpWindow(listPopupWindow);
    }

    /**
     * Removes the first recorded mention whose name matches ignoring case and whose start and end
     * match exactly. The break right after remove stops the loop before it reads past the
     * shortened list. Null mentions and a missing list are ignored.
     */
    @Override public void onMentionDeleted(Mentionable mention) {
        if (mention != null) {
            UserNameMetaInfo userNameMetaInfo = (UserNameMetaInfo) mention;
            if(getGenericTextWatcher().userNameMetaInfoList != null) {

                int currentList = getGenericTextWatcher().userNameMetaInfoList.size();

                for (int i=0; i<currentList; i++){
                    UserNameMetaInfo userNameMetaInfoTemp = getGenericTextWatcher().userNameMetaInfoList.get(i);
                    if(userNameMetaInfoTemp != null){
                        if(userNameMetaInfoTemp.getName().equalsIgnoreCase(userNameMetaInfo.getName())) {
                            if(userNameMetaInfoTemp.getStart() == userNameMetaInfo.getStart()) {
                                if(userNameMetaInfoTemp.getEnd() == userNameMetaInfo.getEnd()) {
                                    getGenericTextWatcher().userNameMetaInfoList.remove(i);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Each tap builds a new sheet with GIF and contact options enabled. The field keeps the latest
     * sheet so onDestroyView can clear its callback.
     */
    private void showBottomSheetDialogFragment() {
        Bundle args = new Bundle();
        args.putBoolean("INCLUDE_GIFS", true);
        args.putBoolean("INCLUDE_CONTACT", true);
        bottomSheetFragment = new BottomSheetFragment();
        bottomSheetFragment.setArguments(args);
        bottomSheetFragment.setCallback(bottomSheetCustomCallbacks);
        bottomSheetFragment.show(getActivity().getSupportFragmentManager(), bottomSheetFragment.getTag());
    }


    /**
     * Skipped while hidden, so the typing subtitle does not appear over another screen.
     */
    @Override public void showUserTypingView(String displayText) {
        if (isHidden())
            return;

        runOnUIThread(() -> showTypingSubtitle(displayText));
    }

    private void showTypingSubtitle(String displayText) {
        setSubtitle(displayText);
    }


    @Override public void hideUserTypingView() {
        runOnUIThread(this::clearSubtitle);
    }


    @Override
    public void searchUserList(String searchedKeyword) {
        presenter.searchUserList(searchedKeyword);
    }


    /**
     * The chip appears only when online; offline, stored chats show without a loader.
     */
    @Override public void showLoaderChip() {
        runOnUIThread(this::showLoaderChipIfOnline);
    }

    @Override
    public void hideLoaderChip() {
        runOnUIThread(this::hideLoaderChipView);
    }

    private void hideChatError() {
        if (chatError.getVisibility() == View.VISIBLE) {
            chatError.setVisibility(View.GONE);
        }
    }

    @Override public void hideChatErrorView() {
        runOnUIThread(this::hideChatError);
    }

    private void showLoaderChipIfOnline() {

        if (NetworkUtils.isNetworkConnected() && loaderChip != null) {
            loaderChip.setVisibility(View.VISIBLE);
        }
    }

    private void clearSubtitle() {
        setSubtitle("");
    }

    private void hideLoaderChipView() {
        if (loaderChip != null) {
            loaderChip.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the chip. If the adapter holds no chats, the list, input row and divider give way to
     * the error view.
     */
    @Subscribe
    public void loaderTimeout(LoaderTimeOutEvent event) {
        hideLoaderChip();
        if (chatAdapter.getChatList() == null || chatAdapter.getChatList().isEmpty()) {
            mChatListView.setVisibility(View.GONE);
            etLayout.setVisibility(View.GONE);
            chatError.setVisibility(View.VISIBLE);
            horizontal_line.setVisibility(View.GONE);
        }
    }


    /**
     * Empty input closes the popup. Otherwise the popup is created once and reused: it is
     * dismissed, given a new SearchableAdapter for this user list, anchored under the edit text
     * and shown. It is non-modal and needs the input method, so typing continues while suggestions
     * are visible.
     */
    private void showMentionSuggestions(List<NewUser> usersList) {
        if (userChatEdit.getText().toString().length() <= 0) {
            dismissMentionsPopUpWindow(listPopupWindow);
        } else {
            if (listPopupWindow == null) {
                listPopupWindow = new ListPopupWindow(getActivity());
            } else {
                dismissMentionsPopUpWindow(listPopupWindow);
            }


            // Set the anchor view
            listPopupWindow.setModal(false);
            searchableAdapter = new SearchableAdapter(getActivity(), usersList);
            listPopupWindow.setAdapter(searchableAdapter);
            listPopupWindow.setAnchorView(userChatEdit);
            listPopupWindow.setWidth(ListPopupWindow.MATCH_PARENT);
            listPopupWindow.setDropDownGravity(Gravity.BOTTOM);
            listPopupWindow.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NEEDED);


            listPopupWindow.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), android.R.drawable.editbox_dropdown_light_frame));

            // Set the item click listener
            listPopupWindow.setOnItemClickListener((parent, view, position, id) -> onPopUpUserClicked(parent, view, position, id));

            listPopupWindow.show();

        }
    }

    private void onPopUpUserClicked(AdapterView<?> parent, View view, int position, long id) {
        if (userChatEdit != null) {
            userChatEdit.getText().toString();
        }
        // The presenter works out the chosen user from the position and the watcher's state.
        presenter.onClickUserOnPopUpList(getGenericTextWatcher(), position);
    }


    @Override public void editChatInChatList(int position, String payload, Chats chat) {
        chatAdapter.editmChatPostList(position, payload, bundledData.isGroupChat, chat);
    }

    /**
     * Re-sets the adapter's own list so rows just marked deleted are redrawn.
     */
    @Override public void markChatDeleteinChatList() {
        chatAdapter.setmChatPostList(chatAdapter.getChatList(), bundledData.isGroupChat);
    }

    /**
     * The layout stacks from the end so the newest message sits at the bottom, and the item
     * animator is off. The scroll listener loads older pages as the user nears the top and drives
     * the jump-to-bottom control. The first network request and row touch handling are set up
     * last.
     */
    private void setUpGroupRecyclerView() {
        chatAdapter = new ChatAdapter(bundledData.newUserObject);
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setStackFromEnd(true);

        mChatListView.setItemAnimator(null);
        mChatListView.setLayoutManager(linearLayoutManager);
        mChatListView.setAdapter(chatAdapter);
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager, EndlessRecyclerViewScrollListener.LoadOnScrollDirection.TOP) {
            // Worked case: first visible 90 with 8 visible gives a last position of 98 out of 100.
            // 98 is below 100 but at least 100 - 5 + 1 = 96 with a badge of 5, so the badge drops
            // to 4. Reaching 100 hides the control; further up it is shown once.
            @Override public void checkForScrollChip(int firstVisibleItem, int totalItemCount, int visibleItemCount) {
                int lastVisible = visibleItemCount + firstVisibleItem;
                if (lastVisible >= totalItemCount) {
                    SCLogsManager.getSCLogger().logDebug("Chat Scroll Reached End");
                    showHideChatScrollIcon(false);
                } else if (lastVisible >= totalItemCount - mChatBadgeCount + 1) {
                    mChatScrollBottomView.setChatCount(--mChatBadgeCount);
                } else {
                    if (!mIsScrollBottomViewVisible && totalItemCount != 0) {
                        showHideChatScrollIcon(true);
                    }
                }
            }

            @Override public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                Logger.d("onLoadMore with page " + page);

                // Older messages are requested only when the count is a multiple of 40: 80 items
                // sends a request, 95 does not.
                if (totalItemsCount % 40 == 0)
                    presenter.sendPaginationRequest();
            }
        };
        mChatListView.addOnScrollListener(scrollListener);
        presenter.sendInitialChatListRequest();
        setUpRecyclerViewClick();
    }

    public GroupChatBundledData getBundledData() {
        return bundledData;
    }

    /**
     * Taps only toggle selection, and only in selection mode, for the user's own messages that are
     * not deleted and not of type INFO. Outside selection mode, a long press opens the action
     * dialog for any undeleted non-INFO message, whoever sent it; inside selection mode it toggles
     * selection under the tap rule. Swipes go through MessageSwipeController and ItemTouchHelper
     * to start a reply.
     */
    public void setUpRecyclerViewClick() {
        mChatListView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), mChatListView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {
                Chats chats = chatAdapter.getChatList().get(position);

                if (isItemSelected && chats.get_user().get_id().equalsIgnoreCase(PreferenceManager.getUserId()) && !chats.isDeleted() && (chats.getType() == null || (chats.getType() != null && !"INFO".equalsIgnoreCase(chats.getType())))) {
                    multiSelectChat(position);
                }
            }

            @Override public void onItemLongClick(View view, int position) {
                Chats chats = chatAdapter.getChatList().get(position);
                if (chats != null && !isItemSelected && !chats.isDeleted() && (chats.getType() == null || (chats.getType() != null && !"INFO".equalsIgnoreCase(chats.getType())))) {
                    showPopupwindow(chats, position);
                } else if (isItemSelected) {
                    if (chats != null && chats.get_user().get_id().equalsIgnoreCase(PreferenceManager.getUserId()) && !chats.isDeleted() && (chats.getType() == null || (chats.getType() != null && !"INFO".equalsIgnoreCase(chats.getType())))) {
                        multiSelectChat(position);
                    }
                }
            }
        }));
        MessageSwipeController messageSwipeController = new MessageSwipeController(requireContext(), position -> replyToChatAt(position));
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(messageSwipeController);
        itemTouchHelper.attachToRecyclerView(mChatListView);
    }


    /**
     * Resumes the presenter and title only while visible; in selection mode the count title
     * replaces the chat title. The menu is always invalidated so item visibility matches
     * isItemSelected.
     */
    @Override public void onResume() {
        super.onResume();
        if (!isHidden()) {
            presenter.resume();
            setupActionBar();
            initToolBarTitle();
            if (isItemSelected) {
                setToolBarTitle(mSelectedChat.size() + " selected");
            }
        }

        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * Pauses the presenter and hides the keyboard.
     */
    @Override public void onPause() {
        super.onPause();
        presenter.pause();
        GarriVikUtils.hideKeyboard(userChatEdit);
    }

    @Subscribe
    public void onSocketStatus(SocketConnectionEvent event) {
        // An action value of 1 reloads the first page; other socket actions are ignored.
        if (event.getAction() == 1) {
            presenter.sendInitialChatListRequest();
        }
    }

    /**
     * From here on, presenter callbacks post their work to the UI thread before they touch the
     * adapter or views.
     */
    @Override
    public void updateChatListAndScrollToPosition(int scrollTo, List<Chats> chatList) {
        runOnUIThread(() -> applyChatListUpdate(chatList, scrollTo));
    }

    @Override
    public void updateChatPostList(Chats chat) {
        runOnUIThread(() -> appendChatPost(chat));
    }

    @Override
    public void updateContentAndScrollToPosition(int index, int item) {
        runOnUIThread(() -> updateContentAndScroll(index, item));
    }

    @Override
    public void updateContent(int positionStart, List<Chats> chatList) {
        runOnUIThread(() -> applyContentUpdate(chatList, positionStart));
    }

    /**
     * Negative positions, such as size - 1 of an empty list, are dropped before posting.
     */
    @Override
    public void scrollToPosition(int position) {
        if (position < 0) {
            return;
        }

        runOnUIThread(() -> scrollListTo(position));

    }

    @Override public void smoothScrollToPosition(int position) {
        if (position < 0) {
            return;
        }

        runOnUIThread(() -> smoothScrollChatList(position));
    }

    /**
     * Jumps to the newest row; an empty or missing adapter is skipped.
     */
    private void scrollChatListToEnd() {
        if (chatAdapter != null && chatAdapter.getItemCount() >= 1) {
            mChatListView.scrollToPosition(chatAdapter.getItemCount() - 1);
        }
    }

    private void scrollToLastItem() {
        if (chatAdapter != null && chatAdapter.getItemCount() >= 1) {
            mChatListView.scrollToPosition(chatAdapter.getItemCount() - 1);
        }
    }

    private void scrollListTo(int position) {
        mChatListView.scrollToPosition(position);
    }

    private void smoothScrollChatList(int position) {
        mChatListView.smoothScrollToPosition(position);
    }

    @Override
    public void insertChatInChatList(Chats chat) {
        runOnUIThread(() -> insertChatAndScroll(chat));
    }

    /**
     * Removes any creation panel and inserts the chat, then posts the scroll so it runs after the
     * insert has reached the RecyclerView.
     */
    private void insertChatAndScroll(Chats chat) {
        hideGroupCreationSuccessScreen();
        chatAdapter.insertChatPostList(chat, bundledData.isGroupChat);
        new Handler().post(this::scrollChatListToEnd);
    }

    /**
     * Leaves the list untouched while the jump-to-bottom control is visible. Otherwise it rebinds
     * from positionStart, jumps to item and resets the endless listener's paging state.
     */
    private void updateContentAndScroll(int positionStart, int item) {
        if ((presenter != null) && (chatAdapter.getChatList() != null) &&
                (chatAdapter.getChatList().size() > 0)) {
            hideGroupCreationSuccessScreen();
        }
        if (!mIsScrollBottomViewVisible) {
            chatAdapter.setmPostList(chatAdapter.getChatList(), bundledData.isGroupChat, positionStart);
            scrollListTo(item);
            scrollListener.resetState();
        }
    }

    /**
     * When positionStart is 0 and a selection is active, chats already in the adapter that equal a
     * selected chat are flagged again before the new list is applied.
     */
    private void applyContentUpdate(List<Chats> chatList, int positionStart) {
        if (ObjectHelper.isNotEmpty(chatList)) {
            hideGroupCreationSuccessScreen();
        }

        if (ObjectHelper.getSize(mSelectedChat) > 0 && positionStart == 0) {
            for (Chats chats : chatAdapter.getChatList()) {
                if (mSelectedChat.contains(chats)) {
                    chats.setSelected(true);
                }
            }
        }

        chatAdapter.setmPostList(chatList, bundledData.isGroupChat, positionStart);
        scrollListener.resetState();
    }

    /**
     * Works like applyContentUpdate, then jumps to the last row of the new list. An empty list
     * makes that -1, which scrollToPosition ignores.
     */
    private void applyChatListUpdate(List<Chats> chatList, int scrollTo) {

        if (ObjectHelper.isNotEmpty(chatList)) {
            hideGroupCreationSuccessScreen();
        }

        if (ObjectHelper.getSize(mSelectedChat) > 0 && scrollTo == 0) {
            for (Chats chat : chatAdapter.getChatList()) {
                if (mSelectedChat.contains(chat)) {
                    chat.setSelected(true);
                }
            }
        }

        chatAdapter.setmPostList(chatList, bundledData.isGroupChat, scrollTo);
        scrollToPosition(chatList.size() - 1);
        scrollListener.resetState();
    }

    /**
     * Does nothing in this view.
     */
    @Override
    public void updateAcknowledgementTimer() {
    }

    /**
     * An empty path is only logged. Otherwise the trimmer opens with this fragment as its target
     * and request code 301, which onActivityResult handles.
     */
    @Override
    public void startVideoTrimmerActivity(String filePath, String assetId) {
        if (ObjectHelper.isEmpty(filePath)) {
            SCLogsManager.getSCLogger().logError("Unable to proceed, video file path is empty");
        } else {
            SCLogsManager.getSCLogger().logInfo("Proceeding with video file path: " + filePath);
            Bundle videoTrimBundle = new Bundle();
            videoTrimBundle.putString("extra_video_path", filePath);
            videoTrimBundle.putString("extra_asset_id", assetId);
            FragmentUtils.getInstance().loadVideoTrimFragment(getActivity(), videoTrimBundle, true, this, 301);
        }
    }

    /**
     * Filters the current adapter and refreshes the popup. Nothing happens before
     * showMentionSuggestions has created an adapter.
     */
    @Override
    public void updateSearchAdapter(String searchedKeyword) {
        if (searchableAdapter != null && searchableAdapter.getFilter() != null) {
            searchableAdapter.getFilter().filter(searchedKeyword);
            runOnUIThread(this::refreshMentionsPopUp);
        }
    }

    @Override
    public void showPopupList(List<NewUser> usersList) {
        runOnUIThread(() -> showMentionSuggestions(usersList));
    }

    @Override
    public void removeChatPreviewImageRequest(Chats chat) {
        runOnUIThread(() -> removeDownloadProgressView(chat));
    }

    /**
     * Starts the upload service with the model, channel, chat id and post type. It then records
     * the upload's unique id against the chat id in ChatUtil. Without an activity, nothing is
     * started or recorded.
     */
    @Override
    public void uploadFileByService(FileUploaderModel fileUploaderModel) {
        if (getActivity() == null) {
            return;
        }

        Intent intent = new Intent(getActivity(), UploadAttachmentService.class);
        intent.setAction("action_start_upload");
        intent.putExtra("com.pramati.garrivik.extra_post_create_request", fileUploaderModel);
        intent.putExtra("com.pramati.garrivik.extra_channel_id", PreferenceManager.getChannelDBId());
        intent.putExtra("com.pramati.garrivik.extra_group_chat_id", presenter.getGroup_chatId());
        intent.putExtra("com.pramati.garrivik.extra_post_type", "chat");

        if (getActivity() != null) {
            SCLogsManager.getSCLogger().logDebug("Starting upload");
            getActivity().startService(intent);
        } else {
            SCLogsManager.getSCLogger().logError("Unable to start upload service, getActivity() is null");
        }
        ChatUtil.getInstance().insertUploadFilesToServer(
                presenter.getGroup_chatId(), fileUploaderModel.getUniqueId());
    }

    /**
     * Removes the placeholder from the backing list and from the adapter. A chat that is already
     * gone is only logged.
     */
    private void removeDownloadProgressView(Chats chat) {
        if (presenter != null) {
            if (!chatAdapter.getChatList().contains(chat)) {
                SCLogsManager.getSCLogger()
                        .logInfo("Adapter doesn't contain the download progress view it must have been removed by the user");
                return;
            }
            chatAdapter.getChatList().remove(chat);
            chatAdapter.removeChatPost(chat, bundledData.isGroupChat);
        }
    }

    /**
     * Turns a placeholder chat into a real image upload. The first attachment is rewritten as an
     * image with the local path and size. A request is built with channel, optional location,
     * user, optional parent message, and either target users or the group. The chat takes the
     * request's id, so the stored chat, the adapter row and the upload share it. Callers first
     * check that the chat is still in the adapter, so index is valid.
     */
    private void insertChatImageRequest(Chats chat, String absoluteFilePath, int width, int height) {
        int index = chatAdapter.getChatList().indexOf(chat);
        List<ImageFilePaths> imageFilePaths = new ArrayList<>();
        // Place holder description attachment for progress view
        chat.getAttachments().get(0).setHeight(String.valueOf(height));
        chat.getAttachments().get(0).setWidth(String.valueOf(width));
        chat.getAttachments().get(0).setUrl(absoluteFilePath);
        chat.getAttachments().get(0).setType("image");
        // Upload tracking entry for this single file, marked as not yet uploaded.
        ImageFilePaths imageFilePath = new ImageFilePaths();
        imageFilePath.setUrl(absoluteFilePath);
        imageFilePath.setIsUploaded(false);
        imageFilePath.setAttachment(chat.getAttachments().get(0));
        imageFilePath.setWidth(String.valueOf(width));
        imageFilePath.setHeight(String.valueOf(height));
        imageFilePaths.add(imageFilePath);
        ChatGenericRequest request = new ChatGenericRequest();
        request.set_channel(SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId());

        if (PreferenceManager.getChannelLocationId() != null) {
            request.set_location(PreferenceManager.getChannelLocationId());
        }

        request.set_user(UserUtil.getInstance().getUserInfo().get_id());
        request.setUser(UserUtil.getInstance().getUserInfo().getName());
        if (getChatsForParentMessage() !=null) {
            request.setParentMessageId(getChatsForParentMessage().get_id());
        }

        request.setType(BaseConstants.FEED_TYPE_STANDARD);
        String[] targetUsers = bundledData.targetUserArray;
        // Target users win over the group id; a chat with neither sends no recipient field.
        if (targetUsers != null && targetUsers.length > 0) {
            request.set_targetUsers(targetUsers);
        } else {
            String groupId = bundledData.groupId;
            if (groupId != null) {
                request.set_group(groupId);
            }
        }

        request.setAttachments(chat.getAttachments());
        chat.set_id(request.get_id());
        FileUploaderModel fileUploaderModel = new FileUploaderModel();
        // The request reaches the service as JSON text, and its id doubles as the upload's unique
        // id.
        fileUploaderModel.setRequest(JsonParseUtils.getGson().toJson(request));
        fileUploaderModel.setUniqueId(request.get_id());
        fileUploaderModel.setImageFilePathsList(imageFilePaths);
        fileUploaderModel.setRequestCreatedTime(System.currentTimeMillis());
        fileUploaderModel.setFileUploadType(1);

        uploadFileByService(fileUploaderModel);
        // The chat is stored after the upload starts, then put back into its old row, and only
        // that row is redrawn.
        ChatUtil.getInstance().insertChat(chat);
        chatAdapter.getChatList().remove(index);
        chatAdapter.getChatList().add(index, chat);
        chatAdapter.notifyItemChanged(index);
        SCLogsManager.getSCLogger().logInfo("Adapter refreshed with uploading image progress view");

    }

    private void showThumbnailReady(Attachment attachment) {
        presenter.onThumbnailSuccess(attachment);
    }

    private void showThumbnailError(String error) {
        presenter.onThumbnailError(error);
    }

    /**
     * Toggles the chat at position in the selection; out-of-range positions are logged and
     * ignored. Deselecting the last chat leaves selection mode: the menu is invalidated, the title
     * restored, and the stored preference cleared after a 200 millisecond delay.
     */
    private void multiSelectChat(int position) {
        if (ObjectHelper.getSize(chatAdapter.getChatList()) <= position) {
            SCLogsManager.getSCLogger().logDebug("position is greater than or same as size of list, returning");
            SCLogsManager.getSCLogger().logDebug("size: " + ObjectHelper.getSize(chatAdapter.getChatList()));
            SCLogsManager.getSCLogger().logDebug("position: " + position);
            return;
        }
        Chats chat = chatAdapter.getChatList().get(position);
        if (mSelectedChat.contains(chat)) {
            chat.setSelected(false);
            mSelectedChat.remove(chat);
            showSelectedChatItem(chat, position);
            if (mSelectedChat.size() > 0) {
                setToolBarTitle(mSelectedChat.size() + " selected");
            }
            if (mSelectedChat.size() <= 0) {
                isItemSelected = false;
                getActivity().invalidateOptionsMenu();
                notLeakyHandler.postDelayed(new Runnable() {
                    @Override public void run() {
                        PreferenceManager.saveChatInSelectionMode(false);
                        notLeakyHandler.removeCallbacksAndMessages(this);
                    }
                }, 200);

                initToolBarTitle();
            }
        } else {
            chat.setSelected(true);
            mSelectedChat.add(chat);
            showSelectedChatItem(chat, position);
            setToolBarTitle(mSelectedChat.size() + " selected");
        }
    }

    /**
     * Works out the title on the calling thread and applies it on the UI thread.
     */
    @Override
    public void setToolBarTitle(String title) {
        final String toolbarTitle = getToolbarTitle(title);
        runOnUIThread(() -> applyToolbarTitle(toolbarTitle));
    }

    private void applyToolbarTitle(String toolbarTitle) {
        setTitle(toolbarTitle);
    }

    /**
     * Runs only when there is something to clear. The adapter is emptied through updateContent, a
     * fresh first page is requested, and the jump control and its badge are reset.
     */
    private void clearChatList() {
        SCLogsManager.getSCLogger().logDebug("User has Cleared the Chat. Removing Chat Data from Adapter");
        if (!ObjectHelper.isEmpty(chatAdapter.getChatList())) {
            updateContent(0, new ArrayList<>());
            presenter.sendInitialChatListRequest();
            mIsScrollBottomViewVisible = false;
            mChatScrollBottomView.setChatCount(0);
            mChatScrollBottomView.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onChatCleared(ClearChatEvent event) {
        // A failed clear leaves the list as it is.
        if (event.isSucess()) {
            runOnUIThread(this::clearChatList);
        }
    }

    /**
     * Handles a new message from the presenter. If the jump control is visible, the badge grows
     * instead of the list scrolling. Otherwise the list follows only when the user is near the
     * end: with 50 chats, a last visible position of 45 or more scrolls to 49, while 30 stays put.
     */
    private void appendChatPost(Chats chat) {
        hideGroupCreationSuccessScreen();
        chatAdapter.insertChatPostList(chat, bundledData.isGroupChat);
        if (mIsScrollBottomViewVisible) {
            mChatScrollBottomView.setChatCount(++mChatBadgeCount);
        } else {
            if (linearLayoutManager == null || linearLayoutManager.findLastVisibleItemPosition() >= chatAdapter.getChatList().size() - 5) {
                mChatListView.scrollToPosition(chatAdapter.getChatList().size() - 1);
            }
        }
        scrollListener.resetState();
    }

    /**
     * Showing acts only on a GONE control. Every other call on a visible control hides it and
     * zeroes the badge.
     */
    private void showHideChatScrollIcon(boolean show) {
        if (mChatScrollBottomView != null) {
            if (show && mChatScrollBottomView.getVisibility() == View.GONE) {
                SCLogsManager.getSCLogger().logDebug("Chat Scroll Showing ScrollBottomView");
                mChatScrollBottomView.setVisibility(View.VISIBLE);
                mIsScrollBottomViewVisible = true;
            } else if (mChatScrollBottomView.getVisibility() == View.VISIBLE) {
                SCLogsManager.getSCLogger().logDebug("Chat Scroll Hiding ScrollBottomView");
                mChatScrollBottomView.setVisibility(View.GONE);
                mIsScrollBottomViewVisible = false;
                mChatBadgeCount = 0;
                mChatScrollBottomView.setChatCount(0);
            }
        }
    }

    /**
     * Asks the presenter for a placeholder chat, inserts it as a progress row and returns it, so
     * the download callbacks can find it later.
     */
    private Chats insertChatPreviewImageRequest() {
        Chats chat = presenter.createPostWithImagePreview();
        hideGroupCreationSuccessScreen();
        chatAdapter.insertChatPost(chat, bundledData.isGroupChat);
        new Handler().post(this::scrollToLastItem);
        return chat;
    }

    @Override
    public void makeToast(String message) {
        runOnUIThread(() -> showToast(message));
    }

    private void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    private void replyToChatAt(int position) {
        // Swipes on positions outside the current list are ignored.
        if (position < 0 || position >= chatAdapter.getChatList().size()) {
            return;
        }
        Chats chat = chatAdapter.getChatList().get(position);
        replyChatMessage(chat);
    }

    @Override
    public void setupActionBar() {
        super.setupActionBar();
    }

    /**
     * Unblock applies to one-to-one chats: the target is targetUsers and the group flag is false.
     */
    private ChatGenericRequest createUnblockUserRequest() {
        ChatGenericRequest chatUnblock = new ChatGenericRequest();
        chatUnblock.set_channel(PreferenceManager.getChannelDBId());
        chatUnblock.set_user(PreferenceManager.getUserId());
        chatUnblock.set_target(bundledData.targetUsers);
        chatUnblock.setGroup(false);
        return chatUnblock;
    }

    @Subscribe
    public void startBrowserActivity(StartBrowserActivity event) {
        try {
            String url = event.getUrl();
            String videoId = event.getVideoId();

            if (videoId == null || videoId.isEmpty()) {
                Pattern pattern = Pattern.compile(
                        "http(?:s)?://(?:www\\.)?youtu(?:\\.be/|be\\.com/(?:watch\\?v=|v/|embed/|user/(?:[\\w\u200c\u200b#]+/)+))([^&#?\\]\\n]+)");
                Matcher matcher = pattern.matcher(url);
                if (matcher.find()) {
                    videoId = matcher.group(1);
                }
            }

            if (videoId != null && !videoId.isEmpty()) {
                getActivity().getIntent().putExtra("skipBackgroundCheck", true);
                Intent playYtVideoIntent = new Intent(getActivity(), PlayYoutubeVideo.class);
                playYtVideoIntent.putExtra("videoId", videoId);
                startActivity(playYtVideoIntent);
            } else {
                loadChromeCustomTabs(url);
            }
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    @Subscribe
    public void openPostViaBranchLink(OpenPostViaBranchLink link) {
        runOnUIThread(() -> openFeedDetailFromLink(link));
    }

    /**
     * Acts only when this fragment is the activity's current one and the link carries both a post
     * id and a channel id.
     */
    private void openFeedDetailFromLink(OpenPostViaBranchLink link) {
        if (!(((BaseActivity) getActivity()).getCurrentFragment() instanceof ChatFragment)) {
            return;
        }
        if (link != null) {
            String postId = link.getPostId();
            String channelId = link.getChannelId();
            if (postId != null && channelId != null) {
                Bundle bundle = new Bundle();
                bundle.putString("post_id", postId);
                bundle.putBoolean("from_notification", false);
                bundle.putString("channel_id", channelId);
                bundle.putInt("STATE", 0);
                if (getActivity() != null) {
                    FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(), FeedDetailFragment.class, bundle, true, false);
                }
            }
        }
    }

    @Subscribe
    public void refreshGroupMembers(RefreshGroupMembersEvent event) {
        if (getView() != null && isAdded()) {
            getActivity();
        }
    }

    /**
     * Opens AddUsersFragment for the group, but only while the fragment has a view and an activity
     * and is added.
     */
    private void openAddUsers() {
        if (getView() == null || getActivity() == null || !isAdded()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("groupId", getBundledData().groupId);
        if (getActivity() != null)
            FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(), AddUsersFragment.class, bundle, true, true);
    }

    /**
     * Showing adds a centred GroupCreationSuccessfulLayout with id group_creation_layout to the
     * root; its add-users action opens AddUsersFragment. Hiding finds that id again and removes
     * the view. The view passed in must be a ViewGroup.
     */
    private void setGroupCreationSuccessfulUI(View view, boolean show) {
        if (view == null) {
            return;
        }

        if (show) {
            // show group created successfully view
            GroupCreationSuccessfulLayout groupCreationSuccessfulLayout
                    = new GroupCreationSuccessfulLayout(view.getContext());
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            groupCreationSuccessfulLayout.setLayoutParams(lp);
            groupCreationSuccessfulLayout.setId(R.id.group_creation_layout);
            ((ViewGroup) view).addView(groupCreationSuccessfulLayout);
            groupCreationSuccessfulLayout.setAddUsersClickListener(() -> openAddUsers());
        } else {
            GroupCreationSuccessfulLayout groupCreationSuccessfulLayout
                    = view.findViewById(R.id.group_creation_layout);
            if (groupCreationSuccessfulLayout != null) {
                mShowGroupCreationLayout = false;
                groupCreationSuccessfulLayout.setVisibility(View.GONE);
                ((ViewGroup) view).removeView(groupCreationSuccessfulLayout);
            }
        }
    }

    /**
     * Posts to the UI thread only while the view exists and the fragment is added.
     */
    private void showUserAddedSuccessLayout(int addedUsersCount, boolean show) {
        if (getView() != null && getActivity() != null && isAdded()) {
            runOnUIThread(() -> updateMemberAddedLayout(show, addedUsersCount));
        }
    }

    /**
     * Showing clears the creation panel and adds a bottom-aligned member-added layout with the
     * count. Hiding removes the view with id parent_layout.
     */
    private void updateMemberAddedLayout(boolean show, int addedUsersCount) {
        if (show) {
            if (getView() == null) {
                return;
            }
            hideGroupCreationSuccessScreen();
            GroupMemberAddedLayout memberAddedLayout = new GroupMemberAddedLayout(getView().getContext());
            memberAddedLayout.setId(R.id.parent_layout);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            memberAddedLayout.setLayoutParams(lp);
            ((ViewGroup) getView()).addView(memberAddedLayout);
            memberAddedLayout.setAddedUsersCount(addedUsersCount);
        } else if (getView() != null) {
            View memberAddedLayout = getView().findViewById(R.id.parent_layout);
            if (memberAddedLayout != null) {
                memberAddedLayout.setVisibility(View.GONE);
                ((ViewGroup) getView()).removeView(memberAddedLayout);
            }
        }
    }

    /**
     * Logs a copy_chat event, then copies the message text with HTML tags removed.
     */
    private boolean copyTextMessage(Chats chat) {
        FireBaseUtil.getInstance().triggerEvent("copy_chat");
        ClipboardManager clipboard = (ClipboardManager)
                getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Chat Text", GarriVikUtils.removeHtmlTags(chat.getText()));
        clipboard.setPrimaryClip(clip);
        Toast.makeText(getActivity(), "Copied to Clipboard", Toast.LENGTH_SHORT).show();
        return true;
    }

    /**
     * Messages with attachments share their first attachment as an image fetched on a background
     * thread. Text messages share their tag-free text through a chooser.
     */
    private void shareChatData(Chats chat) {
        if (ObjectHelper.getSize(chat.getAttachments()) > 0) {
            GarriVikUtils.runOnBackground(() -> shareImageChat(chat));
        } else {
            SCLogsManager.getSCLogger().logInfo("Sharing char Text");
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, GarriVikUtils.removeHtmlTags(chat.getText()));
            startActivity(Intent.createChooser(sharingIntent, "Share Chat"));
        }

    }

    @Override public void onGiphyEvent(Uri gifUri, String giphyType, int width, int height) {
        runOnUIThread(() -> handleGiphyMedia(gifUri, giphyType, width, height));
    }

    /**
     * The storage write permission must be held before the GIF is downloaded; a denial only logs.
     */
    private void handleGiphyMedia(Uri gifUri, String giphyType, int width, int height) {
        SCLogsManager.getSCLogger().logInfo("Chat Fragment Giphy Media Selected Event Received");
        boolean hasStoragePerm = isPermissionGranted(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE");
        if (!hasStoragePerm) {
            SCLogsManager.getSCLogger().logDebug("Requesting for WRITE_EXTERNAL_STORAGE permission");
            askCompactPermission("android.permission.WRITE_EXTERNAL_STORAGE", new PermissionResult() {
                @Override
                public void permissionGranted() {
                    initialiseGiphyShare(gifUri, giphyType, width, height);
                    SCLogsManager.getSCLogger().logDebug("WRITE_EXTERNAL_STORAGE Permission Granted");
                }

                @Override
                public void permissionDenied() {
                    SCLogsManager.getSCLogger().logDebug("WRITE_EXTERNAL_STORAGE Permission Not Granted");
                }

                @Override
                public void permissionForeverDenied() {

                }
            });
        } else {
            initialiseGiphyShare(gifUri, giphyType, width, height);
        }
    }

    private void initialiseGiphyShare(Uri giphyGifUri, String giphyType, int width, int height) {
        imageType = giphyType;
        shareImage(giphyGifUri, width, height);
    }

    /**
     * Shared path for GIFs and keyboard images. The URI's last segment must contain a dot,
     * otherwise the method returns quietly. The part from the last dot, for example ".gif" from
     * "abc.gif", picks the target file in the GIF directory. A placeholder chat is inserted before
     * the download starts, and the callbacks replace or remove it on the UI thread. A URI with no
     * last segment shows an insertion error instead.
     */
    private void shareImage(Uri giphyGifUri, int width, int height) {
        if (getActivity() == null) return;
        hideReplyPreview();
        if (giphyGifUri != null) {
            String imageNameWithExtension = giphyGifUri.getLastPathSegment();
            if (imageNameWithExtension != null) {

                if (!imageNameWithExtension.contains("."))
                    return;

                String imageFileExtension = imageNameWithExtension.substring(imageNameWithExtension.lastIndexOf("."));
                SCLogsManager.getSCLogger().logDebug("KEYBOARD_CONTENT_SHARING_LOG_TAG", "File Type : " + imageFileExtension);
                String imagePath = GarriVikUtils.getApplicationGifDirectory(getActivity(), imageFileExtension);
                SCLogsManager.getSCLogger().logDebug("KEYBOARD_CONTENT_SHARING_LOG_TAG", "File Path : " + imagePath);

                Chats chat = insertChatPreviewImageRequest();
                SCLogsManager.getSCLogger().logInfo("Adapter refreshed with download progress view");
                downloader = new DownloadFileFromURL(giphyGifUri.toString(), imagePath, new DownloadCallbacks() {
                    @Override
                    public void downloadProgress(int progress) {
                    }

                    @Override
                    public void downloadSuccess(String message, String path) {
                        runOnUIThread(() -> this.handleDownloadSuccess(chat, width, path, height));
                    }

                    @Override
                    public void downloadFailed(String error) {
                        runOnUIThread(() -> this.handleDownloadFailure(chat));
                    }

                    // Drops out if the context is gone or the user has removed the placeholder. A
                    // width of 0 (keyboard commits always pass 0) or a GIF type reads the size
                    // from the file's bounds only. The width test comes first, so imageType is
                    // never read for keyboard content and the division below never sees 0. Other
                    // sizes are scaled to the default width: 480 by 270 with a default of 120
                    // gives 120 by 67.
                    private void handleDownloadSuccess(Chats chat, int width, String imagePath, int height) {
                        int currentVersion = Build.VERSION.SDK_INT;
                        if (getContext() == null) {
                            SCLogsManager.getSCLogger().logInfo("ChatFragment Context is null");
                            removeChatPreviewImageRequest(chat);
                            return;
                        }
                        SCLogsManager.getSCLogger().logInfo("GIF image download success");

                        if (!chatAdapter.getChatList().contains(chat)) {
                            SCLogsManager.getSCLogger()
                                    .logInfo("Adapter doesn't contain the download progress view it must have been removed by the user");
                            return;
                        }

                        SCLogsManager.getSCLogger().logInfo("Download progress view has been adapter in the adapter");
                        int imageWidth;
                        int imageHeight;

                        if (width == 0 || imageType.equalsIgnoreCase(MediaType.gif.toString())) {
                            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                            bmOptions.inJustDecodeBounds = true;
							if (currentVersion >= Build.VERSION_CODES.Q) {
								// On Android 10 and later the downloaded path is parsed as a URI
								// and opened through the content resolver. A failure is only
								// logged, and the bounds stay undecoded.
								try (ParcelFileDescriptor fileDescriptor = getContext().getContentResolver().openFileDescriptor(Uri.parse(imagePath), "r")) {
									if (fileDescriptor != null) {
										BitmapFactory.decodeFileDescriptor(fileDescriptor.getFileDescriptor(), null, bmOptions);
									}
								} catch (final IOException e) {
									SCLogsManager.getSCLogger().logError(e.getMessage());
								}
							} else {
								BitmapFactory.decodeFile(imagePath, bmOptions);
							}

                            // getting the source image dimensions
                            imageWidth = bmOptions.outWidth;
                            imageHeight = bmOptions.outHeight;
                        } else {
                            int DEFAULT_SIZE = (int) GarriVikUtils.convertPixelsToDp((int) getContext()
                                    .getResources().getDimension(R.dimen.dimen_120dp), getContext());
                            int widthNew = DEFAULT_SIZE;
                            // scaling the source image dimensions based on the destination
                            // dimension
                            imageHeight = (height * widthNew) / width;
                            imageWidth = widthNew;
                        }
                        // On Android 10 and later the URI-style path is converted to a real path
                        // before the upload is built.
                        if (currentVersion >= Build.VERSION_CODES.Q) {
                            String convertedPath = Utils.getRealPathFromURI(Uri.parse(imagePath));
                            insertChatImageRequest(chat,
                                    convertedPath, imageWidth, imageHeight);
                        } else {
                            insertChatImageRequest(chat,
                                    imagePath, imageWidth, imageHeight);
                        }
                        imageType = null;
                    }

                    // Removes the placeholder, clears imageType and shows an error toast. With no
                    // context, nothing is removed.
                    private void handleDownloadFailure(Chats chat) {
                        if (getContext() == null) {
                            SCLogsManager.getSCLogger().logInfo("ChatFragment Context is null");
                            return;
                        }
                        removeChatPreviewImageRequest(chat);
                        SCLogsManager.getSCLogger().logInfo("GIF image download failed");
                        imageType = null;
                        SCLogsManager.getSCLogger().logInfo("Download progress view has been adapter in the adapter");
                        Toast.makeText(getActivity(), getString(R.string.err_download_image), Toast.LENGTH_SHORT).show();
                    }
                });
                downloader.execute();
            } else {
                SCLogsManager.getSCLogger().logDebug("KEYBOARD_CONTENT_SHARING_LOG_TAG", "Image insertion is not supported here");
                runOnUIThread(this::showImageInsertionError);
            }
        }
    }

    private void showImageInsertionError() {
        Toast.makeText(getActivity(), String.format(getString(R.string.err_image_insertion), ""), Toast.LENGTH_SHORT).show();
    }

    @Override
    public Chats getChatsForParentMessage() {
        return chatsForParentMessage;
    }

    /**
     * Sets the parent message, focuses the field with the keyboard open and shows the quoted
     * preview above it.
     */
    private void replyChatMessage(Chats chat) {
        isReplyMessage = true;
        chatsForParentMessage = chat;
        userChatEdit.requestFocus();
        GarriVikUtils.showKeyboard(userChatEdit);
        chatReplyPreviewCard.showPreview(chatsForParentMessage);
    }

    @Override
    public void hideReplyPreview() {
        runOnUIThread(this::hideReplyPreviewCard);
    }

    private void hideReplyPreviewCard() {
        if (chatReplyPreviewCard != null) {
            chatReplyPreviewCard.hidePreview();
        }
    }

    private void shareImageChat(Chats chat) {
        Bitmap icon;
        try {
            icon = BitmapFactory.decodeStream(new URL(chat.getAttachments().get(0).getUrl()).openConnection().getInputStream());
            Intent share = new Intent(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_TEXT, "Image");
            share.putExtra(Intent.EXTRA_STREAM,
                    Uri.parse(MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), icon, "", null)));
            share.setType("image/*");
            startActivity(Intent.createChooser(share, "Share image via..."));
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logInfo("Exception " + e.getMessage());
        }
    }

    /**
     * Action dialog for a long-pressed chat. Delete and Viewed by stay only for the user's own
     * messages, and Viewed by also needs a group id. Share and Copy appear only for messages
     * without attachments. The width is set after show, once the window exists: 60% of a
     * 1080-pixel-wide screen gives 648.
     */
    private void showPopupwindow(final Chats chat, final int position) {

        if (getActivity() == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        ViewGroup viewGroup = getActivity().findViewById(android.R.id.content);
        final View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.chat_delete_popup_window, viewGroup, false);
        TextView tvReply = (TextView) dialogView.findViewById(R.id.tv_reply);
        ColoriseUtil.coloriseText(tvReply, ContextCompat.getColor(tvReply.getContext(), R.color.th_grey_text));
        tvReply.setText(R.string.reply_chat);
        tvReply.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);

        TextView tvShare = (TextView) dialogView.findViewById(R.id.tv_share_chat);
        ColoriseUtil.coloriseText(tvShare, ContextCompat.getColor(tvShare.getContext(), R.color.th_grey_text));
        tvShare.setText(R.string.share_chat);
        tvShare.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);

        TextView tvCopy = (TextView) dialogView.findViewById(R.id.tv_copy_chat);
        ColoriseUtil.coloriseText(tvCopy, ContextCompat.getColor(tvCopy.getContext(), R.color.th_grey_text));
        tvCopy.setText(R.string.copy);
        tvCopy.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);

        TextView deletePost = (TextView) dialogView.findViewById(R.id.tv_delete_chat);
        ColoriseUtil.coloriseText(deletePost, ContextCompat.getColor(deletePost.getContext(), R.color.th_grey_text));
        deletePost.setText(R.string.delete);
        deletePost.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);

        TextView viewCount = (TextView) dialogView.findViewById(R.id.tv_view_chat);
        ColoriseUtil.coloriseText(viewCount, ContextCompat.getColor(viewCount.getContext(), R.color.th_grey_text));
        viewCount.setText(R.string.viewed_by);
        viewCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);


        if (!chat.get_user().get_id().equalsIgnoreCase(PreferenceManager.getUserId())) {
            deletePost.setVisibility(View.GONE);
            viewCount.setVisibility(View.GONE);
        }
        if (bundledData.groupId == null) {
            viewCount.setVisibility(View.GONE);
        }
        if (ObjectHelper.isEmpty(chat.getAttachments())) {
            tvShare.setVisibility(View.VISIBLE);
            tvCopy.setVisibility(View.VISIBLE);
        } else {
            tvShare.setVisibility(View.GONE);
            tvCopy.setVisibility(View.GONE);
        }
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();


        // Set dialog width from code
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(alertDialog.getWindow().getAttributes());
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        layoutParams.width = (int) (displayMetrics.widthPixels * 0.6f);
        alertDialog.getWindow().setAttributes(layoutParams);


        deletePost.setOnClickListener(view -> deleteChatAndDismiss(chat, position, alertDialog, view));

        tvCopy.setOnClickListener(view -> copyChatAndDismiss(chat, alertDialog, view));

        tvShare.setOnClickListener(view -> shareChatAndDismiss(chat, alertDialog, view));


        tvReply.setOnClickListener(view -> replyChatAndDismiss(chat, alertDialog, view));


        viewCount.setOnClickListener(view -> viewCountAndDismiss(chat, alertDialog, view));
    }

    /**
     * Delete enters selection mode with this chat picked rather than deleting at once; the user
     * confirms from the menu.
     */
    private void deleteChatAndDismiss(Chats chat, int position, AlertDialog alertDialog, View view) {
        selectChatToDelete(chat, position);
        alertDialog.dismiss();
    }

    private void copyChatAndDismiss(Chats chat, AlertDialog alertDialog, View view) {
        copyTextMessage(chat);
        alertDialog.dismiss();
    }

    private void shareChatAndDismiss(Chats chat, AlertDialog alertDialog, View view) {
        shareChatData(chat);
        alertDialog.dismiss();
    }

    private void replyChatAndDismiss(Chats chat, AlertDialog alertDialog, View view) {
        replyChatMessage(chat);
        alertDialog.dismiss();
    }

    private void viewCountAndDismiss(Chats chat, AlertDialog alertDialog, View view) {
        loadOnlyViewFragment(chat.get_id(), "viewCount");
        alertDialog.dismiss();
    }

    private void loadOnlyViewFragment(String postId, String fragmentTag) {
        Bundle bundle = new Bundle();
        bundle.putString(BaseConstants.CHAT_ID, postId);
        bundle.putString("viewCount", fragmentTag);
        // The fragment's context is cast to Activity for the fragment loader.
        FragmentUtils.getInstance().loadFragmentWithTagForAdd((Activity) getContext(), OnlyViewFragment.class, bundle, true, true);
    }

    /**
     * The dialog cannot be cancelled by tapping outside, and OK deletes the listed ids. Button
     * colours are set after show because AlertDialog creates its buttons then.
     */
    public void showDeleteConfirmationDilaog(List<String> list) {
        View promptsView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_dialog, null, false);

        TextView tvAlertTitle;
        tvAlertTitle = (SCTextView) promptsView.findViewById(R.id.tv_alert_title);
        TextView tvAlertMessage;
        tvAlertMessage = (SCTextView) promptsView.findViewById(R.id.tv_alert_message);

        ColoriseUtil.coloriseText(tvAlertTitle, AppTheme.getInstance(tvAlertTitle.getContext()).getDarkTextColor());
        tvAlertTitle.setText(R.string.delete);
        tvAlertMessage.setText(R.string.delete_confirmation);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setView(promptsView);

        alertDialogBuilder.setPositiveButton(getString(R.string.ok), (dialog, which) -> confirmDeleteChats(list, dialog, which));
        alertDialogBuilder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> dialog.dismiss());
        alertDialogBuilder.setCancelable(false);
        AlertDialog dialog = alertDialogBuilder.create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(AppTheme.getInstance(dialog.getContext()).getPrimaryColor());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(AppTheme.getInstance(dialog.getContext()).getGreyTextColor());
    }

    /**
     * Sends the delete request and marks the chats locally, then leaves selection mode and
     * restores the title.
     */
    private void confirmDeleteChats(List<String> list, DialogInterface dialog, int which) {

        sendDeleteChatrequest(list);
        isItemSelected = false;
        getActivity().invalidateOptionsMenu();
        PreferenceManager.saveChatInSelectionMode(false);
        initToolBarTitle();
        dialog.dismiss();
    }


    private void showSelectedChatItem(final Chats chat, final int position) {
        chatAdapter.showSelectedChats(chat, position, bundledData.isGroupChat);
    }

    /**
     * Delete gathers the ids of the selected chats and asks for confirmation; Info opens the group
     * or contact details. Both cases fall through to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.item_delete:
                if (isItemSelected) {
                    List<String> _id = new ArrayList<>();
                    for (Chats chats : mSelectedChat) {
                        _id.add(chats.get_id());
                    }
                    showDeleteConfirmationDilaog(_id);
                }
                break;

            case R.id.item_info:
                showGroupDetailFragment();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The groupId key carries the group id, or targetUsers for a one-to-one chat. mGroupName is
     * created here, so from now on getToolbarTitle uses it.
     */
    private void showGroupDetailFragment() {
        Bundle bundle = new Bundle();
        if (!ObjectHelper.isEmpty(getBundledData().groupId)) {
            bundle.putString("groupId", getBundledData().groupId);
        } else {
            bundle.putString("groupId", getBundledData().targetUsers);
        }
        bundle.putString("groupName", getBundledData().toolBarTitle);
        if (!ObjectHelper.isEmpty(getBundledData().userProfileImage)) {
            bundle.putString("userProfileImage", getBundledData().userProfileImage);
        }
        mGroupName = new GroupName();
        mGroupName.setGroupName(getBundledData().toolBarTitle);
        bundle.putParcelable("group_name", mGroupName);
        bundle.putString("EXTRA_FROM", "FROM_CHAT");
        if (getActivity() != null)
            FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(), GroupDetailFragment.class, bundle, true, true);
    }

    /**
     * Only the user's own messages can start or join a selection. The first pick creates a fresh
     * list and turns on selection mode in the menu and in preferences; then the chat is toggled.
     * Returns whether the chat was accepted.
     */
    private boolean selectChatToDelete(Chats chat, int position) {

        if (chat.get_user().get_id().equalsIgnoreCase(PreferenceManager.getUserId())) {
            if (!isItemSelected) {
                mSelectedChat = new ArrayList<>();
                isItemSelected = true;
                getActivity().invalidateOptionsMenu();
                PreferenceManager.saveChatInSelectionMode(true);
            }
            multiSelectChat(position);
            return true;
        }
        return false;
    }


    /**
     * Sends one server request for all ids, then updates each chat locally. Each chat is marked
     * deleted with placeholder text, unselected, stored, and written back to its row if that row
     * still holds the same id. Unsynced chats also drop their pending work: uploads are stopped
     * for those with attachments, and offline requests are deleted for the rest.
     */
    private void sendDeleteChatrequest(List<String> list) {
        presenter.sendChatDeleteRequest(presenter.getGroup_chatId(), list);
        SCLogsManager.getSCLogger().logInfo("Chat Delete Request Send");


        for (String chatId : list) {
            Chats chat = presenter.getChatFromChatList(chatId);
            int chatPositionInChatList = presenter.getChatPositionFromChatList(chatId);

            if (!ObjectHelper.isEmpty(chat)) {
                chat.setDeleted(true);
                chat.setText("This message was deleted");
                chat.setSelected(false);

                ChatUtil.getInstance().storeSingleChat(chat);

                // When chats are deleted in bulk the stored position may be out of range or point to another chat,
                // so only replace the entry if it is still the same chat
                if (chatAdapter.getChatList().size() > chatPositionInChatList && ObjectHelper.isExactlySame(chatAdapter.getChatList().get(chatPositionInChatList).get_id(), chatId)) {
                    chatAdapter.getChatList().set(chatPositionInChatList, chat);
                }
            }
            // The adapter is redrawn for every id, found or not; ids with no chat are skipped
            // after that.
            markChatDeleteinChatList();
            if (ObjectHelper.isEmpty(chat)) {
                continue;
            }


            if (ObjectHelper.getSize(chat.getAttachments()) > 0 && !chat.isSynched()) {
                Intent intent = new Intent(getActivity(), UploadAttachmentService.class);
                intent.setAction("action_stop_upload");
                intent.putExtra("com.pramati.garrivik.extra_post_id", chatId);
                getActivity().startService(intent);
            } else {
                if (!chat.isSynched()) {
                    OfflineRequestUtil.getInstance().deleteOfflineRequest(chatId);
                }
            }

        }
    }

    /**
     * Prompt with the given message that cannot be cancelled by tapping outside. Unblock sends the
     * request and Cancel only closes. The button colours need the dialog to be shown first.
     */
    public void showBlockUnblockPopUp(String reminder_message) {
        View promptsView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_dialog, null, false);
        TextView tvAlertTitle;
        tvAlertTitle = (SCTextView) promptsView.findViewById(R.id.tv_alert_title);
        TextView tvAlertMessage;
        tvAlertMessage = (SCTextView) promptsView.findViewById(R.id.tv_alert_message);
        ColoriseUtil.coloriseText(tvAlertTitle, AppTheme.getInstance(tvAlertTitle.getContext()).getDarkTextColor());
        tvAlertTitle.setText(R.string.confirm);
        tvAlertMessage.setText(reminder_message);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        alertDialogBuilder.setView(promptsView);

        alertDialogBuilder.setPositiveButton(
                getString(R.string.unblock),
                (dialog, id) -> unblockUser(dialog, id));


        alertDialogBuilder.setNegativeButton(getString(R.string.cancel), (dialog, id) -> dialog.dismiss());

        alertDialogBuilder.setCancelable(false);
        AlertDialog dialog = alertDialogBuilder.create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(AppTheme.getInstance(dialog.getContext()).getPrimaryColor());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(AppTheme.getInstance(dialog.getContext()).getGreyTextColor());
    }

    /**
     * Offline, a toast naming the chat appears instead of a request; the dialog closes either way.
     */
    private void unblockUser(DialogInterface dialog, int id) {

        if (NetworkUtils.isNetworkConnected()) {
            presenter.sendChatUnblockRequest(createUnblockUserRequest());
        } else {
            makeToast(getResources().getString(R.string.unable_unblock, bundledData.toolBarTitle));
        }
        dialog.dismiss();
    }


}
