/*
 * Defines the view and presenter interfaces for a chat screen. The presenter handles requests such
 * as loading and paging the chat list, deleting, unblocking, posting gallery, video, document,
 * contact and Giphy content, typing notices, replies and user search for mentions. The view
 * renders the results: inserting, editing and scrolling chat items, the typing indicator, the
 * loader chip, the mention popup and the reply preview. The presenter also reads state back from
 * the view, including the chat list, the reply flag, the mention edit text and the parent message
 * of a reply.
 */
package com.garrivik.milestone.home.chats;

import android.content.Intent;
import android.net.Uri;

import com.garrivik.milestone.adapters.SearchableAdapter;
import com.garrivik.milestone.base.BaseActivity;
import com.garrivik.milestone.base.BasePresenter;
import com.garrivik.milestone.base.BaseView;
import com.garrivik.milestone.core.user.event.GiphyChatPreviewImageRemoveEvent;
import com.garrivik.milestone.core.user.event.GiphyMediaSelectedEvent;
import com.garrivik.milestone.core.user.event.SendContactEvent;
import com.garrivik.milestone.events.channelSwitching.LocationChangeEvent;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.ChatGenericRequest;
import com.garrivik.milestone.models.Chats;
import com.garrivik.milestone.models.GalleryAsset;
import com.garrivik.milestone.models.NewUser;
import com.garrivik.milestone.models.UserNameMetaInfo;
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel;
import com.garrivik.milestone.views.custom.mentions.MentionsEditText;

import java.util.List;

/**
 * contract class that defines interfaces for the view and presenter. helps in achieving loose coupling among them
 *
 */

public interface ChatFragmentPresenterContract {

    interface FragmentView extends BaseView {

        void showUserTypingView(String username);

        void hideUserTypingView();

        void showPopupList(List<NewUser> list);

        /**
         * Gives the presenter access to the hosting activity.
         */
        BaseActivity getBaseActivity();

        /**
         * The presenter can read the loader chip's visibility before calling show or hide.
         */
        boolean isLoaderChipVisible();

        void showLoaderChip();

        void hideLoaderChip();

        /**
         * Takes both the target position and the full list, so one call refreshes the content and
         * moves the scroll.
         */
        void updateChatListAndScrollToPosition(int currentPostion, List<Chats> mChatList);

        void updateAcknowledgementTimer();

        /**
         * Reply state lives in the view: the presenter sets it here and reads it through
         * IsReplyMessage.
         */
        void setIsReplied(Boolean isReplied);

        boolean IsReplyMessage();

        void setToolBarTitle(String title);

        void insertChatInChatList(Chats chats);

        /**
         * Identifies the edited item by position and passes a payload string along with the
         * updated chat.
         */
        void editChatInChatList(int position, String payload, Chats chats);

        void updateContent(int currentPostion, List<Chats> mChatList);

        void updateChatPostList(Chats mChats);

        void hideReplyPreview();

        Chats getChatsForParentMessage();

        void markChatDeleteinChatList();

        /**
         * Takes the user id chosen in the mention popup list and returns a flag for that user.
         */
        boolean getBlockValue(String selectedUserIdInPopUpList);

        SearchableAdapter getSearchableAdapter();

        /**
         * GroupChatBundledData calls this with the group id, or for direct chats with the target
         * user ids followed by the channel id.
         */
        void deleteChatNotification(String groupId);

        void uploadFileByService(FileUploaderModel fileUploaderModel);

        void removeChatPreviewImageRequest(Chats chats);

        /**
         * Takes the number of items whose size changed as well as the scroll target.
         */
        void updateContentAndScrollToPosition(int currentPosition, int sizechanged);

        void scrollToPosition(int currentPosition);

        void smoothScrollToPosition(int position);

        void hideChatErrorView();

        MentionsEditText getUserChatEditText();

        /**
         * Passes the GIF as a Uri together with its type and pixel dimensions.
         */
        void onGiphyEvent(Uri gifUri, String giphyType, int width, int height);

        List<Chats> getChatList();

        void getLocationDetail(LocationChangeEvent pEvent);

        void makeToast(String errorMessage);

        void startVideoTrimmerActivity(String filePath, String assetId);

    }

    interface Presenter extends BasePresenter {

        void sendInitialChatListRequest();

        void sendChatDeleteRequest(String groupId, List<String> chatList);

        void sendChatUnblockRequest(ChatGenericRequest chatGenericRequest);

        /**
         * Receives the selected assets together with the result Intent.
         */
        void onRequestGalleryCode(List<GalleryAsset> selList, Intent intent);

        /**
         * Returns the created chat item, so the caller can insert or track it.
         */
        Chats createPostWithImagePreview();

        void onRequestVideoCode(String videoPath);

        void fetchChatListForCurrentPage();

        void onSendContactEvent(SendContactEvent event);

        void onRequestDocumentCode(List<String> docPaths, Intent data);

        void initToolBarTitle();

        void prepareChatTypingRequest();

        /**
         * Documents and videos take the attachment plus a reUpload flag chosen by the caller.
         */
        void createPostWithDocument(Attachment attachment, boolean reUpload);

        void createPostWithVideo(Attachment attachment, boolean reUpload);

        String getGroup_chatId();

        List<Chats> addLocalChatsToList();

        /**
         * Receives the GenericTextWatcher of the input field along with the clicked popup
         * position. The watcher holds the stored mention list, so the chosen user can be recorded
         * where its indexes will later be shifted as text is edited.
         */
        void onClickUserOnPopUpList(final GenericTextWatcher genericTextWatcher, int position);

        void searchUserList(String lastUserSearch);

        void onClickUserChatReply(String text);

        /**
         * Builds a string from the reply text and the list of mention metadata entries.
         */
        String convertToFormattedString(String replaceText, List<UserNameMetaInfo> userRepliedMetaInfos);

        void onGiphyMediaSelectedEventEvent(GiphyMediaSelectedEvent event);

        void onGiphyChatPreviewImageRemoveEvent(GiphyChatPreviewImageRemoveEvent event);

    }
}
