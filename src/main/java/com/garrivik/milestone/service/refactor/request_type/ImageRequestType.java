/*
 * Singleton handler for IMAGE requests at priority 3. Its per-request hook asks FileUploadUtils
 * whether an upload for this request id is already running. If none is, it marks the id as
 * executing, parses the JSON payload with Gson into a FileUploaderModel and hands that to
 * FileUploadManager. Repeated pending-request runs therefore do not start a second upload of the
 * same request while one is marked in progress.
 */
package com.garrivik.milestone.service.refactor.request_type;

import com.garrivik.milestone.core.data.OfflineRequest;
import com.garrivik.milestone.core.parser.JsonParseUtils;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.refactor.file_uploader.FileUploadManager;
import com.garrivik.milestone.utils.refactor.file_uploader.FileUploadUtils;
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel;

import java.util.List;

import org.json.JSONObject;

public class ImageRequestType extends BaseRequestType implements RequestType {

    static final int PRIORITY = 3;
    static final String TYPE = "IMAGE";
    private static volatile ImageRequestType mInstance = null;

    private ImageRequestType() {

    }

    public static ImageRequestType getInstance() {
        if (mInstance == null) {
            synchronized (ImageRequestType.class) {
                if (mInstance == null) {
                    mInstance = new ImageRequestType();
                    BaseRequestType.mapRequestPriorityWithType(PRIORITY, TYPE);
                    BaseRequestType.mapRequestTypeWithService(TYPE, mInstance);
                }
            }
        }
        return mInstance;
    }

    @Override
    public List executePendingRequests() {
        return executeRequestsByType(TYPE);
    }

    @Override
    void handleReqeust(JSONObject data, OfflineRequest request) {
        boolean executeRequest = true;
        // True means an earlier pass already marked this id, so this pass does nothing for the
        // request.
        boolean isRequestInProgress = FileUploadUtils.getInstance().isExecutingRequest(request.getRequestId());
        Logger.d(" handleReqeust isRequestInProgress" + isRequestInProgress);
        if (isRequestInProgress) {
            executeRequest = false;
        }
        if (executeRequest) {
            // The id is marked before the upload starts, so a pass arriving during the upload sees
            // it as in progress.
            FileUploadUtils.getInstance().executeRquest(request.getRequestId());
            // The payload's JSON keys must match FileUploaderModel's fields; Gson leaves fields
            // without a matching key at their defaults.
            FileUploaderModel model = JsonParseUtils.getGson().fromJson(data.toString(), FileUploaderModel.class);
            FileUploadManager.getInstance().uploadFileToServer(model);
        }
    }

    public int getPRIORITY() {
        return PRIORITY;
    }

    public String getTYPE() {
        return TYPE;
    }
}
