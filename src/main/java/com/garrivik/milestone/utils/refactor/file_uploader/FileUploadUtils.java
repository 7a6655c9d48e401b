package com.garrivik.milestone.utils.refactor.file_uploader;

import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.utils.SCLogsManager;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Tracks which upload requests are running, so that one request is not uploaded twice, and reads
 * the uploaded file's attachment from the upload server's answer.
 */
public final class FileUploadUtils {

    private static volatile FileUploadUtils instance;

    private final Set<String> executingRequests = Collections.synchronizedSet(new HashSet<>());

    private FileUploadUtils() {
    }

    public static FileUploadUtils getInstance() {
        if (instance == null) {
            synchronized (FileUploadUtils.class) {
                if (instance == null) {
                    instance = new FileUploadUtils();
                }
            }
        }
        return instance;
    }

    public boolean isExecutingRequest(String requestId) {
        return requestId != null && executingRequests.contains(requestId);
    }

    /** Marks the request as running. */
    public void executeRquest(String requestId) {
        if (requestId != null) {
            executingRequests.add(requestId);
        }
    }

    /** The request has finished or failed. */
    public void removeRequest(String requestId) {
        if (requestId != null) {
            executingRequests.remove(requestId);
        }
    }

    public void clearAllRequest() {
        executingRequests.clear();
    }

    /**
     * The attachment the upload server answers with (its a_url is the uploaded file's address),
     * or null when the answer is not one.
     */
    public Attachment getUrlAttachmentFromResponse(String response) {
        try {
            return new Gson().fromJson(response, Attachment.class);
        } catch (JsonParseException e) {
            SCLogsManager.getSCLogger().logWarn(e);
            return null;
        }
    }
}
