/*
 * Runs the screen where the user writes a new feed post or edits one. A web-based rich text editor
 * supplies the plain and rich text, while the pickers, the Giphy dialog and content shared into
 * the app supply attachments, and a link typed into the text becomes a preview card. The working
 * state lives in postText, richText, selectedAttachments and embedlyTemplate: picked files and a
 * link preview never coexist, and canPost decides whether the post menu item is enabled. The
 * presenter forwards bus events and link details back through the contract's view methods, often
 * from other threads, so those methods hop to the UI thread. Sending hands a request to the
 * presenter and closes the screen, and subclasses decide group selection and how the result shows
 * in the feed.
 */
package com.garrivik.milestone.home.feed.create

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.garrivik.BuildConfig
import com.garrivik.R
import com.garrivik.databinding.FragmentFeedCreateBinding
import com.garrivik.milestone.base.BaseGallery
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.base.marker.BackAndTitleOnly
import com.garrivik.milestone.core.feed.FeedApiService
import com.garrivik.milestone.core.user.event.GiphyMediaSelectedEvent
import com.garrivik.milestone.events.TogglePostEvent
import com.garrivik.milestone.events.socketio.CreatePostEvent
import com.garrivik.milestone.events.socketio.FetchPostByIdEvent
import com.garrivik.milestone.fragments.GroupBottomSheetFragment
import com.garrivik.milestone.giphy.GiphyDialogFragment
import com.garrivik.milestone.glide.GlideApp
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.EmbedlyInfo
import com.garrivik.milestone.models.GroupsModel
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.TemplateData
import com.garrivik.milestone.models.request.PostCreateRequest
import com.garrivik.milestone.permision.PermissionResult
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.service.UploadAttachmentService
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.BaseConstants
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.ServerUrls
import com.garrivik.milestone.utils.SCLogsManager
import com.garrivik.milestone.utils.GarriVikUtils
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel
import com.garrivik.milestone.views.RichTextWebView
import com.garrivik.milestone.views.custom.comments.SelectedAttachmentsView
import org.bson.types.ObjectId
import org.json.JSONObject

/**
 * base feed create post fragment
 *
 */
open class BaseFeedCreateFragment : BaseFragment(), BaseFeedCreatePresenterContract.View,
    BackAndTitleOnly, RichTextWebView.Callback, SelectedAttachmentsView.InteractionListener,
    BaseGallery.OnAttachmentProcessListener {
    /**
     * Non-null only between onCreateView and onDestroyView, so every callback that can arrive
     * outside that window reads it through a null check.
     */
    private var binding: FragmentFeedCreateBinding? = null
    /**
     * Attached in onCreate and detached in onDestroy, so bus events keep reaching this fragment
     * even while it has no view.
     */
    private val presenter = BaseFeedCreatePresenter(FeedApiService.getInstance())
    /**
     * Created in onCreateOptionsMenu and cleared in onDestroyView; while it is null,
     * updatePostButton does nothing.
     */
    private var postMenuItem: MenuItem? = null

    /** Edit mode: "is_edit" in the arguments. */
    var isEdit = false
        private set

    /** The post being edited: "post" in the arguments. */
    var post: Post? = null
        private set
    /**
     * Taken from the "postId" argument, or else the edited post's _id; it is the request id in
     * edit mode and is also used to match fetched posts.
     */
    private var postId: String? = null

    /** The group the post goes to: "extra_group_id" / "extra_group_name", or the one picked. */
    private var groupId: String? = null
    var groupName: String? = null
        private set

    /** "from_pin_feed_list": the edit began from the pinned posts list. */
    var fromPinnedFeedList = false
        private set

    /** True once a new post was sent, so the feed can switch to the activity tab. */
    var needToShowActivityTab = false
        private set

    /** Index in groupsModelList of the picked group, -1 for everyone. */
    var previousSelectedGroupPosition = -1
        private set

    /** Groups the user may post to, filled by setGroups. */
    val groupsModelList: MutableList<GroupsModel> = ArrayList()
    /**
     * Kept so that dismissGroupBottomSheet can close the sheet it opened.
     */
    private var groupBottomSheet: GroupBottomSheetFragment? = null

    /**
     * Plain text of the post as last reported by the editor; it starts from the edited post or
     * from Intent.EXTRA_TEXT.
     */
    private var postText = ""
    /**
     * A JSON string shaped {"data": <rich content>}, or null when the editor sent no rich data.
     */
    private var richText: String? = null
    /**
     * The same list instance is given to the gallery as its attachmentList, so the pickers and
     * this fragment edit one shared list.
     */
    private val selectedAttachments = ArrayList<Attachment>()

    /** Set while the attachment shown is a link preview card. */
    private var embedlyTemplate: TemplateData? = null
    /**
     * The link whose preview was last requested, with "" for none; preview replies for any other
     * link are dropped.
     */
    private var loadingEmbedlyUrl = ""

    /** Id of the post sent from this screen, to know its answer. */
    private var sentPostId: String? = null

    /** The photo, video, document and camera pickers; what they give joins selectedAttachments. */
    private var gallery: BaseGallery? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // A missing arguments bundle gives every setting below its default value.
        val args = arguments ?: Bundle()
        isEdit = args.getBoolean(BaseConstants.IS_EDIT, false)
        post = args.getParcelable("post")
        postId = args.getString("postId") ?: post?._id
        groupId = args.getString("extra_group_id")
        groupName = args.getString("extra_group_name")
        fromPinnedFeedList = args.getBoolean("from_pin_feed_list", false)
        val editedPost = post
        if (isEdit && editedPost != null) {
            // An edited post stays in its own group.
            groupId = editedPost._group
            // A group name passed in the arguments wins over the one stored on the post.
            if (groupName == null) groupName = editedPost.groupInfo?.name
            postText = editedPost.text ?: ""
            // The rich data is wrapped into the same {"data": ...} shape that onRichTextChange
            // writes, so sendPost and isMentionPresent read a single format.
            editedPost.richText?.data?.let { richText = JSONObject().put("data", it).toString() }
        } else {
            // Text shared into the app starts the post.
            postText = args.getString(Intent.EXTRA_TEXT) ?: ""
        }
        // Attaching here registers the presenter on the bus before any view exists, which is why
        // view-touching callbacks check binding.
        presenter.attachView(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val viewBinding = FragmentFeedCreateBinding.inflate(inflater, container, false)
        binding = viewBinding
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewBinding = binding ?: return
        setupActionBar()
        viewBinding.selectedAttachmentsView.setInteractionListener(this)
        // The view's own add button is hidden, so attachments come in only through the picker
        // buttons below.
        viewBinding.selectedAttachmentsView.addAttachmentPhotoIV.visibility = View.GONE
        viewBinding.selectedAttachmentsView.visibility = View.GONE
        viewBinding.gifs.setOnClickListener { openGiphy() }
        // The previous gallery singleton is cleared first so the new instance is bound to this
        // fragment.
        BaseGallery.clearInstance()
        val picker = BaseGallery.getInstance(this)
        // Handing over the shared list lets the gallery add its picks straight into
        // selectedAttachments.
        picker.attachmentList = selectedAttachments
        picker.setAttachmentProcessListener(this)
        gallery = picker
        // Only the remaining photo slots are offered: with 3 photos attached, the picker allows 10
        // - 3 = 7 more.
        viewBinding.photo.setOnClickListener { picker.startPhotoGallery(IMAGE_LIMIT - selectedAttachments.size) }
        viewBinding.video.setOnClickListener { picker.startVideoGallery(1) }
        viewBinding.attachment.setOnClickListener { picker.startDocumentGallery() }
        viewBinding.camera.setOnClickListener { picker.startDualCamera(true) }
        viewBinding.richText.setCallback(this)
        viewBinding.richText.init(ServerUrls.of(RICH_TEXT_EDITOR_URL))
        if (isEdit) {
            showPostAttachments()
        } else if (savedInstanceState == null) {
            handleSharedContent(arguments)
        }
    }

    override fun onDestroyView() {
        // The subtitle click listener refers to this fragment, so it is removed along with the
        // view.
        toolbarSubtitleView?.setOnClickListener(null)
        // Detaching the callback stops later editor calls from reaching this fragment's view-bound
        // code.
        binding?.richText?.setCallback(null)
        binding = null
        postMenuItem = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Clears the gallery singleton so it no longer refers to this fragment.
        BaseGallery.clearInstance()
        gallery = null
        presenter.detachView()
        super.onDestroy()
    }

    override fun setupActionBar() {
        super.setupActionBar()
        setTitle(getString(R.string.create_post))
    }

    /**
     * Shows where the post goes under the title. Where the group can be picked, tapping it opens
     * the group list.
     */
    fun setGroupTitle(groupTitle: String?) {
        setSubtitle(groupTitle)
        // The subtitle is tappable only when a subclass enables group selection and the post is
        // new, because an edited post stays in its own group.
        toolbarSubtitleView?.setOnClickListener(
            if (enableGroupSelection() && !isEdit) View.OnClickListener { showGroupBottomSheet() } else null)
    }

    /** Whether the user picks the group of the post here. */
    open fun enableGroupSelection(): Boolean = false

    /** Shows the sent post in the feed lists. */
    open fun displayInFeed(post: Post) {
    }

    /**
     * Fills groupsModelList with the joined groups of the current spot that the user may post to.
     */
    fun setGroups() {
        groupsModelList.clear()
        // Reads the joined groups of the current channel; if that list is null, groupsModelList
        // stays empty.
        val joinedGroups = PreferenceManager.getJoinedList(PreferenceManager.getChannelDBId()) ?: return
        for (group in joinedGroups) {
            val permissions = group.getSCPermissions()
            // A group with no permissions object counts as postable, the same as admin rights or
            // the can-post permission.
            if (permissions == null || permissions.isAdmin() || permissions.getCanPostContent()) {
                groupsModelList.add(GroupsModel(group.get_id(), group.getName(), group.getIcon()))
            }
        }
    }

    private fun showGroupBottomSheet() {
        // parentFragmentManager throws when the fragment is not added, so the sheet is skipped in
        // that case.
        if (!isAdded) return
        val sheet = GroupBottomSheetFragment()
        // Tells the sheet whether a specific group is picked (true) or the post goes to everyone
        // (false).
        sheet.setGroupSelected(previousSelectedGroupPosition != -1)
        sheet.setGroupsList(groupsModelList)
        groupBottomSheet = sheet
        sheet.show(parentFragmentManager, GROUP_BOTTOM_SHEET_TAG)
    }

    private fun openGiphy() {
        // When offline, a toast is shown instead of the dialog; a pick made in the dialog comes
        // back as a bus event through initGiphyShare.
        if (!NetworkUtils.isNetworkConnected()) {
            Toast.makeText(context, getString(R.string.no_internet_conn), Toast.LENGTH_SHORT).show()
            return
        }
        GiphyDialogFragment().show(parentFragmentManager, GIPHY_DIALOG_TAG)
    }

    /**
     * Asks for the storage permission; func runs once it is granted.
     */
    fun getStoragePermission(func: () -> Unit) {
        askCompactPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, StoragePermissionResult(func))
    }

    /**
     * Attaches the fixed-width rendition of the picked Giphy media. It is already on the network,
     * so it needs no upload.
     */
    fun handleGiphyShare(event: GiphyMediaSelectedEvent) {
        // Nothing is attached when the media has no fixed-width rendition or its gif URL is empty.
        val image = event.media.images.fixedWidth ?: return
        if (TextUtils.isEmpty(image.gifUrl)) return
        val attachment = Attachment()
        attachment.url = image.gifUrl
        attachment.type = "image"
        attachment.mimeType = "image/gif"
        attachment.width = image.width.toString()
        attachment.height = image.height.toString()
        // The URL is a network address, so the presenter's NetworkUtils.isNetworkUri check does
        // not send this attachment down the upload path.
        attachment.isUploaded = true
        addSelectedAttachments(arrayListOf(attachment))
    }

    fun shareImages(imagesList: List<Any>) {
        addSelectedAttachments(toAttachments(imagesList, "image"))
    }

    /** A post holds one video: the first one is taken. */
    fun shareVideo(videoList: List<Any>) {
        if (videoList.isEmpty()) return
        addSelectedAttachments(toAttachments(videoList.subList(0, 1), "video"))
    }

    fun shareDocuments(documentsList: List<Any>) {
        addSelectedAttachments(toAttachments(documentsList, "file"))
    }

    /**
     * Builds attachments for content on the device (Uris); they are uploaded when the post is
     * sent.
     */
    private fun toAttachments(items: List<Any>, type: String): ArrayList<Attachment> {
        val attachments = ArrayList<Attachment>()
        for (item in items) {
            // Items that are not Uris are parsed from their string form.
            val uri = item as? Uri ?: Uri.parse(item.toString())
            val attachment = Attachment()
            attachment.url = uri.toString()
            // The presenter prefers a_url over url as the path it hands to the upload service.
            attachment.a_url = uri.path
            attachment.type = type
            // Left null when there is no activity or the resolver does not know the type.
            attachment.mimeType = activity?.contentResolver?.getType(uri)
            attachment.fileName = uri.lastPathSegment
            attachment.isUploaded = false
            attachments.add(attachment)
        }
        return attachments
    }

    /**
     * Picked files replace a link preview. A video replaces what was picked before, as the
     * selected attachments view does.
     */
    private fun addSelectedAttachments(attachments: ArrayList<Attachment>) {
        // Attachments are dropped while there is no view or when the list is empty.
        val viewBinding = binding ?: return
        if (attachments.isEmpty()) return
        // A shown link preview is cleared entirely, including its thumbnail attachment: with a
        // preview card showing, picking a photo leaves only that photo.
        if (embedlyTemplate != null) {
            selectedAttachments.clear()
            embedlyTemplate = null
            viewBinding.selectedAttachmentsView.clearView()
        }
        // With 3 photos attached, adding a video leaves the list holding only the video.
        if (attachments.any { it.type == "video" }) selectedAttachments.clear()
        for (attachment in attachments) {
            // Entries already in the list by equals are skipped, since the gallery may already
            // have added them (see onComplete).
            if (!selectedAttachments.contains(attachment)) selectedAttachments.add(attachment)
        }
        viewBinding.selectedAttachmentsView.visibility = View.VISIBLE
        // The view is given every passed attachment, including those skipped in the list above.
        viewBinding.selectedAttachmentsView.addAttachments(attachments)
        updatePostButton()
    }

    /** In edit mode, shows the post's attachments, or its link preview card. */
    private fun showPostAttachments() {
        val editedPost = post ?: return
        val attachments = editedPost.attachments
        val templateData = editedPost.templateData
        // A template with a type marks the post as a link preview; only its first attachment (the
        // thumbnail) is kept.
        if (templateData != null && ObjectHelper.isNotEmpty(templateData.type)) {
            embedlyTemplate = templateData
            loadingEmbedlyUrl = templateData.raw_link ?: ""
            selectedAttachments.clear()
            // The preview state is already set above even if the view is gone.
            val viewBinding = binding ?: return
            viewBinding.selectedAttachmentsView.visibility = View.VISIBLE
            if (ObjectHelper.isNotEmpty(attachments)) {
                selectedAttachments.add(attachments[0])
                viewBinding.selectedAttachmentsView.loadEmbedlyCard(attachments[0], templateData)
            }
        } else if (ObjectHelper.isNotEmpty(attachments)) {
            addSelectedAttachments(ArrayList(attachments))
        }
    }

    /**
     * Content shared into the app (Intent.EXTRA_STREAM: one Uri or a list). Mixed kinds can't go
     * in one post, so the user picks one kind.
     */
    private fun handleSharedContent(args: Bundle?) {
        // Bundle.get is deprecated but used here because EXTRA_STREAM may hold either a single Uri
        // or a list.
        @Suppress("DEPRECATION")
        val stream = args?.get(Intent.EXTRA_STREAM) ?: return
        // Null entries of a list are dropped.
        val uris: List<Any> = if (stream is List<*>) stream.filterNotNull() else listOf(stream)
        val images = ArrayList<Any>()
        val videos = ArrayList<Any>()
        val documents = ArrayList<Any>()
        for (item in uris) {
            val uri = item as? Uri ?: Uri.parse(item.toString())
            // A Uri with an unknown type gets "", which sorts it into documents.
            val mimeType = activity?.contentResolver?.getType(uri) ?: ""
            when {
                mimeType.startsWith("image/") -> images.add(uri)
                mimeType.startsWith("video/") -> videos.add(uri)
                else -> documents.add(uri)
            }
        }
        val hasImages = images.isNotEmpty()
        val hasVideos = videos.isNotEmpty()
        val hasDocuments = documents.isNotEmpty()
        // For example, 2 images and 1 PDF show the images-or-documents dialog, while images alone
        // are attached directly; among videos, only the first is taken.
        when {
            hasImages && hasVideos && hasDocuments -> showContentTypeDialog(
                SharedContentAllListener(images, videos, documents),
                listOf(R.string.images, R.string.video, R.string.documents))
            hasImages && hasVideos -> showContentTypeDialog(
                SharedContentImagesVideosListener(images, videos), listOf(R.string.images, R.string.video))
            hasImages && hasDocuments -> showContentTypeDialog(
                SharedContentImagesDocumentsListener(images, documents), listOf(R.string.images, R.string.documents))
            hasVideos && hasDocuments -> showContentTypeDialog(
                SharedContentVideosDocumentsListener(videos, documents), listOf(R.string.video, R.string.documents))
            hasImages -> shareImages(images)
            hasVideos -> shareVideo(videos)
            hasDocuments -> shareDocuments(documents)
        }
    }

    /**
     * One radio button a kind, labelled as ContentTypeDialogClickListener reads them; the first
     * one starts checked.
     */
    private fun showContentTypeDialog(listener: ContentTypeListener, labels: List<Int>) {
        val context = activity ?: return
        val dialogView = LayoutInflater.from(context).inflate(R.layout.sharing_different_media_alert_dialog, null, false)
        dialogView.findViewById<TextView>(R.id.alert_message).setText(R.string.share_content_type_message)
        val radioGroup = dialogView.findViewById<RadioGroup>(R.id.radio_group)
        // Labels must be the images, video or documents strings, because
        // ContentTypeDialogClickListener maps the checked button back by its text.
        for (label in labels) {
            val radioButton = RadioButton(context)
            radioButton.id = View.generateViewId()
            radioButton.setText(label)
            radioGroup.addView(radioButton)
        }
        // Checking the first button guarantees a checked id; otherwise findViewById(-1) gives null
        // and the cast in the click listener throws.
        radioGroup.check(radioGroup.getChildAt(0).id)
        val dialog = AlertDialog.Builder(context)
            .setView(dialogView)
            .setPositiveButton(R.string.ok, ContentTypeDialogClickListener(radioGroup, listener))
            .setNegativeButton(R.string.cancel, DismissDialogClickListener)
            .create()
        // Buttons are recoloured on show because AlertDialog.getButton returns null before the
        // dialog is shown.
        dialog.setOnShowListener(DialogThemeShowListener(dialog, dialogView))
        dialog.show()
    }

    /**
     * Looks for a link in the text and asks for its preview, unless files are attached. A preview
     * whose link left the text is removed.
     */
    private fun checkForLink(text: String) {
        val url = GarriVikUtils.checkForLinksInText(text)
        // Counts only attachments that are not a preview's thumbnail, because a preview can be
        // replaced by a new link while picked files block previews.
        val hasFiles = selectedAttachments.isNotEmpty() && embedlyTemplate == null
        if (ObjectHelper.isNotEmpty(url) && !hasFiles) {
            // The link already requested is not asked for again, so typing more text after the
            // same link sends no new request.
            if (!ObjectHelper.isSame(url, loadingEmbedlyUrl)) {
                loadingEmbedlyUrl = url
                binding?.selectedAttachmentsView?.visibility = View.VISIBLE
                // The shimmer shows until a reply for this link arrives in
                // onEmbedlyDetailReceived.
                binding?.selectedAttachmentsView?.showShimmerLayout(true)
                val params = HashMap<String, Any>()
                params["url"] = url
                presenter.getEmbedlyDetails(params)
            }
        } else if (ObjectHelper.isEmpty(url) && embedlyTemplate != null) {
            binding?.selectedAttachmentsView?.clearView()
            onEmbedlyCardRemoved()
        }
    }

    /**
     * Shows the link preview card, with the thumbnail's size as the attachment's size. Dropped
     * when the text moved on to another link or files were attached meanwhile.
     */
    fun setEmbedlyData(embedlyInfo: EmbedlyInfo, attachment: Attachment, templateData: TemplateData,
                       width: Int, height: Int) {
        val viewBinding = binding ?: return
        if (!ObjectHelper.isSame(embedlyInfo.raw_link, loadingEmbedlyUrl)) return
        if (selectedAttachments.isNotEmpty() && embedlyTemplate == null) return
        attachment.width = width.toString()
        attachment.height = height.toString()
        selectedAttachments.clear()
        // A preview without a thumbnail keeps only the template, and canPost still allows posting
        // through embedlyTemplate.
        if (attachment.url != null) selectedAttachments.add(attachment)
        embedlyTemplate = templateData
        viewBinding.selectedAttachmentsView.visibility = View.VISIBLE
        viewBinding.selectedAttachmentsView.loadEmbedlyCard(attachment, templateData)
        updatePostButton()
    }

    /**
     * For example, blank text with only a link preview card can still be posted.
     */
    private fun canPost(): Boolean =
        postText.isNotBlank() || selectedAttachments.isNotEmpty() || embedlyTemplate != null

    private fun updatePostButton() {
        postMenuItem?.isEnabled = canPost()
    }

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The item reads "update" when editing and "create" otherwise.
        val item = menu.add(Menu.NONE, MENU_ITEM_POST, Menu.NONE, if (isEdit) R.string.update else R.string.text_create)
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        postMenuItem = item
        // Sets the enabled state at once, from the state restored in onCreate.
        updatePostButton()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == MENU_ITEM_POST) {
            sendPost()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Sends the post through the presenter and closes the screen; files are uploaded in the
     * background. An edit shows in the feed at once.
     */
    private fun sendPost() {
        // Guards against a press that arrives while nothing postable is present.
        if (!canPost()) return
        val editedPost = post
        val request = PostCreateRequest()
        // A new post gets a client-made ObjectId, so the server's answer and the upload service
        // can be matched to it through sentPostId.
        val id = if (isEdit) postId else ObjectId().toString()
        sentPostId = id
        request.set_id(id)
        request.set_channel(PreferenceManager.getChannelDBId())
        request.set_group(groupId)
        request.set_user(PreferenceManager.getUserId())
        request.setUser(PreferenceManager.getUserName())
        request.setEdit(isEdit)
        request.setText(postText.trim())
        request.setRichText(richText)
        // An edited post keeps its type; a new one is always standard.
        request.setType(if (isEdit && editedPost?.type != null) editedPost.type else BaseConstants.FEED_TYPE_STANDARD)
        // A copy, so later changes to selectedAttachments do not alter the request.
        request.setAttachments(ArrayList(selectedAttachments))
        request.setTemplateData(embedlyTemplate)
        // Disabled so that a second press cannot send the post twice.
        postMenuItem?.isEnabled = false
        presenter.sendPost(request)
        // An edit is patched locally and shown at once; a new post comes back later through
        // onCreateNewPost or onFetchPost.
        if (isEdit && editedPost != null) {
            editedPost.text = postText.trim()
            // The card draws the rich text (and the span it cached from it) before the plain text.
            editedPost.richText?.data = richText?.let { JSONObject(it).optString("data") }
            editedPost.processedText = null
            editedPost.processedTextAdmin = null
            editedPost.attachments = ArrayList(selectedAttachments)
            displayInFeed(editedPost)
        } else {
            // The host reads this after the screen closes, to switch to the activity tab.
            needToShowActivityTab = true
        }
        binding?.root?.let { GarriVikUtils.hideKeyboard(it) }
        // The screen closes right away, but the presenter stays attached until onDestroy, so
        // events for the sent post can still arrive.
        activity?.onBackPressed()
    }

    override fun onEmbedlyDetailReceived(embedlyInfo: EmbedlyInfo) {
        // Called on the presenter's background thread.
        runOnUIThread {
            // Replies for a link the text no longer holds, or that arrive after the view is gone,
            // are dropped.
            if (binding == null || !ObjectHelper.isSame(embedlyInfo.raw_link, loadingEmbedlyUrl)) return@runOnUIThread
            binding?.selectedAttachmentsView?.showShimmerLayout(false)
            // Without a title and a description no card is made, though the shimmer is hidden
            // either way.
            if (embedlyInfo.title == null || embedlyInfo.description == null) return@runOnUIThread
            val attachment = Attachment()
            val templateData = TemplateData()
            templateData.title = embedlyInfo.title
            templateData.description = embedlyInfo.description
            templateData.provider_url = embedlyInfo.provider_url
            templateData.link = embedlyInfo.url
            templateData.type = embedlyInfo.type
            templateData.raw_link = embedlyInfo.raw_link
            templateData.html = embedlyInfo.html
            templateData.thumbnail_url = embedlyInfo.thumbnail_url
            val thumbnailUrl = embedlyInfo.thumbnail_url
            val context = activity
            // Without a thumbnail or an activity, the card is built at 0 x 0 with no attachment
            // URL, so setEmbedlyData keeps no attachment.
            if (thumbnailUrl == null || context == null) {
                setEmbedlyData(embedlyInfo, attachment, templateData, 0, 0)
                return@runOnUIThread
            }
            attachment.url = thumbnailUrl
            attachment.type = "image"
            GlideApp.with(context)
                .asBitmap()
                .skipMemoryCache(true)
                .load(thumbnailUrl)
                .listener(ImageDimenListener(attachment, embedlyInfo, templateData))
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
                        setEmbedlyData(embedlyInfo, attachment, templateData, bitmap.width, bitmap.height)
                    }
                })
        }
    }

    override fun showKeyboard(editText: EditText) {
        // Posted to the handler instead of run inline.
        notLeakyHandler.post(FocusKeyboardRunnable(editText))
    }

    /** Mentions are tied to the group's members. */
    override fun isMentionPresent(): Boolean =
        postText.contains(MENTION_TAG) || richText?.contains(MENTION_TAG) == true

    /** Switching group drops the mentions, so the user confirms first. */
    override fun showGroupChangeAlertDialog(groupsModel: GroupsModel?) {
        runOnUIThread {
            // Both the activity and the view are required, since the view's context gives the
            // theme colours for the buttons.
            val context = activity ?: return@runOnUIThread
            val dialogView = binding?.root ?: return@runOnUIThread
            val dialog = AlertDialog.Builder(context)
                .setMessage(R.string.group_change_mention_message)
                .setPositiveButton(R.string.yes) { dialogInterface, _ ->
                    dialogInterface.dismiss()
                    updateGroup(groupsModel)
                }
                .setNegativeButton(R.string.no, CloseDialogClickListener)
                .create()
            dialog.setOnShowListener(DialogThemeShowListener(dialog, dialogView))
            dialog.show()
        }
    }

    /** A null group is "to everyone". The editor is told of the change. */
    override fun updateGroup(groupsModel: GroupsModel?) {
        runOnUIThread {
            // Exactly one model ends up selected, or none when the group is null.
            for (model in groupsModelList) model.isSelected = false
            // indexOf relies on GroupsModel equality, and a model missing from the list also gives
            // -1.
            previousSelectedGroupPosition = if (groupsModel == null) -1 else groupsModelList.indexOf(groupsModel)
            groupsModel?.isSelected = true
            groupId = groupsModel?.groupId
            setGroupTitle(groupsModel?.groupName ?: getString(R.string.to_everyone))
            // The editor receives the new groupId, with "" meaning everyone.
            binding?.richText?.callJsSuccess(JSONObject().put("groupId", groupId ?: ""),
                RichTextWebView.METHOD_RESPONSE_FROM_NATIVE, null, RichTextWebView.TYPE_GROUP_CHANGE)
            dismissGroupBottomSheet()
        }
    }

    override fun dismissGroupBottomSheet() {
        runOnUIThread {
            // State loss is allowed because this can run after the fragment's state was saved.
            groupBottomSheet?.dismissAllowingStateLoss()
            groupBottomSheet = null
        }
    }

    override fun initGiphyShare(selectEvent: GiphyMediaSelectedEvent) {
        notLeakyHandler.post(GiphyShareRunnable(selectEvent))
    }

    override fun onCreateNewPost(createPostEvent: CreatePostEvent) {
        val newPost = createPostEvent.post ?: return
        // Only the post this screen sent is shown; other posts on the bus are ignored.
        if (ObjectHelper.isSame(newPost._id, sentPostId)) runOnUIThread { displayInFeed(newPost) }
    }

    override fun onFetchPost(fetchEvent: FetchPostByIdEvent) {
        val fetchedPost = fetchEvent.post ?: return
        // Matches a new post by sentPostId and an edited post by postId.
        if (ObjectHelper.isSame(fetchedPost._id, sentPostId) || ObjectHelper.isSame(fetchedPost._id, postId)) {
            runOnUIThread { displayInFeed(fetchedPost) }
        }
    }

    /** The pickers changed the attachments (status: none are left); the button follows the post. */
    override fun togglePostButton(status: TogglePostEvent) {
        runOnUIThread { updatePostButton() }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Picker and camera results are passed on to the gallery, which answers through
        // onComplete.
        gallery?.handleOnActivityResult(requestCode, resultCode, data)
    }

    /** Picked photos (or a camera shot): the gallery already added them to selectedAttachments. */
    override fun onComplete(mAttachmentList: List<Attachment>) {
        addSelectedAttachments(ArrayList(mAttachmentList))
    }

    /** A picked document, or a trimmed video. */
    override fun onComplete(attachment: Attachment) {
        addSelectedAttachments(arrayListOf(attachment))
    }

    /** With no attachment left, every picker is offered again. */
    private fun enablePickers() {
        // Pickers stay as they are while any attachment is left.
        if (selectedAttachments.isNotEmpty()) return
        gallery?.setItemsEnabled(true, true, true, true, true)
        gallery?.setItemsAlpha(1f, 1f, 1f, 1f, 1f)
    }

    override fun uploadFileByService(fileUploaderModel: FileUploaderModel, isGroupPost: Boolean) {
        val context = activity ?: return
        val uploadIntent = Intent(context, UploadAttachmentService::class.java)
        uploadIntent.action = UploadAttachmentService.ACTION_START_UPLOAD
        uploadIntent.putExtra(UploadAttachmentService.EXTRA_POST_CREATE_REQUEST, fileUploaderModel)
        uploadIntent.putExtra(UploadAttachmentService.EXTRA_CHANNEL_ID, PreferenceManager.getChannelDBId())
        // The service receives the post id from uniqueId, which the presenter sets to the
        // request's _id.
        uploadIntent.putExtra(UploadAttachmentService.EXTRA_POST_ID, fileUploaderModel.uniqueId)
        uploadIntent.putExtra(UploadAttachmentService.EXTRA_POST_TYPE,
            if (isGroupPost) UploadAttachmentService.TYPE_POST_GROUP else UploadAttachmentService.TYPE_POST_ACTIVITY)
        SCLogsManager.getSCLogger().logDebug("Starting Service to Upload Attachments for Post")
        context.startService(uploadIntent)
    }

    // The rich text editor (RichTextWebView) asks through these, from its JavaScript thread.

    override fun getInitialRichText(id: Any?, responseMethodName: String) {
        val data = JSONObject()
        data.put("text", postText)
        // The editor starts from the post's stored rich data, not from the current richText.
        post?.richText?.data?.let { data.put("data", it) }
        binding?.richText?.callJsSuccess(data, responseMethodName, id)
    }

    /** data holds the plain "text" and the rich "data" of the post. */
    override fun onRichTextChange(data: JSONObject, id: Any?, responseMethodName: String) {
        val text = data.optString("text")
        val content = data.opt("data")
        // State changes are made on the UI thread, because this call arrives on the editor's
        // thread.
        runOnUIThread {
            postText = text
            // For example, {"text":"hi","data":{...}} yields postText "hi" and richText
            // {"data":"{...}"}; when "data" is absent, opt returns null and richText becomes null.
            richText = if (content != null) JSONObject().put("data", content.toString()).toString() else null
            checkForLink(text)
            updatePostButton()
        }
        // The editor is acknowledged at once with an empty object, before the UI-thread block
        // runs.
        binding?.richText?.callJsSuccess(JSONObject(), responseMethodName, id)
    }

    override fun getSpotDetails(id: Any?, responseMethodName: String) {
        val cache = SpotHomeUtilsMemoryCache.getInstance()
        val data = JSONObject()
        // Empty strings are sent when the spot cache is missing.
        data.put("_id", cache?.currentSpotId ?: "")
        data.put("name", cache?.currentSpotName ?: "")
        binding?.richText?.callJsSuccess(data, responseMethodName, id)
    }

    override fun getXSRFToken(id: Any?, responseMethodName: String) {
        // An empty token is sent when none is stored.
        binding?.richText?.callJsSuccess(PreferenceManager.getCSRFToken() ?: "", responseMethodName, id)
    }

    override fun onInitialConfig(id: Any?, responseMethodName: String) {
        val data = JSONObject()
        data.put("isEdit", isEdit)
        data.put("groupId", groupId ?: "")
        data.put("userId", PreferenceManager.getUserId() ?: "")
        binding?.richText?.callJsSuccess(data, responseMethodName, id)
    }

    // Selected attachments view

    override fun onFileRemoved(attachment: Attachment) {
        selectedAttachments.remove(attachment)
        // The attachments view is hidden once the last attachment is removed.
        if (selectedAttachments.isEmpty()) binding?.selectedAttachmentsView?.visibility = View.GONE
        enablePickers()
        updatePostButton()
    }

    override fun onAttachmentClick(attachment: Attachment) {
    }

    /** Its add button is hidden on this screen. */
    override fun onAddAttachment() {
    }

    override fun onAttachmentClear() {
        selectedAttachments.clear()
        enablePickers()
        embedlyTemplate = null
        binding?.selectedAttachmentsView?.visibility = View.GONE
        updatePostButton()
    }

    override fun onEmbedlyCardRemoved() {
        selectedAttachments.clear()
        embedlyTemplate = null
        // Reset so that the same link typed again is fetched anew.
        loadingEmbedlyUrl = ""
        binding?.selectedAttachmentsView?.visibility = View.GONE
        updatePostButton()
    }

    companion object {
        private const val MENU_ITEM_POST = 1
        private const val GROUP_BOTTOM_SHEET_TAG = "group_bottom_sheet"
        private const val GIPHY_DIALOG_TAG = "giphy_dialog"
        /**
         * Marker searched for in both texts to detect mentions.
         */
        private const val MENTION_TAG = "<__sc_user__"

        /** At most this many photos a post, as in comments. */
        private const val IMAGE_LIMIT = 10

        /** The rich text editor bundle, on the web bundles host. */
        private const val RICH_TEXT_EDITOR_URL = BuildConfig.ACTIONS_APP_BUNDLE_BASE_URL + "richtext/index.html"
    }

    inner class GiphyShareRunnable(private val event: GiphyMediaSelectedEvent) : Runnable {

        override fun run() {
            // The Giphy media is attached at once if storage permission is held; otherwise it is
            // attached only after the permission is granted.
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
     * Runs func only when permission is granted; on denial the pending action is dropped and only
     * a log entry remains.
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
     * Each of these listeners passes the kind the user chose to the matching share method; kinds
     * its dialog did not offer do nothing.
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

        override fun contentDocuments() {

        }
    }

    inner class SharedContentImagesDocumentsListener(private val imagesList: List<Any>,
                                                             private val documentsList: List<Any>
    ) : ContentTypeListener {

        override fun contentImages() {
            shareImages(imagesList)
        }

        override fun contentDocuments() {
            shareDocuments(documentsList)
        }

        override fun contentVideos() {

        }
    }

    inner class SharedContentVideosDocumentsListener(private val videoList: List<Any>,
                                                             private val documentsList: List<Any>
    ) : ContentTypeListener {

        override fun contentVideos() {
            shareVideo(videoList)
        }

        override fun contentDocuments() {
            shareDocuments(documentsList)
        }

        override fun contentImages() {

        }
    }

    inner class ImageDimenListener(
            private val attachment: Attachment,
            private val embedlyInfo: EmbedlyInfo,
            private val templateData: TemplateData)
        : RequestListener<Bitmap> {

        /**
         * Returning false lets Glide deliver the bitmap to the target, whose onResourceReady sets
         * the card.
         */
        override fun onResourceReady(resource: Bitmap?, model: Any,
                                     target: Target<Bitmap>, dataSource: DataSource,
                                     isFirstResource: Boolean): Boolean {
            return false
        }

        override fun onLoadFailed(
                e: GlideException?,
                model: Any, target: Target<Bitmap>,
                isFirstResource: Boolean): Boolean {

            // Posted to the handler, this swaps the attachment's URL for a fixed fallback image
            // address and loads that, so the card still gets a size.
            notLeakyHandler.post {
                attachment.url = "https://d16a35lzjcij1x.cloudfront.net/v2_no_image1562064777811.jpg"
                // Skipped if the fragment has lost its activity before the posted block runs.
                val context = activity ?: return@post
                GlideApp
                        .with(context)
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
            // Returning false lets Glide pass the failure on to the original target as well.
            return false
        }
    }

    class ContentTypeDialogClickListener(private val radioGroup: RadioGroup, private val listener: ContentTypeListener) : DialogInterface.OnClickListener {
        override fun onClick(dialogInterface: DialogInterface, which: Int) {
            // The button is matched back to a kind by comparing its text case-insensitively with
            // the label strings.
            val id = radioGroup.checkedRadioButtonId
            val radioButton = radioGroup.findViewById(id) as RadioButton

            val selectedRadioText = radioButton.text.toString()

            if (!TextUtils.isEmpty(selectedRadioText)) {
                if (radioButton.context.getString(R.string.documents).equals(selectedRadioText, ignoreCase = true)) {
                    listener.contentDocuments()
                } else if (radioButton.context.getString(R.string.images).equals(selectedRadioText, ignoreCase = true)) {
                    listener.contentImages()
                } else if (radioButton.context.getString(R.string.video).equals(selectedRadioText, ignoreCase = true)) {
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
        override fun onShow(dialogInterface: DialogInterface) {
            // Both call sites set a positive and a negative button, so neither lookup is null once
            // the dialog shows.
            val positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            positiveButton.setTextColor(AppTheme.getInstance(dialogView.context).primaryColor)

            val negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
            negativeButton.setTextColor(AppTheme.getInstance(dialogView.context).primaryColor)
        }
    }

    object CloseDialogClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialogInterface: DialogInterface, which: Int) {
            dialogInterface.dismiss()
        }
    }

    class FocusKeyboardRunnable(private val editText: EditText) : Runnable {
        override fun run() {
            GarriVikUtils.showKeyboard(editText)
        }
    }
}
