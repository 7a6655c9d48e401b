/*
 * Renders a feed card for a post whose attachments are still uploading or transcoding, and handles
 * retry and cancel from that card. A subclass assigns post, inflates a layout and calls initView,
 * then calls initialiseCard on each bind; initialiseCard picks a status through setRetryOrUpload
 * or setCardValues, which switch between the progress bar and the retry link. Tapping retry either
 * asks the server to transcode again or restarts UploadAttachmentService with a FileUploaderModel
 * rebuilt from the post. Cancelling first pauses the upload over the event bus and confirms in a
 * dialog, then stops the service, removes local and offline copies and announces the cancellation.
 */
package com.garrivik.milestone.views.custom.postCardViews;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.ContextCompat;

import com.garrivik.R;
import com.garrivik.milestone.core.OfflineRequestUtil;
import com.garrivik.milestone.core.feed.ActivityFeedUtil;
import com.garrivik.milestone.core.feed.FeedApiService;
import com.garrivik.milestone.core.feed.FeedUtil;
import com.garrivik.milestone.core.feed.GroupFeedUtil;
import com.garrivik.milestone.core.parser.JsonParseUtils;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.socketio.OnPostUploadCancelledEvent;
import com.garrivik.milestone.home.feedslist.state_manager.ActivityFeedListStateManager;
import com.garrivik.milestone.home.feedslist.state_manager.GroupFeedListStateManager;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.request.ImageFilePaths;
import com.garrivik.milestone.models.request.PostCreateRequest;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.service.UploadAttachmentService;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel;
import com.garrivik.milestone.utils.uploadProgress.CancelUploadToServer;
import com.garrivik.milestone.utils.uploadProgress.ShowRetryUploadPost;
import com.garrivik.milestone.views.custom.SCTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * View class for the card list item view when the post is still in sync. It can be that the post is
 * either in queued or upload in progress stage, this view is for the initial stage of upload
 */
public class BasePostCardUploadInProgress extends RelativeLayout implements View.OnClickListener {

    /**
     * Read by initView and the click handlers; initView dereferences it, so it must be set before
     * initView runs.
     */
    protected Post post;
    private ImageView cancelUpload;
    private ProgressBar progressBar;
    private SCTextView tapToRetry;
    /**
     * Package-private so the Glide listeners in this package can clear its image and set its scale
     * type.
     */
    ImageView thumbnail;
    private SCTextView postStatus;

    // Url (or mime type for files) currently shown in the thumbnail
    private String thumbnailUrl;


    /**
     * Only calls super; child views are bound later through initView.
     */
    public BasePostCardUploadInProgress(final Context context) {
        super(context);
    }

    /**
     * Binds child views from the inflated layout and sizes the card for the attachment count. It
     * reads post's attachments, so post must already be set.
     */
    protected void initView(final View view) {
        cancelUpload = view.findViewById(R.id.cancel_video);
        progressBar = view.findViewById(R.id.progressVideo);
        tapToRetry = view.findViewById(R.id.tap_retry);
        thumbnail = view.findViewById(R.id.video_icon);
        postStatus = view.findViewById(R.id.PostStatus);
        final SCTextView tvAttachmentCount = view.findViewById(R.id.tv_attachment_count);

        final Guideline guideline = view.findViewById(R.id.guideline);
        // Only the first attachment feeds the thumbnail, and an empty list leaves the layout's
        // default image.
        if (!ObjectHelper.isEmpty(post.getAttachments())) {
            setThumbNailImage();
        }
        final ConstraintLayout cardContainer = view.findViewById(R.id.rl_container);
        final int attachmentCount = ObjectHelper.getSize(post.getAttachments());
        // With more than one attachment the badge counts the rest, e.g. 3 attachments give "n
        // more" with 2, the guideline moves to 45% and padding is removed. Zero or one attachment
        // hides the badge, uses 50% and adds 8dp of padding top and bottom.
        if (attachmentCount > 1) {
            ColoriseUtil.coloriseText(tvAttachmentCount, AppTheme.getInstance(tvAttachmentCount.getContext()).getGreyTextColor());
            tvAttachmentCount.setText(getContext().getString(R.string.n_more, attachmentCount - 1));
            tvAttachmentCount.setVisibility(VISIBLE);
            guideline.setGuidelinePercent(0.45f);
            cardContainer.setPadding(0, 0, 0, 0);
        } else {
            tvAttachmentCount.setVisibility(GONE);
            guideline.setGuidelinePercent(0.5f);
            final int padding = GarriVikUtils.convertDpToPixel(8, getContext());
            cardContainer.setPadding(0, padding, 0, padding);
        }
        cancelUpload.setColorFilter(ContextCompat.getColor(getContext(), R.color.black_54));
    }

    /**
     * Called on each bind: stores the post, wires both clickable views to onClick and sets the
     * status line. A post that is not in sync, not transcoding and not a failed transcode owned by
     * the current user keeps whatever status the view already showed.
     */
    protected void initialiseCard(Post post) {
        this.post = post;
        tapToRetry.setOnClickListener(this);
        cancelUpload.setOnClickListener(this);

        // The url that would be shown now is recomputed and compared with the one last loaded, so
        // rebinding the same post does not reload its thumbnail.
        if (!ObjectHelper.isEmpty(post.getAttachments()) && !ObjectHelper.isSame(thumbnailUrl, getThumbnailUrl())) {
            SCLogsManager.getSCLogger().logDebug("Thumbnail is different from Image shown in UI. Changing the Thumbnail");
            setThumbNailImage();
        }

        if (this.post.isInSync()) {
            setRetryOrUpload(this.post);
        } else if (!this.post.isInSync() && ObjectHelper.isSame(this.post.getTranscodeStatus(), "INPROGRESS")) {
            setRetryOrUpload(this.post);
        } else if (ObjectHelper.isSame(this.post.getTranscodeStatus(), getContext().getString(R.string.failed)) && (ObjectHelper.isExactlySame(PreferenceManager.getUserId(), this.post.get_user().get_id()))) {
            setCardValues(getContext().getString(R.string.upload_failed));
        }
    }

    @Override
    public void onClick(final View v) {
        // Cancel opens the confirmation; offline, retry does nothing except show a toast.
        if (v.equals(cancelUpload)) {
            showCancelPopUpConfirmation(post);
        } else if (v.equals(tapToRetry)) {
            if (NetworkUtils.isNetworkConnected()) {
                // A failed transcode needs only the server step again, so the post is marked in
                // progress and the server is asked to retry by transcode id; the upload itself is
                // not repeated.
                if (ObjectHelper.isSame(post.getTranscodeStatus(), getContext().getString(R.string.failed))) {
                    post.setTranscodeStatus("INPROGRESS");
                    post.setRetryTranscode(true);
                    FeedApiService.getInstance().retryVideoTranscode(post.getTranscodeId());
                } else {
                    // Otherwise the upload service resumes with a model rebuilt from the post, and
                    // each feed state manager that exists learns of the retry by post id.
                    Intent intent = new Intent(getContext(), UploadAttachmentService.class);
                    intent.setAction("action_resume_upload");
                    intent.putExtra("com.pramati.garrivik.extra_post_id", post.get_id());
                    intent.putExtra("com.pramati.garrivik.extra_post_create_request", getFileUploaderModel(post));
                    // The post type sent to the service follows the post's group. Both managers
                    // are told about the retry when present.
                    if (ObjectHelper.isEmpty(post.get_group())) {
                        intent.putExtra("com.pramati.garrivik.extra_post_type", "post_activity");
                    } else {
                        intent.putExtra("com.pramati.garrivik.extra_post_type", "post_group");
                    }
                    getContext().startService(intent);
                    if (ActivityFeedListStateManager.getInstance() != null) {
                        ActivityFeedListStateManager.getInstance().retryUploadOfPost(post.get_id());
                    }
                    if (GroupFeedListStateManager.getInstance() != null) {
                        GroupFeedListStateManager.getInstance().retryUploadOfPost(post.get_id());
                    }
                }
                // Both retry paths end by posting ShowRetryUploadPost for this post id on the bus.
                SCLogsManager.getSCLogger().logDebug("BasePostCardUploadInProgress : Resuming upload | Tap to retry");
                BusProvider.getInstance().post(new ShowRetryUploadPost(post.get_id(), false, null));
            } else {
                Toast.makeText(getContext(), getContext().getString(R.string.no_internet_conn), Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Rebuilds the upload job from the post: the request fields go in as Gson JSON, and each
     * attachment gets an ImageFilePaths entry with its url, upload flag and the pixel size of its
     * snapshot file. The unique id is the post id and the created time comes from the post's
     * creation date, which must not be null.
     */
    private FileUploaderModel getFileUploaderModel(final Post post) {
        FileUploaderModel fileUploaderModel = new FileUploaderModel();
        fileUploaderModel.setUniqueId(post.get_id());
        PostCreateRequest request = new PostCreateRequest();
        request.set_id(post.get_id());
        request.set_channel(post.get_channel());
        // The group is copied only when present, so an activity post leaves it unset in the JSON.
        if (!ObjectHelper.isEmpty(post.get_group()))
            request.set_group(post.get_group());
        request.set_user(post.getUser());
        request.setUser(PreferenceManager.getUserName());
        request.setAttachments(post.getAttachments());
        request.setEdit(post.isEdit());
        request.setText(post.getText());
        request.setType(post.getType());
        fileUploaderModel.setRequest(JsonParseUtils.getGson().toJson(request));
        List<ImageFilePaths> imageFilePathList = new ArrayList<>();
        final int size = ObjectHelper.getSize(post.getAttachments());
        for (int i = 0; i < size; i++) {
            final Attachment attachment = post.getAttachments().get(i);
            ImageFilePaths imageFilePaths = new ImageFilePaths();
            imageFilePaths.setUrl(attachment.getUrl());
            imageFilePaths.setIsUploaded(attachment.isUploaded());
            // With inJustDecodeBounds only the header is read, so the size is found without
            // loading pixels; a snapshot that cannot be decoded reports -1 for both.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(attachment.getSnapshot_url(), options);
            final int imageHeight = options.outHeight;
            final int imageWidth = options.outWidth;
            imageFilePaths.setHeight(String.valueOf(imageHeight));
            imageFilePaths.setWidth(String.valueOf(imageWidth));
            imageFilePaths.setAttachment(attachment);
            imageFilePathList.add(imageFilePaths);

        }
        fileUploaderModel.setImageFilePathsList(imageFilePathList);
        fileUploaderModel.setRequestCreatedTime(post.getCreatedAt().getTime());
        fileUploaderModel.setFileUploadType(0);
        return fileUploaderModel;
    }

    /**
     * The upload is paused as soon as the dialog opens by posting a CancelUploadToServer for the
     * post. "No" posts the same object again with pause cleared, so the upload continues; "Yes"
     * hands it to cancelPostUpload. The dialog is not cancelable, so it closes only through these
     * two buttons.
     */
    public void showCancelPopUpConfirmation(final Post post) {

        final CancelUploadToServer cancel = new CancelUploadToServer(post.get_id(), true);
        BusProvider.getInstance().post(cancel);

        View dialogHeader = LayoutInflater.from(getContext()).inflate(R.layout.layout_dialog, null, false);
        final TextView dialogTitle = dialogHeader.findViewById(R.id.tv_alert_title);
        final TextView dialogMessage = dialogHeader.findViewById(R.id.tv_alert_message);
        ColoriseUtil.coloriseText(dialogTitle, AppTheme.getInstance(dialogTitle.getContext()).getDarkTextColor());
        dialogTitle.setText(R.string.confirm);
        dialogMessage.setText(R.string.sure_cancel);

        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(dialogHeader);
        builder.setPositiveButton(R.string.yes, (dialog, which) -> cancelPostUpload(cancel, post, dialog, which));
        builder.setNegativeButton(R.string.no, (dialog, which) -> {
            cancel.setPauseUpload(false);
            BusProvider.getInstance().post(cancel);
            dialog.dismiss();
        });
        builder.setCancelable(false);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // The buttons exist only once the dialog is shown, so their colours are set after show().
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(AppTheme.getInstance(alertDialog.getContext()).getPrimaryColor());
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(AppTheme.getInstance(alertDialog.getContext()).getGreyTextColor());
    }

    /**
     * Marks the shared event as cancelled and re-posts it, then tells the service to stop
     * uploading this post. Local data is then removed: the offline request first, then the post
     * from the activity or group store, chosen by whether the post has a group.
     */
    private void cancelPostUpload(final CancelUploadToServer cancel, final Post post, final DialogInterface dialog, final int which) {
        cancel.setCancelUpload(true);
        BusProvider.getInstance().post(cancel);

        Intent intent = new Intent(getContext(), UploadAttachmentService.class);
        intent.setAction("action_stop_upload");
        intent.putExtra("com.pramati.garrivik.extra_post_id", post.get_id());
        getContext().startService(intent);

        OfflineRequestUtil.getInstance().deleteOfflineRequest(post.get_id());
        // The original version is looked up before the delete, and always through the activity
        // feed store, whether or not the post belongs to a group.
        Post originalPost = ActivityFeedUtil.getInstance().getPostFromOriginalPostDb(post.get_id());
        FeedUtil feedUtil;
        if (ObjectHelper.isEmpty(post.get_group())) {
            feedUtil = ActivityFeedUtil.getInstance();
        } else {
            feedUtil = GroupFeedUtil.getInstance();
        }
        Logger.d("deleting post id: " + post.get_id());
        Logger.d("trying to delete: " + feedUtil.getPostFromDb(post.get_id()));
        feedUtil.deletePostFromDb(post.get_id());
        Logger.d("After delete operation: " + feedUtil.getPostFromDb(post.get_id()));
        // An edit whose original exists is restored. A new post has nothing to restore, so any
        // offline request keyed by its response id is dropped as well, and the post is deleted on
        // the server.
        if (originalPost != null) {
            feedUtil.storePostInDb(originalPost);
        } else {
            OfflineRequestUtil.getInstance().deleteOfflineRequestByRequestResponseId(post.get_id());
            FeedApiService.getInstance().deletePost(PreferenceManager.getChannelDBId(), post.get_id());
        }
        // Listeners hear of the cancellation only after the stores have been updated.
        BusProvider.getInstance().post(new OnPostUploadCancelledEvent(post.get_id()));
        dialog.dismiss();
    }

    /**
     * Maps upload percent to the bar: at 90 or more it spins indeterminate with progress pinned at
     * 90; from 5 to 89 it shows the real value, e.g. 42 gives 42; below 5 it spins indeterminate.
     * Each branch tints the drawable it shows with the theme's primary colour.
     */
    protected void setProgressOnPost(final Post post) {
        if (post.getUploadPercent() >= 90) {
            progressBar.setIndeterminate(true);
            progressBar.getIndeterminateDrawable().setColorFilter(
                    AppTheme.getInstance(getContext()).getPrimaryColor(), PorterDuff.Mode.SRC_IN);
            progressBar.setProgress(90);
        } else if (post.getUploadPercent() >= 5) {
            progressBar.setIndeterminate(false);
            progressBar.getProgressDrawable().setColorFilter(
                    AppTheme.getInstance(getContext()).getPrimaryColor(), PorterDuff.Mode.SRC_IN);
            progressBar.setProgress(post.getUploadPercent());
        } else {
            progressBar.getIndeterminateDrawable().setColorFilter(
                    AppTheme.getInstance(getContext()).getPrimaryColor(), PorterDuff.Mode.SRC_IN);
            progressBar.setIndeterminate(true);
        }
    }

    /**
     * Chooses the status for an in-sync or transcoding post. An unsupported extension or an
     * exceeded limit shows the failed state with its reason and disables retry by removing the
     * click listener; a paused upload shows failed with retry still active.
     */
    public void setRetryOrUpload(Post post) {
        if (post.isExceededUploadLimit()) {
            setCardValues(getContext().getString(R.string.upload_failed));
            tapToRetry.setText(R.string.message_max_upload_limit);
            tapToRetry.setOnClickListener(null);
        }
        // As a separate if, an unsupported extension replaces the limit message when both flags
        // are set.
        if (post.isFileExtensionNotSupported()) {
            setCardValues(getContext().getString(R.string.upload_failed));
            tapToRetry.setText(R.string.unsupported_file_extension);
            tapToRetry.setOnClickListener(null);
        } else if (post.isPauseUpload()) {
            setCardValues(getContext().getString(R.string.upload_failed));
        } else if (!post.isExceededUploadLimit()) {
            // Edits read "updating" up to and including 90 and "finishing" above it; new posts
            // read "finishing" from 90 or while transcoding, so at exactly 90 an edit and a new
            // post differ.
            if (post.isEdit()) {
                setCardValues(post.getUploadPercent() <= 90 ? getContext().getString(R.string.updating_post) : getContext().getString(R.string.finishing));
            } else {
                setCardValues(post.getUploadPercent() >= 90 || post.getTranscodeStatus() != null && post.getTranscodeStatus().equalsIgnoreCase("INPROGRESS") ? getContext().getString(R.string.finishing) : getContext().getString(R.string.create_post));
            }
            setProgressOnPost(post);
        }
    }

    /**
     * Only the four known status strings change the view; any other text is ignored. Progress
     * states show the bar with grey text; the failed state hides the bar and shows the retry link
     * in the primary colour.
     */
    private void setCardValues(final String string) {
        if (ObjectHelper.isSame(string, getContext().getString(R.string.create_post))
                || ObjectHelper.isSame(string, getContext().getString(R.string.updating_post))
                || ObjectHelper.isSame(string, getContext().getString(R.string.finishing))) {
            progressBar.setVisibility(VISIBLE);
            tapToRetry.setVisibility(GONE);
            postStatus.setText(string);
            postStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.th_grey_text));
        } else if (ObjectHelper.isSame(string, getContext().getString(R.string.upload_failed))) {
            progressBar.setVisibility(GONE);
            tapToRetry.setVisibility(VISIBLE);
            postStatus.setText(string);
            postStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.belt4));
            tapToRetry.setTextColor(AppTheme.getInstance(getContext()).getPrimaryColor());
        }
    }

    /**
     * Loads the first attachment's thumbnail and records what was loaded in thumbnailUrl. Files
     * show a document icon picked by mime type; images load their url and other types their
     * snapshot loading url, at 66dp square, with GIF urls going through the GIF loader. Each
     * loader gets a listener that retries from the attachment on failure.
     */
    protected void setThumbNailImage() {
        final Attachment attachment = post.getAttachments().get(0);
        if (ObjectHelper.isSame(attachment.getType(), "file")) {
            thumbnailUrl = attachment.getMimeType();
            GarriVikUtils.setDocumentIcon(thumbnail, thumbnailUrl);
        } else {
            thumbnailUrl = attachment.getSnapShotLoadingUrl();
            if (ObjectHelper.isSame(attachment.getType(), "image")) {
                thumbnailUrl = attachment.getUrl();
            }
            if (GarriVikUtils.isGIFUrl(thumbnailUrl))
                GlideUtils.loadGifImage(thumbnailUrl, GarriVikUtils.convertDpToPixel(66, getContext()), GarriVikUtils.convertDpToPixel(66, getContext()), R.drawable.imageplaceholder, R.drawable.noimage, new GifThumbnailListener(this, attachment), thumbnail);
            else
                GlideUtils.loadImage(thumbnailUrl, GarriVikUtils.convertDpToPixel(66, getContext()), GarriVikUtils.convertDpToPixel(66, getContext()), R.drawable.imageplaceholder, R.drawable.noimage, new ImageThumbnailListener(this, attachment), thumbnail);
        }
    }

    public Post getPost() {
        return post;
    }

    /**
     * Makes the same choice as setThumbNailImage without loading anything, so initialiseCard can
     * compare it with thumbnailUrl; with no attachments it returns an empty string.
     */
    private String getThumbnailUrl() {
        if (!ObjectHelper.isEmpty(post.getAttachments())) {
            final Attachment attachment = post.getAttachments().get(0);
            if (ObjectHelper.isSame(attachment.getType(), "file")) {
                return attachment.getMimeType();
            }

            final String url = attachment.getSnapShotLoadingUrl();
            if (ObjectHelper.isSame(attachment.getType(), "image")) {
                return attachment.getUrl();
            } else {
                return url;
            }
        }
        return "";
    }
}
