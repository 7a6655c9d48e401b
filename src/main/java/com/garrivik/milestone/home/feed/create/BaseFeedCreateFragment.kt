package com.garrivik.milestone.home.feed.create

import android.Manifest
import android.content.DialogInterface
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.app.AlertDialog
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.garrivik.R
import com.garrivik.milestone.core.user.event.GiphyMediaSelectedEvent
import com.garrivik.milestone.glide.GlideApp
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.EmbedlyInfo
import com.garrivik.milestone.models.TemplateData
import com.garrivik.milestone.permision.PermissionResult
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.SCLogsManager
import com.garrivik.milestone.utils.GarriVikUtils

/**
 * base feed create post fragment
 *
 */
open class BaseFeedCreateFragment {
    /**
     * Shares the Giphy media only with storage permission. Otherwise it asks first and shares
     * after the grant.
     */
    inner class GiphyShareRunnable(private val event: GiphyMediaSelectedEvent) : Runnable {

        override fun run() {
            if (isPermissionGranted(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                handleGiphyShare(event)
            } else {
                getStoragePermission({
                    handleGiphyShare(event)
                })
            }
        }
    }

    /**
     * func runs only on a grant. On denial or permanent denial nothing is shared.
     */
    class StoragePermissionResult(private val func: () -> Unit) : PermissionResult {

        override fun permissionGranted() {
            func.invoke()
            SCLogsManager.getSCLogger().logDebug("WRITE_EXTERNAL_STORAGE Permission Granted")
        }

        override fun permissionForeverDenied() {

        }

        override fun permissionDenied() {
            SCLogsManager.getSCLogger().logDebug("WRITE_EXTERNAL_STORAGE Permission Denied")
        }
    }

    /**
     * Maps each dialog choice to a share call with the matching list.
     */
    inner class SharedContentAllListener(private val imagesList: List<Any>,
                                                  private val videoList: List<Any>,
                                                  private val documentsList: List<Any>) : ContentTypeListener {

        override fun contentImages() {
            shareImages(imagesList)
        }

        override fun contentVideos() {
            shareVideo(videoList)
        }

        override fun contentDocuments() {
            shareDocuments(documentsList)
        }
    }

    inner class SharedContentImagesVideosListener(private val imagesList: List<Any>,
                                                          private val videoList: List<Any>
    ) : ContentTypeListener {

        override fun contentImages() {
            shareImages(imagesList)
        }

        override fun contentVideos() {
            shareVideo(videoList)
        }

        /**
         * Documents are not offered by this listener, so this choice does nothing.
         */
        override fun contentDocuments() {

        }
    }

    inner class SharedContentImagesDocumentsListener(private val imagesList: List<Any>,
                                                             private val documentsList: List<Any>
    ) : ContentTypeListener {

        override fun contentImages() {
            shareImages(imagesList)
        }

        override fun contentVideos() {
            shareDocuments(documentsList)
        }

        override fun contentDocuments() {

        }
    }

    inner class SharedContentVideosDocumentsListener(private val videoList: List<Any>,
                                                             private val documentsList: List<Any>
    ) : ContentTypeListener {

        override fun contentImages() {
            shareVideo(videoList)
        }

        override fun contentVideos() {
            shareDocuments(documentsList)
        }

        override fun contentDocuments() {

        }
    }

    /**
     * On a load failure, swaps in a fallback image URL and reloads it to get the size passed to
     * setEmbedlyData.
     */
    inner class ImageDimenListener(
            private val attachment: Attachment,
            private val embedlyInfo: EmbedlyInfo,
            private val templateData: TemplateData)
        : RequestListener<Bitmap> {

        override fun onResourceReady(resource: Bitmap?, model: Any,
                                     target: Target<Bitmap>, dataSource: DataSource,
                                     isFirstResource: Boolean): Boolean {
            // False leaves delivery of the bitmap to Glide's target.
            return false
        }

        override fun onLoadFailed(
                e: GlideException?,
                model: Any, target: Target<Bitmap>,
                isFirstResource: Boolean): Boolean {

            // The reload is posted to the handler rather than started inside the failure callback.
            notLeakyHandler.post {
                attachment.url = "https://d16a35lzjcij1x.cloudfront.net/v2_no_image1562064777811.jpg"
                // Throws if the fragment has lost its activity before the posted block runs.
                GlideApp
                        .with(activity!!)
                        .asBitmap()
                        .skipMemoryCache(true)
                        .load(attachment.url)
                        .error(R.drawable.imageplaceholder)
                        .into(object : SimpleTarget<Bitmap>() {
                            override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
                                setEmbedlyData(
                                        embedlyInfo,
                                        attachment,
                                        templateData,
                                        bitmap.width,
                                        bitmap.height
                                )
                            }
                        })
            }
            // False lets Glide go on with its normal error handling for the original request.
            return false
        }
    }

    class ContentTypeDialogClickListener(private val radioGroup: RadioGroup, private val listener: ContentTypeListener) : DialogInterface.OnClickListener {
        override fun onClick(dialogInterface: DialogInterface, which: Int) {
            // A button must be checked. With none checked, the id is -1, findViewById returns null
            // and the cast throws.
            val id = radioGroup.checkedRadioButtonId
            val radioButton = radioGroup.findViewById(id) as RadioButton

            val selectedRadioText = radioButton.text.toString()

            if (!TextUtils.isEmpty(selectedRadioText)) {
                // Matches on the visible label, ignoring case. Any other label does nothing, and
                // the dialog is dismissed either way.
                if ("DOCUMENTS".equals(selectedRadioText, ignoreCase = true)) {
                    listener.contentDocuments()
                } else if ("IMAGES".equals(selectedRadioText, ignoreCase = true)) {
                    listener.contentImages()
                } else if ("VIDEO".equals(selectedRadioText, ignoreCase = true)) {
                    listener.contentVideos()
                }
            }
            dialogInterface.dismiss()
        }
    }

    object DismissDialogClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialogInterface: DialogInterface, which: Int) {
            dialogInterface.dismiss()
        }
    }

    class DialogThemeShowListener(private val dialog: AlertDialog, private val dialogView: View) : DialogInterface.OnShowListener {
        /**
         * Buttons are looked up on show because AlertDialog.getButton returns null before the
         * dialog is shown.
         */
        override fun onShow(dialogInterface: DialogInterface) {
            val positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            positiveButton.setTextColor(AppTheme.getInstance(dialogView.context).primaryColor)

            val negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
            negativeButton.setTextColor(AppTheme.getInstance(dialogView.context).primaryColor)
        }
    }

    object CloseDialogClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialogInterface: DialogInterface, i: Int) {
            dialogInterface.dismiss()
        }
    }

    class FocusKeyboardRunnable(private val editText: EditText) : Runnable {
        override fun run() {
            GarriVikUtils.showKeyboard(editText)
        }
    }
}
