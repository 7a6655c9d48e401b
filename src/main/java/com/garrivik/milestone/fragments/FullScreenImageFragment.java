/*
 * Shows the images from a FullScreenImageDetails argument in a swipeable pager, with a "position
 * of total" title that follows the current page. onCreateView picks the starting page, decides
 * whether the download menu item is visible, and wires the ViewPager, adapter and page listener.
 * The download item leads to checkGalleryPermission, then possibly a runtime permission request,
 * then galleryPermissionGranted, which starts a DownloadFileFromURL for the current page into an
 * app-named folder under the public Pictures directory. Rotation is unlocked while the view
 * exists, and onDestroyView sets portrait again and cancels any running download.
 */
package com.garrivik.milestone.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.garrivik.R;
import com.garrivik.milestone.adapters.FullScreenImageAdapter;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.base.marker.BackAndTitleOnly;
import com.garrivik.milestone.models.FullScreenImageDetails;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.utils.Utils;
import com.garrivik.milestone.utils.download.DownloadCallbacks;
import com.garrivik.milestone.utils.download.DownloadFileFromURL;
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class FullScreenImageFragment extends BaseFragment implements BackAndTitleOnly {

    /**
     * Argument key for the source screen; a value equal to FROM_FOLDER_APP, ignoring case, makes
     * menu visibility depend only on the BUNDLE_FOLDER_APP_DOWNLOAD_DISABLED flag.
     */
    public static final String BUNDLE_FROM_KEY = "BUNDLE_FROM_KEY";
    public static final String FROM_FOLDER_APP = "FROM_FOLDER_APP";
    public static final String BUNDLE_FOLDER_APP_DOWNLOAD_DISABLED = "BUNDLE_FOLDER_APP_DOWNLOAD_DISABLED";

    // Key to save position.
    private final String POSITION = "position";

    // Constant to check gallery permission.
    private final int PERMISSION_REQUEST_CODE = 1000;

    // Permission for accessing gallery
    private final String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

    // View pager.
    private ViewPager viewPager;

    // Full screen image adapter.
    private FullScreenImageAdapter adapter;

    // Total number of images in list.
    private int totalItems = 0;

    // Current position of image in view pager.
    private int mPosition = 0;

    /**
     * Holds the running download so onDestroyView can cancel it; each new download replaces it.
     */
    private DownloadFileFromURL downloader;
    protected View view;

    /**
     * Created once on the first download and reused, then cleared in onDestroyView.
     */
    private DownloadCallbacks downloadCallbacks;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The menu is hidden until onCreateView decides whether downloading is allowed for these
        // images.
        setHasOptionsMenu(true);
        setMenuVisibility(false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_full_screen_image, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Lets the user rotate while viewing images; onDestroyView sets portrait again.
        changeOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
        View view = null;
        // Any exception here, for example from missing arguments, is only logged, and the method
        // returns whatever view was inflated so far, possibly null.
        try {
            Bundle bundle = getArguments();
            int position;
            // After recreation the saved page wins over the argument, so the user comes back to
            // the page they were on.
            if (savedInstanceState == null) {
                position = bundle.getInt("position");
            } else {
                position = savedInstanceState.getInt(POSITION);
            }

            // An empty source selects the general download rule in the else branch below.
            String from = "";
            boolean isDownloadDisabledByFolderApp = false;

            if (bundle != null) {
                from = bundle.getString(FullScreenImageFragment.BUNDLE_FROM_KEY, "");
                isDownloadDisabledByFolderApp = bundle.getBoolean(FullScreenImageFragment.BUNDLE_FOLDER_APP_DOWNLOAD_DISABLED, false);
            }

            FullScreenImageDetails fullScreenImageDetails = bundle.getParcelable("fullScreenImageDetails");
            List<String> imgPaths = fullScreenImageDetails.getImageList();
            totalItems = ObjectHelper.getSize(imgPaths);
            // totalItems must be set first; position 2 with 5 images gives a title built from 3
            // and 5.
            updateTitle(position);

            view = inflater.inflate(R.layout.detail_image, container, false);
            if (ObjectHelper.isNotEmpty(from)) {
                // Any other non-empty source leaves the menu hidden, as set in onCreate.
                if (FullScreenImageFragment.FROM_FOLDER_APP.equalsIgnoreCase(from)) {
                    setMenuVisibility(!isDownloadDisabledByFolderApp);
                }
            } else {
                // Check if download is enabled.
                boolean isDownloadEnabled = GarriVikUtils.isDownloadEnabled();

                // Once one path is not a network URI, the flag stops further parsing; for a remote
                // URL followed by a local file path the flag becomes true and the menu stays
                // hidden.
                boolean hasLocalImage = false;
                if (isDownloadEnabled) {
                    for (String path : imgPaths) {
                        if (!hasLocalImage) {
                            Uri uri = Uri.parse(path);
                            hasLocalImage = !NetworkUtils.isNetworkUri(uri);
                        }
                    }
                }

                // The menu shows only when downloads are enabled and every image is remote.
                setMenuVisibility(isDownloadEnabled && !hasLocalImage);
            }
            viewPager = (ViewPager) view.findViewById(R.id.pager);
            adapter = new FullScreenImageAdapter(getActivity(),
                    imgPaths, fullScreenImageDetails.getPost(), fullScreenImageDetails.getChat());
            viewPager.setAdapter(adapter);

            // displaying selected image first
            viewPager.setCurrentItem(position);

            // Keeps two pages on each side of the current one alive.
            viewPager.setOffscreenPageLimit(2);

            // Swiping updates both the title and mPosition through updateTitle.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // No action needs to be taken.
                }

                @Override
                public void onPageSelected(int position) {
                    updateTitle(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // No action needs to be taken.
                }
            });
        } catch (Exception e) {
            Logger.e("exception", e.getMessage());
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // Detaching the adapter and listeners stops page callbacks and title updates after the
        // view is gone.
        if (viewPager != null) {
            viewPager.setAdapter(null);
            viewPager.clearOnPageChangeListeners();
        }
        if (downloadCallbacks != null) {
            downloadCallbacks = null;
        }
        // Stops a download still in progress when the view is destroyed.
        if (downloader != null) {
            downloader.cancelTask();
            downloader = null;
        }
        changeOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The download item only starts the permission check; the superclass result is returned
        // either way.
        if (item.getItemId() == R.id.item_download) {
            checkGalleryPermission();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Any result other than an explicit denial counts as granted; an empty result array,
            // as when the request is interrupted, counts as denied.
            if (grantResults.length != 0  && grantResults[0] != PackageManager.PERMISSION_DENIED) {
                galleryPermissionGranted();
            } else {
                galleryPermissionDenied();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The black toolbar, status bar and title are reapplied on every resume.
        setupActionBar();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Outstate position of viewpager.
        outState.putInt(POSITION, mPosition);
        super.onSaveInstanceState(outState);
    }

    public void runOnBackgroundThread(Runnable runnable) {
        GarriVikBackgroundThread.runHeavyWeightTask(runnable);
    }

    @Override
    public void setupActionBar() {
        super.setupActionBar();
        if (getActivity() != null) {
            setToolbarBgColor(ContextCompat.getColor(getActivity(), R.color.black));
            applyThemeStatusBarColor(ContextCompat.getColor(getActivity(), R.color.black));
        }
        updateTitle(mPosition);
        setSubtitle("");
    }

    private void galleryPermissionGranted() {
        showMessage("Downloading image");
        setUpDownLoadCallbacks();
        // Downloads the image shown on the pager's current page, taken from the adapter's path
        // list.
        downLoadImageAndSaveToGallery(adapter.getImagePaths().get(viewPager.getCurrentItem()));
    }

    private void galleryPermissionDenied() {
        try {
            // Denial does not request again; it only shows the rationale snackbar when the system
            // says a rationale should be shown.
            requestGalleryPermission();
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    /**
     * Update title in action bar.
     *
     * @param position position of the current item int view pager.
     */
    private void updateTitle(int position) {
        mPosition = position;
        // The title uses a one-based position: position 0 of 4 images shows 1 and 4.
        String title = getString(R.string.title_preview_out_of, position + 1, totalItems);
        setTitle(title);
    }

    private void checkGalleryPermission() {
        // Already granted starts the download at once; otherwise the answer arrives in
        // onRequestPermissionsResult with PERMISSION_REQUEST_CODE.
        if (ContextCompat.checkSelfPermission(
                getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            galleryPermissionGranted();
        } else {
            requestPermissions(permissions, PERMISSION_REQUEST_CODE);
        }
    }

    private void requestGalleryPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(
                getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showGalleryRequestPermissionRationale();
        }
    }

    private void showGalleryRequestPermissionRationale() {
        Snackbar.make(getView(), getString(R.string.gallery_permission_dialog_message),
                Snackbar.LENGTH_LONG).show();
    }

    private void setUpDownLoadCallbacks() {
        // Later downloads reuse the same callbacks.
        if (downloadCallbacks == null) {
            downloadCallbacks = new DownloadCallbacks() {
                @Override
                public void downloadProgress(int progress) {
                }

                @Override
                public void downloadFailed(String msg) {
                    // Failure and success messages both go through showMessage, so they reach the
                    // UI thread.
                    showMessage(msg);
                }

                @Override
                public void downloadSuccess(String msg, String filePath) {
                    // Before Android 10, the media scanner is asked to scan the saved file so
                    // the saved image shows in the gallery.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        File file = new File(filePath);
                        // The scan intent carries the file URI built by Utils.getFileUri for the
                        // saved file.
                        intent.setData(Utils.getFileUri(getActivity(), file, null));
                        getActivity().sendBroadcast(intent);
                    }
                    showMessage(msg);
                }
            };
        }
    }

    private void downLoadImageAndSaveToGallery(String imageUrl) {
        // The target folder is named after the app label, so saved images are grouped under
        // Pictures.
        String path = getDownloadImageFilePath(imageUrl, getApplicationName(getActivity()));
        downloader = new DownloadFileFromURL(imageUrl, path, downloadCallbacks).execute();
    }

    /**
     * Get the name of the application for the purpose of file download folder.
     *
     * @param context current context.
     * @return application name.
     */
    private String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        // labelRes of 0 means the label was given as literal text, so nonLocalizedLabel is used;
        // otherwise the string resource is resolved.
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }

    /**
     * Builds the file name from the URL's last segment after "/", for example "a/b/photo.jpg"
     * gives "IMG_photo.jpg" in the folder; on any exception it returns an empty string and logs a
     * warning.
     */
    private static String getDownloadImageFilePath(String imageUrl, String subfolderName) {
        String[] splits = imageUrl.split("/");
        String lastItem = splits[splits.length - 1];
        String fileName;
        try {
            File path = getDownloadDirName(subfolderName);
            // Creates the app subfolder on the first download; mkdir makes only this last level.
            if (!path.exists()) {
                path.mkdir();
            }
            fileName = path.getAbsolutePath() + "/IMG_" + lastItem;
        } catch (Exception e) {
            fileName = "";
            SCLogsManager.getSCLogger().logWarn(e);
        }

        return fileName;
    }

    private static File getDownloadDirName(String subfolderName) {
        // Resolves the subfolder inside the shared Pictures directory on external storage.
        return new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES).getAbsolutePath(), subfolderName);
    }

    public void showMessage(String msg) {
        // Posted through runOnUIThread so callers on any thread, including the download callbacks,
        // can use it.
        runOnUIThread(() -> showSnackbarMessage(msg));
    }

    /**
     * Show snackbar to display message.
     *
     * @param msg message needs to display.
     */
    private void showSnackbarMessage(String msg) {
        Snackbar.make(getView(), msg, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Change orientation of the main activity.
     *
     * @param orientation requested screen orientation.
     */
    private void changeOrientation(int orientation) {
        Activity parent = getActivity();
        // Nothing happens when the fragment is not attached to an activity.
        if (parent != null) {
            parent.setRequestedOrientation(orientation);
        }
    }
}
