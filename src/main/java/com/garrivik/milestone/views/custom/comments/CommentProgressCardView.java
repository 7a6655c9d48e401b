/*
 * Shows the upload state of one comment and lets the user cancel or retry the upload. setData
 * stores the comment and switches between three views based on the comment's paused, uploading and
 * uploaded flags: a failed view, a determinate progress view and an indeterminate finishing view.
 * The remove icon and the retry text both route through onClick, which reads the stored comment,
 * so setData must run before either is tapped. Cancelling goes through a confirmation dialog and
 * event bus posts. Retrying rebuilds a FileUploaderModel from the comment and restarts
 * UploadAttachmentService through an intent.
 */
package com.garrivik.milestone.views.custom.comments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.PorterDuff;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;

import com.garrivik.R;
import com.garrivik.milestone.core.OfflineRequestUtil;
import com.garrivik.milestone.core.parser.JsonParseUtils;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.NewComment;
import com.garrivik.milestone.models.request.CommentCreateRequest;
import com.garrivik.milestone.models.request.ImageFilePaths;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.service.UploadAttachmentService;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel;
import com.garrivik.milestone.utils.uploadProgress.CancelUploadToServer;
import com.garrivik.milestone.utils.uploadProgress.DeleteCommentUpload;
import com.garrivik.milestone.utils.uploadProgress.ShowRetryUploadPost;
import com.garrivik.milestone.views.custom.SCTextView;

import java.util.ArrayList;

public final class CommentProgressCardView extends RelativeLayout implements View.OnClickListener {

    private ImageView cancelUploadIV;
    private SCTextView uploadStatusTV;
    private ProgressBar progressBar;
    /**
     * Group that toggles the progress views together. Every setData branch that shows it hides
     * uploadFailedLayout, and the paused branch does the reverse.
     */
    private Group progressBarLayout;
    private Group uploadFailedLayout;
    private SCTextView uploadFailedTV, tapToRetryTV;
    private ImageView errorIV;
    /**
     * Set only by setData and read by both click handlers, so it must be set before the user can
     * tap remove or retry.
     */
    private NewComment comment;

    public CommentProgressCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with attachToRoot false and then added by hand, so the layout's root becomes a
        // child of this RelativeLayout and the lookups below search inside it.
        View view = inflater.inflate(R.layout.comment_progress_card, this, false);
        addView(view);
        uploadFailedLayout = view.findViewById(R.id.upload_failed_layout);
        uploadFailedTV = view.findViewById(R.id.tv_upload_failed);
        tapToRetryTV = view.findViewById(R.id.tv_tap_to_retry);
        cancelUploadIV = view.findViewById(R.id.iv_remove);
        uploadStatusTV = view.findViewById(R.id.tv_upload_status);
        progressBar = view.findViewById(R.id.progress_bar);
        progressBarLayout = view.findViewById(R.id.progress_bar_layout);
        errorIV = view.findViewById(R.id.iv_error);
        // This view listens for both targets, and onClick tells them apart by view id.
        cancelUploadIV.setOnClickListener(this);
        tapToRetryTV.setOnClickListener(this);
        // Runs last because it tints views looked up above.
        styleViews();
    }

    /**
     * Picks one of three states in a fixed order. Paused wins over everything; uploading and not
     * yet on the server shows progress; neither uploading nor on the server shows finishing. A
     * comment that is on the server and not paused matches no branch, so the views keep whatever
     * state they had before. The two SDK branches hold the same logic and differ only in how the
     * progress bar drawables are tinted.
     */
    public void setData(final NewComment comment) {
        this.comment = comment;
        // BlendModeColorFilter is only available from API 29
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // Paused is tested first, so a comment flagged both paused and uploading shows the
            // failed view with its tap to retry text.
            if (comment.isUploadPaused()) {
                SCLogsManager.getSCLogger().logDebug("Comment Attachment Upload : Showing Upload Failed View");
                progressBarLayout.setVisibility(View.GONE);
                uploadFailedLayout.setVisibility(View.VISIBLE);
                uploadFailedTV.setText(getContext().getResources().getString(R.string.upload_failed));
                tapToRetryTV.setText(getContext().getResources().getString(R.string.tap_to_retry));
            } else if (comment.isUploading() && !comment.isUploadedToServer()) {
                progressBarLayout.setVisibility(View.VISIBLE);
                uploadFailedLayout.setVisibility(View.GONE);
                // Edits hide the remove icon, matching onTapToRetryClicked, which marks an upload
                // cancelable only when it is not an edit. An empty parent selects the comment
                // wording; otherwise the reply wording is used.
                if (comment.isEdit()) {
                    SCLogsManager.getSCLogger().logDebug("Comment Attachment Upload : Showing Editing Comment View");
                    if (ObjectHelper.isEmpty(comment.getParent())) {
                        uploadStatusTV.setText(getContext().getResources().getString(R.string.txt_editing_comment));
                    } else {
                        uploadStatusTV.setText(getContext().getResources().getString(R.string.txt_editing_reply));
                    }
                    cancelUploadIV.setVisibility(View.GONE);
                } else {
                    SCLogsManager.getSCLogger().logDebug("Comment Attachment Upload : Showing Posting Comment View");
                    if (ObjectHelper.isEmpty(comment.getParent())) {
                        uploadStatusTV.setText(getContext().getResources().getString(R.string.txt_posting_comment));
                    } else {
                        uploadStatusTV.setText(getContext().getResources().getString(R.string.txt_posting_reply));
                    }
                    cancelUploadIV.setVisibility(View.VISIBLE);
                }
                // Indeterminate mode is switched off here and the progress drawable re-tinted
                // because an earlier setData call on this view may have left the bar in the
                // indeterminate finishing state.
                progressBar.setProgress(comment.getUploadPercent());
                progressBar.setIndeterminate(false);
                progressBar.getProgressDrawable().setColorFilter(AppTheme.getInstance(getContext()).getPrimaryColor(),
                        PorterDuff.Mode.SRC_IN);
            } else if (!comment.isUploading() && !comment.isUploadedToServer()) {
                SCLogsManager.getSCLogger().logDebug("Comment Attachment Upload : Showing Finishing View");
                progressBarLayout.setVisibility(View.VISIBLE);
                uploadFailedLayout.setVisibility(View.GONE);
                uploadStatusTV.setText(getContext().getResources().getString(R.string.finishing));
                // The finishing state has no percent, so the bar spins, and its indeterminate
                // drawable gets the theme color instead of the progress drawable tinted in
                // styleViews.
                progressBar.setIndeterminate(true);
                progressBar.getIndeterminateDrawable().setColorFilter(AppTheme.getInstance(getContext()).getPrimaryColor(),
                        PorterDuff.Mode.SRC_IN);
            }
        } else {
            if (comment.isUploadPaused()) {
                SCLogsManager.getSCLogger().logDebug("Comment Attachment Upload : Showing Upload Failed View");
                progressBarLayout.setVisibility(View.GONE);
                uploadFailedLayout.setVisibility(View.VISIBLE);
                uploadFailedTV.setText(getContext().getResources().getString(R.string.upload_failed));
                tapToRetryTV.setText(getContext().getResources().getString(R.string.tap_to_retry));
            } else if (comment.isUploading() && !comment.isUploadedToServer()) {
                progressBarLayout.setVisibility(View.VISIBLE);
                uploadFailedLayout.setVisibility(View.GONE);
                if (comment.isEdit()) {
                    SCLogsManager.getSCLogger().logDebug("Comment Attachment Upload : Showing Editing Comment View");
                    if (ObjectHelper.isEmpty(comment.getParent())) {
                        uploadStatusTV.setText(getContext().getResources().getString(R.string.txt_editing_comment));
                    } else {
                        uploadStatusTV.setText(getContext().getResources().getString(R.string.txt_editing_reply));
                    }
                    cancelUploadIV.setVisibility(View.GONE);
                } else {
                    SCLogsManager.getSCLogger().logDebug("Comment Attachment Upload : Showing Posting Comment View");
                    if (ObjectHelper.isEmpty(comment.getParent())) {
                        uploadStatusTV.setText(getContext().getResources().getString(R.string.txt_posting_comment));
                    } else {
                        uploadStatusTV.setText(getContext().getResources().getString(R.string.txt_posting_reply));
                    }
                    cancelUploadIV.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(comment.getUploadPercent());
                progressBar.setIndeterminate(false);
                progressBar.getProgressDrawable().setColorFilter(new BlendModeColorFilter(AppTheme.getInstance(getContext()).getPrimaryColor(), BlendMode.SRC_IN));
            } else if (!comment.isUploading() && !comment.isUploadedToServer()) {
                SCLogsManager.getSCLogger().logDebug("Comment Attachment Upload : Showing Finishing View");
                progressBarLayout.setVisibility(View.VISIBLE);
                uploadFailedLayout.setVisibility(View.GONE);
                uploadStatusTV.setText(getContext().getResources().getString(R.string.finishing));
                progressBar.setIndeterminate(true);
                progressBar.getIndeterminateDrawable().setColorFilter(new BlendModeColorFilter(AppTheme.getInstance(getContext()).getPrimaryColor(), BlendMode.SRC_IN));
            }
        }
    }

    /**
     * Restarts the upload only when online; offline, it just shows a toast and changes nothing.
     * The intent carries the rebuilt request, the channel id from preferences, the cancelable flag
     * and the comment's post id, and its action string selects the start path in
     * UploadAttachmentService.
     */
    private void onTapToRetryClicked() {
        if (NetworkUtils.isNetworkConnected()) {
            SCLogsManager.getSCLogger().logDebug("User clicked on Tap to Retry. Restarting the Upload");
            // Re-Start Service
            final boolean isUploadCancelable = (!comment.isEdit());
            final FileUploaderModel postCreateRequest = getFileUploaderModel(comment);
            Intent intent = new Intent(getContext(), UploadAttachmentService.class);
            intent.setAction("action_start_upload");
            intent.putExtra("com.pramati.garrivik.extra_post_create_request", postCreateRequest);
            intent.putExtra("com.pramati.garrivik.extra_channel_id", PreferenceManager.getChannelDBId());
            intent.putExtra("com.pramati.garrivik.extra_is_upload_cancelable", isUploadCancelable);
            intent.putExtra("com.pramati.garrivik.extra_post_id", comment.get_post());
            if (getContext() != null) {
                SCLogsManager.getSCLogger().logDebug("Starting Service to Upload Attachments for Comments");
                getContext().startService(intent);
            } else {
                SCLogsManager.getSCLogger().logError("Unable to start upload service, getActivity() is null");
            }
            // Posted with the comment's id and false whether or not the service was started, since
            // it sits after the null check rather than inside it.
            BusProvider.getInstance().post(new ShowRetryUploadPost(comment.get_id(), false, null));
        } else {
            SCLogsManager.getSCLogger().logDebug("User clicked on Tap to Retry. Device is not connected to Internet");
            Toast.makeText(getContext(), getContext().getString(R.string.no_internet_conn), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Posts CancelUploadToServer with true as soon as the remove icon is tapped, before the user
     * answers, then shows a yes/no dialog. Yes posts DeleteCommentUpload, sends the stop action to
     * UploadAttachmentService keyed by the comment id, and deletes the stored offline request for
     * that id. No is handled by CancelNoClickListener, which posts the same event with false.
     */
    private void showCancelPopUpConfirmation(final NewComment comment) {
        SCLogsManager.getSCLogger().logDebug("User Clicked on Cancel Comment Upload");
        BusProvider.getInstance().post(new CancelUploadToServer(comment.get_id(), true));
        // Inflated with a null parent because the dialog, not this view, hosts the layout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_dialog, null, false);
        SCTextView tvAlertTitle = view.findViewById(R.id.tv_alert_title);
        SCTextView tvAlertMessage = view.findViewById(R.id.tv_alert_message);
        ColoriseUtil.coloriseText(tvAlertTitle, AppTheme.getInstance(tvAlertTitle.getContext()).getDarkTextColor());
        tvAlertTitle.setText(R.string.confirm);
        tvAlertMessage.setText(R.string.sure_cancel);
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        dialogBuilder.setView(view);
        dialogBuilder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                BusProvider.getInstance().post(new DeleteCommentUpload(comment.get_id()));
                // Stop the Upload Service
                Intent intent = new Intent(getContext(), UploadAttachmentService.class);
                intent.setAction("action_stop_upload");
                intent.putExtra("com.pramati.garrivik.extra_post_id", comment.get_id());
                getContext().startService(intent);
                SCLogsManager.getSCLogger().logDebug("User Clicked Yes to Cancel Comment Upload");
                OfflineRequestUtil.getInstance().deleteOfflineRequest(comment.get_id());
                dialog.dismiss();
            }
        });
        dialogBuilder.setNegativeButton(R.string.no, new CancelNoClickListener(comment));
        // Back presses and outside taps cannot close the dialog, so every true event posted above
        // is followed by either the Yes path or the No path's false event.
        dialogBuilder.setCancelable(false);
        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
        // Button colors are set after show() because AlertDialog creates its buttons only when
        // shown; before that getButton returns null.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(AppTheme.getInstance(alertDialog.getContext()).getPrimaryColor());
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(AppTheme.getInstance(alertDialog.getContext()).getGreyTextColor());
    }

    /**
     * Applies colors once at construction. The failed text uses a fixed color resource rather than
     * a theme color. The progress drawable tint here covers the determinate bar, and setData
     * re-tints whichever drawable its state uses.
     */
    private void styleViews(){
        ColoriseUtil.coloriseImageView(cancelUploadIV, AppTheme.getInstance(getContext()).getGreyTextColor());
        ColoriseUtil.coloriseText(uploadFailedTV, ContextCompat.getColor(getContext(),
                R.color.belt4));
        ColoriseUtil.coloriseText(tapToRetryTV, AppTheme.getInstance(getContext()).getPrimaryColor());
        ColoriseUtil.coloriseText(uploadStatusTV, AppTheme.getInstance(getContext()).getGreyTextColor());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            progressBar.getProgressDrawable().setColorFilter(new BlendModeColorFilter(AppTheme.getInstance(getContext()).getPrimaryColor(), BlendMode.SRC_IN));
        } else {
            progressBar.getProgressDrawable().setColorFilter(AppTheme.getInstance(getContext()).getPrimaryColor(), PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Rebuilds the upload request for a retry from the comment plus user and channel values read
     * from PreferenceManager. The request is serialized to JSON with the shared Gson instance. It
     * is stored with the comment id as the unique id, the current time as creation time and upload
     * type 5.
     */
    private FileUploaderModel getFileUploaderModel(final NewComment comment) {
        SCLogsManager.getSCLogger().logDebug("Creating FileUploaderModel for restarting Comment Upload");
        final CommentCreateRequest commentCreateRequest = new CommentCreateRequest();
        commentCreateRequest.set_id(comment.get_id());
        commentCreateRequest.set_user(PreferenceManager.getUserId());
        commentCreateRequest.set_post(comment.get_post());
        commentCreateRequest.setUser(PreferenceManager.getUserName());
        commentCreateRequest.setText(comment.getText());
        commentCreateRequest.set_channel(PreferenceManager.getChannelDBId());
        // A new list is filled from the comment's attachments. A null attachment list yields an
        // empty one, and changes to the request's list leave the comment's list alone.
        commentCreateRequest.setAttachments(new ArrayList<Attachment>());
        if (comment.getAttachments() != null) {
            commentCreateRequest.getAttachments().addAll(comment.getAttachments());
        }
        commentCreateRequest.setEdit(comment.isEdit());
        if (comment.getTemplateData() != null) {
            commentCreateRequest.setTemplateData(comment.getTemplateData());
        }
        // Every attachment becomes an entry marked not uploaded, so the retry uploads all of them
        // again, including ones sent before the failure. With no attachments the list is empty.
        ArrayList<ImageFilePaths> mediaList = new ArrayList<>();
        for (Attachment attachment : commentCreateRequest.getAttachments()) {
            ImageFilePaths mImageFile = new ImageFilePaths();
            mImageFile.setUrl(attachment.a_url);
            mImageFile.setUploaded(false);
            mImageFile.setWidth(attachment.getWidth());
            mImageFile.setHeight(attachment.getHeight());
            mImageFile.setAttachment(attachment);
            mediaList.add(mImageFile);
        }
        final FileUploaderModel fileUploaderModel = new FileUploaderModel();
        fileUploaderModel.setRequest(JsonParseUtils.getGson().toJson(commentCreateRequest));
        fileUploaderModel.setUniqueId(commentCreateRequest.get_id());
        fileUploaderModel.setImageFilePathsList(mediaList);
        fileUploaderModel.setRequestCreatedTime(System.currentTimeMillis());
        fileUploaderModel.setFileUploadType(5);
        return fileUploaderModel;
    }

    /**
     * Dispatches by view id. A null view gives a null id, which the boxed Integer lets fall
     * through both tests, so nothing happens. An id equal to iv_remove goes to the else branch and
     * opens the cancel dialog, tv_tap_to_retry starts a retry, and any other id is ignored.
     */
    @Override
    public void onClick(View view) {
        Integer id;
        if (view != null) {
            id = view.getId();
        } else {
            id = null;
        }
        if (id == null || id != R.id.iv_remove) {
            if (id != null && id == R.id.tv_tap_to_retry) {
                onTapToRetryClicked();
            }
        } else {
            showCancelPopUpConfirmation(comment);
        }
    }
}
