/*
 * Shows a form for creating a new group or editing an existing one: name, description, access
 * level, two social checkboxes and an optional icon. onCreate reads the screen mode, group style
 * and group from the arguments. onViewCreated binds and prefills the views, and onActivityCreated
 * builds the access list. Every edit calls enableDisableBtnUI, which invalidates the options menu
 * so onPrepareOptionsMenu runs shouldEnableCreateBtn again and enables or dims the action button.
 * A picked image goes from the bottom sheet to the crop fragment and then to onGroupPicSelected,
 * which saves it in the background into mSelectedImagePath. Tapping the action button builds a
 * GroupCreateRequest for the presenter, whose callbacks post bus events and close the screen or
 * show a toast.
 */
package com.garrivik.milestone.home.groups.fragments

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.provider.MediaStore
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.mikhaellopez.circularimageview.CircularImageView
import com.garrivik.R
import com.nguyenhoanglam.imagepicker.model.Asset
import com.garrivik.milestone.activities.HomeActivity
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.base.marker.BackAndTitleOnly
import com.garrivik.milestone.base.marker.HandleBackPress
import com.garrivik.milestone.callbacks.BottomSheetCustomCallbacks
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.ChoosedEditedProfilePicEvent
import com.garrivik.milestone.events.UpdateGroupInfoEvent
import com.garrivik.milestone.fragments.BottomSheetFragment
import com.garrivik.milestone.fragments.EditSelectedProfilePicFragment
import com.garrivik.milestone.glide.GlideApp
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.home.groups.adapters.AccessSelectionAdapter
import com.garrivik.milestone.home.groups.events.NavigateToGroupEvent
import com.garrivik.milestone.home.groups.interfaces.GroupCreatePresenterContract
import com.garrivik.milestone.home.groups.models.AccessOption
import com.garrivik.milestone.home.groups.presenter.GroupCreatePresenter
import com.garrivik.milestone.home.groups.requests.GroupCreateRequest
import com.garrivik.milestone.listener.SCTextWatcher
import com.garrivik.milestone.models.GalleryAsset
import com.garrivik.milestone.models.response.Groups
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.Logger
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.SCLogsManager
import com.garrivik.milestone.utils.GarriVikUtils
import com.garrivik.milestone.utils.Utils
import com.garrivik.milestone.utils.file.FileUtils
import com.garrivik.milestone.utils.file.saveImageAsset
import com.garrivik.milestone.base.BaseActivity
import com.garrivik.milestone.views.custom.LoadingButton
import com.garrivik.milestone.views.custom.SCTextInputEditText
import com.garrivik.milestone.views.custom.SCTextInputLayout
import com.garrivik.milestone.views.custom.SCTextView
import com.garrivik.milestone.views.custom.cropImage.cropImgAdditional.CropDemoPreset

import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Serves as the presenter's view, the click listener for the icon, layout and action button, the
 * bottom sheet's result callback and the access list's change listener; back presses arrive
 * through handleBack and go through the same discard check as the toolbar's home button.
 */
class GroupCreateFragment : BaseFragment(), View.OnClickListener, GroupCreatePresenterContract.View, BottomSheetCustomCallbacks,
    AccessSelectionAdapter.OnAccessOptionChangeListener, BackAndTitleOnly, HandleBackPress {

    // region members
    private lateinit var mGroup: Groups
    /**
     * View references below are bound once in initializeViews, except mCreateBtn, which is only
     * assigned when the options menu is created.
     */
    private lateinit var mNameTextInputLayout: SCTextInputLayout
    private lateinit var mDescriptionTextInputLayout: SCTextInputLayout
    private lateinit var mGroupNameEdittext: SCTextInputEditText
    private lateinit var mGroupDescriptionEdittext: SCTextInputEditText
    private lateinit var mCreateBtn: LoadingButton
    private lateinit var mAccessList: RecyclerView
    private lateinit var mScrollView: NestedScrollView
    private lateinit var mUploadTxtView: SCTextView
    private lateinit var mUploadImgView: CircularImageView
    private lateinit var mUploadIcon: ImageView
    private lateinit var mAccessTxtView: SCTextView
    private lateinit var mDisplayTxtView: SCTextView
    private lateinit var mRBPost: CheckBox
    private lateinit var mRBLikComment: CheckBox
    private lateinit var mSocialSettingTxtView: SCTextView
    private lateinit var mLikeView: ConstraintLayout
    private lateinit var mPostView: ConstraintLayout
    /**
     * Created and attached in initPresenter and set to null in onDestroy; the create path
     * dereferences it with !!, so it must be non-null whenever the action button can be tapped.
     */
    private var mPresenter: GroupCreatePresenterContract.Presenter? = null

    /**
     * The newly picked icon, saved as a local asset; null means no new image. Any non-null value
     * counts as an image change and switches create and update to their WithImage variants.
     */
    private var mSelectedImagePath: GalleryAsset? = null

    // Images picked from the gallery
    private var mImagesList: MutableList<GalleryAsset> = ArrayList()
    /**
     * Built either in initializeViews from the edited group's security or in onActivityCreated
     * with the first option selected; the same list object is handed to the adapter and read by
     * getSecurityType.
     */
    private lateinit var mAccessOptions: MutableList<AccessOption>

    /**
     * Tapping this layout opens the picker through handleUploadImgTxtClick.
     */
    private lateinit var mImageUploadLayout: RelativeLayout

    /**
     * DELETE and UPLOAD are stored as mUploadIcon's tag, and the upload_icon click branch reads
     * the tag to decide between clearing the image and opening the picker.
     */
    private val DELETE = "delete"
    private val UPLOAD = "upload"
    /**
     * Defaults to create mode and feed style unless the arguments carry SCREEN_MODE or
     * GROUP_STYLE.
     */
    private var mScreenMode = CREATE_MODE
    private var mGroupStyle = FEED_GROUP
    /**
     * Holds the group's icon once it has been cleared or replaced in edit mode; a non-null value
     * counts as an image change, and confirming a discard writes it back into mGroup.icon.
     */
    private var mOldIcon: String? = null

    // endregion

    // region methods
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments

        // A missing bundle or missing key leaves the defaults; mGroup stays uninitialized unless
        // GROUP_OBJECT is present, which the edit-mode prefill checks with isInitialized.
        if (args != null) {
            if (args.containsKey(GROUP_OBJECT)) {
                // The parcelable is cast straight to Groups, so the GROUP_OBJECT value has to be a
                // Groups instance.
                mGroup = args.getParcelable<Parcelable>(GROUP_OBJECT) as Groups
            }

            if (args.containsKey(SCREEN_MODE)) {
                mScreenMode = args.getInt(SCREEN_MODE)
            }

            if (args.containsKey(GROUP_STYLE)) {
                mGroupStyle = args.getInt(GROUP_STYLE)
            }
        }
        // Needed so onCreateOptionsMenu runs; that is where mCreateBtn is created and clicked.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent, so layout params from a container are not applied to the
        // root.
        return inflater.inflate(R.layout.fragment_group_create, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The toolbar title depends on mScreenMode and mGroupStyle, which onCreate has already
        // set.
        setupActionBar()
        initializeViews(view)
        // Runs after initializeViews because it toggles views that are bound there.
        setGroupOptionVisibility()
    }

    private fun initializeViews(view: View) {
        // The presenter is attached before any listener that can reach it is installed.
        initPresenter()
        mScrollView = view.findViewById(R.id.group_create_scroll_view)
        mNameTextInputLayout = view.findViewById(R.id.text_input_group_name)
        mDescriptionTextInputLayout = view.findViewById(R.id.text_input_group_description)
        mGroupNameEdittext = view.findViewById(R.id.et_group_name)
        mGroupDescriptionEdittext = view.findViewById(R.id.et_group_description)
        mAccessTxtView = view.findViewById(R.id.access_text)
        mDisplayTxtView = view.findViewById(R.id.display_picture_text)
        mAccessList = view.findViewById(R.id.access_selection_list)
        mImageUploadLayout = view.findViewById(R.id.upload_image_layout)
        mUploadTxtView = view.findViewById(R.id.upload_image_text)
        mUploadImgView = view.findViewById(R.id.upload_image)
        mUploadIcon = view.findViewById(R.id.upload_icon)
        mRBPost = view.findViewById(R.id.rb_post)
        mRBLikComment = view.findViewById(R.id.rb_like)
        mSocialSettingTxtView = view.findViewById(R.id.social_settings_text)
        mPostView = view.findViewById(R.id.post_view)
        mLikeView = view.findViewById(R.id.like_view)

        // Starts in the no-image state: placeholder picture and an UPLOAD tag, so tapping the icon
        // opens the picker.
        mUploadImgView.setImageResource(R.drawable.ic_group_placeholder_iv)
        mUploadIcon.tag = UPLOAD

        // Scroll change listeners on a plain View need API 23; there, scrolling while either text
        // field has focus hides the keyboard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mScrollView.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                if (mGroupNameEdittext.isFocused || mGroupDescriptionEdittext.isFocused) {
                    GarriVikUtils.hideKeyboard(mScrollView)
                }
            }
        }

        mUploadIcon.setOnClickListener(this)
        mImageUploadLayout.setOnClickListener(this)
        // Both fields use the same watcher, so every text change re-evaluates whether the action
        // button is enabled.
        mGroupNameEdittext.addTextChangedListener(ButtonStateTextWatcher())
        mGroupDescriptionEdittext.addTextChangedListener(ButtonStateTextWatcher())

        // Create-mode checkbox defaults come from the current spot's group preferences; edit mode
        // overwrites them below when the group has its own preferences.
        val homeMemoryCache = SpotHomeUtilsMemoryCache.getInstance()
        val currentSpotInfo = homeMemoryCache.getCurrentSpotInfo()

        mRBPost.isChecked = currentSpotInfo.preferences?.group?.ugc_enabled ?: true
        // Elvis binds tighter than &&, so each flag falls back to true on its own; for example,
        // comment unset and like false gives true && false, which is false.
        mRBLikComment.isChecked = currentSpotInfo.preferences?.group?.sponsored_comment_enabled ?: true &&
                currentSpotInfo.preferences?.group?.sponsored_like_enabled ?: true

        // Either checkbox toggling refreshes the action button, since a changed setting counts as
        // an edit in shouldEnableCreateBtn.
        mRBPost.setOnCheckedChangeListener { buttonView, isChecked ->
            enableDisableBtnUI()
        }

        mRBLikComment.setOnCheckedChangeListener { buttonView, isChecked ->
            enableDisableBtnUI()
        }

        // Apply colors based on theme
        ColoriseUtil.coloriseText(mUploadTxtView, AppTheme.getInstance(mUploadTxtView.context).primaryColor)
        ColoriseUtil.coloriseImageView(mUploadImgView, AppTheme.getInstance(mUploadImgView.context).primaryDarkColor)
        mUploadImgView.setBackgroundColor(AppTheme.getInstance(mUploadImgView.context).secondaryColor)
        ColoriseUtil.coloriseImageView(mUploadIcon, AppTheme.getInstance(mUploadIcon.context).primaryColor)
        ColoriseUtil.setCheckBoxTint(mRBPost, AppTheme.getInstance(mRBPost.context).primaryColor)
        ColoriseUtil.setCheckBoxTint(mRBLikComment, AppTheme.getInstance(mRBLikComment.context).primaryColor)
        ColoriseUtil.coloriseEditText(mGroupNameEdittext, AppTheme.getInstance(mGroupNameEdittext.context).greyTextColor)
        ColoriseUtil.coloriseEditText(mGroupDescriptionEdittext, AppTheme.getInstance(mGroupDescriptionEdittext.context).greyTextColor)
        // The description field shows a Done action; setRawInputType sets sentence capitalisation
        // without changing the field's key listener.
        mGroupDescriptionEdittext.imeOptions = EditorInfo.IME_ACTION_DONE
        mGroupDescriptionEdittext.setRawInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
        ColoriseUtil.setTextInputLayoutColor(mNameTextInputLayout, AppTheme.getInstance(mNameTextInputLayout.context).primaryColor)
        ColoriseUtil.setTextInputLayoutColor(mDescriptionTextInputLayout, AppTheme.getInstance(mDescriptionTextInputLayout.context).primaryColor)
        DrawableCompat.setTintList(mGroupNameEdittext.background, ColorStateList.valueOf(AppTheme.getInstance(mGroupNameEdittext.context).greyTextColor))
        DrawableCompat.setTintList(mGroupDescriptionEdittext.background, ColorStateList.valueOf(AppTheme.getInstance(mGroupDescriptionEdittext.context).greyTextColor))

        // Edit mode prefills name, description, icon, access selection and checkboxes from the
        // group; without a group object every field keeps its create-mode default.
        if (mScreenMode == EDIT_MODE) {
            if (::mGroup.isInitialized) {
                mGroupNameEdittext.setText(mGroup.name)
                mGroupDescriptionEdittext.setText(mGroup.description)

                // A non-empty icon URL switches the image area to its loaded state with a delete
                // button.
                if (mGroup.icon != null && mGroup.icon.isNotEmpty()) {
                    loadImageToImageView(mUploadImgView, mGroup.icon)
                }

                // The options are matched by mapping each title through getGroupSecurityType; for
                // example, security "GATED" selects the title "Closed". Titles that match none of
                // the three names map to PUBLIC.
                if (!::mAccessOptions.isInitialized) {
                    val titles = mAccessList.context.resources.getStringArray(R.array.access_options)
                    val descriptions = mAccessList.context.resources.getStringArray(R.array.access_option_descriptions)
                    val defaultSelection = mGroup.security

                    mAccessOptions = ArrayList()
                    for (i in titles.indices) {
                        // If several titles map to the group's value, more than one option starts
                        // out selected, and getSecurityType uses the first.
                        val selected = defaultSelection.equals(getGroupSecurityType(titles[i]))
                        val option = AccessOption(titles[i], descriptions[i], selected)
                        mAccessOptions.add(option)
                    }
                }

                // The group's own preferences override the spot defaults; the like/comment box is
                // checked only if both sponsored flags are true.
                if (mGroup.preferences != null) {
                    mRBPost.isChecked = mGroup.preferences.ugc_enabled
                    mRBLikComment.isChecked = mGroup.preferences.sponsored_comment_enabled && mGroup.preferences.sponsored_like_enabled
                }
            }
        }
    }

    /**
     * This runs after onViewCreated, so a list already built for edit mode is kept; otherwise a
     * fresh list is built with only the first option selected.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val titles = mAccessList.context.resources.getStringArray(R.array.access_options)
        val descriptions = mAccessList.context.resources.getStringArray(R.array.access_option_descriptions)

        if (!::mAccessOptions.isInitialized) {
            mAccessOptions = ArrayList()
            for (i in titles.indices) {
                val selected = i == 0
                val option = AccessOption(titles[i], descriptions[i], selected)
                mAccessOptions.add(option)
            }
        }

        // Local names reuse the member prefix, but these are plain locals that are not kept after
        // this method.
        val mLayoutManager = LinearLayoutManager(mAccessList.context)
        mLayoutManager.orientation = RecyclerView.VERTICAL
        val mAdapter = AccessSelectionAdapter(mAccessOptions, this)

        mAccessList.layoutManager = mLayoutManager
        mAccessList.adapter = mAdapter
        // With nested scrolling off, the list moves together with the surrounding NestedScrollView
        // instead of scrolling on its own.
        mAccessList.isNestedScrollingEnabled = false
        // The first menu pass may run before the edit-mode values are in place, so the button
        // state is computed again here.
        enableDisableBtnUI()
    }

    private fun setGroupOptionVisibility() {
        // Chat groups hide the social settings heading and both checkbox rows; any other style
        // shows them.
        if (mGroupStyle == CHAT_GROUP) {
            mSocialSettingTxtView.visibility = View.GONE
            mLikeView.visibility = View.GONE
            mPostView.visibility = View.GONE
        } else {
            mSocialSettingTxtView.visibility = View.VISIBLE
            mLikeView.visibility = View.VISIBLE
            mPostView.visibility = View.VISIBLE
        }
    }

    override fun handleBack() {
        checkForChangesAndDismiss()
    }

    override fun onClick(view: View?) {
        // view may be null, and a null or unknown id matches no branch.
        when (view?.id) {

            R.id.upload_image_layout -> {
                handleUploadImgTxtClick()
            }

            android.R.id.home -> {
                checkForChangesAndDismiss()
            }

            // Reached through the action view's listener in onCreateOptionsMenu, and only while
            // the button is enabled.
            R.id.lb_create -> {
                // With no socket connection the loading state is cancelled, a toast is shown, and
                // nothing is sent.
                if (!NetworkUtils.isSocketConnected()) {
                    mCreateBtn.onStopLoading()
                    Toast.makeText(context, context?.getString(R.string.no_internet_conn), Toast.LENGTH_LONG).show()
                    return
                }

                // A request already in progress makes further taps do nothing.
                if (mPresenter!!.isLoading()) return
                val request = GroupCreateRequest()
                val securityType = getSecurityType()
                request.setGroupName(mGroupNameEdittext.text.toString().trim())
                request.setGroupDescription(mGroupDescriptionEdittext.text.toString().trim())
                request.setUgcEnabled(mRBPost.isChecked)
                // The single like/comment checkbox sets both sponsored flags to the same value.
                request.setSponsored_comment_enabled(mRBLikComment.isChecked)
                request.setSponsored_like_enabled(mRBLikComment.isChecked)

                // Feed style sends "FEED" with feed on and chat off; any other style sends "CHAT"
                // with feed off and chat on.
                if (mGroupStyle == FEED_GROUP) {
                    request.setGroupStyle("FEED")
                    request.setFeedStyle(true)
                    request.setChatEnabled(false)
                } else {
                    request.setGroupStyle("CHAT")
                    request.setFeedStyle(false)
                    request.setChatEnabled(true)
                }

                request.setType("VISIBLE")
                request.setSecurity(securityType)
                // The button shows loading from here until a success callback closes the screen or
                // a failure callback calls resetCreateBtn.
                mCreateBtn.onStartLoading()

                if (mScreenMode == EDIT_MODE) {
                    request.set_id(mGroup._id)
                    request.set_owner(mGroup._owner)
                    // The current mGroup.icon is sent, and it is already blank if the icon was
                    // deleted or replaced, since those paths clear it.
                    val response = mGroup.icon
                    request.setGroupIcon(response)
                    // The image is uploaded only when the new asset has a non-empty URL different
                    // from the group's icon; otherwise a plain update is sent.
                    if (mSelectedImagePath != null && mSelectedImagePath!!.url?.isNotEmpty() == true && !mSelectedImagePath?.url
                            .equals(mGroup.icon)
                    ) {
                        // The presenter gets a file path resolved from the asset's content URI.
                        mPresenter?.updateGroupWithImage(request, Utils.getRealPathFromURI(mSelectedImagePath?.uri))
                    } else {
                        mPresenter?.updateGroup(request)
                    }
                } else {
                    // Create mode uploads the picked image when its URL is non-empty, and
                    // otherwise creates the group without an icon.
                    if (mSelectedImagePath != null && mSelectedImagePath!!.url?.isNotEmpty() == true) {
                        mPresenter?.createGroupWithImage(request, Utils.getRealPathFromURI(mSelectedImagePath?.uri))
                    } else {
                        mPresenter?.createGroup(request)
                    }
                }
            }

            R.id.upload_icon -> {
                // The tag reflects the image state: DELETE after an image is shown, UPLOAD after
                // it is cleared or before any is loaded.
                if (mUploadIcon.getTag().equals(DELETE)) {
                    deleteSelectedImage()
                } else if (mUploadIcon.getTag().equals(UPLOAD)) {
                    openGalleryCameraBottomSheet()
                }
            }

        }
    }

    /**
     * Opens the picker only when the label reads exactly the upload or change text; any other
     * label does nothing.
     */
    private fun handleUploadImgTxtClick() {
        if (mUploadTxtView.text != null) {
            if (mUploadTxtView.text.toString().equals(mUploadTxtView.resources.getString(R.string.text_upload_image))) {
                openGalleryCameraBottomSheet()
            } else if (mUploadTxtView.text.toString().equals(mUploadTxtView.resources.getString(R.string.text_change_image))) {
                openGalleryCameraBottomSheet()
            }
        }
    }

    /**
     * In edit mode a non-empty group icon is moved into mOldIcon and mGroup.icon is blanked, so
     * the next save sends an empty icon and isImageChanged turns true.
     */
    private fun deleteSelectedImage() {
        if (mScreenMode == EDIT_MODE) {
            if (mGroup != null && mGroup.icon != null && mGroup.icon.isNotEmpty()) {
                mOldIcon = mGroup.icon
                mGroup.icon = ""
            }
        }

        // Restores the no-image state: upload icon with UPLOAD tag, placeholder picture, no
        // selected asset and the upload label.
        mUploadIcon.setImageResource(R.drawable.ic_upload)
        mUploadIcon.tag = UPLOAD
        ColoriseUtil.coloriseImageView(mUploadIcon, AppTheme.getInstance(mUploadIcon.context).primaryColor)
        mSelectedImagePath = null

        mUploadTxtView.text = mUploadTxtView.resources.getString(R.string.text_upload_image)
        mUploadImgView.setImageResource(R.drawable.ic_group_placeholder_iv)
        ColoriseUtil.coloriseImageView(mUploadImgView, AppTheme.getInstance(mUploadImgView.context).primaryDarkColor)
        enableDisableBtnUI()
    }

    /**
     * Shows a remote image as the group icon and turns the side icon into a delete button.
     */
    private fun loadImageToImageView(view: CircularImageView, image: String) {
        // When the URL equals the group's own icon, as in the edit-mode prefill, nothing is
        // stashed, so the screen still counts as unchanged.
        if (mScreenMode == EDIT_MODE) {
            if (mGroup != null && mGroup.icon != null && mGroup.icon.isNotEmpty()) {
                // A different URL moves the old icon into mOldIcon and blanks mGroup.icon.
                if (!mGroup.icon.equals(image)) {
                    mOldIcon = mGroup.icon
                    mGroup.icon = ""
                }
            }
        }
        view.clearColorFilter()
        view.setBackground(ResourcesCompat.getDrawable(view.getResources(), R.drawable.circle_bg, null))
        ColoriseUtil.coloriseShapeDrawable(view, AppTheme.getInstance(view.context).lightColor, AppTheme.getInstance(view.context).primaryDarkColor, 0)
        // The memory cache is skipped, and only the source data is cached on disk.
        GlideApp.with(requireActivity()).load(image).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.DATA).into(view)
        mUploadTxtView.text = mUploadTxtView.resources.getString(R.string.text_change_image)
        mUploadIcon.setImageResource(R.drawable.trash_bot)
        mUploadIcon.tag = DELETE
        ColoriseUtil.coloriseImageView(mUploadIcon, AppTheme.getInstance(mUploadIcon.context).primaryColor)
        enableDisableBtnUI()
    }

    /**
     * Like loadImageToImageView, but for a freshly saved asset; the stash check compares the
     * asset's URL with the group's icon.
     */
    private fun loadLocalImageToImageView(view: CircularImageView, image: GalleryAsset) {
        if (mScreenMode == EDIT_MODE) {
            if (mGroup != null && mGroup.icon != null && mGroup.icon.isNotEmpty()) {
                if (!mGroup.icon.equals(image.url)) {
                    mOldIcon = mGroup.icon
                    mGroup.icon = ""
                }
            }
        }
        view.clearColorFilter()
        view.setBackground(ResourcesCompat.getDrawable(view.getResources(), R.drawable.circle_bg, null))
        ColoriseUtil.coloriseShapeDrawable(view, AppTheme.getInstance(view.context).lightColor, AppTheme.getInstance(view.context).primaryDarkColor, 0)
        val res = com.bumptech.glide.signature.ObjectKey(image.url!!)
        // On API 29 and above Glide loads the asset's content URI; below that it loads the URL
        // string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            GlideApp.with(requireActivity()).load(image.uri).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.DATA).into(view)
        } else {
            GlideApp.with(requireActivity()).load(image.url).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.DATA).into(view)
        }
        mUploadTxtView.text = mUploadTxtView.resources.getString(R.string.text_change_image)
        mUploadIcon.setImageResource(R.drawable.trash_bot)
        mUploadIcon.tag = DELETE
        ColoriseUtil.coloriseImageView(mUploadIcon, AppTheme.getInstance(mUploadIcon.context).primaryColor)
        enableDisableBtnUI()
    }

    /**
     * Failure callbacks may not arrive on the main thread, so the button reset, toast and keyboard
     * hiding are posted to the UI thread, and dropped if the fragment is no longer attached.
     */
    private fun handleErrorCallback(message: String?) {
        val task = Runnable {
            resetCreateBtn()
            Toast.makeText(context, message, Toast.LENGTH_LONG).show()
            GarriVikUtils.hideKeyboard(mGroupNameEdittext)
        }

        if (activity != null && isAdded) {
            activity?.runOnUiThread(task)
        }
    }

    /**
     * Picks one of four titles from style and mode; any style other than feed or chat gives an
     * empty title.
     */
    private fun getToolbarTitle(): String {
        var title = ""

        if (mGroupStyle == FEED_GROUP) {
            title = if (mScreenMode == CREATE_MODE) {
                getString(R.string.text_new_feed_group)
            } else {
                getString(R.string.text_edit_feed_group)
            }
        } else if (mGroupStyle == CHAT_GROUP) {
            title = if (mScreenMode == CREATE_MODE) {
                getString(R.string.text_new_chat_group)
            } else {
                getString(R.string.text_edit_chat_group)
            }
        }

        return title
    }

    private fun getActionBtnText(): String {
        var title = ""
        title = if (mScreenMode == CREATE_MODE) {
            getString(R.string.text_create)
        } else {
            getString(R.string.text_save)
        }
        return title
    }

    /**
     * Requires a trimmed name of at least two characters and a non-empty description; for example,
     * "A" fails and "AB" with "x" passes. In edit mode it also returns false when nothing differs
     * from the group.
     */
    private fun shouldEnableCreateBtn(): Boolean {
        val name = mGroupNameEdittext.text.toString().trim()
        val description = mGroupDescriptionEdittext.text.toString().trim()
        val justCreateFlag = !TextUtils.isEmpty(name) && !TextUtils.isEmpty(description) && name.length >= 2

        if (mScreenMode == EDIT_MODE) {
            if (mGroup == null) return justCreateFlag // if group details is not present, keep this..

            // A feed group without preferences skips the comparison, because the checkbox check
            // below reads mGroup.preferences.
            if (mGroup.preferences == null && mGroupStyle != CHAT_GROUP) return justCreateFlag // if preference is not present, keep this..

            // Name, description, security and image unchanged: a chat group counts as unchanged,
            // and a feed group only if all three preference flags also match the checkboxes.
            if (mGroup.name.equals(name) && mGroup.description.equals(description) && mGroup.security.equals(
                    getSecurityType()
                )
                && !isImageChanged()
            ) {
                if (mGroupStyle == CHAT_GROUP) {
                    return false
                } else if (mRBPost.isChecked == mGroup.preferences.ugc_enabled && mRBLikComment.isChecked == mGroup.preferences.sponsored_like_enabled
                    && mRBLikComment.isChecked == mGroup.preferences.sponsored_comment_enabled
                ) {
                    return false
                }
            }
        }

        return justCreateFlag
    }

    /**
     * True once a new image has been picked or the group's icon was cleared or replaced.
     */
    fun isImageChanged(): Boolean {
        return mSelectedImagePath != null || mOldIcon != null
    }

    /**
     * Returns the mapped value of the first selected option, or "PUBLIC" when the list has not
     * been built or nothing is selected.
     */
    fun getSecurityType(): String {
        var security = "PUBLIC"
        if (::mAccessOptions.isInitialized) {
            for (access in mAccessOptions) {
                if (access.selected) {
                    security = getGroupSecurityType(access.text)
                    break
                }
            }
        }
        return security
    }

    /**
     * Maps the display titles "Open", "Closed" and "Private" to PUBLIC, GATED and PRIVATE; null or
     * any other text gives PUBLIC.
     */
    fun getGroupSecurityType(accessText: String?): String {
        var security = "PUBLIC"
        when (accessText) {
            "Open" -> security = "PUBLIC"
            "Closed" -> security = "GATED"
            "Private" -> security = "PRIVATE"
        }
        return security
    }

    /**
     * Uses the same test as the action button: if the form is valid and changed, the user must
     * confirm the discard. Otherwise the screen closes at once, so an invalid form, such as a
     * one-letter name, closes without asking.
     */
    private fun checkForChangesAndDismiss() {
        if (shouldEnableCreateBtn()) {
            showConfirmationDialog()
        } else {
            runOnUIThread(Runnable {
                GarriVikUtils.hideKeyboard(mGroupNameEdittext)
                (activity as BaseActivity).finishCurrentFragment()
            })
        }
    }

    /**
     * Builds a non-cancelable discard dialog from a custom layout; only Yes closes the screen.
     */
    private fun showConfirmationDialog() {
        val view = LayoutInflater.from(activity).inflate(R.layout.layout_dialog, null, false)
        val titleTv = view.findViewById<TextView>(R.id.tv_alert_title)
        val messageTv = view.findViewById<TextView>(R.id.tv_alert_message)
        ColoriseUtil.coloriseText(titleTv, AppTheme.getInstance(titleTv.context).darkTextColor)
        titleTv.text = getString(R.string.confirm)
        messageTv.text = getString(R.string.text_group_discard)
        val builder = AlertDialog.Builder(requireActivity())
        builder.setView(view)
        // Confirming puts the stashed icon back into mGroup, so the group object keeps its
        // original icon after the discarded edit.
        builder.setPositiveButton(R.string.yes) { dialog, which ->
            if (mOldIcon != null) {
                mGroup.icon = mOldIcon
            }
            dialog.dismiss()
            runOnUIThread(Runnable {
                GarriVikUtils.hideKeyboard(mGroupNameEdittext)
                (activity as BaseActivity).finishCurrentFragment()
            })
        }
        builder.setNegativeButton(R.string.no) { dialog, which -> dialog.dismiss() }
        builder.setCancelable(false)
        val dialog = builder.create()
        dialog.show()
        // AlertDialog returns its buttons only after show, so the colours are applied after the
        // dialog is shown.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(AppTheme.getInstance(view.context).primaryColor)
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(AppTheme.getInstance(view.context).greyTextColor)
    }

    /**
     * Unregisters the presenter's bus subscription registered in onStart, then drops the
     * presenter.
     */
    override fun onDestroy() {
        super.onDestroy()
        unRegisterEventBus()
        mPresenter = null
    }

    fun registerEventBus() {
        if (mPresenter != null) {
            mPresenter?.registerEventBus()
        }
    }

    fun unRegisterEventBus() {
        if (mPresenter != null) {
            mPresenter?.unRegisterEventBus()
        }
    }

    /**
     * Reuses an existing presenter and attaches this view to it again each time the view is
     * created.
     */
    fun initPresenter() {
        if (mPresenter == null) {
            mPresenter = GroupCreatePresenter()
        }
        mPresenter?.attachView(this)
    }

    override fun onAccessChanged() {
        enableDisableBtnUI()
    }

    /**
     * Invalidating the menu makes the framework call onPrepareOptionsMenu, which enables or dims
     * the action button.
     */
    fun enableDisableBtnUI() {
        if (activity != null) {
            activity?.invalidateOptionsMenu()
        }
    }

    /**
     * The action button is a custom view inside the menu item, so mCreateBtn only exists after
     * this runs.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_create_group, menu)
        val menuItem = menu.findItem(R.id.item_create_group)
        mCreateBtn = menuItem.actionView.findViewById(R.id.lb_create)
        mCreateBtn.setButtonColor(AppTheme.getInstance(mCreateBtn.context).whiteTextColor)
        mCreateBtn.setTextColor(AppTheme.getInstance(mCreateBtn.context).primaryColor)
        mCreateBtn.setButtonText(getActionBtnText())

        // The custom action view handles its own clicks
        mCreateBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (mCreateBtn.isEnabled) {
                    this@GroupCreateFragment.onClick(mCreateBtn)
                }
            }
        })
    }

    /**
     * Only a successful result with request code 201 is handled, which the code logs as the
     * gallery request. Other codes and failed results are only logged, and any exception while
     * handling is logged rather than thrown.
     */
    override fun onActivityResultFromBottomSheet(requestCode: Int, resultCode: Int, data: Intent?, tag: String?) {
        SCLogsManager.getSCLogger().logInfo("onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = ["
                + resultCode + "], data = [" + data + "]")

        try {
            if (resultCode == Activity.RESULT_OK) {
                // The previous pick is dropped before the new one is read.
                mImagesList.clear()

                if (requestCode == 201) {
                    SCLogsManager.getSCLogger().logInfo("REQUEST_GALLERY_CODE")
                    onRequestGalleryCode(mImagesList, data)
                } else {
                    SCLogsManager.getSCLogger()
                        .logError(" Request code is not of camera/gallery type: $requestCode")
                }
            } else {
                SCLogsManager.getSCLogger()
                    .logError(" Request for system_resource(camera/gallery) failed: $resultCode")
            }
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logError(e)
        }
    }

    /**
     * Reads the picker's assets from the "ImagePickerAssets" extra; a missing extra throws at !!,
     * and the caller's try/catch logs it.
     */
    fun onRequestGalleryCode(imagesList: MutableList<GalleryAsset>, data: Intent?) {
        val selectedAssetList = ArrayList<GalleryAsset>()

        if (data != null) {
            val assets = data.getParcelableArrayListExtra<Asset>("ImagePickerAssets")!!
            SCLogsManager.getSCLogger().logInfo("REQUEST_GALLERY_CODE")

            val imageFormatAssets = FileUtils.getGalleryAssetsFromAssets(assets)
            // If the picker returned a video, the list is left unchanged and nothing opens.
            if (!FileUtils.isVideoAsset(assets)) {
                imagesList.clear()
                if (imageFormatAssets != null) {
                    imagesList.addAll(imageFormatAssets)
                }

                // Scaled copies are made before the crop screen reads the first entry; only a
                // single image opens the crop screen.
                GarriVikUtils.createScaledImages(imagesList, activity)
                if (imagesList.size == 1) {
                    // load edit fragment..
                    loadEditProfilePicActivity()
                }
            }
        }
    }

    /**
     * Registered on every start; onDestroy is where the presenter unregisters.
     */
    override fun onStart() {
        super.onStart()
        registerEventBus()
    }

    /**
     * Prefers the event's URI over its bitmap. A URI is decoded on the calling thread, and a
     * decode failure is logged and treated as null.
     */
    override fun onGroupPicSelected(choosedEditedProfilePicEvent: ChoosedEditedProfilePicEvent) {
        if (choosedEditedProfilePicEvent.uri != null) {
            val path: Bitmap? = if (choosedEditedProfilePicEvent.uri != null) {
                try {
                    MediaStore.Images.Media.getBitmap(requireActivity().contentResolver, choosedEditedProfilePicEvent.uri)
                } catch (e: Exception) {
                    SCLogsManager.getSCLogger().logError(e)
                    null
                }
            } else {
                null
            }
            if (path != null) {
                // Saving the PNG asset runs on the Default dispatcher. mSelectedImagePath is set
                // there, and the image is shown on Main only if the fragment is still added.
                GlobalScope.launch(Dispatchers.Default) {
                    context?.let {
                        val galleryAsset = it.saveImageAsset(path, Bitmap.CompressFormat.PNG)
                        galleryAsset?.let {
                            mSelectedImagePath = galleryAsset
                        }
                        withContext(Dispatchers.Main) {
                            if (galleryAsset != null && isAdded) {
                                loadLocalImageToImageView(mUploadImgView, galleryAsset)
                            }
                        }
                    }
                }
            } else {
                SCLogsManager.getSCLogger().logWarn("Bitmap is null. Uri: ${choosedEditedProfilePicEvent.uri}")
            }
        } else if (choosedEditedProfilePicEvent.bitmap != null) {
            // Same background save and main-thread display as the URI branch, using the bitmap
            // carried by the event.
            GlobalScope.launch(Dispatchers.Default) {
                context?.let {
                    val galleryAsset = it.saveImageAsset(choosedEditedProfilePicEvent.bitmap, Bitmap.CompressFormat.PNG)
                    galleryAsset?.let {
                        mSelectedImagePath = galleryAsset
                    }
                    withContext(Dispatchers.Main) {
                        if (galleryAsset != null && isAdded) {
                            loadLocalImageToImageView(mUploadImgView, galleryAsset)
                        }
                    }
                }
            }
        } else SCLogsManager.getSCLogger().logWarn("choosedEditedProfilePicEvent $choosedEditedProfilePicEvent")
    }

    override fun onResume() {
        super.onResume()
        // The title and close icon are reapplied whenever the fragment resumes.
        setupActionBar()
    }

    private fun saveImageToPrivateFolder(bitmap: Bitmap): String {
        val wrapper = ContextWrapper(activity)
        var file = wrapper.getDir("profile", Context.MODE_PRIVATE)
        if (!file.exists()) {
            file.mkdir()
        }

        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val imageFileName = "IMG_$timeStamp" + "groupPic" + ".jpg"
        file = File(file.toString() + File.separator + imageFileName)
        var path = ""

        try {
            val stream: OutputStream = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
            stream.close()

            // return actual image absolute path
            path = file.getAbsolutePath()

        } catch (e: Exception) {
            Logger.e(e)
        }

        return path
    }

    /**
     * Sends the first picked image to the crop fragment with a circular preset, as a content URI
     * on API 29 and above and as a file URI built from the asset path below that.
     */
    private fun loadEditProfilePicActivity() {
        val bundle = Bundle()
        bundle.putParcelable("IMAGE_URI", if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) mImagesList[0].uri else Utils.getFileUri(requireActivity(), File(mImagesList[0].url), null))
        bundle.putString("DEMO_PRESET", CropDemoPreset.CIRCULAR.name)

        FragmentUtils.getInstance().loadFragmentWithTagForAdd(context as Activity?, EditSelectedProfilePicFragment::class.java, bundle, true, true)
    }

    /**
     * Runs after every invalidateOptionsMenu call; the button is fully opaque when enabled and
     * shown at 30% alpha when disabled.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        if (shouldEnableCreateBtn()) {
            mCreateBtn.setEnabled(true)
            mCreateBtn.setAlpha(1.0f)
        } else {
            mCreateBtn.setEnabled(false)
            mCreateBtn.setAlpha(0.3f)
        }
    }

    /**
     * Opens the picker limited to one image, with this fragment as the callback that receives the
     * result in onActivityResultFromBottomSheet.
     */
    fun openGalleryCameraBottomSheet() {
        val bundle = Bundle()
        bundle.putBoolean("only_images", true)
        bundle.putInt("SELECT_IMG_LIMIT", 1)
        val bottomSheetFragment = BottomSheetFragment()
        bottomSheetFragment.arguments = bundle
        bottomSheetFragment.setCallback(this)
        activity?.let {
            bottomSheetFragment.show(it.supportFragmentManager, bottomSheetFragment.tag)
        }
    }

    /**
     * Sets the mode- and style-specific title and swaps the up indicator for a close icon; the
     * host activity is cast to HomeActivity.
     */
    override fun setupActionBar() {
        super.setupActionBar()
        setTitle(getToolbarTitle())
        val activity = activity
        if (activity != null) {
            val supportActionBar = (activity as HomeActivity).supportActionBar
            if (supportActionBar != null) {
                supportActionBar.setHomeAsUpIndicator(R.drawable.ic_close_vd_white_24)
            }
        }
    }

    /**
     * Shared by both text fields; every change re-evaluates the action button.
     */
    private inner class ButtonStateTextWatcher : SCTextWatcher() {
        override fun afterTextChanged(editable: Editable?) {
            super.afterTextChanged(editable)
            // Re-evaluate the create button state
            enableDisableBtnUI()
        }
    }

    override fun showProgress() {}
    override fun hideProgress() {}
    override fun showInfoMessage(message: String?) {}
    override fun showErrorMessage(message: String?) {}
    /**
     * Resolves the string resource and shows it in a toast on the UI thread, only while the
     * fragment is attached.
     */
    override fun showErrorMessage(messageId: Int) {
        val task =
            Runnable { Toast.makeText(activity, getString(messageId), Toast.LENGTH_LONG).show() }
        if (activity != null && isAdded) {
            activity?.runOnUiThread(task)
        }
    }

    /**
     * Posts NavigateToGroupEvent with the created group and style, then closes the screen on the
     * UI thread.
     */
    override fun onGroupCreated(groups: Groups?) {
        BusProvider.getInstance().post(NavigateToGroupEvent(groups, mGroupStyle))

        runOnUIThread(Runnable {
            GarriVikUtils.hideKeyboard(mGroupNameEdittext)
            (activity as BaseActivity).finishCurrentFragment()
        })

    }


    override fun onGroupCreationFailed(message: String?) {
        handleErrorCallback(message)
    }

    /**
     * Keeps the returned group when there is one and posts UpdateGroupInfoEvent with the response,
     * which may be null, before closing.
     */
    override fun onGroupUpdated(group: Groups?) {
        if (group != null) {
            mGroup = group
        }

        BusProvider.getInstance().post(UpdateGroupInfoEvent(group))
        runOnUIThread(Runnable {
            GarriVikUtils.hideKeyboard(mGroupNameEdittext)
            (activity as BaseActivity).finishCurrentFragment()
        })

    }

    override fun onGroupUpdationFailed(message: String?) {
        handleErrorCallback(message)
    }

    /**
     * A failure can arrive before the menu exists, so the loading state is stopped only if
     * mCreateBtn has been assigned.
     */
    private fun resetCreateBtn() {
        if (::mCreateBtn.isInitialized) {
            mCreateBtn.onStopLoading()
        }
    }

    /**
     * When the fragment is shown again, the toolbar is set up again, because another fragment may
     * have changed the title and indicator.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        // Refresh the action bar when the fragment is shown again
        if (!hidden) {
            setupActionBar()
        }
    }

    // endregion

    companion object {


        /**
         * Argument keys read in onCreate.
         */
        const val GROUP_OBJECT = "groupObject"
        const val GROUP_STYLE = "groupStyle"
        const val SCREEN_MODE = "screenMode"

        /**
         * Values for SCREEN_MODE.
         */
        const val CREATE_MODE = 0
        const val EDIT_MODE = 1

        /**
         * Values for GROUP_STYLE; they are distinct from the mode values.
         */
        const val FEED_GROUP = 10
        const val CHAT_GROUP = 11


        /**
         * Sets no arguments, so a fragment made this way starts in create mode with feed style and
         * no group.
         */
        fun newInstance(): GroupCreateFragment {
            val fragment = GroupCreateFragment()
            return fragment
        }
    }
}
