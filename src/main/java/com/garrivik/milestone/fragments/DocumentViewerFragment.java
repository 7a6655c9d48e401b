/*
 * Shows a document from a URL passed in the fragment arguments inside a WebView that loads it
 * through the Google Docs viewer, with a progress dialog shown when a page starts and dismissed
 * when it finishes. The options menu offers download and share, and both first check the external
 * storage write permission; if it is missing they request it and continue from the grant callback.
 * Download hands http(s) URLs to a background task chosen by SDK level. Share sends a non-web URI
 * directly, reuses a saved local copy if the attachment records one, or else fetches the file with
 * Glide, copies it into the public Downloads area, stores that URI on the attachment and opens a
 * share chooser. Arguments are read in onCreate, so title, url and attachment are set before the
 * view is built.
 */
package com.garrivik.milestone.fragments;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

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
import java.util.Objects;

public final class DocumentViewerFragment extends BaseFragment implements BackAndTitleOnly {
    public static final String BUNDLE_FOLDER_APP_DOWNLOAD_DISABLED = "BUNDLE_FOLDER_APP_DOWNLOAD_DISABLED";
    public static final String BUNDLE_FROM_KEY = "BUNDLE_FROM_KEY";
    public static final String FROM_FOLDER_APP = "FROM_FOLDER_APP";
    public static final Companion Companion = new Companion();
    
    /**
     * Read from the arguments and consulted only when fromKey matches FROM_FOLDER_APP, where true
     * hides the menu.
     */
    private boolean folderAppDownloadDisabled;
    /**
     * Origin tag from the arguments, defaulting to an empty string when the key is absent, which
     * selects the app-wide download setting in setData.
     */
    private String fromKey;
    /**
     * Its MIME type is required by shareFile and saveFilePostQ, and its localPath keeps the URI of
     * a copy made by an earlier share.
     */
    private Attachment mAttachment;
    private PdfViewFragmentBinding mBinding;
    private String titleText;
    /**
     * Its scheme decides whether download and share go over the network, and it is URL-encoded as
     * the viewer's url parameter.
     */
    private String url;
    /**
     * True from onPageStarted until the next onPageFinished; decides whether a finished page is
     * reloaded or the progress dialog dismissed.
     */
    private boolean webViewLoading;

    /**
     * Inserts a pending row into the MediaStore Downloads collection, copies the file into it,
     * then clears is_pending so the entry becomes visible. The display name is "file_" followed by
     * the current epoch milliseconds. Returns null below Q, when the insert yields no URI, or when
     * a stream step throws IOException, which is logged.
     */
    private final Uri saveFilePostQ(Context context, File file) {
        String relativeLocation = Environment.DIRECTORY_DOWNLOADS;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            ContentValues cv = new ContentValues();
            Attachment attachment = this.mAttachment;
            // A null attachment throws NullPointerException here, which the IOException handler
            // below does not catch.
            Objects.requireNonNull(attachment);
            cv.put("mime_type", attachment.getMimeType());
            // date_added is in seconds while datetaken is in milliseconds, hence the division on
            // one and not the other.
            cv.put("date_added", Long.valueOf(System.currentTimeMillis() / 1000));
            cv.put("datetaken", Long.valueOf(System.currentTimeMillis()));
            cv.put("relative_path", relativeLocation);
            // The row stays hidden from other apps while the bytes are written; the update after
            // the copy flips the flag back.
            cv.put("is_pending", true);
            cv.put("_display_name", "file_" + System.currentTimeMillis());
            Uri uri = context.getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, cv);
            if (uri != null) {
                // The input is closed by saveFileToStream and again by this try-with-resources;
                // closing a closed stream has no effect.
                try (InputStream is = context.getContentResolver().openInputStream(Uri.fromFile(file))) {
                    Objects.requireNonNull(is);
                    OutputStream outputStream = context.getContentResolver().openOutputStream(uri);
                    saveFileToStream(is, outputStream, uri);
                    // The same ContentValues is reused, so the update rewrites every column put
                    // above along with is_pending false.
                    cv.put("is_pending", false);
                    context.getContentResolver().update(uri, cv, null, null);
                    return uri;
                } catch (IOException e) {
                    SCLogsManager.getSCLogger().logWarn(e);
                }
            }
        }
        return null;
    }

    /**
     * Copies the file into the public Downloads folder as "file_" plus epoch milliseconds and
     * returns a FileProvider content URI for it. Any IOException, including FileNotFoundException,
     * is printed and yields null.
     */
    private final Uri saveFilePreQ(Context context, File file) {
        String fileName = "file_" + System.currentTimeMillis();
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // The folder usually exists already, in which case mkdirs returns false; the result is not
        // needed.
        storageDir.mkdirs();
        String filePath = storageDir.getAbsolutePath() + "/" + fileName;
        // getUriForFile throws IllegalArgumentException when the authority has no registered
        // provider or the path lies outside its configured roots, and this call sits outside the
        // try.
        Uri fileProvider = FileProvider.getUriForFile(context.getApplicationContext(), "com.pramati.garrivik.provider", new File(filePath));
        try (InputStream is = context.getContentResolver().openInputStream(Uri.fromFile(file))) {
            Objects.requireNonNull(is);
            // Writing through the provider URI means the URI later put in the share intent is
            // exactly the one written.
            OutputStream outputStream = context.getContentResolver().openOutputStream(fileProvider);
            saveFileToStream(is, outputStream, fileProvider);
            SCLogsManager.getSCLogger().logDebug("uri " + fileProvider);
            return fileProvider;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        return null;
    }

    /**
     * Copies the input into the output and closes both. Failures while writing or closing the
     * output are logged and thrown; a failure closing the input is thrown.
     */
    private final void saveFileToStream(InputStream is, OutputStream os, Uri uri) throws IOException {
        // Nesting the two resources closes the output before the input; an exception from closing
        // the input skips the log.
        try (InputStream input = is) {
            try (OutputStream output = os) {
                byte[] buffer = new byte[4096];
                while (true) {
                    int bytesRead = input.read(buffer);
                    if (bytesRead == -1) {
                        break;
                    }
                    Objects.requireNonNull(output);
                    output.write(buffer, 0, bytesRead);
                }
                Objects.requireNonNull(output);
                output.flush();
            } catch (IOException ioe) {
                SCLogsManager.getSCLogger().logWarn(ioe);
                throw ioe;
            }
        }
    }

    /**
     * Reads title, url, attachment and the origin flags, then sets menu visibility: from the
     * folder app the menu shows unless download is disabled, with an empty origin it follows the
     * app-wide download setting, and any other origin leaves visibility unchanged.
     */
    private final void setData() {
        Bundle data = getArguments();
        if (data != null) {
            this.titleText = data.getString("title");
            this.url = data.getString("url");
            this.mAttachment = data.getParcelable("attachment");
            this.fromKey = data.getString("BUNDLE_FROM_KEY", "");
            this.folderAppDownloadDisabled = data.getBoolean("BUNDLE_FOLDER_APP_DOWNLOAD_DISABLED", false);
        }
        // The match ignores case, so "from_folder_app" also selects this branch.
        if ("FROM_FOLDER_APP".equalsIgnoreCase(this.fromKey)) {
            setMenuVisibility(!this.folderAppDownloadDisabled);
        } else if (ObjectHelper.isEmpty(this.fromKey)) {
            setMenuVisibility(GarriVikUtils.isDownloadEnabled());
        }
    }

    /**
     * Hides the progress bar on the UI thread, since this may be reached from the Glide listener,
     * then builds a chooser intent that streams fileUri with the attachment's MIME type.
     */
    private final void shareFile(Uri fileUri) {
        runOnUIThread(new Runnable() {
            @Override
            public final void run() {
                DocumentViewerFragment.this.mBinding.progressBar.setVisibility(View.GONE);
            }
        });
        ShareCompat.IntentBuilder intentBuilder = ShareCompat.IntentBuilder.from(requireActivity());
        Attachment attachment = this.mAttachment;
        // Applies even to a non-web URI shared directly, so a null attachment throws here on every
        // share path.
        Objects.requireNonNull(attachment);
        intentBuilder.setType(attachment.getMimeType());
        intentBuilder.setStream(fileUri);
        intentBuilder.setChooserTitle("Share File using");
        Intent intent = intentBuilder.createChooserIntent();
        // Intent.FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read a FileProvider or
        // MediaStore URI it has no permission for.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    /**
     * For http or https URLs, shows a snackbar and starts a background download when the network
     * is up, or a connectivity message otherwise; both return false. Any other scheme returns true
     * without doing anything. Both callers here discard the result.
     */
    private final boolean startDownloading() {
        boolean isDestinationIsDrive = true;
        Uri downloadUri = Uri.parse(this.url);
        String scheme = downloadUri.getScheme();
        if (scheme != null && ("http".equalsIgnoreCase(downloadUri.getScheme()) || "https".equalsIgnoreCase(downloadUri.getScheme()))) {
            if (NetworkUtils.isNetworkConnected()) {
                Snackbar.make(requireActivity().getWindow().getDecorView().findViewById(android.R.id.content), "Downloading " + GarriVikUtils.getfileName(this.url), Snackbar.LENGTH_SHORT).show();
                // The task class is split by SDK level at Q, the same boundary used to pick
                // saveFilePostQ or saveFilePreQ.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                    new DownloadFileTaskNewAPi(getActivity(), this.url).execute();
                } else {
                    // execute takes varargs; the empty Void array passes no parameters.
                    new DownloadFileTask(getActivity(), this.url).execute(new Void[0]);
                }
            } else {
                Snackbar.make(requireActivity().getWindow().getDecorView().findViewById(android.R.id.content), "Please check your internet connection", Snackbar.LENGTH_SHORT).show();
            }
            isDestinationIsDrive = false;
        }
        return isDestinationIsDrive;
    }

    /**
     * Shows a themed progress bar, then picks the share source: no scheme or a non-web scheme is
     * shared as is, a web URL with a stored localPath reuses that saved copy, and otherwise Glide
     * downloads the file when online and onResourceReady saves and shares it. Offline, a message
     * is shown and the bar hidden.
     */
    private final void startSharing() {
        ColoriseUtil.coloriseProgressDrawable(this.mBinding.progressBar, AppTheme.getInstance(getContext()).getPrimaryColor());
        this.mBinding.progressBar.setVisibility(View.VISIBLE);
        Uri downloadUri = Uri.parse(this.url);
        String scheme = downloadUri.getScheme();
        if (scheme == null || (!"http".equalsIgnoreCase(downloadUri.getScheme()) && !"https".equalsIgnoreCase(downloadUri.getScheme()))) {
            shareFile(downloadUri);
            return;
        }
        Attachment attachment = this.mAttachment;
        String localPath = null;
        if (attachment != null) {
            localPath = attachment.localPath;
        }
        // After a successful download-and-share, localPath holds the string form of the saved URI,
        // so parsing it yields that URI again.
        if (ObjectHelper.isNotEmpty(localPath)) {
            Attachment attachment2 = this.mAttachment;
            Objects.requireNonNull(attachment2);
            shareFile(Uri.parse(attachment2.localPath));
        } else if (NetworkUtils.isNetworkConnected()) {
            // The application context ties the request to the app rather than this fragment;
            // asFile() yields Glide's cached file for the URL, and submit() starts the load with
            // no view target.
            GlideApp.with(AppHolder.getContext()).asFile().load(this.url).listener(new RequestListener<File>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                    SCLogsManager.getSCLogger().logWarn(e);
                    DocumentViewerFragment.this.runOnUIThread(new Runnable() {
                        @Override
                        public final void run() {
                            DocumentViewerFragment.this.mBinding.progressBar.setVisibility(View.GONE);
                        }
                    });
                    // Returning false lets Glide continue its normal failure handling.
                    return false;
                }

                @Override
                public boolean onResourceReady(File resource, Object model, Target<File> target,
                        DataSource dataSource, boolean isFirstResource) {
                    // Without an activity there is no context to save through, so the resource is
                    // marked handled and nothing is saved or shared.
                    Context context = DocumentViewerFragment.this.getActivity();
                    if (context == null) {
                        return true;
                    }
                    Uri savedUri;
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                        savedUri = DocumentViewerFragment.this.saveFilePostQ(context, resource);
                    } else {
                        savedUri = DocumentViewerFragment.this.saveFilePreQ(context, resource);
                    }
                    // A null URI means the copy failed; the bar is hidden here only in that case
                    // because shareFile hides it on success.
                    if (ObjectHelper.isNotEmpty(savedUri)) {
                        Attachment savedAttachment = DocumentViewerFragment.this.mAttachment;
                        if (savedAttachment != null) {
                            // Storing the URI and saving the attachment lets a later share skip
                            // the download through the localPath branch.
                            savedAttachment.setLocalPath(String.valueOf(savedUri));
                            savedAttachment.save();
                        }
                        DocumentViewerFragment.this.shareFile(savedUri);
                    } else {
                        DocumentViewerFragment.this.runOnUIThread(new Runnable() {
                            @Override
                            public final void run() {
                                DocumentViewerFragment.this.mBinding.progressBar.setVisibility(View.GONE);
                            }
                        });
                    }
                    // true marks the resource as handled so Glide does not pass it on to the
                    // target.
                    return true;
                }
            }).submit();
        } else {
            Snackbar.make(requireActivity().getWindow().getDecorView().findViewById(android.R.id.content), "Please check your internet connection", Snackbar.LENGTH_SHORT).show();
            this.mBinding.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called; setData runs here
        // so the fields are ready before onCreateView and onViewCreated.
        setHasOptionsMenu(true);
        setData();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_full_screen_doc, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PdfViewFragmentBinding binding = PdfViewFragmentBinding.inflate(inflater, container, false);
        this.mBinding = binding;
        return binding.getRootView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hide and show transitions do not call onResume, so the action bar is set up again when
        // the fragment becomes visible.
        if (!hidden) {
            setupActionBar();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both items check the same write permission; when missing, the request callback resumes
        // the action only on grant, while denial just logs and permanent denial does nothing. The
        // event is still passed to the superclass, whose result is returned.
        if (item.getItemId() == R.id.item_download) {
            boolean permission = isPermissionGranted(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE");
            SCLogsManager.getSCLogger().logDebug("permission Handler hasStoragePerm " + permission);
            if (permission) {
                startDownloading();
            } else {
                SCLogsManager.getSCLogger().logDebug("Requesting for android.permission.WRITE_EXTERNAL_STORAGE");
                askCompactPermission("android.permission.WRITE_EXTERNAL_STORAGE", new PermissionResult() {
                    @Override
                    public void permissionDenied() {
                        SCLogsManager.getSCLogger().logDebug("android.permission.WRITE_EXTERNAL_STORAGE Permission Not Granted");
                    }

                    @Override
                    public void permissionGranted() {
                        SCLogsManager.getSCLogger().logInfo("android.permission.WRITE_EXTERNAL_STORAGE permission is granted");
                        DocumentViewerFragment.this.startDownloading();
                    }

                    @Override
                    public void permissionForeverDenied() {
                    }
                });
            }
        } else if (item.getItemId() == R.id.item_share) {
            boolean permission2 = isPermissionGranted(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE");
            SCLogsManager.getSCLogger().logDebug("permission Handler hasStoragePerm " + permission2);
            if (permission2) {
                startSharing();
            } else {
                SCLogsManager.getSCLogger().logDebug("Requesting for android.permission.WRITE_EXTERNAL_STORAGE");
                askCompactPermission("android.permission.WRITE_EXTERNAL_STORAGE", new PermissionResult() {
                    @Override
                    public void permissionDenied() {
                        SCLogsManager.getSCLogger().logDebug("android.permission.WRITE_EXTERNAL_STORAGE Permission Not Granted");
                    }

                    @Override
                    public void permissionGranted() {
                        SCLogsManager.getSCLogger().logInfo("android.permission.WRITE_EXTERNAL_STORAGE permission is granted");
                        DocumentViewerFragment.this.startSharing();
                    }

                    @Override
                    public void permissionForeverDenied() {
                    }
                });
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(this.titleText);
        setupActionBar();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host must be a BaseActivity; any other activity throws ClassCastException here.
        BaseActivity baseActivity = (BaseActivity) requireActivity();
        // Shown before the load starts and again on each page start; only a finish after a
        // recorded start dismisses it.
        baseActivity.showProgressDialog(this.url);
        this.mBinding.webView.getSettings().setJavaScriptEnabled(true);
        this.mBinding.webView.getSettings().setAllowFileAccess(true);
        // Uri.encode escapes the url so its own reserved characters stay inside the viewer's url
        // parameter; for example a=1&b=2 becomes a%3D1%26b%3D2.
        this.mBinding.webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(this.url));
        this.mBinding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // A page that finished without a recorded start is loaded again
                if (!DocumentViewerFragment.this.webViewLoading) {
                    DocumentViewerFragment.this.mBinding.webView.reload();
                } else {
                    FragmentActivity activity = DocumentViewerFragment.this.getActivity();
                    if (activity != null) {
                        ((BaseActivity) activity).dismissProgressDialog();
                    }
                }
                // Cleared after either branch, so the next finish with no new start triggers
                // another reload.
                DocumentViewerFragment.this.webViewLoading = false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Marks a load in progress so the matching onPageFinished dismisses the dialog
                // instead of reloading.
                DocumentViewerFragment.this.webViewLoading = true;
                FragmentActivity activity = DocumentViewerFragment.this.getActivity();
                if (activity != null) {
                    ((BaseActivity) activity).showProgressDialog(url);
                }
            }
        });
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
