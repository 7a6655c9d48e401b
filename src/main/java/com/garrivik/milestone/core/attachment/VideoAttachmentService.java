package com.garrivik.milestone.core.attachment;

import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.ApiService;
import com.garrivik.milestone.core.parser.BaseApiService;
import com.garrivik.milestone.models.VideoSignedNoTranscodeUrl;
import com.garrivik.milestone.models.VideoSignedUrl;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.service.helper.OnNoTranscodeVideoApiHelper;
import com.garrivik.milestone.service.helper.OnVideoApiHelper;
import com.garrivik.milestone.utils.SCLogsManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server for the signed URLs a video upload goes to. Each answer is handed to the helper
 * that asked for it, matched by the request id, so several uploads can ask at once.
 */
public class VideoAttachmentService extends BaseApiService {

    /** Signed URL for a video that the server transcodes after the upload. */
    public static final String PATH_VIDEO_SIGNED_URL = "/video/signedurl";
    /** Signed URLs for an already compressed video and its thumbnail, kept as uploaded. */
    public static final String PATH_VIDEO_NO_TRANSCODE_SIGNED_URL = "/video/notranscode/signedurl";

    private static volatile VideoAttachmentService mInstance;

    /** request id -> the helper waiting for that request's answer */
    private final Map<String, Object> pendingHelpers = new ConcurrentHashMap<>();

    private VideoAttachmentService() {
    }

    public static VideoAttachmentService getInstance() {
        if (mInstance == null) {
            synchronized (VideoAttachmentService.class) {
                if (mInstance == null) {
                    mInstance = new VideoAttachmentService();
                }
            }
        }
        return mInstance;
    }

    public void fetchSignedUrl(String fileName, OnVideoApiHelper onVideoApiHelper) {
        requestSignedUrl(PATH_VIDEO_SIGNED_URL, fileName, onVideoApiHelper);
    }

    public void fetchNoTranscodeSignedUrl(String fileName, OnNoTranscodeVideoApiHelper onNoTranscodeVideoApiHelper) {
        requestSignedUrl(PATH_VIDEO_NO_TRANSCODE_SIGNED_URL, fileName, onNoTranscodeVideoApiHelper);
    }

    private void requestSignedUrl(String apiPath, String fileName, Object helper) {
        try {
            JSONObject data = getBaseDataObject(PreferenceManager.getChannelDBId());
            data.put("fileName", fileName);
            JSONObject request = getBaseRequestObject(apiPath, data, 0, true);
            if (request == null) {
                return;
            }
            pendingHelpers.put(request.getString("i"), helper);
            addApiParser(apiPath, SignedUrlParser.INSTANCE);
            if (!ApiService.serviceMap.containsKey(apiPath)) {
                ApiService.serviceMap.put(apiPath, this);
            }
            sendRequest(request);
        } catch (JSONException e) {
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    @Override
    public Object parseError(ApiParser parser, JSONObject response) throws JSONException {
        return parser.parseError(response, this);
    }

    @Override
    public Object parseSuccess(ApiParser parser, JSONObject response, JSONObject request) throws JSONException {
        return parser.parseSuccess(request, response, this);
    }

    /**
     * Reads the signed URLs from the answer's result and gives them to the waiting helper.
     */
    static final class SignedUrlParser implements ApiParser<VideoAttachmentService> {

        static final SignedUrlParser INSTANCE = new SignedUrlParser();

        @Override
        public Object parseError(JSONObject responseObject, VideoAttachmentService service) {
            // The helpers have no failure callback: the upload stays paused and can be retried.
            service.pendingHelpers.remove(responseObject.optString("i"));
            SCLogsManager.getSCLogger().logError("Signed url request failed: " + responseObject.optJSONObject("error"));
            return null;
        }

        @Override
        public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, VideoAttachmentService service) throws JSONException {
            String requestId = requestObject != null ? requestObject.optString("i") : responseObject.optString("i");
            Object helper = service.pendingHelpers.remove(requestId);
            String result = responseObject.getJSONObject("result").toString();
            if (helper instanceof OnNoTranscodeVideoApiHelper) {
                VideoSignedNoTranscodeUrl url = service.getGson().fromJson(result, VideoSignedNoTranscodeUrl.class);
                ((OnNoTranscodeVideoApiHelper) helper).onSignedNoTranscodeUrl(url);
                return url;
            } else if (helper instanceof OnVideoApiHelper) {
                VideoSignedUrl url = service.getGson().fromJson(result, VideoSignedUrl.class);
                ((OnVideoApiHelper) helper).onSignedUrl(url);
                return url;
            }
            SCLogsManager.getSCLogger().logDebug("No upload waiting for signed url " + requestId);
            return null;
        }
    }
}
