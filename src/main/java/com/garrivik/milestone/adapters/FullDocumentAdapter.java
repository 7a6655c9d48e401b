/*
 * Lists a post's attachments as file rows showing a name, a size and a type icon, each with a
 * preview area and a download button. Tapping the preview opens a viewer chosen from the
 * attachment's type and MIME type: a document or PDF fragment, a full-screen image fragment, or
 * the video player activity, which also plays audio. Tapping the download button starts a
 * background download for http or https URLs when storage permission is granted and the network is
 * up. The context behind each row must be an Activity for these screens, and a BaseActivity for
 * the download snackbars.
 */
package com.garrivik.milestone.adapters;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.garrivik.R;
import com.garrivik.milestone.base.BaseActivity;
import com.garrivik.milestone.fragments.DocumentViewerFragment;
import com.garrivik.milestone.fragments.FullScreenImageFragment;
import com.garrivik.milestone.fragments.PDFViewFragment;
import com.garrivik.milestone.media.video.player.VideoExoPlayerActivity;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.FullScreenImageDetails;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.HelpScreenJSonCacheManager;
import com.garrivik.milestone.utils.HelpScreenManager;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.utils.download.DownloadFileTask;
import com.garrivik.milestone.utils.download.DownloadFileTaskNewAPi;
import com.garrivik.milestone.utils.file.FileUtils;
import com.garrivik.milestone.views.custom.SCTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FullDocumentAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private static final int DOWNLOADING_NOTIFICATION_ID = 678;
    private static final int DOWNLOADED_NOTIFICATION_ID = 890;
    List<Attachment> attachmentList;
    Post post;
    View previewView;
    Attachment currentItem;
    List<Attachment> imageAttachmentList = new ArrayList<>();
    ArrayList<Long> list = new ArrayList<>();
    /**
     * Static, so every instance shares the manager taken from the most recently constructed
     * adapter's context.
     */
    private static NotificationManager notificationManager;

    private final RecyclerView mRecyclerView;

    public FullDocumentAdapter(Context context, List<Attachment> attachmentList, Post post, RecyclerView mRecyclerView) {
        this.attachmentList = attachmentList;
        this.post = post;
        this.mRecyclerView = mRecyclerView;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public int getItemCount() {
        // A null or empty attachment list shows no rows.
        if (attachmentList != null && attachmentList.size() > 0)
            return attachmentList.size();
        return 0;
    }

    /**
     * Opens the full-screen gallery over only the image attachments, turning the tapped
     * attachment's list position into its index among the images.
     */
    public void loadFullScreenImageActivity(View view, int position, Attachment attachment) {
        ArrayList<String> list = new ArrayList<>();
        List<Attachment> imageAttachmentList = new ArrayList<>();
        for (Attachment attachment1 : attachmentList) {
            // An attachment counts as an image by its MIME type or, failing that, by its URL's
            // path.
            if (FileUtils.isImage(attachment1.getMimeType()) || FileUtils.isImagePath(attachment1.getUrl())) {
                list.add(attachment1.getImageLoadingUrl());
                imageAttachmentList.add(attachment1);
            }
        }

        // For example, with attachments [pdf, img1, img2] and img2 tapped at position 2, the image
        // list is [img1, img2] and the position becomes 1; if no image equals the tapped one, the
        // original position is kept.
        int i = 0;
        for (Attachment attachment1 : imageAttachmentList) {
            if (attachment1.equals(attachment)) {
                position = i;
                break;
            } else {
                i++;
            }
        }
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("imageList", list);
        bundle.putInt("position", position);
        if (post != null) {
            bundle.putString("postId", post.get_id());
            // The post also receives the same image subset that the position indexes into.
            post.setImageAttachments(imageAttachmentList);
        }
        // The tapped view's screen position and size are passed along in the details.
        int[] startingLocation = new int[2];
        view.getLocationOnScreen(startingLocation);
        FullScreenImageDetails fullScreenImageDetails = new FullScreenImageDetails();
        fullScreenImageDetails.setImageList(list);
        fullScreenImageDetails.setPosition(position);
        fullScreenImageDetails.setPost(post);
        fullScreenImageDetails.setLeft(startingLocation[0]);
        fullScreenImageDetails.setTop(startingLocation[1]);
        fullScreenImageDetails.setWidth(view.getWidth());
        fullScreenImageDetails.setHeight(view.getHeight());
        loadFullScreenImageActivity(view.getContext(), fullScreenImageDetails);
    }

    public void loadFullScreenImageActivity(Context context, FullScreenImageDetails fullScreenImageDetails) {
        // Each call raises the stored TAP_IMAGE action count by one, reading it from the JSON
        // cache and saving it back through HelpScreenManager.
        int cue_image = HelpScreenJSonCacheManager.getInstance().getActionCount("TAP_IMAGE");
        HelpScreenManager.getInsatance().saveActions("TAP_IMAGE", ++cue_image);
        Bundle bundle = new Bundle();
        bundle.putParcelable("fullScreenImageDetails", fullScreenImageDetails);
        bundle.putInt("position", fullScreenImageDetails.getPosition());
        // The context is cast to Activity, so it must be one.
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(((Activity) context), FullScreenImageFragment.class, bundle, true, true);
    }

    /**
     * Holds the views of one file row; the close image is reused as the download button, and the
     * row's progress bar is kept hidden.
     */
    class FileViewHolder2 extends RecyclerView.ViewHolder {
        SCTextView fileNameText, fileSizeText;
        ImageView fileIcon;
        RelativeLayout filePreview;
        View fileView;
        ImageView closeImage;
        ProgressBar progressBar;

        public FileViewHolder2(@NonNull View itemView) {
            super(itemView);
            fileNameText = (SCTextView) itemView.findViewById(R.id.file_name);
            fileSizeText = (SCTextView) itemView.findViewById(R.id.file_size);
            closeImage = (ImageView) itemView.findViewById(R.id.close_image);
            closeImage.setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.close_image_iv).setVisibility(View.GONE);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressAttachment);
            progressBar.setVisibility(View.GONE);
            GarriVikUtils.disableDownloadOption(closeImage);
            fileIcon = (ImageView) itemView.findViewById(R.id.file_iv);
            fileView = itemView.findViewById(R.id.file_view);
            filePreview = (RelativeLayout) itemView.findViewById(R.id.file_preview);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position1) {
        viewHolder.getAdapterPosition();
        FileViewHolder2 holder = (FileViewHolder2) viewHolder;
        // currentItem is a field overwritten on every bind, so it reflects only the last row
        // bound; the click handlers read the attachment again by position.
        currentItem = attachmentList.get(position1);
        if (currentItem != null) {
            Context context = holder.fileNameText.getContext();
            // The URL is wrapped in a File to derive a fallback name and, for local paths, a size.
            File file = new File(currentItem.getUrl());
            String fileName;
            if (!ObjectHelper.isEmpty(currentItem.getFileName()))
                fileName = currentItem.getFileName();
            else
                fileName = file.getName();

            holder.fileNameText.setText(fileName);
            // A missing size or the text 0 KB means the size is worked out from the file on disk
            // instead.
            if (currentItem.getSize() == null || currentItem.getSize().equalsIgnoreCase("0 KB")) {
                // Bytes are divided by 1024 with integer division, so 5000 bytes shows as 4; under
                // 1024 bytes, or a file that does not exist, gives 0 and the size text is left as
                // it was.
                if (file.length() / 1024 > 0) {
                    holder.fileSizeText.setText(String.format(holder.fileSizeText.getContext().getString(R.string.file_size), file.length() / 1024));
                }
            } else {
                holder.fileSizeText.setText(currentItem.getSize());
            }
            holder.closeImage.setImageResource(R.drawable.ic_download);

            // The row's background must be a LayerDrawable with a shape_background layer; that
            // layer is tinted with the primary colour before the document icon is chosen.
            LayerDrawable layerDrawable = (LayerDrawable) holder.fileView.getBackground();
            GradientDrawable gradientDrawable = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.shape_background);
            gradientDrawable.setColor(context.getResources().getColor(R.color.colorPrimary));

            GarriVikUtils.setDocumentIcon(holder.fileIcon, currentItem, gradientDrawable, context);
            ColoriseUtil.coloriseViewSelector(holder.filePreview, context.getResources().getColor(R.color.document_filler), context.getResources().getColor(R.color.document_stroke), 1);
            ColoriseUtil.coloriseText(holder.fileNameText, AppTheme.getInstance(holder.fileNameText.getContext()).getGreyTextColor());
            ColoriseUtil.coloriseText(holder.fileSizeText, AppTheme.getInstance(holder.fileSizeText.getContext()).getGreyTextColor());

            // Both click handlers capture the position this row was bound at and are set again on
            // each bind.
            holder.filePreview.setOnClickListener(view -> {
                onFileItemClick(position1, context, holder, view);
            });

            holder.closeImage.setOnClickListener(view -> {
                onDownloadClick(holder, position1, context, view);
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        previewView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cue_file_preview, parent, false);
        return new FileViewHolder2(previewView);
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Chooses a viewer from the attachment's type; a type other than file, image or video does
     * nothing.
     */
    private void onFileItemClick(int position, Context context, FileViewHolder2 holder, View view) {
        Attachment attachment = attachmentList.get(position);
        if (attachment.getType().equalsIgnoreCase("file")) {
            File file = new File(attachment.getUrl());
            // Document MIME types open in the document viewer only when the size is within the
            // preview limit and the URL is a network address; otherwise a toast says no preview is
            // available.
            if (FileUtils.checkForMimeType(attachment.getMimeType())) {
                if (GarriVikUtils.isGreaterThanMaxPreviewSize(attachment.getSize())) {
                    Toast.makeText(context, context.getString(R.string.preview_not_available_download), Toast.LENGTH_SHORT).show();
                } else {
                    Bundle bundle = new Bundle();
                    if (!ObjectHelper.isEmpty(attachment.getFileName())) {
                        bundle.putString("title", attachment.getFileName());
                    } else {
                        bundle.putString("title", file.getName());
                    }
                    bundle.putString("url", attachment.getUrl());
                    bundle.putString("uri", attachment.getDocumentUri());
                    bundle.putParcelable("attachment", attachment);
                    if (NetworkUtils.isNetworkUri(Uri.parse(attachment.getUrl()))) {
                        FragmentUtils.getInstance().loadFragmentWithTagForAdd(((Activity) context), DocumentViewerFragment.class, bundle, true, true);
                    } else {
                        Toast.makeText(context, context.getString(R.string.preview_not_available), Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (FileUtils.isPdf(attachment.getMimeType())) {
                // PDFs skip the size check and open in the PDF viewer for network URLs only.
                Bundle bundle = new Bundle();
                if (!ObjectHelper.isEmpty(attachment.getFileName()))
                    bundle.putString("title", attachment.getFileName());
                else
                    bundle.putString("title", file.getName());
                bundle.putString("url", attachment.getUrl());
                bundle.putString("uri", attachment.getDocumentUri());
                bundle.putParcelable("attachment", attachment);
                if (NetworkUtils.isNetworkUri(Uri.parse(attachment.getUrl()))) {
                    FragmentUtils.getInstance().loadFragmentWithTagForAdd(((Activity) context), PDFViewFragment.class, bundle, true, true);
                } else {
                    Toast.makeText(context, context.getString(R.string.preview_not_available), Toast.LENGTH_SHORT).show();
                }
            } else if (GarriVikUtils.isValidImageFile(new File(attachment.getUrl()))) {
                // Files that are neither documents nor PDFs are tried as an image, then a video by
                // file path, then audio by MIME type; anything else gets a toast.
                loadFullScreenImageActivity(holder.filePreview, position, attachment);
            } else if (GarriVikUtils.isValidVideoFile(new File(attachment.getUrl()))) {
                ((Activity) context).getIntent().putExtra("skipBackgroundCheck", true);
                // The skipBackgroundCheck extra is put on the current activity's intent before the
                // player starts.
                Intent intent = new Intent(context, VideoExoPlayerActivity.class);
                intent.putExtra("video_url", attachment.getUrl());
                intent.putExtra("video_thumb_url", attachment.getSnapShotLoadingUrl());
                context.startActivity(intent);
            } else if (FileUtils.isAudio(attachment.getMimeType())) {
                ((Activity) context).getIntent().putExtra("skipBackgroundCheck", true);
                Intent intent = new Intent(context, VideoExoPlayerActivity.class);
                intent.putExtra("video_url", attachment.getUrl());
                // Audio reuses the video player, flagged with is_audio.
                intent.putExtra("is_audio", true);
                intent.putExtra("video_thumb_url", attachment.getSnapShotLoadingUrl());
                context.startActivity(intent);
            } else {
                Toast.makeText(context, context.getString(R.string.preview_not_available), Toast.LENGTH_SHORT).show();
            }
        } else if (attachment.getType().equalsIgnoreCase("image")) {
            loadFullScreenImageActivity(holder.filePreview, position, attachment);
        } else if (attachment.getType().equalsIgnoreCase("video")) {
            ((Activity) context).getIntent().putExtra("skipBackgroundCheck", true);
            Intent intent = new Intent(context, VideoExoPlayerActivity.class);
            intent.putExtra("video_url", attachment.getUrl());
            intent.putExtra("video_thumb_url", attachment.getSnapShotLoadingUrl());
            context.startActivity(intent);
        }
    }

    private void onDownloadClick(FileViewHolder2 holder, int position, Context context, View view) {
        // Without storage permission the tap does nothing here.
        if (GarriVikUtils.isStoragePermissionGranted(holder.closeImage.getContext())) {
            Attachment attachment = attachmentList.get(position);
            Uri uri = Uri.parse(attachment.getUrl());
            // Only http and https URLs are downloaded; other schemes, or a URL with no scheme, do
            // nothing.
            if (uri.getScheme() != null && (uri.getScheme().equalsIgnoreCase("http") || uri.getScheme().equalsIgnoreCase("https"))) {
                if (NetworkUtils.isNetworkConnected()) {
                    Snackbar snackbar = Snackbar
                            .make(((BaseActivity) context).getWindow().getDecorView().findViewById(android.R.id.content), "Downloading " + GarriVikUtils.getfileName(attachment.getUrl()), Snackbar.LENGTH_SHORT);
                    snackbar.show();
                    // From API level Q upward the download goes through DownloadFileTaskNewAPi;
                    // older versions use DownloadFileTask.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        new DownloadFileTaskNewAPi(context, attachment.getUrl()).execute();
                    } else {
                        new DownloadFileTask(context, attachment.getUrl()).execute();
                    }
                } else {
                    // Offline, a snackbar asks the user to check the connection and no download
                    // starts.
                    Snackbar snackbar = Snackbar
                            .make(((BaseActivity) context).getWindow().getDecorView().findViewById(android.R.id.content), "Please check " +
                                    "your internet connection", Snackbar.LENGTH_SHORT);
                    snackbar.show();
                }
            }
        }
    }
}
