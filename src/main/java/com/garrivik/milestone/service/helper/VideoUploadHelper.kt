package com.garrivik.milestone.service.helper

import android.annotation.SuppressLint
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.media.MediaMuxer
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.widget.Toast

import com.garrivik.R
import com.garrivik.milestone.AppHolder
import com.garrivik.milestone.core.attachment.VideoAttachmentService
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.media.video.recording.VideoRecordingUtils
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.VideoSignedNoTranscodeUrl
import com.garrivik.milestone.models.VideoSignedUrl
import com.garrivik.milestone.models.request.ImageFilePaths
import com.garrivik.milestone.utils.Logger
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.SCLogsManager
import com.garrivik.milestone.utils.file.getSizeInB
import com.garrivik.milestone.utils.file.getVideoContentUri
import com.garrivik.milestone.utils.file.FileUtils
import com.garrivik.milestone.utils.refactor.file_uploader.MultipartUtility
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread
import com.garrivik.milestone.utils.uploadProgress.ShowRetryUploadPost
import com.garrivik.milestone.utils.uploadProgress.UploadProgressToServer
import com.garrivik.milestone.utils.uploadProgress.UploadSizeExceedEvent

import com.linkedin.android.litr.io.MediaExtractorMediaSource
import com.linkedin.android.litr.io.MediaSource
import com.linkedin.android.litr.MediaTransformer

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.bson.types.ObjectId

/**
 * Keeps no upload state of its own besides the two callback objects. All progress lives in
 * fileUploaderModel and its imageFilePathsList entries, so each stage decides what to do from
 * those flags alone and can be re-entered from a callback or from verifyAndResume. Notifications,
 * abortProcess, MAX_SIZE, manager and requestCreateOrEditPost are inherited from UploadHelper.
 */
class VideoUploadHelper(fileUploaderModel: FileUploaderModel, notificationId: Int) : UploadHelper(fileUploaderModel, notificationId) {

    //If a video size is larger than this constant, it will be resized.
    private val SHORTER_LENGTH = 480
    /**
     * Target length of the output's longer side; createVideoOutputFormat scales the shorter side
     * by the same ratio to keep the aspect ratio.
     */
    private val LONGER_LENGTH = 640
    /**
     * Fallback sample buffer of 1,048,576 bytes, used by genVideoUsingMuxer when no selected track
     * reports KEY_MAX_INPUT_SIZE.
     */
    private val DEFAULT_BUFFER_SIZE = 1 * 1024 * 1024

    /**
     * Receives the answer to VideoAttachmentService.fetchSignedUrl and the progress of
     * uploadFileToS3. onSignedUrl stores the URLs on the entries and then continues straight into
     * uploadVideoToSignedUrl, so the chain moves on from whatever thread delivers the callback.
     */
    private val onVideoApiHelper: OnVideoApiHelper = object : OnVideoApiHelper {
        override fun onSignedUrl(data: VideoSignedUrl) {
            Logger.d("received: $data")
            val imageFilePathsList = fileUploaderModel.imageFilePathsList
            if (!ObjectHelper.isEmpty(imageFilePathsList)) {
                // One response is applied to every video entry that is not yet uploaded, so
                // several pending videos all receive the same key and URLs.
                for (i in 0 until imageFilePathsList.size) {
                    val paths = imageFilePathsList[i]
                    val isVideo = paths.attachment.type.equals("video", ignoreCase = true)
                    if (!paths.isUploaded && isVideo) {
                        SCLogsManager.getSCLogger().logInfo("mapping: ${data.key} : ${paths.url}")
                        // putSignedUrl becomes the PUT target, getSignedUrl becomes the
                        // attachment's readable url, and the key is kept both as the file name and
                        // as transcodeKey.
                        paths.videoSignedUrl = data.putSignedUrl
                        paths.videoFileName = data.key
                        paths.attachment.transcodeKey = data.key
                        paths.attachment.url = data.getSignedUrl
                    }
                }
            }
            // uploadVideoToSignedUrl checks abortProcess itself, so a cancel made while the URL
            // was being fetched is still honoured here.
            uploadVideoToSignedUrl()
        }

        override fun uploadProgress(progressToServer: UploadProgressToServer) {
            // The notification maximum is 100, so percent is expected in 0..100.
            showProgressNotification("Uploading video", 100, progressToServer.percent)
        }

        // Exposes the inherited abortProcess flag to the code holding this callback.
        override fun isCancelled(): Boolean {
            return abortProcess
        }
    }

    /**
     * Counterpart of onVideoApiHelper for the no-transcode branch. Besides the video URLs it
     * stores a readable snapshot_url and the PUT URL for the thumbnail that
     * uploadFileToS3NoTranscode sends; transcodeKey is not set on this branch.
     */
    private val onNoTranscodeVideoApiHelper: OnNoTranscodeVideoApiHelper = object : OnNoTranscodeVideoApiHelper {
        override fun onSignedNoTranscodeUrl(data: VideoSignedNoTranscodeUrl) {
            Logger.d("received: $data")
            val imageFilePathsList = fileUploaderModel.imageFilePathsList
            if (!ObjectHelper.isEmpty(imageFilePathsList)) {
                for (i in 0 until imageFilePathsList.size) {
                    val paths = imageFilePathsList[i]
                    val isVideo = paths.attachment.type.equals("video", ignoreCase = true)
                    if (!paths.isUploaded && isVideo) {
                        SCLogsManager.getSCLogger().logInfo("mapping: ${data.key} : ${paths.url}")
                        // Applied to every pending video entry, as in onSignedUrl; attachment.url
                        // gets the readable video URL and snapshot_url the readable thumbnail URL.
                        paths.videoFileName = data.key
                        paths.videoSignedUrl = data.putVideoSignedUrl
                        paths.attachment.url = data.videoSignedUrl
                        paths.attachment.snapshot_url = data.thumbnailSignedUrl
                        paths.thumbnailSignedUrl = data.putThumbnailSignedUrl
                    }
                }
            }
            // Continues into the no-transcode upload walk, which does its own cancellation check.
            uploadVideoToNoTranscodeSignedUrl()
        }

        override fun uploadProgress(progressToServer: UploadProgressToServer) {
            showProgressNotification("Uploading video", 100, progressToServer.percent)
        }

        override fun isCancelled(): Boolean {
            return abortProcess
        }
    }

    /**
     * Signed-URL stage of the branch used when no compressed file was produced (compressSuccess
     * false). For each video entry the stored state picks the next step. An uploaded entry is
     * added to the attachment list and the post is created. An entry with a signed URL is
     * uploaded. An entry with neither asks the server for a URL, whose answer arrives later in
     * onVideoApiHelper.onSignedUrl.
     */
    private fun getSignedUrlForVideo() {
        if (abortProcess) {
            SCLogsManager.getSCLogger().logDebug("Process cancelled")
            removeNotification()
            return
        }
        val imageFilePathsList = fileUploaderModel.imageFilePathsList
        if (imageFilePathsList != null && !imageFilePathsList.isEmpty()) {
            val size = imageFilePathsList.size
            for (i in 0 until size) {
                val paths = imageFilePathsList[i]
                val isVideo = paths.attachment.type.equals("video", ignoreCase = true)
                SCLogsManager.getSCLogger().logInfo("${paths.url} is uploaded: ${paths.isUploaded}")
                if (isVideo) {
                    SCLogsManager.getSCLogger().logInfo("Processing video upload")
                    try {
                        SCLogsManager.getSCLogger().logInfo("Processing for $paths")
                        // A stored videoSignedUrl lets a resumed upload skip the server round
                        // trip. uploadVideoToSignedUrl walks the whole list itself, so it is
                        // started once for each entry that reaches this point.
                        if (paths.isUploaded || !ObjectHelper.isEmpty(paths.videoSignedUrl)) {
                            if (!paths.isUploaded) {
                                //send 0 percent status
                                SCLogsManager.getSCLogger().logInfo("Signed url available, and video not uploaded")
                                uploadVideoToSignedUrl()
                            } else {
                                if (paths.isUploaded) {
                                    try {
                                        if (paths.attachment != null) {
                                            val attachment = paths.attachment
                                            // The type is forced to "video" before the attachment
                                            // joins the list sent with the post; the list is
                                            // created on first use when attachmentList is null.
                                            attachment.type = "video"
                                            val attachmentList = fileUploaderModel.attachmentList ?: ArrayList()
                                            attachmentList.add(attachment)
                                            fileUploaderModel.attachmentList = attachmentList
                                            Logger.d("===============")
                                            requestCreateOrEditPost()
                                        }
                                    } catch (e: Exception) {
                                        SCLogsManager.getSCLogger().logError(e)
                                    }
                                }
                            }
                        } else {
                            SCLogsManager.getSCLogger().logInfo("Signed url not present, getting signed url")
                            if (NetworkUtils.isNetworkConnected()) {
                                //send 0 percent status
                                VideoAttachmentService.getInstance().fetchSignedUrl(File(paths.url).name, onVideoApiHelper)
                                // The last argument true makes the progress indeterminate while
                                // waiting for the server.
                                showProgressNotification("Getting data from server", 100, 0, null, true)
                            } else {
                                SCLogsManager.getSCLogger().logDebug("Video : Pausing upload | No Network")
                                // With no network the entry is not fetched; a ShowRetryUploadPost
                                // for this uniqueId goes out on the event bus and an error
                                // notification is shown, and the loop continues with the next
                                // entry.
                                BusProvider.getInstance().post(ShowRetryUploadPost(fileUploaderModel.uniqueId, true, null))
                                showErrorNotification("Network disconnected", null, false)
                            }
                        }
                    } catch (e: Exception) {
                        // A failure on one entry is only logged, so the loop still processes the
                        // remaining entries.
                        SCLogsManager.getSCLogger().logError(e)
                    }
                }
            }
        }
    }

    /**
     * Same state check as getSignedUrlForVideo, for the branch used after a successful local
     * compression. Missing URLs are requested with fetchNoTranscodeSignedUrl and handled by
     * onNoTranscodeVideoApiHelper, and uploads go through uploadVideoToNoTranscodeSignedUrl.
     */
    private fun getNoTranscodeSignedUrlForVideo() {
        if (abortProcess) {
            SCLogsManager.getSCLogger().logDebug("Process cancelled")
            removeNotification()
            return
        }
        val imageFilePathsList = fileUploaderModel.imageFilePathsList
        if (imageFilePathsList != null && !imageFilePathsList.isEmpty()) {
            val size = imageFilePathsList.size
            for (i in 0 until size) {
                val paths = imageFilePathsList[i]
                val isVideo = paths.attachment.type.equals("video", ignoreCase = true)
                SCLogsManager.getSCLogger().logInfo("${paths.url} is uploaded: ${paths.isUploaded}")
                if (isVideo) {
                    SCLogsManager.getSCLogger().logInfo("Processing video upload")
                    try {
                        SCLogsManager.getSCLogger().logInfo("Processing for $paths")
                        if (paths.isUploaded || !ObjectHelper.isEmpty(paths.videoSignedUrl)) {
                            if (!paths.isUploaded) {
                                //send 0 percent status
                                SCLogsManager.getSCLogger().logInfo("Signed url available, and video not uploaded")
                                uploadVideoToNoTranscodeSignedUrl()
                            } else {
                                if (paths.isUploaded) {
                                    try {
                                        if (paths.attachment != null) {
                                            val attachment = paths.attachment
                                            attachment.type = "video"
                                            val attachmentList = fileUploaderModel.attachmentList ?: ArrayList()
                                            attachmentList.add(attachment)
                                            fileUploaderModel.attachmentList = attachmentList
                                            Logger.d("===============")
                                            requestCreateOrEditPost()
                                        }
                                    } catch (e: Exception) {
                                        SCLogsManager.getSCLogger().logError(e)
                                    }
                                }
                            }
                        } else {
                            SCLogsManager.getSCLogger().logInfo("Signed url not present, getting signed url")
                            if (NetworkUtils.isNetworkConnected()) {
                                //send 0 percent status
                                VideoAttachmentService.getInstance().fetchNoTranscodeSignedUrl(File(paths.url).name, onNoTranscodeVideoApiHelper)
                                showProgressNotification("Getting data from server", 100, 0, null, true)
                            } else {
                                SCLogsManager.getSCLogger().logDebug("Video : Pausing upload | No Network")
                                // Same pause handling as the other branch: a retry event on the
                                // bus and an error notification, with no request made.
                                BusProvider.getInstance().post(ShowRetryUploadPost(fileUploaderModel.uniqueId, true, null))
                                showErrorNotification("Network disconnected", null, false)
                            }
                        }
                    } catch (e: Exception) {
                        SCLogsManager.getSCLogger().logError(e)
                    }
                }
            }
        }
    }

    /**
     * Returns the first entry of imageFilePathsList whatever its attachment type, or null for an
     * empty list; verifyAndResume reads the upload state from this single entry.
     */
    private fun getVideoAttachment(): ImageFilePaths? {
        val imageFilePathsList = fileUploaderModel.imageFilePathsList
        if (!imageFilePathsList.isEmpty()) {
            for (paths in fileUploaderModel.imageFilePathsList) {
                return paths
            }
        }
        return null
    }

    /**
     * Meeting point after trimming and compression. It receives the file to upload, whether that
     * file is the compressed output, and its size in bytes. A size above MAX_SIZE stops here with
     * an error notification and an UploadSizeExceedEvent, before any entry is changed. Otherwise
     * the path and flags are written onto the entries and the signed-URL stage starts.
     */
    internal fun onTransforCompletion(path: String, compressSuccess: Boolean, msize: Long) {
        if (msize > MAX_SIZE) {
            SCLogsManager.getSCLogger().logDebug("Stopping upload for $msize bytes allowed size $MAX_SIZE")
            showErrorNotification("Error while uploading", "Maximum 400MB allowed")
            BusProvider.getInstance().post(UploadSizeExceedEvent(fileUploaderModel.uniqueId))
            return
        }
        // Runs on a heavy-weight background task, so the caller, possibly the transformer
        // listener, returns at once.
        GarriVikBackgroundThread.runHeavyWeightTask {
            val imageFilePathsList = fileUploaderModel.imageFilePathsList
            val size = ObjectHelper.getSize(imageFilePathsList)
            if (size > 0) {
                for (i in 0 until size) {
                    val paths = imageFilePathsList[i]
                    // Every video entry gets the same path and flags. These are what
                    // verifyAndResume reads on a later resume to skip trimming and compression.
                    if (paths.attachment != null && ObjectHelper.isExactlySame(paths.attachment.type, "video")) {
                        paths.url = path
                        paths.setCompressSuccess(compressSuccess)
                        // Trimming is marked done even when compression failed, so a resume goes
                        // straight to the signed-URL stage with the file recorded here.
                        paths.setTrimCompleted(true)
                    }
                }
                // manager is inherited; when it is null the "Completed" notification is skipped.
                if (manager != null) {
                    showProgressNotification("Completed")


                }
                if (!abortProcess) {
                    // compressSuccess false continues with the fetchSignedUrl branch; true
                    // continues with the fetchNoTranscodeSignedUrl branch, which also uploads a
                    // thumbnail.
                    if (!compressSuccess)
                        getSignedUrlForVideo()
                    else
                        getNoTranscodeSignedUrlForVideo()
                }
            }
        }
    }

    /**
     * path -> file of the video to compress
     *
     * assetId -> media store id of the video, used on Android Q and above when the file is not in the cache,
     * otherwise null
     */
    private fun startCompressing(path: String, assetId: String?) {
        // The cancellation check comes before any file or transformer is created.
        if (abortProcess) {
            SCLogsManager.getSCLogger().logDebug("Process cancelled")
            removeNotification()
            return
        }
        // Output goes to the app cache directory. mkdirs returns false when the directory already
        // exists, which is only logged.
        val directory = AppHolder.getContext().cacheDir
        val success = directory.mkdirs()
        if (success) {
            SCLogsManager.getSCLogger().logInfo("Directory created: $directory")
        } else {
            SCLogsManager.getSCLogger().logInfo("Directory already exists: $directory")
        }

        // A second-resolution timestamp plus a fresh ObjectId (24 hex characters) keeps names
        // distinct even for two compressions started in the same second.
        val fileName = "VID-" + SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date()) + "_" + ObjectId().toString() + ".mp4"
        val targetVideoFilePath = directory.path + File.separator + fileName
        // On Android Q and above, a file outside the app cache is read through MediaStore: by
        // assetId when one is given, otherwise by looking up the file's content URI, which must be
        // found because !! throws and the catch below ends the process. Cache files, and every
        // file below Q, use a plain file URI.
        val contentUri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (FileUtils.isCacheFile(File(path))) {
                Uri.fromFile(File(path))
            } else {
                assetId?.let {
                    Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, it)
                } ?: run {
                    getVideoContentUri(AppHolder.getContext(), File(path))!!
                }
            }
        } else {
            Uri.fromFile(File(path))
        }
        try {
            val mediaTransformer = MediaTransformer(AppHolder.getContext())
            // Null when there is no video track or when the shorter side is at most
            // SHORTER_LENGTH; the size checks below then send the original file on uncompressed.
            val mediaFormat = getVideoOutputFormat(contentUri)
            val requestId = fileUploaderModel.uniqueId
            val transformationState = TransformationState()
            transformationState.requestId = requestId
            val estimatedSizeOfResult = if (mediaFormat != null) {
                mediaTransformer.getEstimatedTargetVideoSize(contentUri, mediaFormat, null)
            } else {
                null
            }
            SCLogsManager.getSCLogger().logInfo("size of result $estimatedSizeOfResult")
            // Size of the original in bytes, passed on wherever the original file is used instead
            // of a compressed one.
            val originalFileSize = getSizeInB(File(path))
            // The compressed result is used only when a size came back and it is not larger than
            // the original in bytes. A null estimatedSizeOfResult (no output format) or a bigger
            // result sends the original file on with compressSuccess false and the original's own
            // size.
            if (estimatedSizeOfResult == null) {
                onTransforCompletion(path, false, originalFileSize)
                return
            } else if (estimatedSizeOfResult > originalFileSize) {
                onTransforCompletion(path, false, originalFileSize)
                return
            }

            if (mediaFormat != null) {
                // Creates a Looper for this thread; Looper.prepare throws if the thread already
                // has one, so startCompressing must run on a thread without a Looper.
                Looper.prepare()
                // The listener continues the chain: completion goes on with the compressed file,
                // and an error goes on with the original file and compressSuccess false.
                mediaTransformer.transform(
                    requestId, contentUri, targetVideoFilePath, mediaFormat, null,
                    object : MediaTransformationListener(AppHolder.getContext(), requestId, transformationState) {
                        override fun onCompleted(id: String, videoSpeed: List<com.linkedin.android.litr.analytics.TrackTransformationInfo>?) {
                            super.onCompleted(id, videoSpeed)
                            // The size checked against MAX_SIZE here is measured from the file at
                            // targetVideoFilePath.
                            onTransforCompletion(targetVideoFilePath, true, getSizeInB(File(targetVideoFilePath)))


                        }

                        override fun onError(id: String, cause: Throwable?, videoSpeed: List<com.linkedin.android.litr.analytics.TrackTransformationInfo>?) {
                            super.onError(id, cause, videoSpeed)
                            // On error the original file is used, with the size measured before
                            // the transformation started.
                            onTransforCompletion(path, false, originalFileSize)
                        }

                    }, 100, null
                )
                // loop() processes this thread's message queue and returns only when this Looper
                // is quit, so the thread stays here while the transformation runs.
                Looper.loop()
            } else {
                onTransforCompletion(path, false, originalFileSize)
            }
        } catch (e: Exception) {
            // Any exception here, including a content URI that cannot be found, ends with an error
            // notification; onTransforCompletion is not called, so no later stage starts.
            SCLogsManager.getSCLogger().logWarn(e)
            showErrorNotification()
        }
    }

    /**
     * First stage for a video whose trim is not yet done. Unless isSkipVideoTrim is set, it cuts
     * videoTrimStartTime to videoTrimEndTime (ms) into a temporary file and points attachment.url
     * at it, then always continues into compression.
     */
    private fun startVideoTrimming(attachment: Attachment) {
        if (abortProcess) {
            SCLogsManager.getSCLogger().logDebug("Process cancelled")
            removeNotification()
            return
        }
        try {
            val trimStartTime: Int = attachment.videoTrimStartTime
            val trimEndTime: Int = attachment.videoTrimEndTime
            SCLogsManager.getSCLogger().logDebug("trim start: $trimStartTime trim end: $trimEndTime")

            val skipTrimming = attachment.isSkipVideoTrim
            SCLogsManager.getSCLogger().logInfo("Skip trimming: $skipTrimming")
            if (!skipTrimming) {
                val directory = AppHolder.getContext().cacheDir
                // createTempFile inserts a generated part between the prefix and ".mp4" and
                // creates the empty file that genVideoUsingMuxer then writes.
                val file = File.createTempFile("trim_video" + SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date()), ".mp4", directory)
                val targetVideoFilePath = file.absolutePath

                genVideoUsingMuxer(attachment.url, attachment.assetId, targetVideoFilePath, trimStartTime, trimEndTime, true, true)
                SCLogsManager.getSCLogger().logInfo("Trim completed")
                // Set only after the muxer returned normally, so a failed trim leaves url pointing
                // at the source video.
                attachment.url = targetVideoFilePath
            }
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logWarn(e)
            SCLogsManager.getSCLogger().logInfo("since trim failed. just try to compress the entire video.")
            // A Toast must be shown from a thread with a Looper, so it is posted to the main
            // thread; this method runs on a background task.
            Handler(Looper.getMainLooper()).post(ShowTrimToastRunnable())

        } finally {
            // finally runs after a trim, a skip or a failure, so compression starts from the
            // trimmed file if one was made and otherwise from the source. The early cancellation
            // return sits before the try and does not reach this.
            val path: String = attachment.url
            startCompressing(path, attachment.assetId)

        }
    }

    /**
     * Uploads one entry's file to its videoSignedUrl, with progress reported through
     * onVideoApiHelper, then adds its attachment and requests the post. totalCount and the 1-based
     * currentIndex are passed on to MultipartUtility.
     */
    private fun uploadFileToS3(paths: ImageFilePaths, totalCount: Int, currentIndex: Int) {
        if (abortProcess) {
            SCLogsManager.getSCLogger().logDebug("Process cancelled")
            removeNotification()
            return
        }
        try {
            val multipart = MultipartUtility()
            // Only the part before '?' is logged, which leaves out the signed query string.
            SCLogsManager.getSCLogger().logInfo("uploading to : " + paths.videoSignedUrl?.substringBefore('?'))
            SCLogsManager.getSCLogger().logInfo("uploading file : " + paths.url)
            showProgressNotification("Uploading video", 100)
            val isFileUploadSuccess = multipart.multipartPutUtility(paths.videoSignedUrl, File(paths.url), fileUploaderModel.uniqueId, totalCount, currentIndex, onVideoApiHelper, paths)
            SCLogsManager.getSCLogger().logInfo("isFileUploadSuccess: $isFileUploadSuccess")
            // isUploaded is set before the post request, so a resume after this point skips the
            // upload and only creates the post.
            if (isFileUploadSuccess) {
                showProgressNotification("Creating post")
                SCLogsManager.getSCLogger().logInfo("sending request to create post with video attachment")
                paths.setIsUploaded(true)
            } else {
                SCLogsManager.getSCLogger().logInfo("killing connection on invalid response")
                // On a rejected response the connection is closed and the method returns without a
                // notification or a retry event.
                multipart.killConnectionOnInvalidResponse()
                return
            }
        } catch (e: IOException) {
            SCLogsManager.getSCLogger().logDebug("Upload : Pausing upload | Exception occurred ${e.message}")
            BusProvider.getInstance().post(ShowRetryUploadPost(fileUploaderModel.uniqueId, true, "Unable to process your request. Please try again"))
            SCLogsManager.getSCLogger().logError(e)
            showErrorNotification()
            return
        }
        try {
            if (paths.attachment != null) {
                val attachment = paths.attachment
                attachment.type = "video"
                val attachmentList = fileUploaderModel.attachmentList ?: ArrayList()
                attachmentList.add(attachment)
                fileUploaderModel.attachmentList = attachmentList
                // A failure while building the list or requesting the post is only logged.
                requestCreateOrEditPost()
            }
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logError(e)
        }
    }

    /**
     * No-transcode counterpart of uploadFileToS3. It first sends a thumbnail to
     * thumbnailSignedUrl, then the video to videoSignedUrl, with progress reported through
     * onNoTranscodeVideoApiHelper; success, failure and post creation are handled as in
     * uploadFileToS3.
     */
    private fun uploadFileToS3NoTranscode(paths: ImageFilePaths, totalCount: Int, currentIndex: Int) {
        if (abortProcess) {
            SCLogsManager.getSCLogger().logDebug("Process cancelled")
            removeNotification()
            return
        }
        try {
            val multipart = MultipartUtility()
            SCLogsManager.getSCLogger().logInfo("uploading to : " + paths.videoSignedUrl?.substringBefore('?'))
            SCLogsManager.getSCLogger().logInfo("uploading thumbnail to : " + paths.thumbnailSignedUrl?.substringBefore('?'))
            SCLogsManager.getSCLogger().logInfo("uploading file : " + paths.url)
            showProgressNotification("Uploading video", 100)
            // Thumbnail source: on Q and above the MediaStore URI built from attachment.assetId,
            // below Q the local file path in paths.url.
            val thumnailPath: String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                VideoRecordingUtils.getThumnailForVideo(Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        paths.attachment.assetId).toString())
            } else {
                VideoRecordingUtils.getThumnailForVideo(paths.url)
            }
            // The thumbnail goes first without progress reporting; its result is not checked, so
            // only the video upload decides success.
            thumnailPath?.let {
                multipart.multipartPutUtilityWithNoProgress(paths.thumbnailSignedUrl, File(it),
                        fileUploaderModel.uniqueId, totalCount, currentIndex, onNoTranscodeVideoApiHelper, paths)
            }
            val isFileUploadSuccess = multipart.multipartPutUtility(paths.videoSignedUrl, File(paths.url),
                fileUploaderModel.uniqueId, totalCount, currentIndex, onNoTranscodeVideoApiHelper, paths)
            SCLogsManager.getSCLogger().logInfo("isFileUploadSuccess: $isFileUploadSuccess")
            if (isFileUploadSuccess) {
                showProgressNotification("Creating post")
                SCLogsManager.getSCLogger().logInfo("sending request to create post with video attachment")
                // As in uploadFileToS3, the uploaded flag is stored before the post request so a
                // resume only creates the post.
                paths.setIsUploaded(true)
            } else {
                SCLogsManager.getSCLogger().logInfo("killing connection on invalid response")
                multipart.killConnectionOnInvalidResponse()
                return
            }
        } catch (e: IOException) {
            SCLogsManager.getSCLogger().logDebug("Upload : Pausing upload | Exception occurred ${e.message}")
            BusProvider.getInstance().post(ShowRetryUploadPost(fileUploaderModel.uniqueId, true, "Unable to process your request. Please try again"))
            SCLogsManager.getSCLogger().logError(e)
            showErrorNotification()
            return
        }
        try {
            if (paths.attachment != null) {
                val attachment = paths.attachment
                attachment.type = "video"
                val attachmentList = fileUploaderModel.attachmentList ?: ArrayList()
                attachmentList.add(attachment)
                fileUploaderModel.attachmentList = attachmentList
                requestCreateOrEditPost()
            }
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logError(e)
        }
    }

    /**
     * Walks all entries. For each video that has a stored videoSignedUrl, it uploads the file if
     * needed, otherwise it adds the attachment and requests the post. Entries without a URL are
     * skipped. Uploads run one after another on the calling thread, and size counts every entry,
     * video or not.
     */
    private fun uploadVideoToSignedUrl() {
        if (abortProcess) {
            SCLogsManager.getSCLogger().logDebug("Process cancelled")
            removeNotification()
            return
        }
        SCLogsManager.getSCLogger().logInfo("uploadVideoToSignedUrl")
        val imageFilePathsList = fileUploaderModel.imageFilePathsList
        if (imageFilePathsList == null || imageFilePathsList.isEmpty()) {

            return
        }
        val size = imageFilePathsList.size

        for (i in 0 until size) {
            val paths = imageFilePathsList[i]
            val isVideo = paths.attachment.type.equals("video", ignoreCase = true)
            SCLogsManager.getSCLogger().logInfo("isVideo: $isVideo")
            if (isVideo) {
                if (ObjectHelper.isEmpty(paths.videoSignedUrl)) {
                    SCLogsManager.getSCLogger().logInfo("Signed url not present, skipping upload $paths")
                    continue
                }
                if (!paths.isUploaded) {
                    SCLogsManager.getSCLogger().logInfo("signed url: ${paths.videoSignedUrl?.substringBefore('?')}")
                    SCLogsManager.getSCLogger().logInfo("Signed url is available and video is not uploaded, starting video upload")
                    // currentIndex is 1-based, e.g. the second of three entries is passed as 2 of
                    // 3.
                    uploadFileToS3(paths, size, i + 1)
                } else {
                    SCLogsManager.getSCLogger().logInfo("Signed url is available and video is uploaded, creating post")
                    try {
                        if (paths.attachment != null) {
                            val attachment = paths.attachment
                            attachment.type = "video"
                            val attachmentList = fileUploaderModel.attachmentList ?: ArrayList()
                            attachmentList.add(attachment)
                            fileUploaderModel.attachmentList = attachmentList
                            requestCreateOrEditPost()
                        }
                    } catch (e: Exception) {
                        SCLogsManager.getSCLogger().logError(e)
                    }
                }
            }
        }
    }

    /**
     * Same walk for the no-transcode branch, calling uploadFileToS3NoTranscode; its log line uses
     * the name uploadVideoToSignedUrl.
     */
    private fun uploadVideoToNoTranscodeSignedUrl() {
        if (abortProcess) {
            SCLogsManager.getSCLogger().logDebug("Process cancelled")
            removeNotification()
            return
        }
        SCLogsManager.getSCLogger().logInfo("uploadVideoToSignedUrl")
        val imageFilePathsList = fileUploaderModel.imageFilePathsList
        if (imageFilePathsList == null || imageFilePathsList.isEmpty()) {

            return
        }
        val size = imageFilePathsList.size

        for (i in 0 until size) {
            val paths = imageFilePathsList[i]
            val isVideo = paths.attachment.type.equals("video", ignoreCase = true)
            SCLogsManager.getSCLogger().logInfo("isVideo: $isVideo")
            if (isVideo) {
                if (ObjectHelper.isEmpty(paths.videoSignedUrl)) {
                    SCLogsManager.getSCLogger().logInfo("Signed url not present, skipping upload $paths")
                    continue
                }
                if (!paths.isUploaded) {
                    SCLogsManager.getSCLogger().logInfo("signed url: ${paths.videoSignedUrl?.substringBefore('?')}")
                    SCLogsManager.getSCLogger().logInfo("Signed url is available and video is not uploaded, starting video upload")
                    // Entries are uploaded in list order on the calling thread, each with its
                    // thumbnail first.
                    uploadFileToS3NoTranscode(paths, size, i + 1)
                } else {
                    SCLogsManager.getSCLogger().logInfo("Signed url is available and video is uploaded, creating post")
                    try {
                        if (paths.attachment != null) {
                            val attachment = paths.attachment
                            attachment.type = "video"
                            val attachmentList = fileUploaderModel.attachmentList
                                ?: ArrayList()
                            attachmentList.add(attachment)
                            fileUploaderModel.attachmentList = attachmentList
                            requestCreateOrEditPost()
                        }
                    } catch (e: Exception) {
                        SCLogsManager.getSCLogger().logError(e)
                    }
                }
            }
        }
    }

    /**
     * Fix the size of the video. The size must be smaller than (longerLength, shorterLength).
     */
    fun createVideoOutputFormat(inputMediaFormat: MediaFormat, videoBitRate: Int): MediaFormat? {
        //size
        val width = inputMediaFormat.getInteger(MediaFormat.KEY_WIDTH)
        val height = inputMediaFormat.getInteger(MediaFormat.KEY_HEIGHT)
        var longer: Int
        var shorter: Int
        var outWidth: Int
        var outHeight: Int
        // The longer side is set to LONGER_LENGTH and the shorter side is scaled by integer
        // division. For example, 1920x1080 gives 640x360, 1080x1920 gives 360x640, and 1920x1088
        // gives 640x362 because 640*1088/1920 = 362.67 is truncated.
        if (width >= height) {
            longer = width
            shorter = height
            outWidth = LONGER_LENGTH
            outHeight = outWidth * shorter / longer
        } else {
            shorter = width
            longer = height
            outHeight = LONGER_LENGTH
            outWidth = outHeight * shorter / longer
        }
        // The pass-through decision looks only at the shorter side: 854x480 has shorter 480 ≤ 480
        // and returns null, so no compression happens, while 1280x720 returns a 640x360 H.264
        // format.
        if (shorter <= SHORTER_LENGTH) {
            SCLogsManager.getSCLogger().logInfo("This video is less or equal to 640p, pass-through. (${width}x$height)")
            return null
        }

        //bit rate
        val outFormat = MediaFormat.createVideoFormat("video/avc", outWidth, outHeight)
        // Bitrate is capped at 2,000,000 bit/s: an estimate of 5,000,000 becomes 2,000,000, and
        // 1,500,000 is kept.
        if (videoBitRate < 2000000) {
            outFormat.setInteger(MediaFormat.KEY_BIT_RATE, videoBitRate)
        } else {
            outFormat.setInteger(MediaFormat.KEY_BIT_RATE, 2000000)
        }

        //i-frame interval
        outFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 3)

        //frame rate
        outFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 30)
        return outFormat
    }

    /**
     * Copies the audio and/or video tracks of a source into a new MP4 without re-encoding, from
     * startMs to endMs in milliseconds. Samples are copied as they are, so the cut begins at a
     * sync sample rather than exactly at startMs. Source and destination errors surface as
     * exceptions, and the muxer, extractor, retriever and both streams are released in finally.
     */
    @SuppressLint("NewApi")
    @Throws(IOException::class)
    fun genVideoUsingMuxer(srcPath: String?, assetId: String?, dstPath: String?, startMs: Int, endMs: Int, useAudio: Boolean, useVideo: Boolean) { // Set up MediaExtractor to read from the source.
        var stream: FileInputStream? = null
        var retrieverStream: FileInputStream? = null
        val extractor = MediaExtractor()
        var muxerToRelease: MediaMuxer? = null
        val retriever = MediaMetadataRetriever()
        // On Android Q and above a source that FileUtils.isCacheFile rejects is read through
        // MediaStore by assetId and srcPath is not used. Otherwise srcPath must be non-null.
        val useMediaStore = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !(srcPath != null && FileUtils.isCacheFile(File(srcPath)))
        try {
        if (useMediaStore) {
            val contentUri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, assetId)
            // The cast to FileInputStream gives access to the file descriptor that setDataSource
            // needs; it throws ClassCastException if the provider returns another stream type. The
            // stream stays open until finally.
            stream = AppHolder.getContext().contentResolver.openInputStream(contentUri) as FileInputStream
            extractor.setDataSource(stream.fd)
        } else {
            extractor.setDataSource(srcPath!!)
        }
        val trackCount = extractor.trackCount
        // Set up MediaMuxer for the destination.
        val muxer: MediaMuxer
        // dstPath must be non-null. The muxer is also kept in muxerToRelease so finally can
        // release it even when setup fails later.
        muxer = MediaMuxer(dstPath!!, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
        muxerToRelease = muxer
        // Set up the tracks.
        val indexMap = HashMap<Int, Int>(trackCount)
        var maxInputSize = -1
        for (i in 0 until trackCount) {
            val inputFormat = extractor.getTrackFormat(i)
            val mime = inputFormat.getString(MediaFormat.KEY_MIME)
            var selectCurrentTrack = false
            if (mime != null && mime.startsWith("audio/") && useAudio) {
                selectCurrentTrack = true
            } else if (mime != null && mime.startsWith("video/") && useVideo) {
                selectCurrentTrack = true
            }
            if (selectCurrentTrack) {
                extractor.selectTrack(i)
                val dstIndex = muxer.addTrack(inputFormat)
                indexMap[i] = dstIndex
                // The buffer must hold the largest sample of any selected track. Tracks reporting
                // 200,000 and 1,500,000 give 1,500,000; if none reports a size,
                // DEFAULT_BUFFER_SIZE is used.
                if (inputFormat.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    val newSize = inputFormat.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE)
                    maxInputSize = if (newSize > maxInputSize) newSize else maxInputSize
                }
            }
        }
        if (maxInputSize < 0) {
            maxInputSize = DEFAULT_BUFFER_SIZE
        }
        // Set up the orientation and starting time for extractor.
        if (useMediaStore) {
            val contentUri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, assetId)
            // The retriever opens a second stream of the same MediaStore item; it is used only to
            // read the rotation.
            retrieverStream = AppHolder.getContext().contentResolver.openInputStream(contentUri) as FileInputStream
            retriever.setDataSource(retrieverStream.fd)
        } else {
            retriever.setDataSource(srcPath)
        }
        // The rotation value in degrees is handed to the muxer so the output plays with the
        // source's orientation. Text that is not a number would throw NumberFormatException from
        // toInt.
        val degreesString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
        if (degreesString != null) {
            val degrees = degreesString.toInt()
            if (degrees >= 0) {
                muxer.setOrientationHint(degrees)
            }
        }
        if (startMs > 0) {
            // Milliseconds become microseconds, e.g. startMs 1500 seeks to 1,500,000 µs.
            // SEEK_TO_CLOSEST_SYNC can land before or after that time, and startMs 0 reads from
            // the beginning.
            extractor.seekTo(startMs * 1000.toLong(), MediaExtractor.SEEK_TO_CLOSEST_SYNC)
        }
        // Copy the samples from MediaExtractor to MediaMuxer.
        var sawEOS = false
        var bufferSize = maxInputSize
        // A single heap buffer is reused for every sample, with the offset reset to 0 on each
        // pass.
        val dstBuf = ByteBuffer.allocate(bufferSize)
        val bufferInfo = MediaCodec.BufferInfo()
        muxer.start()
        while (!sawEOS) {
            bufferInfo.offset = 0
            // A negative size means no selected track has any samples left.
            bufferInfo.size = extractor.readSampleData(dstBuf, bufferInfo.offset)
            if (bufferInfo.size < 0) {
                SCLogsManager.getSCLogger().logDebug("Saw input EOS.")
                sawEOS = true
                bufferInfo.size = 0
            } else {
                bufferInfo.presentationTimeUs = extractor.sampleTime
                val presentationTimeUs = bufferInfo.presentationTimeUs
                // endMs 10000 stops at the first sample later than 10,000,000 µs, and endMs 0
                // copies to the end. Timestamps are written as read, not shifted by startMs.
                if (endMs > 0 && presentationTimeUs > endMs * 1000L) {
                    SCLogsManager.getSCLogger().logDebug("The current sample is over the trim end time.")
                    break
                } else {
                    // The sample flags, such as the sync-frame flag, are carried into the muxer
                    // unchanged.
                    bufferInfo.flags = extractor.sampleFlags
                    val trackIndex = extractor.sampleTrackIndex
                    muxer.writeSampleData(indexMap[trackIndex]!!, dstBuf, bufferInfo)
                    extractor.advance()
                }
            }
        }
        // stop finishes the MP4 file; both the EOS path and the break past endMs reach it, since
        // break only leaves the loop.
        muxer.stop()
        } finally {
        muxerToRelease?.release()
        extractor.release()
        retriever.release()
        // Both closes share one try, so a failure in the first close skips the second and is only
        // logged.
        try {
            stream?.close()
            retrieverStream?.close()
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logWarn(e)
        }
        }
    }

    /**
     * Opens the source with LiTr's MediaExtractorMediaSource. For the first track whose MIME
     * starts with "video", it builds the output format from that track's format and LiTr's bitrate
     * estimate. It returns null when there is no such track or when createVideoOutputFormat
     * chooses pass-through, and the source is released in every case.
     */
    fun getVideoOutputFormat(contentUri: Uri): MediaFormat? {
        val extractor: MediaSource = MediaExtractorMediaSource(AppHolder.getContext(), contentUri)
        var outputFormat: MediaFormat? = null
        try {
        val trackCount = extractor.trackCount
        for (i in 0 until trackCount) {
            val mediaFormat = extractor.getTrackFormat(i)
            var mime: String? = null
            if (mediaFormat.containsKey(MediaFormat.KEY_MIME)) {
                mime = mediaFormat.getString(MediaFormat.KEY_MIME)
            }
            if (mime == null) {
                SCLogsManager.getSCLogger().logDebug("Mime type is null for track $i")
                continue
            }
            if (mime.startsWith("video")) {
                val bitrate = com.linkedin.android.litr.utils.TranscoderUtils.estimateVideoTrackBitrate(extractor, i)
                outputFormat = createVideoOutputFormat(mediaFormat, bitrate)
                break
            }
        }
        } finally {
            extractor.release()
        }
        return outputFormat
    }

    /**
     * Entry point, also used when resuming. On a background task it reads the first entry and
     * jumps into the chain. isUploaded leads to post creation only. A finished trim leads to the
     * signed-URL stage chosen by isCompressSuccess. Otherwise trimming runs, which leads through
     * compression and onTransforCompletion to that same stage.
     */
    override fun verifyAndResume() {

        GarriVikBackgroundThread.runHeavyWeightTask {

            val pathsModel = getVideoAttachment()
            if (pathsModel != null) {
                // The indeterminate notification stays until a later stage replaces it with real
                // progress.
                showProgressNotification("Video is processing", 100, 0, null, true)
                SCLogsManager.getSCLogger().logInfo("video attachments found $pathsModel")
                SCLogsManager.getSCLogger().logInfo("video isUploaded: " + pathsModel.isUploaded)
                if (!pathsModel.isUploaded) {
                    SCLogsManager.getSCLogger().logInfo("is trim completed: " + pathsModel.isTrimCompleted)
                    if (pathsModel.isTrimCompleted) {
                        SCLogsManager.getSCLogger().logInfo("Requesting signed url")
                        if (!pathsModel.isCompressSuccess) {
                            getSignedUrlForVideo()
                        } else {
                            getNoTranscodeSignedUrlForVideo()
                        }
                    } else {
                        SCLogsManager.getSCLogger().logInfo("Video trimming required")
                        startVideoTrimming(pathsModel.attachment)
                    }
                } else {
                    SCLogsManager.getSCLogger().logInfo("Create or edit post is required")
                    requestCreateOrEditPost()
                }
            } else {
                SCLogsManager.getSCLogger().logDebug("Video attachment not found")
            }
        }
    }

    /**
     * Shows the trim-failure message; startVideoTrimming posts it to the main looper because its
     * catch block runs on a background thread.
     */
    class ShowTrimToastRunnable : Runnable {
        override fun run() {
            Toast.makeText(AppHolder.getContext(), AppHolder.getContext().getString(R.string.trim_message), Toast.LENGTH_LONG).show()
        }
    }
}
