/*
 * Shows a compact card for a comment's attachments: setData fills in the first attachment's name
 * and icon plus a "more" count, and onClick routes taps. Tapping the file row sends the first
 * attachment through loadFile, which picks a viewer by attachment type and MIME type: a document
 * or PDF fragment, the full-screen image fragment, or the ExoPlayer activity. Tapping "more" opens
 * the full document list instead. Every fragment open goes through FragmentUtils with the context
 * cast to Activity, so the view must live in an Activity context.
 */
package com.garrivik.milestone.views.custom.comments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import com.garrivik.R
import com.garrivik.milestone.base.BaseActivity
import com.garrivik.milestone.fragments.DocumentViewerFragment
import com.garrivik.milestone.fragments.FullDocumentViewFragment
import com.garrivik.milestone.fragments.FullScreenImageFragment
import com.garrivik.milestone.fragments.PDFViewFragment
import com.garrivik.milestone.media.video.player.VideoExoPlayerActivity
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.FullScreenImageDetails
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DeviceDimensionsHelper
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.HelpScreenJSonCacheManager
import com.garrivik.milestone.utils.HelpScreenManager
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.GarriVikUtils
import com.garrivik.milestone.utils.file.FileUtils
import com.garrivik.milestone.views.custom.RoundedCornerImageView
import com.garrivik.milestone.views.custom.SCTextView

import java.io.File

class CommentDetailFileView : ConstraintLayout, View.OnClickListener {

    private lateinit var singleFileLayout: LinearLayout
    /**
     * Set by setData; the click handlers read it, so they rely on setData having run first.
     */
    private var attachments: List<Attachment>? = null
    private lateinit var fileThumbnailIV: RoundedCornerImageView
    private lateinit var documentNameTV: SCTextView
    private lateinit var moreTV: SCTextView

    /**
     * Only the two-argument constructor exists, so the view is built from XML; child views are
     * inflated and looked up once here.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_comment_detail_file, this, true)
        singleFileLayout = findViewById(R.id.single_file_layout)
        fileThumbnailIV = findViewById(R.id.file_thumbnail)
        documentNameTV = findViewById(R.id.tv_document_name)
        moreTV = findViewById(R.id.more_tv)
    }

    /**
     * Checks the type field first, then MIME type; the order of the else-if branches decides the
     * viewer when several checks could match, and types other than file, image or video do
     * nothing.
     */
    private fun loadFile(attachment: Attachment) {
        if (attachment.type.equals("file", ignoreCase = true)) {
            val file = File(attachment.url!!)
            // Documents with a MIME type that checkForMimeType accepts are refused early when
            // their size exceeds the preview limit; no size skips that check.
            if (FileUtils.checkForMimeType(attachment.mimeType)) {
                if (attachment.size != null) {
                    val isTooLargeForPreview = GarriVikUtils.isGreaterThanMaxPreviewSize(attachment.size!!)
                    if (isTooLargeForPreview) {
                        Toast.makeText(context, context.getString(R.string.preview_not_available_download), Toast.LENGTH_SHORT).show()
                        return
                    }
                }
                // The title falls back to the last path segment of the URL when fileName is empty.
                val bundle = Bundle()
                if (!ObjectHelper.isEmpty(attachment.fileName)) {
                    bundle.putString("title", attachment.fileName)
                } else {
                    bundle.putString("title", file.name)
                }
                bundle.putString("url", attachment.url)
                bundle.putParcelable("attachment", attachment)
                // Only network URIs open in the viewer; a local path gets the "preview not
                // available" toast instead.
                if (NetworkUtils.isNetworkUri(Uri.parse(attachment.url))) {
                    FragmentUtils.getInstance().loadFragmentWithTagForAdd(context as Activity, DocumentViewerFragment::class.java, bundle, true, true)
                } else {
                    Toast.makeText(context, context.resources.getString(R.string.preview_not_available), Toast.LENGTH_SHORT).show()
                }

            } else if (FileUtils.isPdf(attachment.mimeType)) {
                val bundle = Bundle()
                if (!ObjectHelper.isEmpty(attachment.fileName)) {
                    bundle.putString("title", attachment.fileName)
                } else {
                    bundle.putString("title", file.name)
                }
                bundle.putString("url", attachment.url)
                bundle.putParcelable("attachment", attachment)
                // PDFs follow the same rule as documents, with no size check.
                if (NetworkUtils.isNetworkUri(Uri.parse(attachment.url))) {
                    FragmentUtils.getInstance().loadFragmentWithTagForAdd(context as Activity, PDFViewFragment::class.java, bundle, true, true)
                } else {
                    Toast.makeText(context, context.resources.getString(R.string.preview_not_available), Toast.LENGTH_SHORT).show()
                }
            } else if (GarriVikUtils.isValidImageFile(File(attachment.url!!))) {
                attachments?.run {
                    loadFullScreenImage(singleFileLayout, this, attachment)
                }
            } else if (FileUtils.isMp4(attachment.mimeType) || GarriVikUtils.isValidVideoFile(File(attachment.url!!))) {
                (context as Activity).intent.putExtra("skipBackgroundCheck", true)
                // The host activity's own intent was just flagged with skipBackgroundCheck before
                // the player activity starts, for the host to read when it resumes.
                val intent = Intent(context, VideoExoPlayerActivity::class.java)
                intent.putExtra("video_url", attachment.url)
                intent.putExtra("video_thumb_url", attachment.snapShotLoadingUrl)
                context.startActivity(intent)
            } else if (FileUtils.isAudio(attachment.mimeType)) {
                (context as Activity).intent.putExtra("skipBackgroundCheck", true)
                // Audio reuses the video player, with is_audio set to true.
                val intent = Intent(context, VideoExoPlayerActivity::class.java)
                intent.putExtra("video_url", attachment.url)
                intent.putExtra("is_audio", true)
                intent.putExtra("video_thumb_url", attachment.snapShotLoadingUrl)
                context.startActivity(intent)
            } else {
                Toast.makeText(context, context.getString(R.string.preview_not_available), Toast.LENGTH_SHORT).show()
            }
        } else if (attachment.type.equals("image", ignoreCase = true)) {
            // An image-type attachment opens alone, sized from its own width and height fields.
            loadFullScreenImage(attachment, singleFileLayout)
        } else if (attachment.type.equals("video", ignoreCase = true)) {
            (context as Activity).intent.putExtra("skipBackgroundCheck", true)
            // Video-type attachments start the player the same way as video files.
            val intent = Intent(context, VideoExoPlayerActivity::class.java)
            intent.putExtra("video_url", attachment.url)
            intent.putExtra("video_thumb_url", attachment.snapShotLoadingUrl)
            context.startActivity(intent)
        }
    }

    /**
     * The cast needs a non-null ArrayList; a null list or another List type throws.
     */
    private fun loadFullDocumentView(attachments: List<Attachment>?) {
        val bundle = Bundle()
        bundle.putParcelableArrayList("documentList", attachments as ArrayList<out Parcelable>)
        (context as BaseActivity).currentFragment
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(context as Activity, FullDocumentViewFragment::class.java, bundle, true, true)
    }

    private fun styleViews() {
        // Both text views get the theme's dark text color.
        val appTheme = AppTheme.getInstance(documentNameTV.context)
        ColoriseUtil.coloriseText(documentNameTV, appTheme.darkTextColor)
        val moreTheme = AppTheme.getInstance(moreTV.context)
        ColoriseUtil.coloriseText(moreTV, moreTheme.darkTextColor)
    }

    /**
     * Width and height come from the attachment's string fields through parseInt, so non-numeric
     * text throws NumberFormatException.
     */
    fun loadFullScreenImage(attachment: Attachment, view: View) {
        val imageURL = ArrayList<String>()
        imageURL.add(attachment.imageLoadingUrl)
        val top = IntArray(2)
        view.getLocationOnScreen(top)
        val details = FullScreenImageDetails()
        details.setImageList(imageURL)
        details.setPosition(0)
        details.setLeft(top[0])
        details.setTop(top[1])
        details.setWidth(Integer.parseInt(attachment.width))
        details.setHeight(Integer.parseInt(attachment.height))
        loadFullScreenImage(details)
    }

    /**
     * A click on the file row needs a non-empty attachments list, because of the get(0) and the
     * non-null assertion.
     */
    override fun onClick(v: View?) {
        val viewId = v?.id
        viewId?.run {
            if (viewId == R.id.more_tv) {
                loadFullDocumentView(attachments)
            } else if (viewId == R.id.single_file_layout) {
                loadFile(attachments?.get(0)!!)
            }
        }
    }

    /**
     * Only the first attachment is shown; the rest are counted in the "more" label.
     */
    fun setData(attachments: List<Attachment>) {
        this.attachments = attachments
        if (!attachments.isNullOrEmpty()) {
            // Example: three attachments show "more" with 2; one attachment gives 0, which hides
            // the label.
            val btnCount = attachments.size - 1
            val attachment = attachments[0]
            attachment?.let { attachment ->
                val file = File(attachment.url!!)
                // The name falls back to the file name taken from the URL path.
                val fileName = if (!ObjectHelper.isEmpty(attachment.fileName)) attachment.fileName else file.name
                documentNameTV.text = fileName
                GarriVikUtils.setDocumentIcon(fileThumbnailIV, attachment.mimeType)
                if (btnCount == 0) {
                    moreTV.visibility = View.GONE
                } else {
                    moreTV.visibility = View.VISIBLE
                    moreTV.text = String.format(context.resources.getString(R.string.format_more), btnCount)
                }
            }
        }
        // Click listeners and styling are applied on every call, whatever the list holds.
        singleFileLayout.setOnClickListener(this)
        moreTV.setOnClickListener(this)
        styleViews()
    }

    /**
     * Caps the name's width at 100 or 150 dp, converted to pixels for this device.
     */
    fun setMaxWidth(isSmall: Boolean) {
        val maxWidth = if (isSmall) 100f else 150f
        documentNameTV.maxWidth = DeviceDimensionsHelper.convertDpToPixel(maxWidth, context).toInt()
    }

    /**
     * Builds a gallery from image attachments only and starts it at the tapped one, placed over
     * the view's on-screen bounds.
     */
    fun loadFullScreenImage(view: View, attachmentList: List<Attachment>, attachment: Attachment) {
        val imageURL: MutableList<String> = ArrayList()
        val fullDocumentAttachmentList: MutableList<Attachment> = ArrayList()
        for (attachmentT: Attachment in attachmentList) {
            if (FileUtils.isImage(attachmentT.mimeType)) {
                val url: String = attachmentT.imageLoadingUrl
                imageURL.add(url)
                fullDocumentAttachmentList.add(attachmentT)
            }
        }
        var position = 0
        var found = false
        for (attachmentT: Attachment in fullDocumentAttachmentList) {
            // Matches by equals; example: list [pdf, imgA, imgB] tapped on imgB gives URLs [A, B]
            // and position 1.
            if (attachmentT == attachment) {
                found = true
                break
            }
            position++
        }
        // Fall back to the first image when the attachment is not among the images
        if (!found) {
            position = 0
        }
        val top = IntArray(2)
        view.getLocationOnScreen(top)
        val details = FullScreenImageDetails()
        details.setImageList(imageURL)
        details.setPosition(position)
        details.setLeft(top[0])
        details.setTop(top[1])
        // Unlike the single-image overload, the start size is the tapped view's size, not the
        // attachment's dimensions.
        details.setWidth(view.width)
        details.setHeight(view.height)
        loadFullScreenImage(details)
    }

    /**
     * Every full-screen open first adds one to the TAP_IMAGE help-screen action count, then opens
     * FullScreenImageFragment.
     */
    fun loadFullScreenImage(fullScreenImageDetails: FullScreenImageDetails) {
        val value: Int = HelpScreenJSonCacheManager.getInstance().getActionCount("TAP_IMAGE") + 1
        HelpScreenManager.getInsatance().saveActions("TAP_IMAGE", value)
        val bundle = Bundle()
        bundle.putParcelable("fullScreenImageDetails", fullScreenImageDetails)
        // The position is sent twice, inside the details and as its own bundle int.
        bundle.putInt("position", fullScreenImageDetails.position)
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(context as Activity, FullScreenImageFragment::class.java, bundle, true, true)
    }
}
