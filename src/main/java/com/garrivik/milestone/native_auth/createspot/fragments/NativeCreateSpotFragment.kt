/*
 * Runs the "create your spot" screen. It collects a spot name, an optional logo picked from the
 * gallery and an email that the server pre-fills, and it hands validation and network work to a
 * NativeCreateSpotContract presenter. The presenter is built in onCreate, attached in
 * onViewCreated, detached in onDestroyView and dropped in onDestroy. Tapping create calls
 * presenter.createSpot. checkForCaptcha runs a SafetyNet reCAPTCHA, whose token goes through
 * CaptchaSuccessListener to presenter.sendCreateSpotRequest. The result then comes back through
 * onCreateNetworkSuccess or onCreateNetworkFailed. A picked logo travels from the bottom-sheet
 * callback through onRequestGalleryCode and onLogoSelected into selectedImagePath, which
 * getNetworkLogo exposes to the presenter.
 */
package com.garrivik.milestone.native_auth.createspot.fragments

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.signature.ObjectKey
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.safetynet.SafetyNet
import com.garrivik.R
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.callbacks.BottomSheetCustomCallbacks
import com.garrivik.milestone.core.spot.SpotApiService
import com.garrivik.milestone.core.spot.SpotUtil
import com.garrivik.milestone.core.spot.models.Spot
import com.garrivik.milestone.core.user.UserService
import com.garrivik.milestone.fragments.BottomSheetFragment
import com.garrivik.milestone.fragments.ChannelListFragment
import com.garrivik.milestone.glide.GlideApp
import com.garrivik.milestone.glide.GlideListener
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.listener.ClearErrorTextWatcher
import com.garrivik.milestone.listener.SCTextWatcher
import com.garrivik.milestone.models.GalleryAsset
import com.garrivik.milestone.models.SCError
import com.garrivik.milestone.native_auth.createspot.presenter.NativeCreateSpotPresenter
import com.garrivik.milestone.native_auth.createspot.presenter.contracts.NativeCreateSpotContract
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.prefs.security.SecureUtils
import com.garrivik.milestone.theme.GenericNativeSpotTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.Logger
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.SCLogsManager
import com.garrivik.milestone.utils.GarriVikUtils
import com.garrivik.milestone.utils.Utils
import com.garrivik.milestone.utils.file.FileUtils
import com.garrivik.milestone.utils.file.saveImageAsset
import com.nguyenhoanglam.imagepicker.model.Asset
import com.garrivik.milestone.views.KeyboardManagingFocusListener
import com.garrivik.milestone.views.custom.LoadingButton
import com.garrivik.milestone.views.custom.SCTextInputEditText
import com.garrivik.milestone.views.custom.SCTextInputLayout
import com.garrivik.milestone.views.custom.SCTextView
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NativeCreateSpotFragment : BaseFragment(), View.OnClickListener,
    NativeCreateSpotContract.View {

    private lateinit var close_button: ConstraintLayout
    private lateinit var header_title: SCTextView
    private lateinit var header_sub_title: SCTextView
    private lateinit var network_input_layout: SCTextInputLayout
    private lateinit var network_input_edit_text: SCTextInputEditText
    private lateinit var network_hint_text: SCTextView
    private lateinit var logoView: ImageView
    private lateinit var logoHintTextView: SCTextView
    private lateinit var deleteLogoButton: ImageView
    private lateinit var ivEditLogo: ImageView
    private lateinit var ivAddLogo: ImageView
    private lateinit var email_input_layout: SCTextInputLayout
    private lateinit var email_input_edit_text: SCTextInputEditText
    private lateinit var emailHintTextView: SCTextView
    private lateinit var logoImageHintTextView: SCTextView
    private lateinit var createButton: LoadingButton
    private lateinit var emailShimmerLayout: ShimmerFrameLayout
    /**
     * Read from arguments in initBundle. It decides where back navigation goes and is forwarded to
     * the invite screen after a successful create.
     */
    private var isNewUser: Boolean = false
    /**
     * Comes from arguments when BUNDLE_ADMIN_ID is present, otherwise from the stored user id. The
     * presenter reads it through getAdminId.
     */
    private var adminId: String? = null
    /**
     * Public so CaptchaSuccessListener can reach sendCreateSpotRequest. It is null after
     * onDestroy, so every call goes through ?. and becomes a no-op once the fragment is destroyed.
     */
    var presenter: NativeCreateSpotContract.Presenter? = null
    /**
     * The saved logo asset, or null when no logo is set. onLogoSelected sets it and removeLogo
     * clears it.
     */
    private var selectedImagePath: GalleryAsset? = null
    /**
     * A reusable buffer for picker results. It is cleared on every RESULT_OK before the request
     * code is examined.
     */
    private var mImagesList: MutableList<GalleryAsset> = ArrayList()
    private var networkNameTextWatcher: ClearErrorTextWatcher? = null
    private var emailTextWatcher: EmailErrorTextWatcher? = null

    /**
     * New users go back through the inherited loadThumbsignInPage. Other users are sent to
     * ChannelListFragment, which replaces this screen and receives the current spot list under
     * "spotList".
     */
    private fun handleBackPress() {
        GarriVikUtils.hideKeyboard(network_input_edit_text)
        if(isNewUser)
            loadThumbsignInPage(null)
        else {
            // Navigation needs an attached activity, so a detached fragment skips it.
            if (activity != null) {
                val spots = SpotUtil.getInstance().spots
                val bundle = Bundle()
                bundle.putParcelableArrayList("spotList", spots as ArrayList<Spot>)
                FragmentUtils.getInstance().loadFragmentWithTagForReplace(
                    activity,
                    ChannelListFragment::class.java, bundle, false
                )
            }
        }
    }

    /**
     * Runs in onCreate, before the view exists, so isNewUser and adminId are ready for the
     * presenter.
     */
    private fun initBundle() {
        val bundle = arguments
        if(bundle != null) {
            isNewUser = bundle.getBoolean(IS_NEW_USER)
            // containsKey decides the source. A bundle that holds BUNDLE_ADMIN_ID mapped to null
            // gives a null adminId, not the stored user id.
            adminId = if(bundle.containsKey(BUNDLE_ADMIN_ID)){
                bundle.getString(BUNDLE_ADMIN_ID)
            }
            else{
                PreferenceManager.getUserId()
            }
        }
        else{
            adminId = PreferenceManager.getUserId()
        }
    }

    /**
     * Builds the presenter only when the public field is still null, so a presenter assigned
     * earlier is kept.
     */
    private fun initPresenter() {
        if (presenter == null) {
            presenter = NativeCreateSpotPresenter(
                UserService.getInstance(), SpotApiService.getInstance()
            )
        }
    }

    /**
     * Decodes the picked image, saves it as a PNG GalleryAsset in the background, and then shows
     * it on the main thread.
     */
    private fun onLogoSelected(uri: Uri?) {
        if (uri == null) {
            SCLogsManager.getSCLogger().logWarn("Selected image uri is null ")
            return
        }
        var bitmap: Bitmap? = null
        try {
            // A decode failure is logged and leaves bitmap null. That falls through to the "Bitmap
            // is null" warning below.
            bitmap = MediaStore.Images.Media.getBitmap(activity?.contentResolver, uri)
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logError(e)
        }
        bitmap?.let {
            // Saving runs on the Default dispatcher so the main thread does not block. If the
            // fragment has lost its context, saveImageAsset yields null and neither the field nor
            // the view changes.
            GlobalScope.launch(Dispatchers.Default) {
                val saveImageAsset = context?.saveImageAsset(it, Bitmap.CompressFormat.PNG)
                saveImageAsset?.let {itImage->
                    selectedImagePath = itImage
                }
                // The views may only be touched on the main thread, so the switch happens before
                // the logo is shown.
                withContext(Dispatchers.Main){
                    saveImageAsset?.let {
                        showLocalImageToLogo(it)
                    }
                }
            }
        }?:SCLogsManager.getSCLogger().logWarn("Bitmap is null. Uri: $uri")
    }

    /**
     * Receives results from the BottomSheetFragment that openGallery shows. Code 201 carries
     * picked images and 401 means "remove photo". Any exception is caught and logged so that a
     * malformed result cannot crash the screen.
     */
    private val bottomSheetCustomCallbacks = object : BottomSheetCustomCallbacks {
        override fun onActivityResultFromBottomSheet(
            requestCode: Int,
            resultCode: Int,
            data: Intent?,
            tag: String?
        ) {
            SCLogsManager.getSCLogger().logInfo("onActivityResult() called with: requestCode = [$requestCode], resultCode = [$resultCode], data = [$data]");
            try {
                if (resultCode == Activity.RESULT_OK) {
                    // The list is cleared even for 401, so old picks never leak into a later
                    // result.
                    mImagesList.clear()
                    when (requestCode) {
                        201 -> {
                            SCLogsManager.getSCLogger().logInfo("REQUEST_GALLERY_CODE")
                            onRequestGalleryCode(mImagesList, data)
                        }
                        401 -> {
                            SCLogsManager.getSCLogger().logInfo("REQUEST_REMOVE_PHOTO")
                            removeLogo()
                        }
                        else -> SCLogsManager.getSCLogger().logError(" Request code is not of gallery/remove photo type: $requestCode")
                    }
                } else {
                    SCLogsManager.getSCLogger().logError(" Request for system_resource(gallery) failed: $resultCode")
                }
            } catch (e: Exception) {
                SCLogsManager.getSCLogger().logError(e)
            }
        }
    }

    /**
     * The parameter is the same list as the field mImagesList, which the callback passes in. Null
     * data does nothing.
     */
    private fun onRequestGalleryCode(mImagesList: MutableList<GalleryAsset>, data: Intent?) {
        if(data!=null) {
            val assets = data.getParcelableArrayListExtra<Asset>("ImagePickerAssets")
            SCLogsManager.getSCLogger().logInfo("REQUEST_GALLERY_CODE")
            val galleryAssets = FileUtils.getGalleryAssetsFromAssets(assets)
            // A video result is ignored and the current logo stays.
            if (!FileUtils.isVideoAsset(assets)) {
                mImagesList.clear()
                if (galleryAssets != null) {
                    mImagesList.addAll(galleryAssets)
                }
                GarriVikUtils.createScaledImages(mImagesList, activity)
                // A logo is set only when exactly one image came back, which matches
                // SELECT_IMG_LIMIT 1 in openGallery.
                if(mImagesList.size == 1) {
                    // From Android Q on, the asset's content uri is used. Older versions build a
                    // uri from the asset's file path.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                        onLogoSelected(
                            mImagesList[0].uri
                        )
                    }
                    else{
                        onLogoSelected(
                            Utils.getFileUri(
                                activity, File(mImagesList[0].url), null
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * The picker is limited to one image.
     */
    private fun openGallery(){
        val bundle = Bundle()
        bundle.putBoolean("only_images", true)
        bundle.putInt("SELECT_IMG_LIMIT", 1)
        bundle.putBoolean("from_create_spot", true)
        // The remove option is offered only when a logo is already set
        val isVisibleRemoveOption = ivEditLogo.visibility == View.VISIBLE
        // The sheet title switches between "change" and "upload" depending on the same check.
        if (isVisibleRemoveOption) bundle.putString("extra_title", getString(R.string.message_change_cover))
        else bundle.putString("extra_title", getString(R.string.message_upload_cover))
        bundle.putBoolean("extra_show_remove", isVisibleRemoveOption)
        bundle.putString("extra_show_remove_title", getString(R.string.message_remove_cover))
        val bottomSheetFragment = BottomSheetFragment()
        bottomSheetFragment.arguments = bundle
        bottomSheetFragment.setCallback(bottomSheetCustomCallbacks)
        // The sheet is shown only while the fragment is attached to an activity.
        if (activity != null) {
            bottomSheetFragment.show(
                activity?.supportFragmentManager!!,
                bottomSheetFragment.tag
            )
        }
    }

    private fun registerListeners() {
        logoView.setOnClickListener(this)
        deleteLogoButton.setOnClickListener(this)
        close_button.setOnClickListener(this)
        // Create needs a network connection and a visible email field. The field stays hidden
        // behind the shimmer until the registered-email lookup succeeds or fails, or it is shown
        // at once when setData finds no connection. Tapping during the lookup therefore only shows
        // the "please wait" toast.
        createButton.setButtonOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                GarriVikUtils.hideKeyboard(createButton)
                val isNetworkConnected = NetworkUtils.isNetworkConnected()
                if (isNetworkConnected) {
                    if(email_input_layout.visibility == View.VISIBLE){
                        presenter?.createSpot()
                    }
                    else{
                        Toast.makeText(context,
                            context?.getString(R.string.please_wait_registered_email), Toast.LENGTH_SHORT)
                            .show()
                    }
                } else {
                    Toast.makeText(context, context?.getString(R.string.no_internet_conn), Toast.LENGTH_SHORT)
                        .show()
                }
            }
        })
        // The watchers are kept in fields so that unregisterListeners can remove these exact
        // instances.
        networkNameTextWatcher = ClearErrorTextWatcher(network_input_layout)
        network_input_edit_text.addTextChangedListener(networkNameTextWatcher)
        network_input_edit_text.onFocusChangeListener = KeyboardManagingFocusListener(network_input_edit_text)
        emailTextWatcher = EmailErrorTextWatcher(email_input_layout, emailHintTextView)
        email_input_edit_text.addTextChangedListener(emailTextWatcher)
        email_input_edit_text.onFocusChangeListener = KeyboardManagingFocusListener(email_input_edit_text)
    }

    /**
     * Restores the "no logo" state: the add icon and hints show, the edit icon hides, and
     * getNetworkLogo returns null. The hidden edit icon also makes openGallery drop its remove
     * option.
     */
    private fun removeLogo() {
        ivAddLogo.visibility = View.VISIBLE
        logoHintTextView.visibility = View.VISIBLE
        logoImageHintTextView.visibility = View.VISIBLE
        ivEditLogo.visibility = View.GONE
        logoView.setImageDrawable(null)
        selectedImagePath = null
        // The 4dp radius is converted to pixels for the current screen density before the empty
        // logo background is painted.
        val radius = GarriVikUtils.convertDpToPixel(4f, logoView.context).toFloat()
        ColoriseUtil.coloriseShapeDrawablewithRadius(
            radius,
            logoView,
            ContextCompat.getColor(logoView.context, R.color.th_white_text),
            ContextCompat.getColor(logoView.context, R.color.th_white_text), 0
        )
    }

    /**
     * Writes the bitmap as a PNG into the app-private "profile" directory. It returns the absolute
     * path, or an empty string if writing throws.
     */
    private fun saveImageToPrivateFolder(bm: Bitmap): String {
        val cw = ContextWrapper(activity)
        val directory = cw.getDir("profile", Context.MODE_PRIVATE)
        // create profile
        if (!directory.exists()) {
            directory.mkdir()
        }
        // File names differ only per second of the clock.
        val timeStamp: String =
            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val mypath = File(directory.toString() + File.separator + "IMG_" + timeStamp + "spotLogo.jpg")
        var fos: FileOutputStream? = null
        try {
            fos = FileOutputStream(mypath)
            // Use the compress method on the BitMap object to write image to the OutputStream
            bm.compress(Bitmap.CompressFormat.PNG, 100, fos)
            fos.close()
            return mypath.absolutePath
        } catch (e: Exception) {
            Logger.e(e)
        }
        return ""
    }

    /**
     * When online, shows the email shimmer and asks the presenter for the registered email and the
     * blocked email domains. When offline, shows the empty email field right away so the user can
     * type one.
     */
    private fun setData() {
        header_title.text = getString(R.string.create_your_spot)
        header_sub_title.visibility = View.GONE
        if(NetworkUtils.isNetworkConnected()){
            emailShimmerLayout.visibility = View.VISIBLE
            presenter?.getRegisteredEmail()
            presenter?.getBlockedEmailDomains()
        }
        else{
            Toast.makeText(context, context?.getString(R.string.no_internet_conn), Toast.LENGTH_SHORT)
                .show()
            emailShimmerLayout.visibility = View.GONE
            email_input_layout.visibility = View.VISIBLE
        }
    }

    /**
     * Each id is bound in registerListeners. add_logo_view is logoView.
     */
    override fun onClick(view: View?) {
        when(view?.id) {
            R.id.add_logo_view -> openGallery()
            R.id.delete_icon -> removeLogo()
            R.id.close_button_layout -> handleBackPress()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initBundle()
        initPresenter()
    }

    /**
     * Stops the button spinner and shows the server's error text. The user stays on this screen.
     */
    override fun onCreateNetworkFailed(code: Int, error: String) {
        runOnUIThread(Runnable {
            createButton.onStopLoading()
            Toast.makeText(context, error, Toast.LENGTH_LONG).show()
        })
    }

    /**
     * Stores the new spot as the current spot before navigating, so the invite screen and later
     * screens see it in SpotHomeUtilsMemoryCache.
     */
    override fun onCreateNetworkSuccess(spot: Spot) {
        runOnUIThread(Runnable {
            createButton.onStopLoading()
            SCLogsManager.getSCLogger().logDebug("CREATE_SPOT_LOG_TAG", "Network created successfully")
            GarriVikUtils.hideKeyboard(network_input_edit_text)

            SCLogsManager.getSCLogger().logDebug("CREATE_SPOT_LOG_TAG","Saving newly created spot as Current Spot in SpotHomeUtilsMemoryCache")
            SpotHomeUtilsMemoryCache.createInstance()
                .saveCurrentSpotInfo(spot, context)
            val bundle = Bundle()
            bundle.putParcelable("current_channel", spot)
            bundle.putBoolean(IS_NEW_USER, isNewUser)
            // The spot travels as "current_channel" together with the new-user flag.
            FragmentUtils.getInstance()
                .loadFragment(activity, NativeInviteUserOptionFragment::class.java, bundle, true)
        })

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.native_create_spot, container, false)
    }

    /**
     * Releases the presenter and the name watcher after the view has already been torn down in
     * onDestroyView.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter = null
        networkNameTextWatcher = null
    }

    /**
     * Listeners are removed and the presenter detached when the view goes away. The presenter
     * itself lives until onDestroy, and a recreated view reattaches it in onViewCreated.
     */
    override fun onDestroyView() {
        unregisterListeners()
        presenter?.detachView()
        super.onDestroyView()
    }

    /**
     * The error stays until EmailErrorTextWatcher clears it on the next edit.
     */
    override fun onEmptyEmail() {
        runOnUIThread(Runnable {
            email_input_layout.error = getString(R.string.invalid_email)
        })
    }

    override fun onFragmentBackPressed(): Boolean {
        handleBackPress()
        return true
    }

    /**
     * On failure the shimmer is swapped for an empty email field, which the user fills in by hand.
     */
    override fun onGetRegisteredEmailFailed(error: SCError) {
        runOnUIThread(Runnable {
            emailShimmerLayout.visibility = View.GONE
            email_input_layout.visibility = View.VISIBLE
            emailHintTextView.visibility = View.VISIBLE
        })
    }

    override fun onGetRegisteredEmailSuccess(email: String) {
        runOnUIThread(Runnable {
            // Clearing and then appending replaces the text in place. This fires
            // EmailErrorTextWatcher, but that watcher acts only when an error is set.
            email_input_edit_text.text?.clear()
            email_input_edit_text.text?.append(email)
            emailShimmerLayout.visibility = View.GONE
            email_input_layout.visibility = View.VISIBLE
            emailHintTextView.visibility = View.VISIBLE
        })
    }

    override fun onInvalidEmailDomain() {
        runOnUIThread(Runnable {
            email_input_layout.error = getString(R.string.create_spot_personal_emails)
            // The helper text is hidden so it does not sit beside the error. EmailErrorTextWatcher
            // shows it again on the next edit.
            emailHintTextView.visibility = View.GONE
        })
    }

    override fun onNoNetworkName() {
        runOnUIThread(Runnable {
            network_input_layout.error = context?.getString(R.string.spot_name_required)
        })
    }

    /**
     * The presenter is attached before the views are bound. setTheme, setData and
     * registerListeners all use the lateinit view fields, so they must run after every
     * findViewById. Called earlier, they would throw UninitializedPropertyAccessException.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter?.attachView(this)
        presenter?.registerEventBus()
        header_title = view.findViewById(R.id.header_title)
        header_sub_title = view.findViewById(R.id.header_sub_title)
        close_button = view.findViewById(R.id.close_button_layout)
        network_input_layout = view.findViewById(R.id.create_network_input_layout)
        network_input_edit_text = view.findViewById(R.id.create_network_input_edit_text)
        network_hint_text = view.findViewById(R.id.network_hint_text)
        logoHintTextView = view.findViewById(R.id.logo_hint_text)
        logoImageHintTextView = view.findViewById(R.id.logo_image_hint_text)
        createButton = view.findViewById(R.id.create_button)
        logoView = view.findViewById(R.id.add_logo_view)
        ivEditLogo = view.findViewById(R.id.edit_icon)
        deleteLogoButton = view.findViewById(R.id.delete_icon)
        ivAddLogo = view.findViewById(R.id.ic_add)
        email_input_layout = view.findViewById(R.id.email_input_layout)
        email_input_edit_text = view.findViewById(R.id.email_input_edit_text)
        emailHintTextView = view.findViewById(R.id.email_helper_text)
        emailShimmerLayout = view.findViewById(R.id.shimmer_view_container)
        setTheme()
        setData()
        registerListeners()
    }

    override fun startLoading() {
        createButton.onStartLoading()
    }

    /**
     * Applies the theme to the fragment's root view, which exists by the time onViewCreated runs.
     */
    private fun setTheme() {
        if(context != null) {
            GenericNativeSpotTheme.getInstance(context)
                .createSpotTheme(view)
        }
    }

    /**
     * Starts a SafetyNet reCAPTCHA check only while the fragment has both a context and an
     * activity. Otherwise nothing happens.
     */
    override fun checkForCaptcha() {
        val context = context
        if (context != null) {
            val activity = activity
            if (activity != null) {
                // The listeners are registered with the activity, so Play services drops them when
                // that activity stops. A token then reaches the presenter only while the screen is
                // in use.
                SafetyNet.getClient(context).verifyWithRecaptcha(SecureUtils.decrypt(""))
                    .addOnSuccessListener(
                        activity,
                        CaptchaSuccessListener(
                            context,
                            this
                        )
                    )
                    .addOnFailureListener(
                        getActivity()!!, CaptchaFailureListener(
                            context,
                            this
                        )
                    )
            }
        }
    }

    /**
     * Clears an email error as soon as the user edits the field, and shows the helper text that
     * onInvalidEmailDomain hid.
     */
    open class EmailErrorTextWatcher(
        private val til: SCTextInputLayout,
        private val emailHintTextView: SCTextView
    ) : SCTextWatcher() {

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // It acts only when an error is showing, so ordinary typing leaves the layout alone.
            if(til.error!=null) {
                til.error = null
                // Turning error mode off also removes the space the layout reserved for the error
                // line.
                til.isErrorEnabled = false
                emailHintTextView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Shows a locally saved logo and switches the screen to the "logo set" state, which
     * openGallery reads to offer the remove option.
     */
    private fun showLocalImageToLogo(url: GalleryAsset) {
        ivAddLogo.visibility = View.GONE
        logoHintTextView.visibility = View.GONE
        logoImageHintTextView.visibility = View.GONE
        ivEditLogo.visibility = View.VISIBLE
        // The cache signature is the asset's file path, so the path must be non-null even on Q,
        // where the image loads from the uri.
        val signature = ObjectKey(url.url!!)
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Center-cropped with rounded corners and decoded at 320dp by 150dp. The memory cache
            // is skipped and only source data is cached on disk.
            GlideApp.with(logoView.context)
                .asBitmap()
                .transform(
                    MultiTransformation(
                        CenterCrop(),
                        RoundedCorners(resources.getDimension(R.dimen.dimen_4).toInt())
                    )
                )
                .load(url.uri)
                .signature(signature)
                .placeholder(R.drawable.imageplaceholder)
                .error(R.drawable.noimage)
                .fallback(R.drawable.noimage)
                .override(
                    resources.getDimension(R.dimen.dimen_320dp).toInt(),
                    resources.getDimension(R.dimen.dimen_150dp).toInt()
                )
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .listener(object :
                    GlideListener<Bitmap?>() {
                    override fun onResourceReady(
                        resource: Bitmap?,
                        model: Any,
                        target: Target<Bitmap?>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        super.onResourceReady(
                            resource,
                            model,
                            target,
                            dataSource,
                            isFirstResource
                        )
                        // Clears the placeholder first. Returning false then lets Glide set the
                        // loaded bitmap into logoView itself.
                        logoView.setImageResource(0)
                        return false
                    }
                })
                .into(logoView)
        }
        else{
            // Same request as above, but it loads from the file path.
            GlideApp.with(logoView.context)
                .asBitmap()
                .transform(
                    MultiTransformation(
                        CenterCrop(),
                        RoundedCorners(resources.getDimension(R.dimen.dimen_4).toInt())
                    )
                )
                .load(url.url)
                .signature(signature)
                .placeholder(R.drawable.imageplaceholder)
                .error(R.drawable.noimage)
                .fallback(R.drawable.noimage)
                .override(
                    resources.getDimension(R.dimen.dimen_320dp).toInt(),
                    resources.getDimension(R.dimen.dimen_150dp).toInt()
                )
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .listener(object :
                    GlideListener<Bitmap?>() {
                    override fun onResourceReady(
                        resource: Bitmap?,
                        model: Any,
                        target: Target<Bitmap?>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        super.onResourceReady(
                            resource,
                            model,
                            target,
                            dataSource,
                            isFirstResource
                        )
                        logoView.setImageResource(0)
                        return false
                    }
                })
                .into(logoView)
        }
    }

    /**
     * Shows a logo given as a URL string, using the same Glide settings as showLocalImageToLogo,
     * with the URL as the cache key.
     */
    private fun showLogo(url: String) {
        ivAddLogo.visibility = View.GONE
        logoHintTextView.visibility = View.GONE
        logoImageHintTextView.visibility = View.GONE
        ivEditLogo.visibility = View.VISIBLE
        val signature = ObjectKey(url)

        GlideApp.with(logoView.context)
            .asBitmap()
            .transform(
                MultiTransformation(
                    CenterCrop(),
                    RoundedCorners(resources.getDimension(R.dimen.dimen_4).toInt())
                )
            )
            .load(url)
            .signature(signature)
            .placeholder(R.drawable.imageplaceholder)
            .error(R.drawable.noimage)
            .fallback(R.drawable.noimage)
            .override(
                resources.getDimension(R.dimen.dimen_320dp).toInt(),
                resources.getDimension(R.dimen.dimen_150dp).toInt()
            )
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .listener(object :
                GlideListener<Bitmap?>() {
                override fun onResourceReady(
                    resource: Bitmap?,
                    model: Any,
                    target: Target<Bitmap?>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    super.onResourceReady(
                        resource,
                        model,
                        target,
                        dataSource,
                        isFirstResource
                    )
                    // Clears the placeholder. Returning false lets Glide put the bitmap into
                    // logoView.
                    logoView.setImageResource(0)
                    return false
                }
            })
            .into(logoView)
    }

    /**
     * Undoes every registration made in registerListeners, so the destroyed views hold no
     * references back to this fragment.
     */
    private fun unregisterListeners() {
        logoView.setOnClickListener(null)
        deleteLogoButton.setOnClickListener(null)
        createButton.setButtonOnClickListener(null)
        close_button.setOnClickListener(null)
        network_input_edit_text.removeTextChangedListener(networkNameTextWatcher)
        email_input_edit_text.removeTextChangedListener(emailTextWatcher)
        network_input_edit_text.onFocusChangeListener = null
        email_input_edit_text.onFocusChangeListener = null
    }

    /**
     * The presenter reads the form through these getters when it validates and builds the create
     * request.
     */
    override fun getNetworkName(): String {
        return network_input_edit_text.editableText.toString()
    }

    /**
     * Null when no logo is set or after removeLogo.
     */
    override fun getNetworkLogo(): GalleryAsset? {
        return selectedImagePath
    }

    override fun getEmail(): String {
        return email_input_edit_text.text.toString()
    }

    override fun isNewUser(): Boolean {
        return isNewUser
    }

    override fun getAdminId(): String? {
        return adminId
    }

    /**
     * Argument keys. IS_NEW_USER is also passed on to NativeInviteUserOptionFragment.
     */
    companion object{
        const val IS_NEW_USER = "IS_NEW_USER"
        const val BUNDLE_ADMIN_ID = "BUNDLE_ADMIN_ID"
    }
}
