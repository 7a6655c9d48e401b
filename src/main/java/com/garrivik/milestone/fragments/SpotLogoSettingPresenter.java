/*
 * Lets the user pick a spot logo and cover image and saves them, then reports the result back to
 * the attached view. saveSpotLogoAndCover reads the images from the view and the spot identity
 * from preferences and the cached current spot. It then sends either a plain update call or a
 * file-upload job, and starts the view's loading state. The result arrives later as an
 * UpdateSpotLogoEvent on the Otto bus, which onSpotImageUpdated handles only while a view is
 * attached. attachView and detachView tie the view reference to bus registration, so results are
 * delivered only between those two calls.
 */
package com.garrivik.milestone.fragments;

import android.os.Build;

import com.garrivik.milestone.SaveLogoCoverRequest;
import com.garrivik.milestone.base.BaseView;
import com.garrivik.milestone.core.parser.JsonParseUtils;
import com.garrivik.milestone.core.spot.SpotApiService;
import com.garrivik.milestone.core.user.UserService;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.UpdateSpotLogoEvent;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.models.request.ImageFilePaths;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.Utils;
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import org.bson.types.ObjectId;
import org.json.JSONException;
import org.json.JSONObject;

public final class SpotLogoSettingPresenter implements SpotLogoSettingsPresenterContract.Presenter {
    private final UserService userService;
    private final SpotApiService spotService;
    /**
     * Null while no view is attached; every view call below checks it, and isAttached reads it.
     */
    private SpotLogoSettingsPresenterContract.View mView;

    public SpotLogoSettingPresenter(UserService userService, SpotApiService spotService) {
        this.userService = userService;
        this.spotService = spotService;
    }

    public final UserService getUserService() {
        return this.userService;
    }

    public final SpotApiService getSpotService() {
        return this.spotService;
    }

    /**
     * The cast means any BaseView that is not the logo-settings view throws ClassCastException;
     * registering afterwards lets onSpotImageUpdated receive results.
     */
    public void attachView(BaseView view) {
        this.mView = (SpotLogoSettingsPresenterContract.View)view;
        this.registerEventBus();
    }

    /**
     * Clearing the view before unsubscribing means an event handled in between is dropped by the
     * isAttached check.
     */
    public void detachView() {
        this.mView = null;
        this.unRegisterEventBus();
    }

    public void clearData() {
    }

    public boolean isAttached() {
        return this.mView != null;
    }

    public void onCreated() {
    }

    public void runOnBackgroundThread(Runnable runnable) {
    }

    public void create() {
    }

    public void start() {
    }

    public void stop() {
    }

    public void resume() {
    }

    public void pause() {
    }

    /**
     * Registration failures are logged rather than thrown, so attaching a view still completes.
     */
    public  void registerEventBus() {
        try {
            BusProvider.getInstance().register(this);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError("CREATE_SPOT_LOG_TAG", e);
        }

    }

    public  void unRegisterEventBus() {
        try {
            BusProvider.getInstance().unregister(this);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError("CREATE_SPOT_LOG_TAG", e);
        }

    }

    /**
     * Runs when an UpdateSpotLogoEvent is posted. Loading is stopped first. A response is then
     * passed on as success, and an error string is passed on as a failure. If the event carries
     * neither, the view gets a generic failure message.
     */
    @Subscribe
    public void onSpotImageUpdated(UpdateSpotLogoEvent updateSpotEvent) {
        if (this.isAttached()) {
            SpotLogoSettingsPresenterContract.View view;
            if (this.mView != null) {
                view = this.mView;
                view.stopLoading();
            }
            if (updateSpotEvent.getSpotLogoCoveResponse() != null) {
                if (this.mView != null) {
                    view = this.mView;
                      view.onSpotUpdatedSuccess(updateSpotEvent.getSpotLogoCoveResponse());
                }

                SCLogsManager.getSCLogger().logDebug(" Spot Logo And Cover Image Response succesfully Received");
            } else if (updateSpotEvent.getError() != null){
                if (this.mView != null) {
                    view = this.mView;
                    view.onLogoUpdateFailed(updateSpotEvent.getError());
                }
            } else {
                if (this.mView != null) {
                    view = this.mView;
                    view.onLogoUpdateFailed("Some Error Occurred");
                }
            }
        }
    }

    /**
     * Builds one request from the chosen images and the spot identity, shows loading, then picks
     * the upload path when any image string is present.
     */
    public void saveSpotLogoAndCover() {
        SaveLogoCoverRequest request = new SaveLogoCoverRequest();

        // On Android 10 and later the image's URI is resolved to a file path; earlier versions use
        // the image's URL string as is. An empty image leaves the field null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            request.setImage(ObjectHelper.isNotEmpty(this.mView != null ? this.mView.getCoverImage() : null) ? Utils.getRealPathFromURI(this.mView != null && this.mView.getCoverImage() != null ? this.mView.getCoverImage().getUri() : null) : null);
            request.setLogo(ObjectHelper.isNotEmpty(this.mView != null ? this.mView.getLogoImage() : null) ? Utils.getRealPathFromURI(this.mView != null && this.mView.getLogoImage() != null ? this.mView.getLogoImage().getUri() : null) : null);
        } else {
            request.setImage(ObjectHelper.isNotEmpty(this.mView != null ? this.mView.getCoverImage() : null) ? this.mView != null && this.mView.getCoverImage() != null ? this.mView.getCoverImage().getUrl() : null : null);
            request.setLogo(ObjectHelper.isNotEmpty(this.mView != null ? this.mView.getLogoImage() : null) ? this.mView != null && this.mView.getLogoImage() != null ? this.mView.getLogoImage().getUrl() : null : null);
        }

        // User, channel and token come from stored preferences; the cached current spot supplies
        // the owner, written to both owner fields, and the name.
        request.set_user(PreferenceManager.getUserId());
        request.set_channel(PreferenceManager.getChannelDBId());

        request.setToken(PreferenceManager.getAppToken());

        request.setOwnerId(SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotInfo().getOwner());

        request.set_owner(SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotInfo().getOwner());

        request.setName(SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotName());

        if (this.mView != null) {
            this.mView.startLoading();
        }

        // For example, a logo path alone is enough to take the upload path; with both fields empty
        // only the plain update call is made.
        if(!ObjectHelper.isEmpty(request.getLogo()) || !ObjectHelper.isEmpty(request.getImage())){
            sendRequestWithImageAndCover(request);
        } else {
            sendRequestWithoutImageAndCover(request);
        }

    }

    private void sendRequestWithoutImageAndCover(SaveLogoCoverRequest request){
        spotService.getInstance().updateSpotLogoAndCover(request);
    }

    private void sendRequestWithImageAndCover(SaveLogoCoverRequest request){
        ArrayList<ImageFilePaths> imageList = new ArrayList<>();

        if(!ObjectHelper.isEmpty(request.getImage())){
            String url = request.getImage();
            if(url != null && !url.startsWith("http")){
                ImageFilePaths imageFilePaths = new ImageFilePaths();
                imageFilePaths.setUploadFileType("cover");
                imageFilePaths.setUrl(request.getImage());
                imageList.add(imageFilePaths);
            }
        }
        if(!ObjectHelper.isEmpty(request.getLogo())){
            if(request.getLogo() != null && !request.getLogo().startsWith("http")){
                ImageFilePaths imageFilePaths = new ImageFilePaths();
                imageFilePaths.setUploadFileType("logo");
                imageFilePaths.setUrl(request.getLogo());
                imageList.add(imageFilePaths);
            }
        }

        JSONObject requestObj = null;
        try {
            // The whole request is serialized with Gson into a JSONObject, then given the route
            // under key "p".
            requestObj = new JSONObject(JsonParseUtils.getGson().toJson(request));
            requestObj.put("p","/channel/branding/update");

            FileUploaderModel fileUploaderModel = new FileUploaderModel();
                    // A fresh ObjectId string gives each upload job its own id; the creation time
                    // is in epoch milliseconds.
                    fileUploaderModel.setUniqueId(new ObjectId().toString());
            fileUploaderModel.setRequest(requestObj.toString());
            fileUploaderModel.setImageFilePathsList(imageList);
            fileUploaderModel.setRequestCreatedTime(System.currentTimeMillis());
            fileUploaderModel.setFileUploadType(2);

            SpotApiService.getInstance().uploadFile(fileUploaderModel);

        } catch (JSONException e) {
            // JSONException is rethrown unchanged through sneakyThrow, so it reaches callers
            // without a throws clause.
            throw sneakyThrow(e);
        }

    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
