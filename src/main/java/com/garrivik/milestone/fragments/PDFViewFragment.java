/*
 * Shows a PDF inside a WebView by loading a pdfjs viewer page bundled in the app's assets, with
 * the document address passed as its file query parameter. Download and share actions are offered
 * from the options menu. onCreate reads the arguments that set the url, title, attachment and
 * content URI, and decides whether the menu is visible; onViewCreated then configures the WebView
 * and starts loading. Both menu actions request the write-storage permission first when it is
 * missing. Sharing a remote file fetches it through Glide, copies it into the public Downloads
 * folder in a way chosen by SDK level, and records the resulting URI on the attachment so later
 * shares reuse it.
 */
package com.garrivik.milestone.fragments;

import android.Manifest.permission;
import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.snackbar.Snackbar;
import com.garrivik.R;
import com.garrivik.databinding.PdfViewFragmentBinding;
import com.garrivik.milestone.AppHolder;
import com.garrivik.milestone.base.BaseActivity;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.base.marker.BackAndTitleOnly;
import com.garrivik.milestone.glide.GlideApp;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.permision.PermissionResult;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.utils.download.DownloadFileTask;
import com.garrivik.milestone.utils.download.DownloadFileTaskNewAPi;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Objects;

/**
 * This fragment is for displaying a PDF document.
 */

public final class PDFViewFragment extends BaseFragment implements BackAndTitleOnly {

    /**
     * Value of BUNDLE_FROM_KEY that marks the fragment as opened from the folder app; menu
     * visibility then follows BUNDLE_FOLDER_APP_DOWNLOAD_DISABLED instead of the global download
     * setting.
     */
    public static final String FROM_FOLDER_APP = "FROM_FOLDER_APP";
    public static final String BUNDLE_FROM_KEY = "BUNDLE_FROM_KEY";
    public static final String BUNDLE_FOLDER_APP_DOWNLOAD_DISABLED =
            "BUNDLE_FOLDER_APP_DOWNLOAD_DISABLED";

    private PdfViewFragmentBinding mBinding;
    /**
     * On Android Q and above, onViewCreated replaces this with documentUri when it is not a
     * network URI, so the download and share handlers see the replaced value.
     */
    private String url;
    private String documentUri;
    /**
     * Its localPath caches the URI of a copy saved by a previous share, which lets sharing skip
     * the network.
     */
    private Attachment mAttachment;
    private String titleText;
    private boolean folderAppDownloadDisabled;
    private String fromKey;

    /**
     * Copies sourceFile into the MediaStore Downloads collection as file_<millis>.pdf and returns
     * its content URI, or null if the insert returns null or copying throws. IS_PENDING is set
     * while writing so the entry stays hidden until the bytes are complete. DATE_ADDED is stored
     * in seconds, hence the division by 1000.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public Uri saveFilePostQ(File sourceFile) {
        String relativePath = Environment.DIRECTORY_DOWNLOADS;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf");
            values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath);
            values.put(MediaStore.MediaColumns.IS_PENDING, true);
            values.put(MediaStore.MediaColumns.DISPLAY_NAME,
                    "file_" + System.currentTimeMillis() + ".pdf");
            Uri uri = requireContext().getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                // The file is opened through the content resolver via a file URI, so both ends of
                // the copy go through the same resolver.
                try (InputStream is = requireContext().getContentResolver().openInputStream(
                        Uri.fromFile(sourceFile))) {
                    saveFileToStream(is, requireContext().getContentResolver().openOutputStream(uri),
                            uri);
                    // The same values are reused with IS_PENDING cleared, which publishes the
                    // finished entry; without this update it would stay hidden.
                    values.put(MediaStore.MediaColumns.IS_PENDING, false);
                    requireContext().getContentResolver().update(uri, values, null, null);
                    return uri;
                } catch (IOException e) {
                    SCLogsManager.getSCLogger().logWarn(e);
                }
            }
        }
        return null;
    }

    /**
     * Copies is into os in 4 KiB chunks until read returns -1, then flushes. The output is closed
     * by try-with-resources and the input in finally, so both close on success and on failure.
     * Errors are logged and rethrown so the caller's own catch also runs. The uri argument is not
     * read here.
     */
    private void saveFileToStream(InputStream is, OutputStream os, Uri uri) throws IOException {
        try (OutputStream out = os) {
            byte[] buffer = new byte[4 * 1024]; // or other buffer size
            int read;
            while ((read = is.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
        } catch (IOException e) {
            SCLogsManager.getSCLogger().logWarn(e);
            throw e;
        } finally {
            is.close();
        }
    }

    /**
     * Starts a background download only for http or https URLs; the scheme is compared ignoring
     * case, and a null scheme counts as neither. It returns false once such a URL was handled,
     * whether or not a network was present. For any other scheme it does nothing and returns true.
     * Q and above use DownloadFileTaskNewAPi, older versions use DownloadFileTask.
     */
    private boolean downloadClickHandler() {
        Uri downloadUri = Uri.parse(url);
        if (downloadUri.getScheme() != null &&
                ("http".equalsIgnoreCase(downloadUri.getScheme()) || "https".equalsIgnoreCase(downloadUri.getScheme()))) {
            // Proceed the download
            if (NetworkUtils.isNetworkConnected()) {
                View contentView = requireActivity().getWindow().getDecorView().findViewById(android.R.id.content);
                Snackbar.make(contentView, "Downloading " + GarriVikUtils.getfileName(url),
                        Snackbar.LENGTH_SHORT).show();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    new DownloadFileTaskNewAPi(requireActivity(), url).execute();
                } else {
                    new DownloadFileTask(requireActivity(), url).execute();
                }
            } else {
                View contentView = requireActivity().getWindow().getDecorView().findViewById(android.R.id.content);
                Snackbar.make(contentView, "Please check your internet connection",
                        Snackbar.LENGTH_SHORT).show();
            }
            return false;
        }
        return true;
    }

    /**
     * fromKey defaults to "" when the key is absent, so the global download setting decides menu
     * visibility. A non-empty key other than FROM_FOLDER_APP leaves visibility unchanged.
     */
    private void setData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            titleText = bundle.getString("title");
            url = bundle.getString("url");
            mAttachment = bundle.getParcelable("attachment");
            documentUri = bundle.getString("uri");
            fromKey = bundle.getString(BUNDLE_FROM_KEY, "");
            folderAppDownloadDisabled =
                    bundle.getBoolean(BUNDLE_FOLDER_APP_DOWNLOAD_DISABLED, false);
        }
        // check if it call from Folder
        if (FROM_FOLDER_APP.equalsIgnoreCase(fromKey)) {
            setMenuVisibility(!folderAppDownloadDisabled);
        } else if (ObjectHelper.isEmpty(fromKey)) {
            setMenuVisibility(GarriVikUtils.isDownloadEnabled());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the menu is created so onCreateOptionsMenu is called; setData follows so
        // the menu visibility it sets applies to that menu.
        setHasOptionsMenu(true);
        setData();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu,
                                    @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_full_screen_doc, menu);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mBinding = PdfViewFragmentBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    /**
     * Writes a copy to file_<millis>.pdf in the public Downloads directory through a FileProvider
     * content URI and returns that URI, or null if opening or copying fails. getUriForFile throws
     * IllegalArgumentException if the path is not covered by the paths configured for that
     * provider authority. The result of mkdirs is ignored; a missing directory surfaces as a
     * failure to open the stream.
     */
    public Uri saveFilePreQ(Context context, File sourceFile) {
        String filename = "file_" + System.currentTimeMillis() + ".pdf";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS);
        storageDir.mkdirs();
        String imageFilePath = storageDir.getAbsolutePath() + "/" + filename;
        Uri uri = FileProvider.getUriForFile(context.getApplicationContext(),
                "com.pramati.garrivik.provider", new File(imageFilePath));
        try (InputStream is = context.getContentResolver().openInputStream(
                Uri.fromFile(sourceFile))) {
            saveFileToStream(is, context.getContentResolver().openOutputStream(uri), uri);
            SCLogsManager.getSCLogger().logDebug("uri " + uri.toString());
            return uri;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Hide and show transactions do not call onResume, so the action bar is set up again here when
     * the fragment becomes visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setupActionBar();
        }
    }

    /**
     * Download and share follow the same pattern. If WRITE_EXTERNAL_STORAGE is held, the handler
     * runs at once. Otherwise it is requested, and the handler runs only from permissionGranted; a
     * denial is just logged, and a permanent denial does nothing. The item is always passed on to
     * super's result.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull final MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.item_download) {
            boolean hasStoragePerm = isPermissionGranted(requireActivity(), permission.WRITE_EXTERNAL_STORAGE);

            SCLogsManager.getSCLogger().logDebug(
                    "permission Handler hasStoragePerm " + hasStoragePerm);

            if (!hasStoragePerm) {
                SCLogsManager.getSCLogger()
                        .logDebug("Requesting for " + permission.WRITE_EXTERNAL_STORAGE);
                askCompactPermission(permission.WRITE_EXTERNAL_STORAGE,
                        new PermissionResult() {

                            @Override
                            public void permissionDenied() {
                                SCLogsManager.getSCLogger()
                                        .logDebug(permission.WRITE_EXTERNAL_STORAGE + " Permission Not Granted");
                            }

                            @Override
                            public void permissionGranted() {
                                SCLogsManager.getSCLogger()
                                        .logInfo(permission.WRITE_EXTERNAL_STORAGE + " permission is granted");

                                downloadClickHandler();
                            }

                            @Override
                            public void permissionForeverDenied() {

                            }
                        });
            } else {
                downloadClickHandler();
            }
        }else if (menuItem.getItemId() == R.id.item_share) {
            boolean hasStoragePerm = isPermissionGranted(requireActivity(), permission.WRITE_EXTERNAL_STORAGE);

            SCLogsManager.getSCLogger().logDebug(
                    "permission Handler hasStoragePerm " + hasStoragePerm);

            if (!hasStoragePerm) {
                SCLogsManager.getSCLogger()
                        .logDebug("Requesting for " + permission.WRITE_EXTERNAL_STORAGE);
                askCompactPermission(permission.WRITE_EXTERNAL_STORAGE,
                        new PermissionResult() {

                            @Override
                            public void permissionDenied() {
                                SCLogsManager.getSCLogger()
                                        .logDebug(permission.WRITE_EXTERNAL_STORAGE + " Permission Not Granted");
                            }

                            @Override
                            public void permissionGranted() {
                                SCLogsManager.getSCLogger()
                                        .logInfo(permission.WRITE_EXTERNAL_STORAGE + " permission is granted");

                                shareClickHandler();
                            }

                            @Override
                            public void permissionForeverDenied() {

                            }
                        });
            } else {
                shareClickHandler();
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Title and action bar are reapplied on every resume, since another screen may have changed
     * them.
     */
    @Override
    public void onResume() {
        super.onResume();
        setTitle(titleText);
        setupActionBar();
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    public void onViewCreated(@NonNull View view,
                              @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((BaseActivity) requireActivity()).showProgressDialog(url);
        WebSettings webSettings = mBinding.webView.getSettings();
        // Enable Javascript. Only a local document's page may read the device's files and content.
        webSettings.setJavaScriptEnabled(true);
        // Computed from the url argument before the Q replacement below, so a network url disables
        // file and content access for the page.
        boolean localDocument = !NetworkUtils.isNetworkUri(Uri.parse(url));
        webSettings.setAllowFileAccess(localDocument);
        webSettings.setAllowContentAccess(localDocument);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        mBinding.webView.getSettings().setSupportZoom(true);
        mBinding.webView.getSettings().setBuiltInZoomControls(true);
        mBinding.webView.getSettings().setDisplayZoomControls(false);

        mBinding.webView.setWebChromeClient(new WebChromeClient());
        mBinding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The page can finish after the fragment has detached, when getActivity returns
                // null.
                if (getActivity() != null) {
                    BaseActivity baseActivity = (BaseActivity) getActivity();
                    baseActivity.dismissProgressDialog();
                }
            }
        });

        // On Q and above, a non-network document is loaded from the "uri" argument instead of url,
        // and the field itself is overwritten.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (!NetworkUtils.isNetworkUri(Uri.parse(url))) {
                url = documentUri;
            }
        }

        String webViewerUrl;
        try {
            webViewerUrl = "file:///android_asset/pdfjs/web/viewer.html?file=" + URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Logger.e("Error encoding PDF file URL, will display without encoding.", Objects.requireNonNull(e.getMessage()));
            webViewerUrl = "file:///android_asset/pdfjs/web/viewer.html?file=" + url; // Fall back if encoding fails
        }
        mBinding.webView.loadUrl(webViewerUrl);
    }

    /**
     * The progress bar is tinted with the theme's primary color and shown. Every branch below
     * hides it again: shareFile hides it, and so do the Glide failure, a null saved URI and the
     * missing network.
     */
    public void shareClickHandler() {
        ColoriseUtil.coloriseProgressDrawable(mBinding.progressBar,
                AppTheme.getInstance(getContext()).getPrimaryColor());

        mBinding.progressBar.setVisibility(View.VISIBLE);
        // Remote files are downloaded first and then shared;
        // any other URI is shared directly.
        Uri downloadUri = Uri.parse(url);

        if (downloadUri.getScheme() != null &&
                ("http".equalsIgnoreCase(downloadUri.getScheme()) || "https".equalsIgnoreCase(downloadUri.getScheme()))) {
            // Reuse the locally saved copy if there is one
            if (mAttachment != null && ObjectHelper.isNotEmpty(mAttachment.localPath)) {
                shareFile(Uri.parse(mAttachment.localPath));
            } else if (NetworkUtils.isNetworkConnected()) {
                // Uses the application context, so the request is not tied to this fragment's
                // lifecycle. asFile makes Glide fetch the URL into its cache and hand back the
                // local File, and submit runs the request without a view target.
                GlideApp.with(AppHolder.getContext())
                        .asFile()
                        .load(url)
                        .listener(new RequestListener<File>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e,
                                                        @NonNull Object model,
                                                        @NonNull Target<File> target, boolean isFirstResource) {
                                SCLogsManager.getSCLogger().logWarn(e);
                                runOnUIThread(
                                        () -> mBinding.progressBar.setVisibility(View.GONE));
                                // Returning false lets Glide also deliver the failure to the
                                // target.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(File file, @NonNull Object model,
                                                           @NonNull Target<File> target,
                                                           @NonNull DataSource dataSource, boolean isFirstResource) {

                                // The Glide file is copied to public storage so the share target
                                // can read it through a URI owned by the app.
                                Uri uri;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    uri = saveFilePostQ(file);
                                } else {
                                    uri = saveFilePreQ(requireActivity(), file);
                                }
                                // On success the URI string is stored as the attachment's
                                // localPath and saved, which makes the next share take the cached
                                // branch above.
                                if (ObjectHelper.isNotEmpty(uri)) {
                                    if (mAttachment != null) {
                                        mAttachment.setLocalPath(String.valueOf(uri));
                                        mAttachment.save();
                                    }
                                    shareFile(uri);
                                } else {
                                    runOnUIThread(
                                            () -> mBinding.progressBar.setVisibility(View.GONE));
                                }
                                // Returning true marks the resource as handled here, so the target
                                // is not notified.
                                return true;
                            }
                        })
                        .submit();
            } else {
                // No network and no cached copy: the user is told and the progress bar is hidden.
                View contentView = requireActivity().getWindow().getDecorView().findViewById(android.R.id.content);
                Snackbar.make(contentView, "Please check your internet connection",
                        Snackbar.LENGTH_SHORT).show();
                mBinding.progressBar.setVisibility(View.GONE);
            }
        } else {
            // Any non-http URI, such as a content or file URI, is shared as it is without copying.
            shareFile(downloadUri);
        }
    }

    /**
     * Hides the progress bar and opens a chooser for an application/pdf stream.
     * FLAG_GRANT_READ_URI_PERMISSION lets the chosen app read a content URI it would otherwise
     * have no access to.
     */
    public void shareFile(Uri uri) {
        runOnUIThread(() -> mBinding.progressBar.setVisibility(View.GONE));
        Intent shareIntent = ShareCompat.IntentBuilder.from(requireActivity())
                .setType("application/pdf")
                .setStream(uri)
                .setChooserTitle("Share File using")
                .createChooserIntent()
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(shareIntent);
    }
}
