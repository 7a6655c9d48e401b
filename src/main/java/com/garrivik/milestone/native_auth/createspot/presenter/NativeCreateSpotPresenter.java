/*
 * Connects the native create-spot screen to the user and spot services. createSpot checks the
 * view's name and email, including a blocked-domain check for new users, and then asks the view to
 * run a captcha check. sendCreateSpotRequest builds a CreateSpotRequest from view data, the stored
 * app token and a reCAPTCHA token, then sends it directly or through the file uploader when a logo
 * is set. Results come back as Otto bus events to the @Subscribe methods. attachView must run
 * first, because it stores the view and registers on the bus; detachView undoes both.
 */
package com.garrivik.milestone.native_auth.createspot.presenter;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.garrivik.milestone.base.BaseView;
import com.garrivik.milestone.core.data.DBUtil;
import com.garrivik.milestone.core.parser.JsonParseUtils;
import com.garrivik.milestone.core.spot.SpotApiService;
import com.garrivik.milestone.core.spot.SpotUtil;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.core.user.UserService;
import com.garrivik.milestone.core.user.event.BlockedEmailDomainsEvent;
import com.garrivik.milestone.core.user.event.GetRegisteredEmailEvent;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.socketio.FetchChannelById;
import com.garrivik.milestone.models.GalleryAsset;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.models.request.ImageFilePaths;
import com.garrivik.milestone.native_auth.createspot.events.CreateSpotEvent;
import com.garrivik.milestone.native_auth.createspot.network.models.ReCaptcha;
import com.garrivik.milestone.native_auth.createspot.network.models.request.CreateSpotRequest;
import com.garrivik.milestone.native_auth.createspot.network.models.request.GetRegisteredEmailRequest;
import com.garrivik.milestone.native_auth.createspot.presenter.contracts.NativeCreateSpotContract;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.utils.Utils;
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel;

import com.squareup.otto.Subscribe;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;

import org.bson.types.ObjectId;
import org.json.JSONException;
import org.json.JSONObject;

public final class NativeCreateSpotPresenter implements NativeCreateSpotContract.Presenter {

    /**
     * Null while no view is attached; isAttached reads only this field.
     */
    private NativeCreateSpotContract.View mView;
    private final UserService userService;
    private final SpotApiService spotService;
    /**
     * Set from the created spot's _id in onCreateSpotEvent.
     */
    private String spotId;

    /**
     * Both services are injected, but createSpotWithLogo and onCreateSpotEvent call
     * SpotApiService.getInstance() instead of using spotService.
     */
    public NativeCreateSpotPresenter(UserService userService, SpotApiService spotApiService) {
        this.userService = userService;
        this.spotService = spotApiService;
    }

    /**
     * Runs three checks in order and stops at the first failure, which reports exactly one
     * callback and returns false. An empty name gives onNoNetworkName, an email rejected by
     * isMailValid gives onEmptyEmail, and a blocked domain gives onInvalidEmailDomain. For
     * example, an empty name together with a bad email reports only onNoNetworkName.
     */
    private final boolean isDataValid() {
        NativeCreateSpotContract.View view2 = this.mView;
        if (ObjectHelper.isEmpty(view2 != null ? view2.getNetworkName() : null)) {
            NativeCreateSpotContract.View view3 = this.mView;
            if (view3 != null) {
                view3.onNoNetworkName();
            }
        } else {
            NativeCreateSpotContract.View view4 = this.mView;
            if (!GarriVikUtils.isMailValid(view4 != null ? view4.getEmail() : null)) {
                NativeCreateSpotContract.View view5 = this.mView;
                if (view5 != null) {
                    view5.onEmptyEmail();
                }
            } else {
                NativeCreateSpotContract.View view6 = this.mView;
                if (!isValidDomain(view6 != null ? view6.getEmail() : null)) {
                    NativeCreateSpotContract.View view7 = this.mView;
                    if (view7 != null) {
                        view7.onInvalidEmailDomain();
                    }
                } else {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only new users are checked; an existing user or a null email gets true.
     * Intrinsics.checkNotNull throws NullPointerException if no view is attached or isNewUser
     * returns null.
     */
    private final boolean isValidDomain(String email) {
        NativeCreateSpotContract.View view2 = this.mView;
        Boolean isNewUser = view2 != null ? view2.isNewUser() : null;
        Intrinsics.checkNotNull(isNewUser);
        if (isNewUser.booleanValue() && email != null) {
            List<String> blockedDomains = PreferenceManager.getBlockedDomains();
            // Rejects as soon as StringsKt.endsWith returns true for any blocked entry.
            for (String blockedDomain : blockedDomains) {
                // This is a suffix test that ignores letter case, so an entry matches any address
                // whose text ends with it; an empty list leaves every address valid.
                if (StringsKt.endsWith(email, blockedDomain, true)) {
                    return false;
                }
            }
            return true;
        }
        return true;
    }

    @Override
    public void attachView(BaseView baseView) {
        // The cast throws ClassCastException for any view that is not a
        // NativeCreateSpotContract.View. The view is stored before registering, so events
        // delivered after registration find the presenter attached.
        this.mView = (NativeCreateSpotContract.View) baseView;
        registerEventBus();
    }

    @Override
    public void clearData() {

    }

    @Override
    public void create() {

    }

    @Override
    public void createSpot() {
        // This only validates and hands off to the view's captcha check; nothing is sent until
        // sendCreateSpotRequest is called with a token.
        if (!isDataValid()) {
            return;
        }
        NativeCreateSpotContract.View view2 = this.mView;
        if (view2 != null) {
            view2.checkForCaptcha();
        }
    }

    @Override
    public void createSpotWithLogo(CreateSpotRequest createSpotRequest) {
        // The logo path becomes the only ImageFilePaths entry. The Gson JSON of the whole request,
        // with an extra "p" key naming the create endpoint, becomes the uploader's request body,
        // and a new BSON ObjectId gives the upload its unique id.
        try {
            ImageFilePaths imageFilePaths = new ImageFilePaths();
            imageFilePaths.setUrl(createSpotRequest.getImage());
            ArrayList arrayList = new ArrayList();
            arrayList.add(imageFilePaths);
            JSONObject jSONObject = new JSONObject(JsonParseUtils.getGson().toJson(createSpotRequest));
            jSONObject.put("p", "/v2/channel/create");
            FileUploaderModel fileUploaderModel = new FileUploaderModel();
            fileUploaderModel.setUniqueId(new ObjectId().toString());
            fileUploaderModel.setRequest(jSONObject.toString());
            fileUploaderModel.setImageFilePathsList(arrayList);
            fileUploaderModel.setRequestCreatedTime(System.currentTimeMillis());
            fileUploaderModel.setFileUploadType(2);
            SpotApiService.getInstance().uploadFile(fileUploaderModel);
        } catch (JSONException e) {
            // JSONException is a checked exception; sneakyThrow rethrows it unchanged, without
            // wrapping it.
            throw sneakyThrow(e);
        }
    }

    @Override
    public void detachView() {
        this.mView = null;
        unRegisterEventBus();
    }

    @Subscribe
    public final void fetchChannelById(FetchChannelById fetchChannelById) {
        if (isAttached()) {
            NativeCreateSpotContract.View view2 = this.mView;
            if (view2 != null) {
                Spot spotInfo = fetchChannelById.getSpotInfo();
                view2.onCreateNetworkSuccess(spotInfo);
            }
        }
    }

    @Override
    public void getBlockedEmailDomains() {
        // Nothing is returned here; onGetAllowedEmailDomains stores the list when a
        // BlockedEmailDomainsEvent arrives, and isValidDomain reads it from there.
        this.userService.getBlockedEmailDomains();
    }

    @Override
    public void getRegisteredEmail() {
        // The user is identified by the stored user id and app token; the answer comes back
        // through onGetRegisteredEmailEvent.
        GetRegisteredEmailRequest getRegisteredEmailRequest = new GetRegisteredEmailRequest();
        getRegisteredEmailRequest.set_user(PreferenceManager.getUserId());
        getRegisteredEmailRequest.setToken(PreferenceManager.getAppToken());
        this.userService.getRegisteredEmail(getRegisteredEmailRequest);
    }

    public final SpotApiService getSpotService() {
        return this.spotService;
    }

    public final UserService getUserService() {
        return this.userService;
    }

    @Override
    public boolean isAttached() {
        return this.mView != null;
    }

    @Subscribe
    @Override
    public void onCreateSpotEvent(CreateSpotEvent createSpotEvent) {
        // Three outcomes: a spot means success, an error passes its code and message to
        // onCreateNetworkFailed, and neither gives code -1 with a generic message.
        if (!isAttached()) {
            return;
        }
        if (createSpotEvent.getSpot() != null) {
            this.spotId = createSpotEvent.getSpot()._id;
            // The new spot is marked VERIFIED and the current app token is saved under its id. The
            // local spot record is then updated before its full info is requested.
            createSpotEvent.getSpot().setUserStatus("VERIFIED");
            DBUtil.getInstance().saveTokenForSpot(createSpotEvent.getSpot()._id, PreferenceManager.getAppToken());
            SpotUtil.getInstance().updateSpotInfoById(createSpotEvent.getSpot());
            SCLogsManager.getSCLogger().logDebug("Spot is created by Admin who is already a User. Fetching the newly created channel info");
            SpotApiService.getInstance().getSpotInfoById(createSpotEvent.getSpot()._id);
        } else if (createSpotEvent.getError() != null) {
            NativeCreateSpotContract.View view2 = this.mView;
            if (view2 != null) {
                int code = createSpotEvent.getError().getCode();
                String message = createSpotEvent.getError().getMessage();
                view2.onCreateNetworkFailed(code, message);
            }
        } else {
            NativeCreateSpotContract.View view3 = this.mView;
            if (view3 != null) {
                view3.onCreateNetworkFailed(-1, "Some Error Occurred");
            }
        }
    }

    @Subscribe
    @Override
    public void onGetAllowedEmailDomains(BlockedEmailDomainsEvent blockedEmailDomainsEvent) {
        // There is no attach check; each event overwrites the stored blocked domains.
        PreferenceManager.saveBlockedDomains(blockedEmailDomainsEvent.getBlockedEmailDomains());
    }

    @Subscribe
    @Override
    public void onGetRegisteredEmailEvent(GetRegisteredEmailEvent getRegisteredEmailEvent) {
        if (!isAttached()) {
            return;
        }
        // A non-empty email counts as success even if an error is also set. Otherwise the error
        // must be present, or checkNotNull throws NullPointerException.
        if (!TextUtils.isEmpty(getRegisteredEmailEvent.getEmail())) {
            NativeCreateSpotContract.View view2 = this.mView;
            if (view2 != null) {
                view2.onGetRegisteredEmailSuccess(getRegisteredEmailEvent.getEmail());
            }
        } else {
            NativeCreateSpotContract.View view3 = this.mView;
            if (view3 != null) {
                SCError error = getRegisteredEmailEvent.getError();
                Intrinsics.checkNotNull(error);
                view3.onGetRegisteredEmailFailed(error);
            }
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void registerEventBus() {
        try {
            // Bus exceptions are logged under the screen's tag and not rethrown, so attachView and
            // detachView still finish.
            BusProvider.getInstance().register(this);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError("CREATE_SPOT_LOG_TAG", e);
        }
    }

    @Override
    public void resume() {

    }

    @Override
    public void runOnBackgroundThread(Runnable runnable) {

    }

    @Override
    public void sendCreateSpotRequest(String reCaptchaToken) {
        String logoImage;
        Uri uri;
        // Each call builds a new request from the view, the stored app token and the given token.
        // It shows loading and then dispatches the request.
        CreateSpotRequest createSpotRequest = new CreateSpotRequest();
        NativeCreateSpotContract.View view2 = this.mView;
        createSpotRequest.setName(view2 != null ? view2.getNetworkName() : null);
        // On Android 10 (API 29) and later, the logo's Uri is turned into a file path by
        // Utils.getRealPathFromURI; on older versions the asset's URL is used as is. With no logo,
        // or no view, the image stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            NativeCreateSpotContract.View view3 = this.mView;
            if (ObjectHelper.isNotEmpty(view3 != null ? view3.getNetworkLogo() : null)) {
                NativeCreateSpotContract.View view4 = this.mView;
                GalleryAsset networkLogo = view4 != null ? view4.getNetworkLogo() : null;
                if (networkLogo != null) {
                    uri = networkLogo.getUri();
                } else {
                    uri = null;
                }
                logoImage = Utils.getRealPathFromURI(uri);
            } else {
                logoImage = null;
            }
        } else {
            NativeCreateSpotContract.View view8 = this.mView;
            if (ObjectHelper.isNotEmpty(view8 != null ? view8.getNetworkLogo() : null)) {
                NativeCreateSpotContract.View view9 = this.mView;
                if (view9 != null) {
                    GalleryAsset networkLogo = view9.getNetworkLogo();
                    if (networkLogo != null) {
                        logoImage = networkLogo.getUrl();
                    } else {
                        logoImage = null;
                    }
                } else {
                    logoImage = null;
                }
            } else {
                logoImage = null;
            }
        }
        createSpotRequest.setImage(logoImage);
        NativeCreateSpotContract.View view5 = this.mView;
        createSpotRequest.setOwner(view5 != null ? view5.getAdminId() : null);
        createSpotRequest.setToken(PreferenceManager.getAppToken());
        NativeCreateSpotContract.View view6 = this.mView;
        createSpotRequest.setEmail(view6 != null ? view6.getEmail() : null);
        ReCaptcha reCaptcha = createSpotRequest.getReCaptcha();
        // The new request already holds a ReCaptcha, so the token is written next to its default
        // type.
        if (reCaptcha != null) {
            reCaptcha.setToken(reCaptchaToken);
        }
        NativeCreateSpotContract.View view7 = this.mView;
        if (view7 != null) {
            view7.startLoading();
        }
        SCLogsManager.getSCLogger().logError("reCaptcha verified now sending request");
        // For example, if no logo was picked, image is null and the request goes to
        // spotService.createChannel; a logo path sends it through createSpotWithLogo instead.
        if (ObjectHelper.isEmpty(createSpotRequest.getImage())) {
            this.spotService.createChannel(createSpotRequest);
        } else {
            createSpotWithLogo(createSpotRequest);
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void unRegisterEventBus() {
        try {
            BusProvider.getInstance().unregister(this);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError("CREATE_SPOT_LOG_TAG", e);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original exception is thrown unchanged.
        // The RuntimeException return type only lets callers write throw sneakyThrow(e); the
        // method never returns normally.
        throw (T) thrown;
    }
}
