package com.garrivik.milestone.home.feed.create;

import android.widget.EditText;

import com.garrivik.milestone.base.BasePresenter;
import com.garrivik.milestone.base.BaseView;
import com.garrivik.milestone.core.user.event.GiphyMediaSelectedEvent;
import com.garrivik.milestone.events.TogglePostEvent;
import com.garrivik.milestone.events.socketio.CreatePostEvent;
import com.garrivik.milestone.events.socketio.FetchPostByIdEvent;
import com.garrivik.milestone.models.EmbedlyInfo;
import com.garrivik.milestone.models.GroupsModel;
import com.garrivik.milestone.models.request.PostCreateRequest;
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel;

import java.util.HashMap;

/**
 * Between the post create screen and its presenter.
 */
public interface BaseFeedCreatePresenterContract {

    interface Presenter extends BasePresenter {
        /**
         * Fetches the link preview of the url in urlParams ("url").
         */
        void getEmbedlyDetails(HashMap<String, Object> urlParams);

        /**
         * Sends a new or edited post, through the upload service when it has files still on the
         * device.
         */
        void sendPost(PostCreateRequest request);
    }

    interface View extends BaseView {
        void onEmbedlyDetailReceived(EmbedlyInfo embedlyInfo);

        void showKeyboard(EditText editText);

        /**
         * @return whether the post being written mentions someone
         */
        boolean isMentionPresent();

        void showGroupChangeAlertDialog(GroupsModel groupsModel);

        void updateGroup(GroupsModel groupsModel);

        void dismissGroupBottomSheet();

        void initGiphyShare(GiphyMediaSelectedEvent selectEvent);

        void onCreateNewPost(CreatePostEvent createPostEvent);

        void onFetchPost(FetchPostByIdEvent fetchEvent);

        void togglePostButton(TogglePostEvent status);

        /**
         * Hands a post whose files must be uploaded first to the upload service.
         */
        void uploadFileByService(FileUploaderModel fileUploaderModel, boolean isGroupPost);
    }
}
