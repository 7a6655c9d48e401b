// Stand-in for the unserved ImagePicker fork (com.nguyenhoanglam.imagepicker): only the members this app calls.
package com.nguyenhoanglam.imagepicker.ui.imagepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.nguyenhoanglam.imagepicker.model.Asset;

import java.util.ArrayList;

/**
 * Entry point: ImagePicker.with(host) gives a Builder whose start() opens ImagePickerActivity for
 * result. The result comes back under REQUEST_CODE with the picked assets in EXTRA_ASSETS.
 */
public final class ImagePicker {

    public static final int REQUEST_CODE = 201;
    public static final String EXTRA_ASSETS = "ImagePickerAssets";

    static final String EXTRA_CAMERA_ONLY = "ImagePickerCameraOnly";
    static final String EXTRA_DIRECTORY_NAME = "ImagePickerDirectoryName";
    static final String EXTRA_VIDEO_PICKER = "ImagePickerVideoPicker";
    static final String EXTRA_VIDEO_RECORDING_ALLOWED = "ImagePickerVideoRecordingAllowed";
    static final String EXTRA_LIMIT_MESSAGE = "ImagePickerLimitMessage";
    static final String EXTRA_MAX_SIZE = "ImagePickerMaxSize";
    static final String EXTRA_MULTIPLE_MODE = "ImagePickerMultipleMode";
    static final String EXTRA_STATUS_BAR_COLOR = "ImagePickerStatusBarColor";
    static final String EXTRA_TITLE = "ImagePickerTitle";

    private ImagePicker() {
    }

    public static Builder with(Activity activity) {
        return new Builder(activity, null);
    }

    public static Builder with(Fragment fragment) {
        return new Builder(null, fragment);
    }

    public static final class Builder {
        private final Activity activity;
        private final Fragment fragment;
        private final Intent config = new Intent();
        private boolean folderMode;
        private String folderTitle;
        private boolean showCamera;
        private ArrayList<Asset> selectedImages = new ArrayList<>();

        Builder(Activity activity, Fragment fragment) {
            this.activity = activity;
            this.fragment = fragment;
        }

        public Builder setCameraOnly(boolean cameraOnly) {
            config.putExtra(EXTRA_CAMERA_ONLY, cameraOnly);
            return this;
        }

        /** Folder under Pictures (or Movies) where a captured photo or video is stored. */
        public Builder setDirectoryName(String directoryName) {
            config.putExtra(EXTRA_DIRECTORY_NAME, directoryName);
            return this;
        }

        /** Browsing by album; the system picker used by this stand-in has its own browsing. */
        public Builder setFolderMode(boolean folderMode) {
            this.folderMode = folderMode;
            return this;
        }

        public Builder setFolderTitle(String folderTitle) {
            this.folderTitle = folderTitle;
            return this;
        }

        /** Picks videos instead of images. */
        public Builder setIsVideoPicker(boolean videoPicker) {
            config.putExtra(EXTRA_VIDEO_PICKER, videoPicker);
            return this;
        }

        /** In camera mode, lets the user record a video as well as take a photo. */
        public Builder setIsVideoRecordingAllowed(boolean allowed) {
            config.putExtra(EXTRA_VIDEO_RECORDING_ALLOWED, allowed);
            return this;
        }

        /** Shown when more than maxSize items are picked. */
        public Builder setLimitMessage(String message) {
            config.putExtra(EXTRA_LIMIT_MESSAGE, message);
            return this;
        }

        public Builder setMaxSize(int maxSize) {
            config.putExtra(EXTRA_MAX_SIZE, maxSize);
            return this;
        }

        public Builder setMultipleMode(boolean multipleMode) {
            config.putExtra(EXTRA_MULTIPLE_MODE, multipleMode);
            return this;
        }

        public Builder setSelectedImages(ArrayList<Asset> selectedImages) {
            this.selectedImages = selectedImages;
            return this;
        }

        public Builder setShowCamera(boolean showCamera) {
            this.showCamera = showCamera;
            return this;
        }

        /** Colour such as "#3F51B5" for the picker's status bar. */
        public Builder setStatusBarColor(String color) {
            config.putExtra(EXTRA_STATUS_BAR_COLOR, color);
            return this;
        }

        public Builder setTitle(String title) {
            config.putExtra(EXTRA_TITLE, title);
            return this;
        }

        public void start() {
            Context context = fragment != null ? fragment.getContext() : activity;
            if (context == null) {
                return;
            }
            Intent intent = new Intent(config).setClass(context, ImagePickerActivity.class);
            if (fragment != null) {
                fragment.startActivityForResult(intent, REQUEST_CODE);
            } else {
                activity.startActivityForResult(intent, REQUEST_CODE);
            }
        }
    }
}
