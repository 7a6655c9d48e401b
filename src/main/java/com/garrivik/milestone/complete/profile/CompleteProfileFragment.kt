package com.garrivik.milestone.complete.profile

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Parcelable
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.ActionMenuView
import androidx.core.content.ContextCompat
import com.mikhaellopez.circularimageview.CircularImageView
import com.garrivik.R
import com.garrivik.databinding.FragmentCompleteProfileBinding
import com.garrivik.milestone.activities.HomeActivity
import com.garrivik.milestone.base.BaseActivity
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.base.marker.BackAndTitleOnly
import com.garrivik.milestone.base.marker.HandleBackPress
import com.garrivik.milestone.callbacks.BottomSheetCustomCallbacks
import com.garrivik.milestone.core.spot.models.CustomFieldDetails
import com.garrivik.milestone.core.spot.models.Spot
import com.garrivik.milestone.core.user.UserService
import com.garrivik.milestone.events.ChoosedEditedProfilePicEvent
import com.garrivik.milestone.fragments.BottomSheetFragment
import com.garrivik.milestone.fragments.EditSelectedProfilePicFragment
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.listener.ClearErrorTextWatcher
import com.garrivik.milestone.models.GalleryAsset
import com.nguyenhoanglam.imagepicker.model.Asset
import com.garrivik.milestone.models.response.UserProfileModel
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.BaseConstants
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.GlideUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.SCLogsManager
import com.garrivik.milestone.utils.GarriVikCacheUtils
import com.garrivik.milestone.utils.GarriVikUtils
import com.garrivik.milestone.utils.file.FileUtils
import com.garrivik.milestone.utils.file.saveImageAsset
import com.garrivik.milestone.views.custom.SCTextInputLayout
import com.garrivik.milestone.views.custom.cropImage.cropImgAdditional.CropDemoPreset
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CompleteProfileFragment : BaseFragment(), CompleteProfilePresenterContract.View,
    BackAndTitleOnly, HandleBackPress {

    //region Member variables
    private val bottomSheetCustomCallbacks = object : BottomSheetCustomCallbacks {
        // Receives results from the BottomSheetFragment opened in setupListener; the from argument
        // is not used. Only RESULT_OK with request code 201 or 401 changes state, and the photo
        // button label is switched after handling.
        override fun onActivityResultFromBottomSheet(
            requestCode: Int,
            resultCode: Int,
            data: Intent?,
            from: String?
        ) {
            SCLogsManager.getSCLogger()
                .logInfo("onActivityResult() called with: requestCode = [$requestCode], resultCode = [$resultCode], data = [$data]")
            // Any exception is logged rather than crashing the screen, including the non-null
            // assertion in onRequestGalleryCode when the intent lacks the picker extra, or an
            // empty asset list.
            try {
                if (resultCode == Activity.RESULT_OK) {
                    // Each accepted result starts from a new empty asset, so a removal marks a new
                    // asset with IMAGE_REMOVED and leaves no uri from an earlier pick.
                    selectedImagePath = GalleryAsset()
                    // 201: picked from gallery, 401: photo removed
                    when (requestCode) {
                        201 -> {
                            SCLogsManager.getSCLogger().logInfo("REQUEST_GALLERY_CODE")
                            onRequestGalleryCode(data)
                            fragmentCompleteProfileBinding.btnUpdatePhoto.setText(R.string.change_profile_photo)
                        }
                        401 -> {
                            SCLogsManager.getSCLogger().logInfo("REQUEST_REMOVE_PHOTO")
                            onRequestRemovePhotoCode()
                            fragmentCompleteProfileBinding.btnUpdatePhoto.setText(R.string.upload_profile_photo)
                        }
                        else -> SCLogsManager.getSCLogger()
                            .logError(" Request code is not of camera/gallery type: $requestCode")
                    }
                } else {
                    SCLogsManager.getSCLogger()
                        .logError(" Request for system_resource(camera/gallery) failed: $resultCode")
                }
            } catch (ex: Exception) {
                SCLogsManager.getSCLogger().logError(ex)
            }
        }
    }
    /**
     * Read from the "current_channel" argument in onViewCreated; it supplies the custom field
     * definitions and is where onFragmentBackPressed returns to in registration mode.
     */
    private var spot: Spot? = null
    /**
     * Stays at registration flow when there are no arguments or they have no EXTRA_FROM entry.
     */
    private var fromWhere: String = FROM_REGISTRATION_FLOW
    //endregion

    //region Class variables
    companion object {
        const val FROM_EDIT_PROFILE = "from_edit_profile"
        const val FROM_REGISTRATION_FLOW = "from_registration_flow"
        /**
         * Argument key whose value, FROM_EDIT_PROFILE or FROM_REGISTRATION_FLOW, is copied into
         * fromWhere.
         */
        const val EXTRA_FROM = "extra_from"
        /**
         * Marker written into selectedImagePath.url by onRequestRemovePhotoCode;
         * getProfileImagePath returns it so the presenter can see that a removal was requested.
         */
        const val IMAGE_REMOVED = "image_removed"
    }

    /**
     * Both watchers are kept in fields so removeListener can remove the same instances that
     * setupUi added.
     */
    private var firstNameWatcher: ClearErrorTextWatcher? = null
    private var lastNameWatcher: ClearErrorTextWatcher? = null
    /**
     * Created once per fragment instance and kept when the view is recreated; it is attached in
     * each onViewCreated and detached in onDestroyView.
     */
    private var presenter: CompleteProfilePresenter? = null
    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException, so
     * every view access must come after that call.
     */
    private lateinit var fragmentCompleteProfileBinding: FragmentCompleteProfileBinding
    /**
     * Current photo choice returned by getProfileImagePath; it is replaced by a gallery pick, a
     * saved crop result or the removal marker, and it is reset to an empty asset when a crop event
     * carries neither uri nor bitmap.
     */
    private var selectedImagePath: GalleryAsset? = GalleryAsset()
    /**
     * Makes sure onUserProfile binds the custom fields only once per view; onDestroyView resets it
     * so a recreated view binds them again.
     */
    private var userProfileInit = false
    // endregion

    //region Private methods

    private fun initCustomAttributeFields(customFieldDetails: List<CustomFieldDetails>) {
        // Called from setTitle in edit mode and from onUserProfile in registration mode.
        fragmentCompleteProfileBinding.llAttributeContainer.bindData(
            customFieldDetails
        )
    }

    private fun initData() {
        // The badge is drawn first; loadProfileImage then hides the initial if it finds an image
        // URL.
        initialiseBadge(PreferenceManager.getFirstName())
        loadProfileImage()
    }

    /**
     * Inits the presenter and if it is null, creates new and attaches view interface
     */
    private fun initPresenter() {
        // Keeps the same presenter across view recreations and only attaches this View again.
        if (presenter == null) {
            presenter = CompleteProfilePresenter(UserService.getInstance())
        }
        presenter?.attachView(this)
    }

    /**
     * Initialize badge
     */
    private fun initialiseBadge(name: String?) {
        // A failure anywhere in here is logged as a warning and leaves the badge as it was.
        try {
            var firstLetter = ""
            if (name != null && name.isNotEmpty()) {
                var start = 0
                var end = name.length - 1
                var startFound = false
                // Skips leading characters with a code at or below the space character, the same
                // rule String.trim uses. For " ana " start stops at 1 and end moves from 4 to 3,
                // so the range is "ana" and the badge shows "A". For a name of only spaces start
                // passes end, the range is empty, indexing [0] throws and the catch logs it.
                while (start <= end) {
                    val startChar = if (!startFound) name[start] else name[end]
                    val isStartSpace: Boolean = startChar.code <= ' '.code
                    if (!startFound) {
                        if (!isStartSpace) {
                            startFound = true
                        } else {
                            start += 1
                        }
                    } else {
                        if (!isStartSpace) {
                            break
                        }
                        end -= 1
                    }
                }
                firstLetter = name.subSequence(start, end + 1).toString()[0].toString()
                    .uppercase(Locale.getDefault())
            }
            // Showing the initial and tinting the picture is the placeholder state; the image
            // loaders undo both. setupListener uses this visibility to decide whether a Remove
            // option is offered.
            fragmentCompleteProfileBinding.tvInitialName.apply {
                visibility = View.VISIBLE
                text = firstLetter
                ColoriseUtil.coloriseText(
                    this,
                    AppTheme.getInstance(context).primaryDarkColor
                )
            }
            fragmentCompleteProfileBinding.ivProfilePic.apply {
                visibility = View.VISIBLE
                setColorFilter(AppTheme.getInstance(context).secondaryColor)
            }
        } catch (ex: Exception) {
            SCLogsManager.getSCLogger().logWarn(ex)
        }
    }

    /**
     * Load edit pic activity
     */
    private fun loadEditPicActivity(selectImagePath: GalleryAsset?) {
        // The asset uri goes under IMAGE_URI and the circular crop preset's name under DEMO_PRESET
        // for EditSelectedProfilePicFragment to read.
        val bundle = Bundle()
        bundle.putParcelable("IMAGE_URI", selectImagePath?.uri)
        bundle.putString("DEMO_PRESET", CropDemoPreset.CIRCULAR.name)
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(
            context as Activity?, EditSelectedProfilePicFragment::class.java, bundle, true, true
        )
    }

    /**
     * Shows a remote image from its URL string: it clears the badge tint, sets a themed circle
     * background and hides the initial, so tvInitialName visibility then signals that an image is
     * shown.
     */
    private fun loadImageToImageView(circularImageView: CircularImageView, imagePath: String) {
        circularImageView.clearColorFilter()
        circularImageView.background =
            ContextCompat.getDrawable(activity as AppCompatActivity, R.drawable.circle_bg)
        ColoriseUtil.coloriseShapeDrawable(
            circularImageView,
            AppTheme.getInstance(circularImageView.context).lightColor,
            AppTheme.getInstance(circularImageView.context).primaryDarkColor,
            0
        )
        GlideUtils.loadImage(imagePath, circularImageView)
        fragmentCompleteProfileBinding.tvInitialName.visibility = View.GONE
    }

    /**
     * Does the same steps as loadImageToImageView but loads a local GalleryAsset; onPictureCropped
     * uses it after saving the crop.
     */
    private fun loadLocalImageToImageView(circularImageView: CircularImageView, imagePath: GalleryAsset) {
        circularImageView.clearColorFilter()
        circularImageView.background =
            ContextCompat.getDrawable(activity as AppCompatActivity, R.drawable.circle_bg)
        ColoriseUtil.coloriseShapeDrawable(
            circularImageView,
            AppTheme.getInstance(circularImageView.context).lightColor,
            AppTheme.getInstance(circularImageView.context).primaryDarkColor,
            0
        )
        GlideUtils.loadImageGalleryAsset(imagePath, circularImageView)
        fragmentCompleteProfileBinding.tvInitialName.visibility = View.GONE
    }

    /**
     * Load profile image
     */
    private fun loadProfileImage() {
        // The loop keeps the URL from the last cached entry whose first path is non-null, so with
        // entries A (no paths), B (url x) and C (url y) it shows y. If no cached entry gives a
        // URL, the stored server URL is used; if that is empty too, the initial badge stays and
        // the button offers an upload.
        var profilePic: String? = ""
        val profileImageList = GarriVikCacheUtils.getProfilePicWithImageObject()
        if (profileImageList != null) {
            for (i in profileImageList.indices) {
                if (!ObjectHelper.isEmpty(profileImageList[i].imageFilePathsList) && profileImageList[i].imageFilePathsList[0] != null) {
                    profilePic = profileImageList[i].imageFilePathsList[0].url
                }
            }
        }
        if (ObjectHelper.isEmpty(profilePic)) {
            profilePic = PreferenceManager.getProfilePicServerUrl()
        }
        if (!ObjectHelper.isEmpty(profilePic)) {
            if (profilePic != null) {
                val imageView = fragmentCompleteProfileBinding.ivProfilePic
                loadImageToImageView(imageView, profilePic)
            }
        } else {
            fragmentCompleteProfileBinding.btnUpdatePhoto.setText(R.string.upload_profile_photo)
        }
    }

    /**
     * On request gallery code
     */
    private fun onRequestGalleryCode(data: Intent?) {
        // A null intent is ignored. Only the first asset is used, matching the limit of one image
        // set in setupListener.
        if (data != null) {
            val selectedImages =
                data.getParcelableArrayListExtra<Asset>("ImagePickerAssets")!!
            SCLogsManager.getSCLogger().logInfo("REQUEST_GALLERY_CODE")
            // A video result leaves selectedImagePath as the empty asset set by the callback and
            // opens no editor.
            val isVideo = FileUtils.isVideoAsset(selectedImages)
            val capturedImages =
                GarriVikUtils.getGalleryAssetFromAssets(selectedImages, isVideo)
            if (!isVideo) {
                selectedImagePath = GalleryAsset()
                if (capturedImages != null) {
                    selectedImagePath = capturedImages[0]
                }
                resizeAndEditImage(selectedImagePath)
            }
        }
    }

    /**
     * On request remove photo code
     */
    private fun onRequestRemovePhotoCode() {
        // Sets the marker on the new asset created by the callback, then restores the initial
        // badge so that the next bottom sheet no longer offers Remove.
        selectedImagePath?.url = IMAGE_REMOVED
        initialiseBadge(PreferenceManager.getFirstName())
    }

    /**
     * Remove listener
     */
    private fun removeListener() {
        // Mirrors setupListener and setupUi and is called from onDestroyView.
        fragmentCompleteProfileBinding.btnUpdatePhoto.setOnClickListener(null)
        fragmentCompleteProfileBinding.btnSave.setOnClickListener(null)
        fragmentCompleteProfileBinding.tietFirstName.removeTextChangedListener(firstNameWatcher)
        fragmentCompleteProfileBinding.tietLastName.removeTextChangedListener(lastNameWatcher)
    }

    /**
     * Resize and edit image
     */
    private fun resizeAndEditImage(
        imagePath: GalleryAsset?
    ) {
        // The asset is wrapped in a list for createScaledImages, and element 0 is read back so any
        // replacement made in the list is picked up before the editor opens.
        if (imagePath != null) {
            val imagesList = ArrayList<GalleryAsset>()
            imagesList.add(imagePath)
            GarriVikUtils.createScaledImages(imagesList, activity)
            selectedImagePath = imagesList[0]
            if (!ObjectHelper.isEmpty(selectedImagePath)) {
                loadEditPicActivity(selectedImagePath)
            }
        }
    }

    private fun saveImageToPrivateFolder(bitmapImage: Bitmap): String {
        val cw = ContextWrapper(activity)
        val directory: File = cw.getDir("profile", Context.MODE_PRIVATE)
        if (!directory.exists()) {
            directory.mkdir()
        }
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val imageFileName = "IMG_$timeStamp" + "_" + "profilePic.jpg"
        val myPath = File(directory.toString() + File.separator + imageFileName)
        var fos: FileOutputStream?
        return try {
            fos = FileOutputStream(myPath)
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos)
            fos.close()
            myPath.absolutePath
        } catch (ex: Exception) {
            SCLogsManager.getSCLogger().logError(ex)
            ""
        }
    }

    /**
     * Runs from setupActionBar as well as from onViewCreated, so it repeats on each resume. In
     * edit mode it binds custom fields directly. In registration mode it reveals the skip menu
     * hidden in onCreate, caches the spot and asks the presenter for the profile, whose reply
     * reaches onUserProfile.
     */
    private fun setTitle() {
        if (ObjectHelper.isExactlySame(fromWhere, FROM_EDIT_PROFILE)) {
            setTitle(getString(R.string.edit_profile))
            if (spot?.customFieldDetails != null && !ObjectHelper.isEmpty(spot?.customFieldDetails!!)) {
                initCustomAttributeFields(spot?.customFieldDetails!!)
            }
        } else {
            setMenuVisibility(true)
            setTitle(getString(R.string.complete_profile))
            SpotHomeUtilsMemoryCache.getInstance()
                .saveCurrentSpotInfo(spot, activity)
            presenter?.getUserProfile()
        }
    }

    private fun setupListener() {
        // Limits the picker to one image. Remove is offered only while the initial is hidden,
        // meaning an image is shown, and the sheet reports back through
        // bottomSheetCustomCallbacks.
        fragmentCompleteProfileBinding.btnUpdatePhoto.setOnClickListener {
            val bundle = Bundle()
            bundle.putBoolean("only_images", true)
            bundle.putInt("SELECT_IMG_LIMIT", 1)
            val isShowRemove = fragmentCompleteProfileBinding.tvInitialName.visibility != View.VISIBLE
            if (isShowRemove) {
                bundle.putString("extra_title", getString(R.string.change_profile_photo))
            } else {
                bundle.putString("extra_title", getString(R.string.upload_profile_photo))
            }
            bundle.putBoolean(
                "extra_show_remove",
                isShowRemove
            )
            val bottomSheetFragment = BottomSheetFragment()
            bottomSheetFragment.arguments = bundle
            bottomSheetFragment.setCallback(bottomSheetCustomCallbacks)
            activity?.apply {
                bottomSheetFragment.show(supportFragmentManager, bottomSheetFragment.tag)
            }
        }

        // Hides the keyboard first and leaves validation and saving to the presenter.
        fragmentCompleteProfileBinding.btnSave.setButtonOnClickListener {
            GarriVikUtils.hideKeyboard(fragmentCompleteProfileBinding.tietFirstName)
            presenter?.saveCustomData()
        }
    }

    /**
     * The name fields are filled from preferences but disabled, which matches isNameEditable
     * returning false; the star in each hint marks the field as required.
     */
    private fun setupUi() {
        BaseConstants.getAppAuth()
        fragmentCompleteProfileBinding.tilFirstName.isEnabled = false
        fragmentCompleteProfileBinding.tilLastName.isEnabled = false
        fragmentCompleteProfileBinding.btnUpdatePhoto.visibility = View.VISIBLE
        fragmentCompleteProfileBinding.tilFirstName.hint =
            getString(R.string.first_name) + " *"
        fragmentCompleteProfileBinding.tilLastName.hint =
            getString(R.string.last_name) + " *"

        fragmentCompleteProfileBinding.tietFirstName.setText(PreferenceManager.getFirstName())
        fragmentCompleteProfileBinding.tietLastName.setText(PreferenceManager.getLastName())

        ColoriseUtil.coloriseText(
            fragmentCompleteProfileBinding.tietFirstName,
            AppTheme.getInstance(fragmentCompleteProfileBinding.tietFirstName.context).darkTextColor
        )
        ColoriseUtil.setTextInputLayoutColor(
            fragmentCompleteProfileBinding.tilFirstName,
            AppTheme.getInstance(fragmentCompleteProfileBinding.tilFirstName.context).primaryColor
        )
        ColoriseUtil.coloriseText(
            fragmentCompleteProfileBinding.tietLastName,
            AppTheme.getInstance(fragmentCompleteProfileBinding.tietLastName.context).darkTextColor
        )
        ColoriseUtil.setTextInputLayoutColor(
            fragmentCompleteProfileBinding.tilLastName,
            AppTheme.getInstance(fragmentCompleteProfileBinding.tilLastName.context).primaryColor
        )
        fragmentCompleteProfileBinding.btnSave.setButtonColor(
            AppTheme.getInstance(fragmentCompleteProfileBinding.tietLastName.context).primaryColor
        )
        fragmentCompleteProfileBinding.btnSave.setTextColor(
            AppTheme.getInstance(fragmentCompleteProfileBinding.tietLastName.context).whiteTextColor
        )
        fragmentCompleteProfileBinding.btnUpdatePhoto.setTextColor(
            AppTheme.getInstance(fragmentCompleteProfileBinding.tietLastName.context).primaryColor
        )
        // Each watcher is tied to its layout so typing can clear the error that emptyFirstName or
        // emptyLastName set.
        firstNameWatcher = ClearErrorTextWatcher(fragmentCompleteProfileBinding.tilFirstName)
        lastNameWatcher = ClearErrorTextWatcher(fragmentCompleteProfileBinding.tilLastName)
        fragmentCompleteProfileBinding.tietFirstName.addTextChangedListener(firstNameWatcher)
        fragmentCompleteProfileBinding.tietLastName.addTextChangedListener(lastNameWatcher)
    }

    /**
     * Asks whether to discard before skipping: Yes leaves through onFragmentBackPressed without
     * saving, No only dismisses, and the dialog cannot be cancelled by tapping outside.
     */
    private fun showConfirmationDialog() {
        val alertDialogBuilder: AlertDialog.Builder
        val dialogView: View = LayoutInflater.from(activity)
            .inflate(R.layout.layout_dialog, null, false)
        val title: TextView = dialogView.findViewById<View>(R.id.tv_alert_title) as TextView
        val message: TextView = dialogView.findViewById<View>(R.id.tv_alert_message) as TextView
        message.visibility = View.GONE
        ColoriseUtil.coloriseText(title, AppTheme.getInstance(title.context).darkTextColor)
        title.text = dialogView.resources.getString(R.string.text_group_discard)

        alertDialogBuilder = AlertDialog.Builder(requireActivity())
        alertDialogBuilder.setView(dialogView)

        alertDialogBuilder.setPositiveButton(
            R.string.yes
        ) { dialog, _ ->
            onFragmentBackPressed()
            dialog.dismiss()
        }
        alertDialogBuilder.setNegativeButton(
            R.string.no,
            DismissDialogClickListener
        )
        alertDialogBuilder.setCancelable(false)
        val dialog: AlertDialog = alertDialogBuilder.create()
        dialog.show()
        // Button colours are set after show() because AlertDialog creates its buttons only when it
        // is shown; before that getButton returns null.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(
            AppTheme.getInstance(dialogView.context).primaryColor
        )
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(
            AppTheme.getInstance(dialogView.context).greyTextColor
        )
    }

    /**
     * Shows error on text layout
     */
    private fun showErrorText(type: String, errorMessage: String = "") {
        // Custom field rows are looked up by the hash of the field id, so for the id "dob" the row
        // must carry the tag "dob".hashCode(). If no row matches, nothing is shown; an empty
        // message falls back to the mandatory-field text.
        val textInputLayout: SCTextInputLayout? =
            fragmentCompleteProfileBinding.llAttributeContainer.getChildByTag(type.hashCode())
                ?.findViewById<SCTextInputLayout>(
                    R.id.til_input
                )
        textInputLayout?.isErrorEnabled = true
        if (ObjectHelper.isEmpty(errorMessage)) {
            textInputLayout?.error = getString(R.string.err_msg_mandatory_field)
        } else {
            textInputLayout?.error = errorMessage
        }
    }

    /**
     *  Style menu button
     */
    private fun styleMenuButton(textViewId: Int) {
        // Posting the runnable lets it run after the menu view has laid out its item views. The
        // index equal to childCount returns null from getChildAt and fails the ActionMenuView
        // check.
        val toolbar = toolbar ?: return
        val toolbarSize: Int = toolbar.childCount
        for (i in 0..toolbarSize) {
            val child = toolbar.getChildAt(i)
            if (child is ActionMenuView) {
                child.post(StyleMenuItemTextRunnable(child as View, toolbar, textViewId))
            }
        }
    }

    private fun showErrorSelect(first: CustomFieldDetails) {}
    // endregion

    //region Override methods
    override fun emptyField(customFieldDetails: CustomFieldDetails) {
        // Every input type except SELECT shows an inline error under the field id, and an unknown
        // type shows nothing. It is wrapped in runOnUIThread so callers off the main thread can
        // use it.
        runOnUIThread {
            val type = customFieldDetails.inputType
            when {
                ObjectHelper.isSame(type, "TEXT") -> {
                    showErrorText(customFieldDetails.id)
                }
                ObjectHelper.isSame(type, "SELECT") -> {
                    showErrorSelect(customFieldDetails)
                }
                ObjectHelper.isSame(type, "DATE") -> {
                    showErrorText(customFieldDetails.id)
                }
                ObjectHelper.isSame(type, "NUMBER") -> {
                    showErrorText(customFieldDetails.id)
                }
                ObjectHelper.isSame(type, "MOBILE") -> {
                    showErrorText(customFieldDetails.id)
                }
                ObjectHelper.isSame(type, "EMAIL") -> {
                    showErrorText(customFieldDetails.id)
                }
            }
        }
    }

    /**
     * Marks the first name layout with the required-field message; the first name watcher clears
     * it on the next edit.
     */
    override fun emptyFirstName() {
        runOnUIThread {
            fragmentCompleteProfileBinding.tilFirstName.isErrorEnabled = true
            fragmentCompleteProfileBinding.tilFirstName.error =
                getString(R.string.first_name_required)
        }
    }

    override fun emptyLastName() {
        runOnUIThread {
            fragmentCompleteProfileBinding.tilLastName.isErrorEnabled = true
            fragmentCompleteProfileBinding.tilLastName.error = getString(R.string.last_name_required)
        }
    }

    /**
     * Returns an empty list when there is no spot or it defines no custom fields; otherwise the
     * container reads the current values for the given definitions.
     */
    override fun getCustomData(): List<CustomFieldDetails> {
        if (spot?.customFieldDetails != null) {
            return if (ObjectHelper.isEmpty(spot?.customFieldDetails!!)) {
                emptyList()
            } else {
                fragmentCompleteProfileBinding.llAttributeContainer.getCustomAttributeFields(
                    spot?.customFieldDetails!!
                )
            }
        }
        return emptyList()
    }

    override fun getFirstName(): String {
        return ObjectHelper.getText(fragmentCompleteProfileBinding.tietFirstName)
    }

    override fun getLastName(): String {
        return ObjectHelper.getText(fragmentCompleteProfileBinding.tietLastName)
    }

    /**
     * Always false; it matches the disabled name fields in setupUi.
     */
    override fun isNameEditable(): Boolean {
        return false
    }

    override fun getPresenter(): CompleteProfilePresenterContract.Presenter? {
        return presenter
    }

    /**
     * May be an empty asset, a picked or cropped asset, or an asset whose url is IMAGE_REMOVED.
     */
    override fun getProfileImagePath(): GalleryAsset? {
        return selectedImagePath
    }

    override fun handleBack() {
        // The activity must be a HomeActivity or null; any other activity type makes the cast
        // throw ClassCastException.
        GarriVikUtils.hideKeyboard(fragmentCompleteProfileBinding.tietFirstName)
        (activity as HomeActivity?)?.finishCurrentFragment()
    }

    override fun invalidEmail(customFieldDetails: CustomFieldDetails) {
        runOnUIThread {
            showErrorText(customFieldDetails.id, getString(R.string.enter_valid_mail_id))
        }
    }

    override fun invalidMobile(customFieldDetails: CustomFieldDetails) {
        runOnUIThread {
            showErrorText(customFieldDetails.id, getString(R.string.invalid_mobile_number))
        }
    }

    /**
     * This one and the two handlers above reuse showErrorText with a specific message instead of
     * the mandatory-field text.
     */
    override fun missingPlusMobile(customFieldDetails: CustomFieldDetails) {
        runOnUIThread {
            showErrorText(customFieldDetails.id, getString(R.string.err_msg_country_code))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The options menu starts hidden; only the registration branch of setTitle makes it
        // visible, so the skip item never appears in edit mode.
        setHasOptionsMenu(true)
        setMenuVisibility(false)
        activity?.apply {
            invalidateOptionsMenu()
            // Resizes the window for the soft keyboard so that the form fields can remain visible
            // while typing.
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_complete_profile, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        fragmentCompleteProfileBinding = FragmentCompleteProfileBinding.inflate(inflater, container, false)
        return fragmentCompleteProfileBinding.root
    }

    /**
     * The presenter is detached before the views are cleared. The keyboard is hidden while the
     * binding still refers to this view, and resetting userProfileInit lets a new view bind the
     * custom fields again.
     */
    override fun onDestroyView() {
        presenter?.detachView()
        removeListener()
        fragmentCompleteProfileBinding.llAttributeContainer.unbindData()
        userProfileInit = false
        GarriVikUtils.hideKeyboard(fragmentCompleteProfileBinding.tietFirstName)
        super.onDestroyView()
    }

    /**
     * Also used by the discard dialog and by saveUserDataAndClose. In registration mode it opens
     * the spot home when there is a spot and loadSpotHome returns a fragment; otherwise it falls
     * back to the channel list. It always returns true, so the back press counts as handled.
     */
    override fun onFragmentBackPressed(): Boolean {
        GarriVikUtils.hideKeyboard(fragmentCompleteProfileBinding.tietFirstName)
        if (ObjectHelper.isExactlySame(fromWhere, FROM_EDIT_PROFILE)) {
            activity?.onBackPressed()
        } else {
            spot?.let {
                val args = Bundle()
                args.putParcelable("current_channel", it)
                val fragment =
                    FragmentUtils.getInstance().loadSpotHome(activity as BaseActivity, args, false)
                if (fragment != null) {
                    return true
                }
            }
            loadChannelList()
        }
        return true
    }

    /**
     * The toolbar belongs to the activity, so it is set up again each time this fragment becomes
     * visible.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            setupActionBar()
        }
    }

    /**
     * The skip item only opens the confirmation dialog; the item still goes to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == R.id.item_skip) {
            showConfirmationDialog()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Handles a cropped result given as a uri or as a bitmap, saving either one as a PNG asset.
     * The uri is decoded on the calling thread, and a failed decode is logged and keeps the
     * current selection. The coroutines run in GlobalScope and are not cancelled with the
     * fragment, so the view check guards the image update if the view was destroyed during the
     * save.
     */
    override fun onPictureCropped(choosedEditedProfilePicEvent: ChoosedEditedProfilePicEvent) {
        if (choosedEditedProfilePicEvent.uri != null) {
            val uri = choosedEditedProfilePicEvent.uri
            var bitmap: Bitmap? = null
            if (uri != null) {
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(requireActivity().contentResolver, uri)
                } catch (ex: Exception) {
                    SCLogsManager.getSCLogger().logError(ex)
                }
            }
            // The file is saved on Dispatchers.Default and shown on Main. If the fragment has no
            // context at launch, result is null and neither the selection nor the image changes.
            bitmap?.let { bit ->
                val ctx = context
                GlobalScope.launch(Dispatchers.Default) {
                    val result = ctx?.saveImageAsset(bit, Bitmap.CompressFormat.PNG)

                    withContext(Dispatchers.Main) {
                        if (result != null) selectedImagePath = result
                        if (view != null) {
                            result?.let { path -> loadLocalImageToImageView(fragmentCompleteProfileBinding.ivProfilePic, path) }
                        }
                    }
                }
            } ?: run {
                SCLogsManager.getSCLogger().logWarn("Bitmap is null. Uri: $uri")
            }
        } else if (choosedEditedProfilePicEvent.bitmap != null) {
            // Context is captured before launch so the background block never reads it from the
            // fragment.
            val ctx = context
            GlobalScope.launch(Dispatchers.Default) {
                val result = ctx?.saveImageAsset(choosedEditedProfilePicEvent.bitmap!!, Bitmap.CompressFormat.PNG)

                withContext(Dispatchers.Main) {
                    if (result != null) selectedImagePath = result
                    if (view != null) {
                        result?.let { path -> loadLocalImageToImageView(fragmentCompleteProfileBinding.ivProfilePic, path) }
                    }
                }
            }
        } else {
            // A crop event with neither a uri nor a bitmap clears any earlier choice.
            selectedImagePath = GalleryAsset()
            SCLogsManager.getSCLogger().logWarn("choosedEditedProfilePicEvent $choosedEditedProfilePicEvent")
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Runs on every menu preparation so the skip item gets its white text again after each
        // invalidation.
        styleMenuButton(R.id.item_skip)
    }

    override fun onResume() {
        super.onResume()
        // The title and back state are set again on every resume.
        setupActionBar()
    }

    override fun onServerError(fieldIdentifier: String, message: String) {
        runOnUIThread {
            // An error without a field identifier is only logged because there is no row to mark.
            if (ObjectHelper.isEmpty(fieldIdentifier)) {
                SCLogsManager.getSCLogger().logDebug("$fieldIdentifier is empty")
            } else {
                showErrorText(fieldIdentifier, message)
            }
        }
    }

    override fun onUserProfile(userProfileModel: UserProfileModel) {
        // The model itself is unused; the reply only triggers the one-time binding of custom
        // fields in registration mode.
        runOnUIThread {
            if (!userProfileInit) {
                userProfileInit = true
                if (spot?.customFieldDetails != null && !ObjectHelper.isEmpty(spot?.customFieldDetails!!)) {
                    initCustomAttributeFields(spot?.customFieldDetails!!)
                }
            }
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter is attached first because setTitle in registration mode calls
        // getUserProfile. The arguments are read next, because setupActionBar and setTitle depend
        // on spot and fromWhere. setTitle runs twice here, once through setupActionBar and once
        // directly, and userProfileInit keeps repeated profile replies from binding the fields
        // again.
        initPresenter()
        spot = arguments?.getParcelable<Spot>("current_channel")
        arguments?.let {
            fromWhere =
                it.getString(EXTRA_FROM, FROM_REGISTRATION_FLOW)
        }
        if (getView() != null) {
            setupActionBar()
            initData()
            setupListener()
            setupUi()
            setTitle()
        }
    }

    override fun saveUserDataAndClose() {
        // After a successful save the screen closes the same way a back press does.
        runOnUIThread {
            onFragmentBackPressed()
        }
    }

    /**
     * Edit mode gets a back arrow and registration mode a bare title; setTitle then applies the
     * mode-specific title and data loading.
     */
    override fun setupActionBar() {
        super.setupActionBar()
        if (ObjectHelper.isExactlySame(fromWhere, FROM_EDIT_PROFILE)) {
            enabledBack(true)
        } else {
            showTitleOnly()
        }
        setTitle()
    }

    /**
     * Starts or stops the loading state on the Save button, on the UI thread.
     */
    override fun showButtonProgress(show: Boolean) {
        runOnUIThread {
            if (show) {
                fragmentCompleteProfileBinding.btnSave.onStartLoading()
            } else {
                fragmentCompleteProfileBinding.btnSave.onStopLoading()
            }
        }
    }
    //endregion
}
