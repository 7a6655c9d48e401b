/*
 * Singleton helper that opens pickers from a host Fragment or Activity and turns their results
 * into Attachment objects. It uses the image picker library for photos, videos and camera capture,
 * and the system document picker for files. One static instance holds either a Fragment or an
 * Activity; the start methods build and launch the pickers, and the camera and file flows first
 * pass through a storage-permission check. The host forwards its activity results to
 * handleOnActivityResult, which dispatches by request code: documents and gallery images become
 * attachments at once, while captured or gallery videos go through a trim screen whose result
 * becomes a video attachment on a background thread and is delivered back on the UI thread. New
 * attachments are added to the shared attachmentList, the host view's option buttons are enabled
 * or dimmed by attachment type, a TogglePostEvent reports whether the list is empty, and the
 * listener receives the new attachment or attachments.
 */
package com.garrivik.milestone.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.nguyenhoanglam.imagepicker.model.Asset;
import com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePicker;
import com.garrivik.R;
import com.garrivik.milestone.AppHolder;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.TogglePostEvent;
import com.garrivik.milestone.extension.StringExtKt;
import com.garrivik.milestone.listener.OnThumbnailCreateListener;
import com.garrivik.milestone.media.video.recording.VideoRecordingUtils;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.GalleryAsset;
import com.garrivik.milestone.permision.ActivityManagePermission;
import com.garrivik.milestone.permision.PermissionResult;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.utils.file.FileUtils;
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread;

import java.util.ArrayList;
import java.util.List;

import life.knowledge4.videotrimmer.utils.RealPathUtil;

/**
 * class to pick images, videos and documents from gallery, camera or file manager
 * App should declare storage permissions (requested before opening camera or file manager)
 */

public class BaseGallery implements OnThumbnailCreateListener {
    /**
     * Single shared instance, volatile so that the double-checked creation in createInstance hands
     * other threads a fully built object. It holds attachmentList, the listener and the host
     * reference, so replacing it drops all of them.
     */
    private static volatile BaseGallery mInstance;
    public String imageFilePath;
    /**
     * The ATTACHMENT_* and CUE_TYPE_IMAGE_PREVIEW values are the type strings that
     * handleFeedCreationType matches, ignoring case.
     */
    public static final String IMAGES = "IMAGES",
            DOCUMENTS = "DOCUMENTS",
            VIDEO = "VIDEO",
            CUE_TYPE_IMAGE_PREVIEW = "image_preview",
            ATTACHMENT_FILE_TYPE = "file",
            ATTACHMENT_IMAGE_TYPE = "image",
            ATTACHMENT_VIDEO_TYPE = "video";
    /**
     * Not assigned in this class, so a caller must set it before any result is handled, because
     * handleOnActivityResult and onThumbnailSuccess add to it and read its size.
     */
    public List<Attachment> attachmentList;
    public String groupId;
    protected static final String FILE_PATH = "FILE_PATH";
    protected static final int CONTENT_CREATION_REQUEST_CODE = 6666;
    /**
     * Optional; every notification checks it for null, so with no listener results are still added
     * to attachmentList but nobody is called back.
     */
    private OnAttachmentProcessListener mListener;
    /**
     * Tags carried through permissionHandler so that open knows, once permission is granted,
     * whether to launch the camera or the document picker.
     */
    private final String CAMERA = "CAMERA", FILE = "FILE";
    /**
     * Each constructor sets only one of mFragment and mActivity; the Fragment is preferred
     * wherever both are checked, and result handling and view updates work only through the
     * Fragment.
     */
    private Fragment mFragment;
    private Activity mActivity;

    private BaseGallery(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Reuses the held instance whenever it already has an Activity, so a different Activity passed
     * later is ignored until clearInstance. An instance built for a Fragment has no Activity and
     * is replaced, losing its list and listener.
     */
    public static BaseGallery getInstance(Activity activity) {
        if (mInstance == null || mInstance.mActivity == null) {
            mInstance = createInstance(activity);
        }
        return mInstance;
    }

    private BaseGallery(Fragment fragment) {
        this.mFragment = fragment;
    }

    /**
     * Drops the shared instance so the next getInstance builds a fresh one bound to the new host,
     * with no listener and no list.
     */
    public static void clearInstance() {
        mInstance = null;
    }

    /**
     * Method for creating only instance of this class
     */
    private static BaseGallery createInstance(Fragment mFragment) {
        // Double-checked creation: the outer test skips locking on the common path, and the inner
        // test, under the class lock, stops two threads from both building an instance. Any
        // instance without a Fragment, including one built for an Activity, is replaced.
        if (mInstance == null || mInstance.mFragment == null) {
            synchronized (BaseGallery.class) {
                if (mInstance == null || mInstance.mFragment == null) {
                    mInstance = new BaseGallery(mFragment);
                }
            }
        }
        return mInstance;
    }

    /**
     * Method for creating only instance of this class
     */
    private static BaseGallery createInstance(Activity mActivity) {
        // Same double-checked pattern for the Activity flavour; an instance without an Activity is
        // replaced.
        if (mInstance == null || mInstance.mActivity == null) {
            synchronized (BaseGallery.class) {
                if (mInstance == null || mInstance.mActivity == null) {
                    mInstance = new BaseGallery(mActivity);
                }
            }
        }
        return mInstance;
    }

    /**
     * Method for creating only instance of this class
     */
    public static BaseGallery getInstance(Fragment mFragment) {
        // As in the Activity overload, a Fragment passed while an instance with a Fragment exists
        // is ignored, and the old Fragment stays in use.
        if (mInstance == null || mInstance.mFragment == null) {
            mInstance = createInstance(mFragment);
        }
        return mInstance;
    }

    /**
     * setAttachment process Listener
     *
     * @param listener listener
     */
    public void setAttachmentProcessListener(OnAttachmentProcessListener listener) {
        mListener = listener;
    }

    /**
     * open the image picker to pick photos from gallery
     *
     * @param limit
     */
    public void startPhotoGallery(int limit) {
        // The Fragment is tried before the Activity for the builder, the theme colour and the
        // limit message.
        if (mFragment == null && mActivity == null) {
            SCLogsManager.getSCLogger().logDebug("Fragment context null, returning from start photo gallery");
            return;
        }
        ImagePicker.Builder builder = null;
        int primaryDarkColor = 0;
        String imagePickerMessage = "";
        if (mFragment != null) {
            builder = ImagePicker.with(mFragment);
            primaryDarkColor = AppTheme.getInstance(mFragment.getContext()).getPrimaryDarkColor();
            imagePickerMessage = mFragment.getResources().getString(R.string.imagepicker_msg_limit_images);
        } else if (mActivity != null) {
            builder = ImagePicker.with(mActivity);
            primaryDarkColor = AppTheme.getInstance(mActivity).getPrimaryDarkColor();
            imagePickerMessage = mActivity.getResources().getString(R.string.imagepicker_msg_limit_images);
        }

        if (builder == null) {
            SCLogsManager.getSCLogger().logDebug("Unable to create builder in start photo gallery");
            return;
        }
        // building pick activity intent from builder for open library.
        builder.setFolderMode(true);
        // Masks off the alpha byte and formats the RGB part as six hex digits, e.g. 0xFF303F9F
        // becomes "#303F9F".
        builder.setStatusBarColor(String.format("#%06X", (0xFFFFFF & primaryDarkColor)));
        builder.setCameraOnly(false);
        builder.setShowCamera(false);
        builder.setFolderTitle("Albums");
        // Starts with no preselected items; earlier picks are kept in attachmentList instead, and
        // gallery results are appended there.
        builder.setSelectedImages(new ArrayList<>());
        builder.setMaxSize(limit);
        builder.setDirectoryName(StringExtKt.upperCaseFirstLetter("loop"));
        builder.setLimitMessage(imagePickerMessage);
        // A limit of exactly 1 gives single-selection mode; any other limit allows several picks
        // up to the max size.
        builder.setMultipleMode(limit != 1);
        builder.start();
    }

    /**
     * open the image picker to pick videos from gallery
     *
     * @param limit
     */
    public void startVideoGallery(int limit) {
        // Mirrors startPhotoGallery, differing only in the video-picker flag and the video limit
        // message.
        if (mFragment == null && mActivity == null) {
            SCLogsManager.getSCLogger().logDebug("Fragment context null, returning from start video gallery");
            return;
        }
        ImagePicker.Builder builder = null;
        int primaryDarkColor = 0;
        String imagePickerMessage = "";
        if (mFragment != null) {
            builder = ImagePicker.with(mFragment);
            primaryDarkColor = AppTheme.getInstance(mFragment.getContext()).getPrimaryDarkColor();
            imagePickerMessage = mFragment.getResources().getString(R.string.imagepicker_msg_limit_videos);
        } else if (mActivity != null) {
            builder = ImagePicker.with(mActivity);
            primaryDarkColor = AppTheme.getInstance(mActivity).getPrimaryDarkColor();
            imagePickerMessage = mActivity.getResources().getString(R.string.imagepicker_msg_limit_videos);
        }

        if (builder == null) {
            SCLogsManager.getSCLogger().logDebug("Unable to create builder in start video gallery");
            return;
        }
        // building pick activity intent from builder for open library.
        builder.setFolderMode(true);
        builder.setStatusBarColor(String.format("#%06X", (0xFFFFFF & primaryDarkColor)));
        builder.setIsVideoPicker(true);
        builder.setCameraOnly(false);
        builder.setShowCamera(false);
        builder.setFolderTitle("Albums");
        builder.setSelectedImages(new ArrayList<>());
        builder.setMaxSize(limit);
        builder.setDirectoryName(StringExtKt.upperCaseFirstLetter("loop"));
        builder.setLimitMessage(imagePickerMessage);
        builder.setMultipleMode(limit != 1);
        builder.start();
    }

    /**
     * open the camera for capturing photo/video, after checking storage permission
     *
     * @param allowVideo - true if allowing video
     */
    public void startDualCamera(boolean allowVideo) {
        // Only the storage permission is checked here; the camera is launched from open once that
        // permission is granted.
        if (mFragment == null && mActivity == null) {
            SCLogsManager.getSCLogger().logDebug("Fragment context null, returning from start dual camera");
            return;
        }
        permissionHandler(allowVideo, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, CAMERA);
    }

    /**
     * open the file manager to pick documents, after checking storage permission
     */
    public void startDocumentGallery() {
        // No host check here; permissionHandler does nothing when neither host is available, and
        // openFileManager itself needs a Fragment.
        SCLogsManager.getSCLogger().logInfo("Clicked on gallery icon, to get image from gallery: ");
        String permission = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
        permissionHandler(false, permission, FILE);
    }

    /**
     * handlePermission for specific type of attachments
     *
     * @param allowVideo
     * @param permission
     * @param type
     */
    private void permissionHandler(final boolean allowVideo, final String permission, final String type) {
        // The host Activity must implement ActivityManagePermission, or the cast throws
        // ClassCastException. A Fragment not attached to an Activity falls through to the Activity
        // branch, which does nothing for a Fragment-based instance.
        SCLogsManager.getSCLogger().logDebug("permission Handler " + mFragment + " activity " + mActivity);
        if (mFragment != null && mFragment.getActivity() != null) {
            boolean hasStoragePerm = ((ActivityManagePermission) mFragment.getActivity()).isPermissionGranted(mFragment.getActivity(), permission);
            SCLogsManager.getSCLogger().logDebug("permission Handler hasStoragePerm " + hasStoragePerm);
            if (!hasStoragePerm) {
                // The request is asynchronous: open runs later from permissionGranted with the
                // captured allowVideo and type, so this method returns before any picker starts.
                SCLogsManager.getSCLogger().logDebug("Requesting for " + permission);
                ((ActivityManagePermission) mFragment.getActivity()).askCompactPermission(permission, new PermissionResult() {
                    @Override
                    public void permissionGranted() {
                        SCLogsManager.getSCLogger().logInfo(permission + " permission is granted");
                        open(allowVideo, type);
                    }

                    // A denial is only logged, so the user gets no picker and no message;
                    // forever-denied is ignored entirely.
                    @Override
                    public void permissionDenied() {
                        SCLogsManager.getSCLogger().logDebug(permission + " Permission Not Granted");
                    }

                    @Override
                    public void permissionForeverDenied() {

                    }
                });
            } else {
               open(allowVideo, type);
            }
        } else if (mActivity != null) {
            // Same flow for an Activity-based instance, with the Activity itself as the permission
            // host.
            if (!((ActivityManagePermission) mActivity).isPermissionGranted(mActivity, permission)) {
                SCLogsManager.getSCLogger().logDebug("Requesting for " + permission);
                ((ActivityManagePermission) mActivity).askCompactPermission(permission, new PermissionResult() {
                    @Override
                    public void permissionGranted() {
                        SCLogsManager.getSCLogger().logInfo(permission + " permission is granted");
                        open(allowVideo, type);
                    }

                    @Override
                    public void permissionDenied() {
                        SCLogsManager.getSCLogger().logDebug(permission + " Permission Not Granted");
                    }

                    @Override
                    public void permissionForeverDenied() {

                    }
                });
            } else {
                open(allowVideo, type);
            }
        }
    }

    private void open(boolean allowVideo, String type) {
        SCLogsManager.getSCLogger().logDebug("open enableVdideo " + allowVideo + " type " + type);
        // Any other type string launches nothing.
        if (type.equals(CAMERA)) {
            openCamera(allowVideo);
        } else if (type.equals(FILE)) {
            openFileManager();
        }
    }

    /**
     * Reached only after permission is granted; builds a camera-only picker in which video
     * recording is allowed or not according to allowVideo.
     */
    private void openCamera(boolean allowVideo) {
        ImagePicker.Builder builder = null;
        int primaryDarkColor = 0;
        String imagePickerMessage = "";
        if (mFragment != null) {
            builder = ImagePicker.with(mFragment);
            primaryDarkColor = AppTheme.getInstance(mFragment.getContext()).getPrimaryDarkColor();
            imagePickerMessage = mFragment.getResources().getString(R.string.msg_capture_image_or_video);
        } else if (mActivity != null) {
            builder = ImagePicker.with(mActivity);
            primaryDarkColor = AppTheme.getInstance(mActivity).getPrimaryDarkColor();
            imagePickerMessage = mActivity.getResources().getString(R.string.msg_capture_image_or_video);
        }

        if (builder == null) {
            SCLogsManager.getSCLogger().logDebug("Unable to create builder in start dual camera");
            return;
        }
        builder.setIsVideoRecordingAllowed(allowVideo);
        builder.setStatusBarColor(String.format("#%06X", (0xFFFFFF & primaryDarkColor)));
        builder.setCameraOnly(true);
        builder.setTitle(imagePickerMessage);
        builder.setDirectoryName(StringExtKt.upperCaseFirstLetter("loop"));
        builder.start();
    }

    /**
     * open the system document picker to pick a file
     */
    public void openFileManager() {
        // Needs an attached Fragment, because the result must come back through mFragment under
        // code 1176; an Activity-based instance returns here.
        if (mFragment == null || mFragment.getActivity() == null) {
            SCLogsManager.getSCLogger().logDebug("Fragment or Activity context null, returning from open file manager");
            return;
        }
        mFragment.getActivity().getIntent().putExtra("skipBackgroundCheck", true);
        final Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        // 1176 must match the document branch in handleOnActivityResult.
        mFragment.startActivityForResult(intent, 1176);
    }

    /**
     * handleOnActivityResult from child fragment class
     *
     * @param requestCode request code
     * @param resultCode result code
     * @param data data on fragment
     */
    public void handleOnActivityResult(int requestCode, int resultCode, final Intent data) {
        // Every path is wrapped in one try/catch, so a missing Intent, an unset attachmentList or
        // an Activity-only instance (mFragment null) ends in a logged exception instead of a
        // crash.
        SCLogsManager.getSCLogger().logInfo("onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "]");
        try {
            if (resultCode == Activity.RESULT_OK) {
                // 1234 is a recorded video: its URI is resolved to a file path and sent to the
                // trim screen, and the early return skips the TogglePostEvent until the trimmed
                // result arrives.
                if (requestCode == 1234) {
                    SCLogsManager.getSCLogger().logInfo("REQUEST_VIDEO_CAPTURE");

                    Uri recordedVideoUri = data.getData();
                    SCLogsManager.getSCLogger().logInfo("recordedVideoUri: " + recordedVideoUri);
                    String realPathFromURI = RealPathUtil.getRealPathFromURI_API19(mFragment.getContext(), recordedVideoUri);
                    SCLogsManager.getSCLogger().logInfo("real path from uri: " + realPathFromURI);

                    // No asset id here, so createVideoAttachment later builds the thumbnail from
                    // the file path.
                    startVideoTrimmerActivity(realPathFromURI, null);
                    return;
                } else if (requestCode == 301) {
                    SCLogsManager.getSCLogger().logInfo("REQUEST_VIDEO_TRIM_CODE");
                    // 301 comes back from the trim screen with the path and asset id keys that
                    // startVideoTrimmerActivity put in its bundle, plus the trim range; missing
                    // times default to -1.
                    int video_start_time = data.getIntExtra("extra_video_start", -1);
                    int video_end_time = data.getIntExtra("extra_video_end", -1);
                    boolean skip_trim = data.getBooleanExtra("extra_video_skip_trim", false);
                    String videoPath = data.getStringExtra("extra_video_path");
                    String assetId = data.getStringExtra("extra_asset_id");
                    // Equal times, including both missing (-1 and -1), are treated as an empty
                    // trim: no attachment is made, and only a warning is logged.
                    if (video_start_time == video_end_time) {
                        SCLogsManager.getSCLogger().logWarn("Video Trim start and end time are same.");
                    } else {
                        // Thumbnail creation runs on a background thread, and
                        // createVideoAttachment posts its outcome back to the UI thread. The
                        // TogglePostEvent below is posted before that finishes, from the list as
                        // it stands.
                        GarriVikBackgroundThread.runHeavyWeightTask(() -> createVideoAttachment(assetId, videoPath, video_start_time, video_end_time, skip_trim));
                    }
                } else if (requestCode == 1176) {
                    SCLogsManager.getSCLogger().logInfo("REQUEST_DOCUMENT_ATTACHMENT");
                    final Uri uri = Uri.parse(data.getDataString());
                    // Keeps only the read and write grant bits that the picker set on the result,
                    // since takePersistableUriPermission takes only those. Persisting the grant
                    // keeps the URI readable after this process restarts.
                    final int takeFlags = data.getFlags()
                            & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    AppHolder.getContext().getContentResolver().takePersistableUriPermission(uri, takeFlags);
                    Attachment attachment = new Attachment();
                    String filePath;
                    // Path resolution tries, in order, the path of a file: URI, then RealPathUtil,
                    // then FileUtils; the pick is rejected only when all of them fail.
                    if ("file".equals(uri.getScheme())) {
                        filePath = uri.getPath();
                    } else {
                        filePath = RealPathUtil.getRealPathFromURI_API19(mFragment.getContext(), uri);
                    }
                    if (filePath == null)
                        filePath = FileUtils.getInstance().getFilePathFromURI(mFragment.getContext(), uri);

                    // A null path shows an invalid-file toast and returns, so no attachment is
                    // added and no TogglePostEvent is posted.
                    if (filePath == null) {
                        Toast.makeText(mFragment.getContext(), mFragment.getString(R.string.err_invalid_file_type), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    attachment.setMimeType(mFragment.getActivity().getContentResolver().getType(uri));
                    // The original content URI string and the resolved file path are both stored
                    // on the attachment.
                    attachment.setDocumentUri(data.getDataString());
                    attachment.setUrl(filePath);
                    attachment.setType(ATTACHMENT_FILE_TYPE);
                    attachmentList.add(attachment);
                    handleFeedCreationType(attachment);
                    // Scaled copies are made for every image attachment in the whole list, not
                    // only for the new document.
                    List<Attachment> imageList = GarriVikUtils.getAttachmentList(attachmentList, ATTACHMENT_IMAGE_TYPE);
                    GarriVikUtils.createScaledImagesForCamera(imageList, mFragment.getActivity());
                    if (mListener != null) {
                        mListener.onComplete(attachment);
                    }
                } else if (requestCode == 201) {
                    ArrayList<Asset> alImagesInfo = data.getParcelableArrayListExtra("ImagePickerAssets");
                    SCLogsManager.getSCLogger().logInfo("REQUEST_GALLERY_CODE");
                    // Getting Videos
                    ArrayList<GalleryAsset> galleryVideoAssets = FileUtils.getGalleryAssetsFromAssets(alImagesInfo);
                    // A video pick uses only the first asset and sends it to the trim screen; any
                    // other selection is treated as images.
                    if (FileUtils.isVideoAsset(alImagesInfo) && galleryVideoAssets != null && galleryVideoAssets.size() > 0) {
                        // On Android Q and later, a video asset with an empty id stops here with a
                        // retry toast and never reaches the trim screen.
                        if (ObjectHelper.isEmpty(alImagesInfo.get(0).getId()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            Toast.makeText(mFragment.getContext(), mFragment.getString(R.string.err_try_again), Toast.LENGTH_SHORT).show();
                            SCLogsManager.getSCLogger().logDebug("AssetId " + alImagesInfo.get(0).getId());
                            return;
                        }
                        startVideoTrimmerActivity(galleryVideoAssets.get(0).getUrl(), String.valueOf(alImagesInfo.get(0).getId()));
                    }
                    // Getting images
                    else {
                        // This local list holds only the new picks and hides the field of the same
                        // name. The field gets them appended, while the listener receives only the
                        // new ones.
                        List<Attachment> attachmentList = GarriVikUtils.getAttachmentListFromAssets(mFragment.getContext(), alImagesInfo);
                        this.attachmentList.addAll(attachmentList); // add to the existing list of attachments (selected earlier)
                        // The buttons are set from the first attachment in the whole list, which
                        // is the earliest pick, not the newest.
                        handleFeedCreationType(this.attachmentList.get(0));
                        GarriVikUtils.createScaledImages(galleryVideoAssets, mFragment.getContext());
                        SCLogsManager.getSCLogger().logInfo(" gallery image FilePath: " + imageFilePath);
                        if (mListener != null) {
                            mListener.onComplete(attachmentList);
                        }
                    }
                } else {
                    SCLogsManager.getSCLogger().logError("Request code is not of camera/gallery type: " + requestCode);
                }
                // Reached by the 301, 1176 and 201 branches that did not return, and by unknown
                // codes; the event flag is true when the list is empty.
                SCLogsManager.getSCLogger().logDebug("selected images: " + attachmentList.size());

                BusProvider.getInstance().post(new TogglePostEvent(ObjectHelper.isEmpty(attachmentList)));
            } else {
                // On a cancelled or failed trim, the post toggle is reset as if nothing were
                // attached; other failed requests are only logged.
                if (requestCode == 301) {
                    BusProvider.getInstance().post(new TogglePostEvent(true));
                }
                SCLogsManager.getSCLogger().logError(" Request for system_resource(camera/gallery) failed: " + resultCode);
            }
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    /**
     * Handle different type of posts creation
     * @param attachment
     */
    public void handleFeedCreationType(Attachment attachment) {
        // type must be non-null, or equalsIgnoreCase throws. Image and image-preview attachments
        // enable camera, photo and gifs, video enables only video, and file enables only
        // attachment; any other type leaves the buttons as they are.
        String type = attachment.getType();
        if (type.equalsIgnoreCase(ATTACHMENT_IMAGE_TYPE) || CUE_TYPE_IMAGE_PREVIEW.equalsIgnoreCase(type)) {
            // Each enabled option gets alpha 1 and each disabled one 0.5, so the two calls must
            // keep their arguments in the same order.
            setItemsEnabled(true, false, true, false, true);
            setItemsAlpha(1F, 0.5F, 1F, 0.5F, 1F);
        } else if (type.equalsIgnoreCase(ATTACHMENT_VIDEO_TYPE)) {
            setItemsEnabled(false, true, false, false, false);
            setItemsAlpha(0.5F, 1F, 0.5F, 0.5F, 0.5F);
        } else if (type.equalsIgnoreCase(ATTACHMENT_FILE_TYPE)) {
            setItemsEnabled(false, false, false, true, false);
            setItemsAlpha(0.5F, 0.5F, 0.5F, 1F, 0.5F);
        }
    }

    /**
     * Enables or disables the attachment options of the fragment's view
     *
     * @param cameraState camera state
     * @param videoState video state
     * @param photoState photo state
     * @param attachmentState attachment state
     * @param gifsState gifs state
     */
    public void setItemsEnabled(boolean cameraState, boolean videoState, boolean photoState, boolean attachmentState, boolean gifsState) {
        // Needs a Fragment-based instance, since a null mFragment throws; with no view yet,
        // nothing changes. The view must contain all five ids, because a missing one makes
        // findViewById return null.
        if (mFragment.getView() == null) {
            return;
        }
        mFragment.getView().findViewById(R.id.camera).setEnabled(cameraState);
        mFragment.getView().findViewById(R.id.video).setEnabled(videoState);
        mFragment.getView().findViewById(R.id.photo).setEnabled(photoState);
        mFragment.getView().findViewById(R.id.attachment).setEnabled(attachmentState);
        mFragment.getView().findViewById(R.id.gifs).setEnabled(gifsState);
    }

    /**
     * Sets the alpha of the attachment options of the fragment's view
     *
     * @param cameraAlpha camera alpha
     * @param videoAlpha video alpha
     * @param photoAlpha photo alpha
     * @param attachmentAlpha attachment alpha
     * @param gifsAlpha gifs alpha
     */
    public void setItemsAlpha(float cameraAlpha, float videoAlpha, float photoAlpha, float attachmentAlpha, float gifsAlpha) {
        // Same preconditions as setItemsEnabled.
        if (mFragment.getView() == null) {
            return;
        }
        mFragment.getView().findViewById(R.id.camera).setAlpha(cameraAlpha);
        mFragment.getView().findViewById(R.id.video).setAlpha(videoAlpha);
        mFragment.getView().findViewById(R.id.photo).setAlpha(photoAlpha);
        mFragment.getView().findViewById(R.id.attachment).setAlpha(attachmentAlpha);
        mFragment.getView().findViewById(R.id.gifs).setAlpha(gifsAlpha);
    }

    /**
     * load the video trim fragment, if video file path is not empty
     *
     * @param videoFilePath path of video file
     * @param assetId       id of video asset
     */
    public void startVideoTrimmerActivity(String videoFilePath, String assetId) {
        // An empty path is only logged: no trim screen opens, and no event or listener call
        // follows.
        if (ObjectHelper.isEmpty(videoFilePath)) {
            SCLogsManager.getSCLogger().logError("Unable to proceed, video file path is empty");
        } else {
            SCLogsManager.getSCLogger().logInfo("Proceeding with video file path: " + videoFilePath);
            Bundle bundle = new Bundle();
            // These keys and the request code 301 are the ones read back in the 301 branch of
            // handleOnActivityResult.
            bundle.putString("extra_video_path", videoFilePath);
            bundle.putString("extra_asset_id", assetId);
            // Uses the Fragment's Activity, so an Activity-based instance fails here.
            FragmentUtils.getInstance().loadVideoTrimFragment(mFragment.getActivity(), bundle, true, mFragment, 301);
        }
    }

    /**
     * Creates the video attachment object.
     *
     * @param assetId         - id of the video asset
     * @param videoFilePath   - recorded video file path
     * @param videoTrimStart  - video trim starting position in ms, if any
     * @param videoTrimEnd    - video trim end position in ms, if any
     * @param skipVideoTrim   - if video trim is skipped
     */
    private void createVideoAttachment(String assetId, String videoFilePath, int videoTrimStart, int videoTrimEnd, boolean skipVideoTrim) {
        // Building video attachment
        String thumbnail;
        // From Android Q on, when an asset id is given, the thumbnail is read through a MediaStore
        // content URI built from it; otherwise, from the file path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !ObjectHelper.isEmpty(assetId)) {
            thumbnail = VideoRecordingUtils.getThumnailForVideo(String.valueOf(Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, assetId)));
        } else {
            thumbnail = VideoRecordingUtils.getThumnailForVideo(videoFilePath);
        }
        // The string "error", matched ignoring case, is treated as failure; a null thumbnail is
        // not, and is stored in the attachment as is.
        if (thumbnail != null && thumbnail.equalsIgnoreCase("error")) {
            String error = thumbnail;
            // Toasts and view updates must run on the main thread, so both outcomes are posted
            // there. If the Fragment has been detached by then, getActivity returns null and this
            // call throws on the background thread.
            mFragment.getActivity().runOnUiThread(() -> notifyThumbnailError(error));
        } else {
            Attachment attachment = new Attachment();
            attachment.setType(ATTACHMENT_VIDEO_TYPE);
            attachment.setUrl(videoFilePath);
            attachment.setAssetId(assetId);
            attachment.setSnapshot_url(thumbnail);
            attachment.setVideoTrimStartTime(videoTrimStart);
            attachment.setVideoTrimEndTime(videoTrimEnd);
            attachment.setSkipVideoTrim(skipVideoTrim);
            // Integer division gives whole seconds, rounded down: a trim from 1500 to 11800 ms
            // gives 10300 / 1000 = 10.
            attachment.setDuration((videoTrimEnd - videoTrimStart) / 1000);
            SCLogsManager.getSCLogger().logDebug("video attachment created " + attachment);
            mFragment.getActivity().runOnUiThread(() -> notifyThumbnailSuccess(attachment));

        }
    }

    /**
     * Notify success after video thumb nail creation.
     *
     * @param attachment - The valid video attachment object.
     */
    private void notifyThumbnailSuccess(Attachment attachment) {
        // Routes the result, already on the UI thread, into this class's own
        // OnThumbnailCreateListener implementation.
        onThumbnailSuccess(attachment);
    }

    /**
     * Notify error after failing to create video thumb nail.
     *
     * @param thumbnail - Error result returned by thumbnail creation
     */
    private void notifyThumbnailError(String thumbnail) {
        onThumbnailError(thumbnail);
    }

    @Override
    public void onThumbnailError(String thumbnail) {
        // Shows a toast only; nothing is added to the list and no event is posted.
        Toast.makeText(mFragment.getActivity(), mFragment.getString(R.string.err_create_thumbnail), Toast.LENGTH_SHORT).show();
        SCLogsManager.getSCLogger().logDebug("Error while creating thumbnail");
    }

    @Override
    public void onThumbnailSuccess(Attachment attachment) {
        SCLogsManager.getSCLogger().logInfo("attachment received: ", attachment);
        // A null attachment is ignored.
        if (attachment != null) {
            // An attachment with the same URL is replaced rather than duplicated. The loop breaks
            // right after remove, because continuing the for-each after changing the list would
            // throw ConcurrentModificationException.
            for (Attachment mAttachment : attachmentList) {
                if (ObjectHelper.isExactlySame(mAttachment.getUrl(), attachment.getUrl())) {
                    attachmentList.remove(mAttachment);
                    break;
                }
            }

            attachmentList.add(attachment);
            handleFeedCreationType(attachment);
            List<Attachment> imageList = GarriVikUtils.getAttachmentList(attachmentList, ATTACHMENT_IMAGE_TYPE);
            // As with documents, scaled images are rebuilt for every image attachment in the list.
            GarriVikUtils.createScaledImagesForCamera(imageList, mFragment.getContext());
            // The event is posted here because the video attachment arrives after
            // handleOnActivityResult has already returned.
            BusProvider.getInstance().post(new TogglePostEvent(ObjectHelper.isEmpty(attachmentList)));
            if (mListener != null) {
                mListener.onComplete(attachment);
            }
        }
    }

    /**
     * interface to listen image selection and creation.
     */
    public interface OnAttachmentProcessListener {
        /**
         * Called with the newly picked gallery images only.
         */
        void onComplete(List<Attachment> mAttachmentList);

        /**
         * Called with a single new document or video attachment.
         */
        void onComplete(Attachment attachment);
    }

}
