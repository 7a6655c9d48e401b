/*
 * Drives the create and edit group screen. Requests without an image go to
 * FeedGroupService.createUpdateGroup; requests with an image are serialized to JSON, tagged with
 * the endpoint path under "p" and queued as a file upload. mIsLoading turns true when a request
 * goes out and false on any group result or picture event. Results arrive on the bus as
 * GroupCreateEvent or GroupUpdateEvent. attachView and detachView only set the view; bus
 * registration is done separately through registerEventBus and unRegisterEventBus.
 */
package com.garrivik.milestone.home.groups.presenter;

import com.garrivik.milestone.base.AbsBasePresenter;
import com.garrivik.milestone.base.BaseView;
import com.garrivik.milestone.core.feedGroup.FeedGroupService;
import com.garrivik.milestone.core.parser.JsonParseUtils;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.ChoosedEditedProfilePicEvent;
import com.garrivik.milestone.home.groups.events.GroupCreateEvent;
import com.garrivik.milestone.home.groups.events.GroupUpdateEvent;
import com.garrivik.milestone.home.groups.interfaces.GroupCreatePresenterContract;
import com.garrivik.milestone.home.groups.requests.GroupCreateRequest;
import com.garrivik.milestone.models.request.ImageFilePaths;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import org.bson.types.ObjectId;
import org.json.JSONObject;

public final class GroupCreatePresenter extends AbsBasePresenter implements GroupCreatePresenterContract.Presenter {
    /**
     * True from dispatch until a result event; isLoading and getMIsLoading both return it.
     */
    private boolean mIsLoading;
    private GroupCreatePresenterContract.View mView;

    @Override
    public void attachView(BaseView view) {
        mView = (GroupCreatePresenterContract.View) view;
    }

    @Override
    public void createGroup(GroupCreateRequest groupCreateRequest) {
        // false selects create; updateGroup passes true for the same call.
        FeedGroupService.getInstance().createUpdateGroup(groupCreateRequest, false);
        // Set after the call, so if dispatch throws the flag is not raised.
        mIsLoading = true;
    }

    @Override
    public void createGroupWithImage(GroupCreateRequest groupCreateRequest, String imageUri) {
        createOrUpdateGroupWithImage(groupCreateRequest, imageUri, "/group/create");
    }

    /**
     * path becomes the request's "p" field; callers pass "/group/create" or "/group/update", the
     * same strings GroupCreateParser matches in replies.
     */
    public final void createOrUpdateGroupWithImage(GroupCreateRequest groupCreateRequest, String imageUri, String path) {
        try {
            ImageFilePaths imageFilePaths = new ImageFilePaths();
            // The upload gets a one-element image list holding imageUri.
            imageFilePaths.setUrl(imageUri);

            ArrayList<ImageFilePaths> imageFilePathsArrayList = new ArrayList<>();
            imageFilePathsArrayList.add(imageFilePaths);
            // The icon is set before serializing so the JSON carries the image URI.
            groupCreateRequest.setGroupIcon(imageUri);
            JSONObject jsonObject =
                    new JSONObject(JsonParseUtils.getGson().toJson(groupCreateRequest));
            jsonObject.put("p", path);


            FileUploaderModel fileUploaderModel = new FileUploaderModel();
            // A fresh BSON ObjectId gives each queued upload its own id.
            fileUploaderModel.setUniqueId(new ObjectId().toString());
            fileUploaderModel.setRequest(jsonObject.toString());
            fileUploaderModel.setImageFilePathsList(imageFilePathsArrayList);
            fileUploaderModel.setRequestCreatedTime(System.currentTimeMillis());
            fileUploaderModel.setFileUploadType(2);

            FeedGroupService.getInstance().uploadFile(fileUploaderModel);
            // Raised only once uploadFile returns without throwing.
            mIsLoading = true;
        } catch (Throwable throwable) {
            // Any Throwable leaves the method unchanged and unwrapped, with mIsLoading left as it
            // was.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void detachView() {
        mView = null;
    }

    public final boolean getMIsLoading() {
        return this.mIsLoading;
    }

    public final GroupCreatePresenterContract.View getMView() {
        return this.mView;
    }

    @Override
    public boolean isAttached() {
        return mView != null;
    }

    @Override
    public boolean isLoading() {
        return mIsLoading;
    }

    @Subscribe
    public final void onChosenEditGroupPic(ChoosedEditedProfilePicEvent event) {
        // Clears the loading flag even when no request is pending.
        mIsLoading = false;
        if (event != null && mView != null) {
            mView.onGroupPicSelected(event);
        }
    }

    @Subscribe
    public final void onGroupCreated(GroupCreateEvent groupCreateEvent) {
        mIsLoading = false;
        // An error message wins over any group in the event; if both are null the flag is still
        // cleared but the view gets no call.
        if (groupCreateEvent.getErrorMsg() != null) {
            if (mView != null) {
                mView.onGroupCreationFailed(groupCreateEvent.getErrorMsg());
            }
            return;
        }

        if (groupCreateEvent.getGroup() != null) {
            if (mView != null) {
                mView.onGroupCreated(groupCreateEvent.getGroup());
            }
        }
    }

    @Subscribe
    public final void onGroupUpdated(GroupUpdateEvent groupUpdateEvent) {
        mIsLoading = false;
        if (groupUpdateEvent.getErrorMsg() != null) {
            if (mView != null) {
                mView.onGroupUpdationFailed(groupUpdateEvent.getErrorMsg());
            }
            return;
        }

        // As with creation, a failure returns early, so a group in an error event is ignored.
        if (groupUpdateEvent.getGroup() != null && mView != null) {
            mView.onGroupUpdated(groupUpdateEvent.getGroup());
        }
    }

    @Override
    public void registerEventBus() {
        try {
            BusProvider.getInstance().register(this);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    public final void setMIsLoading(boolean mIsLoading) {
        this.mIsLoading = mIsLoading;
    }

    public final void setMView(GroupCreatePresenterContract.View view) {
        this.mView = view;
    }

    @Override
    public void unRegisterEventBus() {
        try {
            BusProvider.getInstance().unregister(this);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    @Override
    public void updateGroup(GroupCreateRequest groupCreateRequest) {
        // Without an _id nothing is sent and mIsLoading keeps its value.
        if (groupCreateRequest.get_id() != null) {
            FeedGroupService.getInstance().createUpdateGroup(groupCreateRequest, true);
            mIsLoading = true;
        }
    }

    @Override
    public void updateGroupWithImage(GroupCreateRequest groupCreateRequest, String imageUri) {
        createOrUpdateGroupWithImage(groupCreateRequest, imageUri, "/group/update");
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so it throws no ClassCastException; the
        // RuntimeException return type lets callers write "throw sneakyThrow(...)" so the compiler
        // sees that path end.
        throw (T) thrown;
    }
}
