package com.garrivik.milestone.utils.refactor.file_uploader;

import android.net.Uri;
import android.provider.MediaStore;

import com.garrivik.milestone.AppHolder;
import com.garrivik.milestone.app_usage.DataTracker;
import com.garrivik.milestone.core.OfflineRequestUtil;
import com.garrivik.milestone.events.BotDeleteResponseEvent;
import com.garrivik.milestone.events.BotUploadResponseEvent;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.models.request.ImageFilePaths;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.service.helper.OnUploadProgress;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.Utils;
import com.garrivik.milestone.utils.file.FileUtils;
import com.garrivik.milestone.utils.uploadProgress.CancelUploadToServer;
import com.garrivik.milestone.utils.uploadProgress.ShowRetryUploadPost;
import com.garrivik.milestone.utils.uploadProgress.UploadProgressToServer;

import com.squareup.otto.Subscribe;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Each call overwrites the connection, writer, boundary and progress fields, so one instance
 * carries the state of one upload at a time.
 */
public class MultipartUtility {

    /**
     * Multipart framing separates header lines and parts with CRLF, not a bare newline.
     */
    private static final String LINE_FEED = "\r\n";
    private static volatile MultipartUtility mInstance;
    /**
     * Set by multipartUtility and by the authorised POST helper. Every part header and the closing
     * marker must repeat this exact value, so it is not regenerated between parts of one request.
     */
    private String boundary = null;
    /**
     * Last pause or cancel event accepted by onCancelUploadToServer on the bus thread; the upload
     * loops read it between buffers and checkPauseWorkLock waits while it says paused.
     */
    private CancelUploadToServer cancelUploadToServer;
    private final String CONNECTION = "Connection"
            , KEEP_ALIVE = "Keep-Alive"
            , ENC_TYPE = "ENCTYPE"
            , MULTI_PART_FORM_DATA = "multipart/form-data"
            , POST = "POST"
            , PUT = "PUT"
            , DELETE = "DELETE";
    /**
     * These four fields belong to the part-by-part POST. multipartUtility fills them, and
     * addFormField, addFilePart, finish, getUploadResponseCode, getResponseMessage and
     * killConnectionOnInvalidResponse use them, so those calls need multipartPostUtility to have
     * run first.
     */
    private HttpURLConnection httpConn;
    private OutputStream outputStream;
    private PrintWriter writer;
    private String charset;
    /**
     * Monitor shared by the wait in checkPauseWorkLock and the notify in onCancelUploadToServer.
     */
    private final Object pauseWorkerLock = new Object();
    /**
     * Holds the feed or attachment id that onCancelUploadToServer matches events against, and the
     * last posted percent that calculateUploadPercent compares new values with. The same object is
     * posted on the bus each time.
     */
    private UploadProgressToServer uploadProgressToServer = new UploadProgressToServer();
    /**
     * One event object reused for every authorised upload on this instance; its response field is
     * what the final success check reads.
     */
    private BotUploadResponseEvent botUploadResponseEvent = new BotUploadResponseEvent();
    private BotDeleteResponseEvent botDeleteResponseEvent = new BotDeleteResponseEvent();
    /**
     * This is responsible for adding file in multipart form part
     *
     * @param fieldName field name
     * @param file      file to be uploaded
     * @throws IOException exception is thrown if there is no file or error in sending
     */

    private void addFilePartHelper(String fieldName, File file, String feedId, int totalChunks,
                                   int currentChunk, OnUploadProgress onUploadProgress, FileInputStream inputStream) throws IOException {
        // The feed id is stored before the first pause check, so a resume event for this feed
        // passes the id filter in onCancelUploadToServer and can wake the waiting thread.
        uploadProgressToServer.setFeedId(feedId);
        uploadProgressToServer.setErrorMessage(null);
        uploadProgressToServer.setUploadFinished(false);
        checkPauseWorkLock(feedId);
        String fileName = file.getName();
        // The encoded name is used only to guess the MIME type; the header above carries the raw
        // file name.
        String encodedFileName = URLEncoder.encode(fileName, "UTF-8");
        writer.append("--" + boundary).append(LINE_FEED);
        writer.append(
                "Content-Disposition: form-data; name=\"" + fieldName
                        + "\"; filename=\"" + fileName + "\"")
                .append(LINE_FEED);
        String contentType = URLConnection.guessContentTypeFromName(encodedFileName);
        writer.append(
                "Content-Type: "
                        + (contentType != null ? contentType : "application/octet-stream"))
                .append(LINE_FEED);
        writer.append("Content-Transfer-Encoding: binary").append(LINE_FEED);
        writer.append(LINE_FEED);
        // PrintWriter's autoflush acts only on println, printf and format, not on append, so this
        // flush is needed to put the header text on the wire before the raw file bytes written
        // straight to outputStream.
        writer.flush();

        uploadProgressToServer.setFeedId(feedId);
        uploadProgressToServer.setErrorMessage(null);
        uploadProgressToServer.setUploadFinished(false);
        // at least one byte, otherwise an empty buffer never reaches the end of the stream
        int bufferSize = Math.max(1, Math.min(inputStream.available(), 1024 * 1024));
        byte[] buffer = new byte[bufferSize];
        // Float division. With totalChunks 4 each chunk gets 22.5, so chunk 2 spans 22.5 to 45.
        // Progress is capped at 90 percent.
        float currentPercent = 90f / totalChunks;
        float startPercent = currentPercent * (currentChunk - 1);
        float endPercent = currentPercent * currentChunk;
        int bytesRead = -1;
        // Ends when read returns -1. With a 1 MB buffer and a 2.5 MB file the loop writes 1 MB, 1
        // MB and 0.5 MB.
        while ((bytesRead = inputStream.read(buffer)) != -1) {
            checkPauseWorkLock(feedId);
            // Cancellation is checked before the write, so the buffer read when the cancel is seen
            // is not sent.
            if (cancelUploadToServer != null && cancelUploadToServer.isCancelUpload() ||
                    onUploadProgress != null && onUploadProgress.isCancelled()) {
                SCLogsManager.getSCLogger().logDebug("Upload cancelled");
                break;
            }
            outputStream.write(buffer, 0, bytesRead);
            DataTracker.getInstance().appendBytesSent(bytesRead);
            // available() on the file stream stands in for the bytes still to send, and the file's
            // length for the total.
            calculateUploadPercent(inputStream.available(), (int) file.length(), startPercent,
                    endPercent, onUploadProgress, feedId);
        }
        outputStream.flush();
        // The caller's try-with-resources closes the same stream again; a second close of a
        // FileInputStream has no effect.
        inputStream.close();

        // This CRLF ends the part's data. The closing boundary is written later by finish or
        // getUploadResponseCode, so more parts can still follow.
        writer.append(LINE_FEED);
        writer.flush();
    }

    /**
     * Maps the fraction of this chunk already sent onto the chunk's slice of the overall range and
     * posts it on the bus, and to the callback when one is given, if it rose by more than one
     * point.
     */
    private void calculateUploadPercent(int fileUploadRemaining, int fileLength,
                                        float startRange, float endRange, OnUploadProgress onUploadProgress, String feedId) {
        SCLogsManager.getSCLogger()
                .logDebug("calculateUploadPercent() called with: bytesToUpload = [" + fileUploadRemaining + "], fileSize = [" + fileLength + "], startPercent = [" + startRange + "], endPercent = [" + endRange + "], onUploadProgress = [" + onUploadProgress + "]");

        // Example: 500 of 1000 bytes left, chunk range 22.5 to 45. (100 - 50) * (22.5 / 100) +
        // 22.5 = 33.75. With 0 bytes left the result is the range end, 45.
        float unitPercent = (100 - (fileUploadRemaining * 100.0f) / fileLength) * ((endRange - startRange) / 100) + startRange;

        // Posts only when the new value is more than one point above the stored int percent.
        // Stored 33 and new 33.75 gives 0.75, so nothing is posted; new 34.2 gives 1.2, so 34 is
        // posted after truncation.
        if (unitPercent - uploadProgressToServer.getPercent() > 1) {
            // Posts unless the stored event is for this id, compared case-insensitively, and says
            // cancel.
            if (cancelUploadToServer == null || !cancelUploadToServer.getPostId().equalsIgnoreCase(feedId) || !cancelUploadToServer.isCancelUpload()) {
                uploadProgressToServer.setPercent((int) unitPercent);
                SCLogsManager.getSCLogger().logDebug("upload percent: " + unitPercent + " : " + this);
                BusProvider.getInstance().post(uploadProgressToServer);
                if (onUploadProgress != null) {
                    onUploadProgress.uploadProgress(uploadProgressToServer);
                }
            }
        }
    }

    /**
     * This blocks the uploading thread while the stored pause or cancel event matches this id
     * (case-insensitive) and says paused and not cancelled. onCancelUploadToServer wakes it.
     */
    private void checkPauseWorkLock(String feedId) {
        //pause the file upload
        if (cancelUploadToServer != null && cancelUploadToServer.getPostId().equalsIgnoreCase(feedId)) {
            synchronized (pauseWorkerLock) {
                try {
                    SCLogsManager.getSCLogger()
                            .logInfo("feed id: " + feedId + " : "
                                    + "isPauseUpload" + cancelUploadToServer.isPauseUpload());
                    // The condition is checked again after each wake, because the notify in
                    // onCancelUploadToServer also fires for other events and a wait can end
                    // without a notify.
                    while (cancelUploadToServer.isPauseUpload() && !cancelUploadToServer.isCancelUpload()) {
                        SCLogsManager.getSCLogger().logInfo("-");
                        pauseWorkerLock.wait();
                    }
                } catch (InterruptedException ex) {
                    Logger.e(ex);
                    // Restores the interrupt flag for the caller; the wait ends and the upload
                    // goes on with the next buffer.
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /**
     * Performs a complete one-part multipart POST on a local connection, not httpConn. It writes
     * the part and the closing boundary, reads the JSON reply and reports the outcome through bus
     * events. The bus registration at the start and the unregister after the body is sent limit
     * pause and cancel events to the byte copy.
     */
    private boolean multipartPostUtilitywithAuthorisationHelper(String modifiedUrl, File file, String
            attachmentId, int totalChunks, int currentChunk, String authorization, String fieldName,
                                                                FileInputStream inputStream) throws IOException {
        registerBusEvent();
        SCLogsManager.getSCLogger().logInfo("uploadFile: " + file);
        String channelDBId = PreferenceManager.getChannelDBId();
        String userId = PreferenceManager.getUserId();

        boundary = "===" + System.currentTimeMillis() + "===";
        // The channel and user ids from preferences are appended as they are; only the file name
        // is URL-encoded.
        String requestUrl = modifiedUrl + "?_channel=" + channelDBId + "&_user=" + userId + "&filename=" + URLEncoder.encode(file.getName(), "UTF-8");
        URL url = new URL(requestUrl);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setDoOutput(true);
        connection.setDoInput(true);

        connection.setRequestMethod(POST);
        connection.setRequestProperty(CONNECTION, KEEP_ALIVE);
        connection.addRequestProperty("Authorization", authorization);
        connection.setRequestProperty(ENC_TYPE, MULTI_PART_FORM_DATA);
        connection.setRequestProperty("Content-Type", MULTI_PART_FORM_DATA + "; boundary=" + this.boundary);
        // Timeout of 2000 milliseconds for opening the connection only; reads have no timeout set
        // here.
        connection.setConnectTimeout(2000);
        // Chunked transfer lets the body be streamed without a Content-Length, which is never
        // computed for the multipart body.
        connection.setChunkedStreamingMode(1024);

        outputStream = connection.getOutputStream();
        writer = new PrintWriter(new OutputStreamWriter(outputStream, "UTF-8"), true);

        writer.append("--" + boundary).append(LINE_FEED);
        writer.append(
                "Content-Disposition: form-data; name=\"" + fieldName
                        + "\"; filename=\"" + file.getName() + "\"")
                .append(LINE_FEED);
        String fileName = file.getName();
        writer.append(
                "Content-Type: "
                        + URLConnection
                        .guessContentTypeFromName(
                                URLEncoder.encode(fileName, "UTF-8")))
                .append(LINE_FEED);
        writer.append("Content-Transfer-Encoding: binary").append(LINE_FEED);
        writer.append(LINE_FEED);
        // Flushes the header text before raw bytes go straight to outputStream, for the same
        // reason as in addFilePartHelper.
        writer.flush();

        // This path tracks the attachment id, which onCancelUploadToServer also accepts as a
        // match.
        uploadProgressToServer.setAttachmentId(attachmentId);
        uploadProgressToServer.setErrorMessage(null);
        uploadProgressToServer.setUploadFinished(false);

        checkPauseWorkLock(attachmentId);
        // at least one byte, otherwise an empty buffer never reaches the end of the stream
        int bufferSize = Math.max(1, Math.min(inputStream.available(), 1024 * 1024));
        byte[] buffer = new byte[bufferSize];

        float currentPercent = (float) (90 / totalChunks);
        float startPercent = currentPercent * (currentChunk - 1);
        float endPercent = currentPercent * currentChunk;
        int bytesRead = -1;
        // Here cancellation is checked after the write and the progress report, so the buffer in
        // hand when the cancel arrives is still sent before the loop stops.
        while ((bytesRead = inputStream.read(buffer)) != -1) {
            checkPauseWorkLock(attachmentId);
            outputStream.write(buffer, 0, bytesRead);
            DataTracker.getInstance().appendBytesSent(bytesRead);
            calculateUploadPercent(inputStream.available(), (int) file.length(), startPercent, endPercent, null, attachmentId);
            if (cancelUploadToServer != null && cancelUploadToServer.isCancelUpload()) {
                SCLogsManager.getSCLogger().logInfo("Upload cancelled");
                break;
            }
        }
        outputStream.flush();
        inputStream.close();

        writer.append(LINE_FEED);
        // Writes the closing marker, so this request body holds only the one file part.
        writer.append("--" + boundary + "--").append(LINE_FEED);
        writer.flush();

        unRegisterBusEvent();

        SCLogsManager.getSCLogger().logInfo("" + cancelUploadToServer);
        // A cancel removes the offline request stored under the event's post id and returns false
        // without reading any reply.
        if (cancelUploadToServer != null && cancelUploadToServer.isCancelUpload()) {
            SCLogsManager.getSCLogger().logInfo("Upload cancelled, returning");
            OfflineRequestUtil.getInstance().deleteOfflineRequest(cancelUploadToServer.getPostId());
            return false;
        }


        SCLogsManager.getSCLogger().logDebug("Waiting for response code");
        // Sending the request and reading the status line happen on this first call;
        // getResponseCode then returns the already parsed code.
        String responseMessage = connection.getResponseMessage();
        StringBuilder result = new StringBuilder();
        int responseCode = connection.getResponseCode();

        // The body is read only for 200. For other codes msg stays empty, and the parse below
        // either fails into the catch or yields no success flag.
        if (responseCode == HttpURLConnection.HTTP_OK) {
            BufferedReader reader =
                    new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                result.append(line);
            }
            reader.close();
        }
        SCLogsManager.getSCLogger()
                .logInfo(
                        String.format(Locale.ENGLISH, "File upload to %s response: %d : %s", requestUrl,
                                responseCode, responseMessage));
        String msg = result.toString();


        try {
            // Boolean.parseBoolean treats a missing success value, or any value other than true in
            // any letter case, as failure.
            Map<String, String> myMap = PreferenceManager.jsonToMap(msg);
            if (!Boolean.parseBoolean(myMap.get("success"))) {
                // The error field is parsed as JSON again; when that yields no map the generic
                // message is used.
                Map<String, String> map = PreferenceManager.jsonToMap(myMap.get("error"));
                String message;
                if (map != null) {
                    message = map.get("msg");
                } else {
                    message = "Some error occurred";
                }


                Logger.d(message);
                SCLogsManager.getSCLogger()
                        .logDebug(
                                "MultipartUtility : Pausing upload | Some error: " + message);
                // Asks the UI to offer a retry for this attachment, with the server's message.
                BusProvider.getInstance()
                        .post(new ShowRetryUploadPost(attachmentId, true, message));
                return false;
            } else {
                String resultMsg;
                resultMsg = myMap.get("result");

                // The result string from the reply is posted together with the attachment id; the
                // same object feeds the return check below.
                botUploadResponseEvent.setResponse(resultMsg);
                botUploadResponseEvent.setAttachmentId(attachmentId);
                BusProvider.getInstance().post(botUploadResponseEvent);
            }
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
            SCLogsManager.getSCLogger().logDebug("MultipartUtility : Pausing upload | exception");
            BusProvider.getInstance().post(new ShowRetryUploadPost(attachmentId, true, "Unable to process your request. Please try again"));
        }


        // True only for status 200 together with a non-empty result on the shared response event.
        return responseCode == HttpURLConnection.HTTP_OK && !ObjectHelper.isEmpty(botUploadResponseEvent.getResponse());
    }

    /**
     * @param requestUrl   PUT request URL
     * @param file         File to be uploaded
     * @param feedId       feed id of the post
     * @param totalChunks  total chunks of the file if file if chunked
     * @param currentChunk this chunk number
     * @return boolean if the file is successfully uploaded
     * @throws IOException exception
     */

    private boolean multipartPutUtilityHelper(String requestUrl, File file, String feedId, int
            totalChunks, int currentChunk, OnUploadProgress onUploadProgress, FileInputStream inputStream) throws IOException {
        registerBusEvent();
        SCLogsManager.getSCLogger().logInfo("uploadFile: " + file);

        URL url = new URL(requestUrl);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();

        connection.setDoOutput(true);
        connection.setRequestMethod(PUT);

        // Sets Content-Length to the file's length; in this mode the connection expects exactly
        // that many bytes to be written.
        connection.setFixedLengthStreamingMode(file.length());

        outputStream = connection.getOutputStream();
        uploadProgressToServer.setFeedId(feedId);
        uploadProgressToServer.setErrorMessage(null);
        uploadProgressToServer.setUploadFinished(false);

        checkPauseWorkLock(feedId);
        // at least one byte, otherwise an empty buffer never reaches the end of the stream
        int bufferSize = Math.max(1, Math.min(inputStream.available(), 1024 * 1024));
        byte[] buffer = new byte[bufferSize];

        // Float division. With totalChunks 3 each chunk gets 30, so chunk 3 spans 60 to 90.
        float currentPercent = 90f / totalChunks;
        float startPercent = currentPercent * (currentChunk - 1);
        float endPercent = currentPercent * currentChunk;
        int bytesRead = -1;
        while ((bytesRead = inputStream.read(buffer)) != -1) {
            checkPauseWorkLock(feedId);
            if (cancelUploadToServer != null && cancelUploadToServer.isCancelUpload() ||
                    onUploadProgress != null && onUploadProgress.isCancelled()) {
                SCLogsManager.getSCLogger().logDebug("Upload cancelled");
                break;
            }
            outputStream.write(buffer, 0, bytesRead);
            calculateUploadPercent(inputStream.available(), (int) file.length(), startPercent, endPercent, onUploadProgress, feedId);
        }
        outputStream.flush();
        inputStream.close();

        unRegisterBusEvent();

        SCLogsManager.getSCLogger().logInfo("cancelUploadToServer: " + cancelUploadToServer);
        // A cancel, from the stored event or from the callback, returns false before the reply is
        // read.
        if (cancelUploadToServer != null && cancelUploadToServer.isCancelUpload() ||
                onUploadProgress != null && onUploadProgress.isCancelled()) {
            SCLogsManager.getSCLogger().logInfo("Upload cancelled, returning");
            return false;
        }
        SCLogsManager.getSCLogger().logDebug("Getting response message after upload");
        String responseMessage = connection.getResponseMessage();
        int responseCode = connection.getResponseCode();
        SCLogsManager.getSCLogger().logInfo(
                String.format(Locale.ENGLISH, "File upload to signedUrl response: %d : %s",
                        responseCode, responseMessage));
        // Any status other than 200, including other 2xx codes, counts as failure.
        return responseCode == HttpURLConnection.HTTP_OK;
    }

    /**
     * @param requestUrl   url on which the file is to be uploaded
     * @param file         file to be uploaded
     * @param feedId       feed id
     * @param totalChunks  total chunk in which this file is uploaded
     * @param currentChunk current chunk number
     * @param inputStream    stream to read the bytes
     * @return returns whether the file upload is success of failure
     * @throws IOException throws exception
     */
    private boolean multipartPutUtilityWithNoProgressHelper(String requestUrl, File file, String
            feedId, int totalChunks, int currentChunk, OnUploadProgress onUploadProgress, InputStream inputStream) throws IOException {
        registerBusEvent();
        SCLogsManager.getSCLogger().logInfo("uploadFile: " + file);

        URL url = new URL(requestUrl);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();

        connection.setDoOutput(true);
        connection.setRequestMethod(PUT);

        connection.setFixedLengthStreamingMode(file.length());

        outputStream = connection.getOutputStream();
        uploadProgressToServer.setFeedId(feedId);
        uploadProgressToServer.setErrorMessage(null);
        uploadProgressToServer.setUploadFinished(false);

        checkPauseWorkLock(feedId);
        // at least one byte, otherwise an empty buffer never reaches the end of the stream
        int bufferSize = Math.max(1, Math.min(inputStream.available(), 1024 * 1024));
        byte[] buffer = new byte[bufferSize];

        int bytesRead = -1;
        while ((bytesRead = inputStream.read(buffer)) != -1) {
            checkPauseWorkLock(feedId);
            if (cancelUploadToServer != null && cancelUploadToServer.isCancelUpload() ||
                    onUploadProgress != null && onUploadProgress.isCancelled()) {
                SCLogsManager.getSCLogger().logDebug("Upload cancelled");
                break;
            }
            outputStream.write(buffer, 0, bytesRead);
        }
        outputStream.flush();
        inputStream.close();

        unRegisterBusEvent();

        SCLogsManager.getSCLogger().logInfo("cancelUploadToServer: " + cancelUploadToServer);
        if (cancelUploadToServer != null && cancelUploadToServer.isCancelUpload() ||
                onUploadProgress != null && onUploadProgress.isCancelled()) {
            SCLogsManager.getSCLogger().logInfo("Upload cancelled, returning");
            return false;
        }
        SCLogsManager.getSCLogger().logDebug("Getting response message after upload");
        String responseMessage = connection.getResponseMessage();
        int responseCode = connection.getResponseCode();
        SCLogsManager.getSCLogger().logInfo(
                String.format(Locale.ENGLISH, "File upload to signedUrl response: %d : %s",
                        responseCode, responseMessage));
        return responseCode == HttpURLConnection.HTTP_OK;
    }

    /**
     * Opens the shared connection and writer for the part-by-part POST; no part is written here.
     * The charset is stored for the Content-Type line of each form field.
     */
    private void multipartUtility(String requestUrl, String charset,
                                  String method) throws IOException {
        this.charset = charset;

        boundary = "===" + System.currentTimeMillis() + "===";

        URL url = new URL(requestUrl);
        httpConn = (HttpURLConnection) url.openConnection();
        // Keeps the request and its reply out of the HTTP cache.
        httpConn.setUseCaches(false);
        httpConn.setDoOutput(true);
        httpConn.setDoInput(true);

        httpConn.setRequestMethod(method);
        httpConn.setRequestProperty(CONNECTION, KEEP_ALIVE);
        httpConn.setRequestProperty(ENC_TYPE, MULTI_PART_FORM_DATA);
        httpConn.setRequestProperty("Content-Type", MULTI_PART_FORM_DATA + "; boundary=" + this.boundary);

        httpConn.setRequestProperty("User-Agent", "Android");
        httpConn.setConnectTimeout(2000);
        httpConn.setChunkedStreamingMode(1024);

        outputStream = httpConn.getOutputStream();
        // The writer wraps the same outputStream that addFilePartHelper writes raw bytes to, so
        // text must be flushed before raw writes and the two must never be interleaved unflushed.
        writer = new PrintWriter(new OutputStreamWriter(outputStream, charset),
                true);
    }

    /**
     * Any bus exception is logged, not thrown, so a failed registration does not stop the upload,
     * but pause and cancel events then will not reach this instance.
     */
    private void registerBusEvent() {
        try {
            BusProvider.getInstance().register(this);
            SCLogsManager.getSCLogger().logInfo("register bus success" + this);
        } catch (Exception ex) {
            SCLogsManager.getSCLogger().logInfo("register bus failed");
            SCLogsManager.getSCLogger().logWarn(ex);
        }
    }

    /**
     * Several paths unregister, some of them twice for one upload, such as the helper and then the
     * finally in multipartPostUtilitywithAuthorisation; a failure here is only logged.
     */
    private void unRegisterBusEvent() {
        try {
            BusProvider.getInstance().unregister(this);
            SCLogsManager.getSCLogger().logInfo("unregister bus success" + this);
        } catch (Exception ex) {
            SCLogsManager.getSCLogger().logInfo("unregister bus failed");
            SCLogsManager.getSCLogger().logWarn(ex);
        }
    }

    /**
     * Adds a form field to the request
     *
     * @param name  field name
     * @param value field value
     */
    public void addFormField(String name, String value) {
        // Each field is its own part: boundary line, disposition, Content-Type with the stored
        // charset, a blank line, then the value and CRLF.
        writer.append("--" + boundary).append(LINE_FEED);
        writer.append("Content-Disposition: form-data; name=\"" + name + "\"")
                .append(LINE_FEED);
        writer.append(
                "Content-Type: text/plain; charset=" + charset)
                .append(LINE_FEED);
        writer.append(LINE_FEED);
        writer.append(value).append(LINE_FEED);
        writer.flush();
    }

    /**
     * Adds a upload file section to the request
     *
     * @param fieldName  name attribute in <input type="file" name="..." />
     * @param uploadFile a File to be uploaded
     * @throws IOException exception
     */
    public void addFilePart(String fieldName, File uploadFile, String attachment, int
            totalChunks, int currentChunk, OnUploadProgress onUploadProgress, ImageFilePaths mImageFilePath) throws IOException {

        // Only failures to open the file fall back to a cache copy. Exceptions thrown by the
        // upload helper itself are passed on.
        FileInputStream inputStream;
        boolean partStarted = false;
        try (FileInputStream stream = new FileInputStream(uploadFile)) {
            inputStream = stream;
            partStarted = true;
            addFilePartHelper(fieldName, uploadFile, attachment, totalChunks, currentChunk,
                    onUploadProgress, inputStream);
        } catch (Exception ex) {
            if (partStarted) {
                throw ex;
            }
            // The fallback uses the attachment's document URI when there is one, otherwise a URI
            // from Utils.getFileUri; either way mImageFilePath must not be null.
            Uri uri;
            if (mImageFilePath.getAttachment() != null && mImageFilePath.getAttachment().getDocumentUri() != null) {
                uri = Uri.parse(mImageFilePath.getAttachment().getDocumentUri());
            } else {
                uri = Utils.getFileUri(AppHolder.getContext(), uploadFile, mImageFilePath.getAttachment());
            }
            try (FileInputStream stream = (FileInputStream) AppHolder.getContext().getContentResolver().openInputStream(uri)) {
                inputStream = stream;
                // copy the content into the cache folder
                File folder = AppHolder.getContext().getCacheDir();
                // The copy is named by the current millisecond and is deleted once this method is
                // done with it.
                File newFile = new File(folder.getPath(), String.valueOf(System.currentTimeMillis()));

                // The copy's result is only logged; the upload below goes ahead in both cases.
                boolean success = FileUtils.copyFile(inputStream, newFile);
                if (success) {
                    Logger.i("Copy File Success");
                }

                try (FileInputStream fileInputStream = new FileInputStream(newFile)) {
                    // The original file is passed, not the copy, so the part header name and the
                    // progress total come from the original while the bytes come from the cache
                    // copy.
                    addFilePartHelper(fieldName, uploadFile, attachment, totalChunks, currentChunk,
                            onUploadProgress, fileInputStream);
                } finally {
                    newFile.delete();
                }
            }
        }
    }

    /**
     * Completes the request and receives response from the server.
     *
     * @throws IOException exception
     */
    public List<String> finish() throws IOException {
        // This closes the body, then reads the response lines only for 200. Any other status
        // disconnects and throws.
        List<String> response = new ArrayList<>();

        writer.append(LINE_FEED).flush();
        writer.append("--" + boundary + "--").append(LINE_FEED);
        // Closing the writer also closes the connection's output stream, which ends the chunked
        // body and lets the reply be read.
        writer.close();

        // Unregistered before the reply is read, so pause or cancel events no longer reach this
        // instance.
        unRegisterBusEvent();
        // checks server's status code first
        int status = httpConn.getResponseCode();
        if (status == HttpURLConnection.HTTP_OK) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    httpConn.getInputStream()));
            String line = null;
            while ((line = reader.readLine()) != null) {
                response.add(line);
            }
            reader.close();
            httpConn.disconnect();
        } else {
            httpConn.disconnect();
            throw new IOException("Server returned non-OK status: " + status);
        }

        return response;
    }


    /**
     * Returns the reply body as one string with line breaks removed. Call it only after
     * getUploadResponseCode has closed the body; for an error status getInputStream throws, so
     * callers check the code first.
     */
    public String getResponseMessage() throws IOException {
        String result = "";
        BufferedReader reader = new BufferedReader(new InputStreamReader(httpConn.getInputStream()));
        String row;

        while ((row = reader.readLine()) != null) {
            result = result + row;
        }

        reader.close();
        httpConn.disconnect();

        unRegisterBusEvent();

        SCLogsManager.getSCLogger().logDebug("response received after file upload");
        return result;
    }

    /**
     * Closes the body like finish but neither reads the reply nor unregisters; the caller follows
     * with getResponseMessage or killConnectionOnInvalidResponse, which do both.
     */
    public int getUploadResponseCode() throws IOException {

        SCLogsManager.getSCLogger().logDebug("getting response code");

        writer.append(LINE_FEED).flush();
        writer.append("--" + boundary + "--").append(LINE_FEED);
        writer.close();

        // checks server's status code first
        int responseCode = httpConn.getResponseCode();

        SCLogsManager.getSCLogger().logDebug("response code: " + responseCode);
        return responseCode;
    }


    /**
     * If getInputStream throws for an error status, the flush is skipped, but the disconnect and
     * unregistering still run.
     */
    public void killConnectionOnInvalidResponse() {
        try {
            httpConn.getInputStream().close();
            writer.flush();
            httpConn.disconnect();
        } catch (IOException e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        httpConn.disconnect();

        unRegisterBusEvent();
    }

    /**
     * Sends a JSON body with DELETE and the authorization header, logs the reply, and posts a
     * delete event for the unique id.
     */
    boolean multipartDeleteUtility(String modifiedUrl, String jsonInputString, String
            authorization, String uniqueId) throws IOException {


        String channelDBId = PreferenceManager.getChannelDBId();
        String userId = PreferenceManager.getUserId();


        String requestUrl = modifiedUrl + "?_channel=" + channelDBId + "&_user=" + userId;
        URL url = new URL(requestUrl);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setRequestMethod(DELETE);
        connection.addRequestProperty("Authorization", authorization);
        connection.setRequestProperty("content-type", "application/json;  charset=utf-8");

        OutputStreamWriter osw = new OutputStreamWriter(connection.getOutputStream(), StandardCharsets.UTF_8);
        BufferedWriter bw = new BufferedWriter(osw);
        bw.write(jsonInputString);
        bw.flush();
        // Closing the buffered writer flushes it and closes the connection's output stream,
        // completing the body before the reply is requested.
        bw.close();

        String responseMessage = connection.getResponseMessage();
        StringBuilder result = new StringBuilder();
        int responseCode = connection.getResponseCode();
        if (responseCode == HttpURLConnection.HTTP_OK) {
            BufferedReader reader =
                    new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                result.append(line);
            }
            reader.close();
        }

        SCLogsManager.getSCLogger()
                .logInfo(
                        String.format(Locale.ENGLISH, "File upload to %s response: %d : %s", requestUrl,
                                responseCode, responseMessage));

        SCLogsManager.getSCLogger()
                .logInfo(
                        String.format(Locale.ENGLISH, "File upload to %s response: %d : %s", requestUrl,
                                responseCode, responseMessage));

        String msg = result.toString();
        SCLogsManager.getSCLogger().logInfo(msg);
        // The delete event is posted for every reply status; only the return value tells 200 apart
        // from failure.
        botDeleteResponseEvent.setUniqueId(uniqueId);
        BusProvider.getInstance().post(botDeleteResponseEvent);
        return responseCode == HttpURLConnection.HTTP_OK;
    }


    /**
     * This is used to send a post request
     *
     * @param requestUrl URL of a post request
     * @param charSet    charset
     * @throws IOException exception
     */
    public void multipartPostUtility(String requestUrl, String charSet) throws IOException {
        // Registration happens before the connection opens, so pause and cancel events during the
        // upload reach this instance. It is undone in finish, getResponseMessage or
        // killConnectionOnInvalidResponse.
        registerBusEvent();
        multipartUtility(requestUrl, charSet, POST);
    }

    /**
     * This is used to send a post request with user authorisation
     *
     * @param modifiedUrl  URL of a post request
     * @param file         file do be processed
     * @param uniqueId     unique id of this upload
     * @param totalChunks  total chunks for this file upload
     * @param currentChunk current chunk number
     * @param authorization authorisation access token
     * @param fieldName name of the field
     * @param mImageFilePath  paths of image
     * @return boolean is the post is success
     * @throws IOException exception
     */
    boolean multipartPostUtilitywithAuthorisation(String modifiedUrl, File file, String uniqueId,
                                                  int totalChunks, int currentChunk, String authorization, String fieldName, ImageFilePaths mImageFilePath) throws IOException {
        // Opens the file directly and runs the helper; on an exception it builds a content URI,
        // copies the content into the cache directory and runs the helper on the copy.
        FileInputStream inputStream;
        try (FileInputStream stream = new FileInputStream(file)) {
            inputStream = stream;
            return multipartPostUtilitywithAuthorisationHelper(modifiedUrl, file, uniqueId,
                    totalChunks, currentChunk, authorization, fieldName, inputStream);
        } catch (Exception ex) {
            Uri uri;
            // The URI is chosen in order: the attachment's document URI, then a MediaStore video
            // or image URI from the asset id depending on the attachment type, else
            // Utils.getFileUri.
            if (mImageFilePath.getAttachment() != null && mImageFilePath.getAttachment().getDocumentUri() != null) {
                uri = Uri.parse(mImageFilePath.getAttachment().getDocumentUri());
            } else if (mImageFilePath.getAttachment() != null && mImageFilePath.getAttachment().getAssetId() != null && mImageFilePath.getAttachment().getType().equals("video")) {
                uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        mImageFilePath.getAttachment().getAssetId());
            } else if (mImageFilePath.getAttachment() != null && mImageFilePath.getAttachment().getAssetId() != null && mImageFilePath.getAttachment().getType().equals("image")) {
                uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        mImageFilePath.getAttachment().getAssetId());
            } else {
                uri = Utils.getFileUri(AppHolder.getContext(), file, mImageFilePath.getAttachment());
            }
            try (FileInputStream stream =
                         (FileInputStream) AppHolder.getContext().getContentResolver().openInputStream(uri)) {
                // copy the content into the cache folder
                File folder = AppHolder.getContext().getCacheDir();
                // The copy is named by the current millisecond.
                File newFile = new File(folder.getPath(), String.valueOf(System.currentTimeMillis()));

                boolean success = FileUtils.copyFile(stream, newFile);
                if (success) {
                    Logger.i("Copy File Success");
                }

                try (FileInputStream fileInputStream = new FileInputStream(newFile)) {
                    return multipartPostUtilitywithAuthorisationHelper(modifiedUrl, file, uniqueId,
                            totalChunks, currentChunk, authorization, fieldName, fileInputStream);
                }
            }
        } finally {
            // Runs on every path, including returns and exceptions, after the helper's own
            // unregister.
            unRegisterBusEvent();
        }
    }

    /**
     * @param modifiedUrl  URL on which the file needs to be uploaded
     * @param file         file to be uploaded
     * @param feedId       feed id for which this file is being uploaded
     * @param totalChunks  total chunk number if the file is chunked
     * @param currentChunk current chunk number
     * @throws IOException exception
     */
    public boolean multipartPutUtility(String modifiedUrl, File file, String feedId, int
            totalChunks, int currentChunk, OnUploadProgress onUploadProgress, ImageFilePaths mImageFilePath) throws IOException {
        // Same direct-open and cache-copy fallback as addFilePart, with the copy deleted once the
        // helper finishes.
        FileInputStream inputStream;
        try (FileInputStream stream = new FileInputStream(file)) {
            inputStream = stream;
            return multipartPutUtilityHelper(modifiedUrl, file, feedId, totalChunks, currentChunk,
                    onUploadProgress, inputStream);
        } catch (Exception ex) {
            Uri uri;
            if (mImageFilePath.getAttachment() != null && mImageFilePath.getAttachment().getDocumentUri() != null) {
                uri = Uri.parse(mImageFilePath.getAttachment().getDocumentUri());
            } else {
                uri = Utils.getFileUri(AppHolder.getContext(), file, mImageFilePath.getAttachment());
            }
            try (FileInputStream stream = (FileInputStream) AppHolder.getContext().getContentResolver().openInputStream(uri)) {
                File folder = AppHolder.getContext().getCacheDir();
                File newFile = new File(folder.getPath(), String.valueOf(System.currentTimeMillis()));

                boolean success = FileUtils.copyFile(stream, newFile);
                if (success) {
                    Logger.i("Copy File Success");
                }

                try (FileInputStream fileInputStream = new FileInputStream(newFile)) {
                    return multipartPutUtilityHelper(modifiedUrl, file, feedId, totalChunks,
                            currentChunk, onUploadProgress, fileInputStream);
                } finally {
                    newFile.delete();
                }
            }
        }
    }

    /**
     * Same open and fallback flow as multipartPutUtility, but without progress reports; the cache
     * copy is deleted after the upload.
     */
    public boolean multipartPutUtilityWithNoProgress(String modifiedUrl, File file, String feedId, int totalChunks, int currentChunk, OnUploadProgress onUploadProgress, ImageFilePaths mImageFilePath) throws IOException {
        InputStream inputStream;
        try (FileInputStream stream = new FileInputStream(file)) {
            inputStream = stream;
            return multipartPutUtilityWithNoProgressHelper(modifiedUrl, file, feedId, totalChunks, currentChunk,
                    onUploadProgress, inputStream);
        } catch (Exception ex) {
            Uri uri;
            if (mImageFilePath.getAttachment() != null && mImageFilePath.getAttachment().getDocumentUri() != null) {
                uri = Uri.parse(mImageFilePath.getAttachment().getDocumentUri());
            } else {
                uri = Utils.getFileUri(AppHolder.getContext(), file, mImageFilePath.getAttachment());
            }
            try (FileInputStream stream = (FileInputStream) AppHolder.getContext().getContentResolver().openInputStream(uri)) {
                File folder = AppHolder.getContext().getCacheDir();
                File newFile = new File(folder.getPath(), String.valueOf(System.currentTimeMillis()));

                boolean success = FileUtils.copyFile(stream, newFile);
                if (success) {
                    Logger.i("Copy File Success");
                }

                try (FileInputStream fileInputStream = new FileInputStream(newFile)) {
                    return multipartPutUtilityWithNoProgressHelper(modifiedUrl, file, feedId, totalChunks,
                            currentChunk, onUploadProgress, fileInputStream);
                } finally {
                    newFile.delete();
                }
            }
        }
    }

    /**
     * Called by the bus for CancelUploadToServer events while this instance is registered, which
     * is only during an upload.
     */
    @Subscribe
    public void onCancelUploadToServer(final CancelUploadToServer cancelUploadToServer) {
        SCLogsManager.getSCLogger().logInfo("cancel upload: " + cancelUploadToServer);
        // Ignores null events and events whose post id matches neither the tracked feed id nor the
        // tracked attachment id.
        if (cancelUploadToServer == null || uploadProgressToServer == null ||
                !ObjectHelper.isExactlySame(this.uploadProgressToServer.getFeedId(),
                        cancelUploadToServer.getPostId()) &&
                        !ObjectHelper.isExactlySame(this.uploadProgressToServer.getAttachmentId(),
                                cancelUploadToServer.getPostId())) {
            return;
        }

        // Stored for the upload loop, which reads it between buffers and in checkPauseWorkLock.
        this.cancelUploadToServer = cancelUploadToServer;
        // for pause upload service needs to be running to check for our pause case
        if (cancelUploadToServer.isCancelUpload()) {
            // A cancel ends bus delivery to this instance; a pause keeps it registered so a later
            // resume can arrive.
            unRegisterBusEvent();
        }
        // Wakes the waiting upload thread on a cancel or on a resume; a new pause does not notify,
        // and notify wakes only one waiting thread.
        if (cancelUploadToServer.isCancelUpload() || !cancelUploadToServer.isPauseUpload())
            synchronized (pauseWorkerLock) {
                pauseWorkerLock.notify();
            }
    }
}
