/*
 * A fragment that lets a spot admin see the spot's current cover image and logo, pick
 * replacements, and send them to be saved. onViewCreated builds the presenter, binds the views,
 * wires the clicks and draws the cached cover and logo. A tap on a logo or cover view sets
 * forCover and opens a bottom-sheet picker. The picker's result comes back through
 * bottomSheetCustomCallbacks, which turns a single chosen image into a bitmap, saves it as a
 * GalleryAsset on a background coroutine and shows it in the slot that forCover names. The save
 * button asks the presenter to upload; the presenter reads the picks through getCoverImage and
 * getLogoImage and reports back through onSpotUpdatedSuccess or onLogoUpdateFailed.
 */
package com.garrivik.milestone.fragments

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
import androidx.core.content.ContextCompat
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.signature.ObjectKey
import com.garrivik.R
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.base.marker.BackAndTitleOnly
import com.garrivik.milestone.callbacks.BottomSheetCustomCallbacks
import com.garrivik.milestone.core.spot.SpotApiService
import com.garrivik.milestone.core.spot.models.Spot
import com.garrivik.milestone.core.user.UserService
import com.garrivik.milestone.core.user.event.UpdateCoverEvent
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.glide.GlideApp
import com.garrivik.milestone.glide.GlideListener
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.models.GalleryAsset
import com.garrivik.milestone.theme.GenericNativeSpotTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.Logger
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.SCLogsManager
import com.garrivik.milestone.utils.GarriVikUtils
import com.garrivik.milestone.utils.Utils
import com.garrivik.milestone.utils.file.FileUtils
import com.garrivik.milestone.utils.file.saveImageAsset
import com.garrivik.milestone.views.custom.LoadingButton
import com.garrivik.milestone.views.custom.SCTextView
import com.nguyenhoanglam.imagepicker.model.Asset
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Serves as the presenter's view: the presenter pulls the chosen assets from
 * getCoverImage/getLogoImage and drives the save button through startLoading/stopLoading.
 */
class SpotLogoSettingFragment : BaseFragment(), BackAndTitleOnly, View.OnClickListener,
    SpotLogoSettingsPresenterContract.View {

    private lateinit var coverHintTextView: SCTextView
    private var coverImage: String? = null
    private lateinit var coverView: ImageView
    private lateinit var ivAddCover: ImageView
    private lateinit var ivAddLogo: ImageView
    private lateinit var ivEditCover: ImageView
    private lateinit var ivEditLogo: ImageView
    private lateinit var logoHintTextView: SCTextView
    private lateinit var logoView: ImageView
    /**
     * Created lazily in initPresenter and set to null in onDestroy; every call goes through ?., so
     * after onDestroy these calls do nothing.
     */
    private var presenter: SpotLogoSettingsPresenterContract.Presenter? = null
    /**
     * Says which slot the next picked image fills: true for cover, false for logo. onClick sets it
     * before the picker opens, and it is read again on the main thread only once the asset is
     * saved, so the value at that later moment decides the slot.
     */
    private var forCover = true
    /**
     * Working list for the picker result; it is cleared on every successful result and then
     * refilled from the returned assets.
     */
    private var mAssetsList: MutableList<GalleryAsset> = ArrayList()
    private lateinit var saveButton: LoadingButton
    /**
     * Newly chosen cover not yet uploaded; null means no new cover, including after removeCover.
     */
    private var selectedImagePathForCover: GalleryAsset? = null
    private var selectedImagePathForLogo: GalleryAsset? = null
    /**
     * Holds the one background save in progress; a new pick cancels the previous one, and
     * onDestroyView cancels it so no result reaches destroyed views.
     */
    private var saveImageJob: Job? = null
    private var spotImage: String? = null
    private var spotInfo: Spot? = null
    /**
     * Computed once when the fragment is constructed; a null anywhere in the cached admin-detail
     * chain yields false.
     */
    private val hasBrandingUpdatePermission: Boolean

    /**
     * Runs at construction, so it reads the memory cache as it stands then; a later change to the
     * cached permissions does not reach this instance.
     */
    init {
        val mSpotHomeUtilsMemoryCache = SpotHomeUtilsMemoryCache.getInstance()
        val spotAdminDetail = mSpotHomeUtilsMemoryCache.spotAdminDetail
        val permits = spotAdminDetail?.consolidatedPermissions?.spot?.branding
        hasBrandingUpdatePermission = permits?.update ?: false
    }

    /**
     * Handed to the bottom sheet in openGalleryForCoverImage so the picker's result comes back
     * here rather than through the fragment's own activity result.
     */
    private val bottomSheetCustomCallbacks = object : BottomSheetCustomCallbacks {
        override fun onActivityResultFromBottomSheet(
            requestCode: Int, resultCode: Int, data: Intent?,
            value: String?
        ) {
            SCLogsManager.getSCLogger().logInfo("onActivityResult() called with: requestCode = [" +
                    requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]")
            // All handling is wrapped so that an exception while reading the picker result is
            // logged and never thrown back into the bottom sheet.
            try {
                // A result other than RESULT_OK logs and returns before the request code is looked
                // at, and mAssetsList keeps its earlier contents.
                if (resultCode == Activity.RESULT_OK) {
                    mAssetsList.clear()
                } else {
                    SCLogsManager.getSCLogger().logError(
                        " Request for system_resource(gallery) failed: " +
                                resultCode
                    )
                    return
                }

                // Only request code 201 is acted on; any other code is just logged.
                when (requestCode) {
                    201 -> {
                        SCLogsManager.getSCLogger().logInfo("REQUEST_GALLERY_CODE")
                        onRequestGalleryCodeForCover(mAssetsList, data)
                    }

                    else -> {
                        SCLogsManager.getSCLogger().logError(
                            " Request code is not of gallery/remove" +
                                    " photo type: " + requestCode
                        )
                    }
                }
            } catch (e: Exception) {
                SCLogsManager.getSCLogger().logError(e)
            }
        }
    }

    /**
     * Safe to call more than once: a presenter that already exists is kept.
     */
    private fun initPresenter() {
        if (presenter == null) {
            val userService = UserService.getInstance()
            val spotApiService = SpotApiService.getInstance()
            presenter = SpotLogoSettingPresenter(userService, spotApiService)
        }
    }

    /**
     * Must run before any other method here that touches the lateinit views, or they throw
     * UninitializedPropertyAccessException.
     */
    private fun initViews(view: View) {
        logoHintTextView = view.findViewById(R.id.logo_hint_text)
        logoView = view.findViewById(R.id.add_logo_view)
        ivEditLogo = view.findViewById(R.id.edit_logo_icon)
        ivAddLogo = view.findViewById(R.id.ic_add_logo)
        coverHintTextView = view.findViewById(R.id.cover_hint_text)
        coverView = view.findViewById(R.id.add_cover_view)
        ivEditCover = view.findViewById(R.id.edit_cover_icon)
        ivAddCover = view.findViewById(R.id.ic_add_cover)
        saveButton = view.findViewById(R.id.save_button)
    }

    /**
     * Serves both slots, despite its name. The bitmap is decoded on the calling thread. The file
     * write then runs on Dispatchers.Default, and storing the result and drawing it switch back to
     * Main. A null uri or a failed decode only logs a warning and leaves the current selection as
     * it was.
     */
    private fun onCoverImageSelected(uri: Uri?) {
        uri?.let {
            var mBitmap: Bitmap? = null
            try {
                // A decode failure is logged and leaves mBitmap null, which falls through to the
                // "Bitmap is null" warning below.
                mBitmap = MediaStore.Images.Media.getBitmap(activity?.contentResolver, it)
            } catch (e: Exception) {
                SCLogsManager.getSCLogger().logError(e)
            }
            mBitmap?.let { bitmap ->
                saveImageJob?.cancel()
                // A GlobalScope job is not cancelled with the fragment's lifecycle, which is why
                // saveImageJob is kept and cancelled explicitly.
                saveImageJob = GlobalScope.launch(Dispatchers.Default) {
                    // If the fragment has lost its context by the time this runs, asset stays null
                    // and nothing is stored or shown.
                    var asset: GalleryAsset? = null
                    context?.let {
                        asset = it.saveImageAsset(bitmap, Bitmap.CompressFormat.PNG)
                    }
                    // The selection fields and the views are only touched on the main thread.
                    withContext(Dispatchers.Main) {
                        asset?.let { asset ->
                            if (forCover) {
                                selectedImagePathForCover = asset
                                showLocalCoverImage(asset)
                            } else {
                                selectedImagePathForLogo = asset
                                showLocalSpotLogo(asset)
                            }
                        }
                    }
                }
            } ?: SCLogsManager.getSCLogger().logWarn("Bitmap is null. Uri: $uri")

        } ?: SCLogsManager.getSCLogger().logWarn("Selected image uri is null ")
    }

    /**
     * Reads the picker's parcelable list under the key "ImagePickerAssets" and converts it to
     * GalleryAssets. It stops early if the pick holds video, and otherwise replaces assetsList and
     * creates scaled copies. Only when exactly one image remains does it go on to
     * onCoverImageSelected; zero or several images change nothing.
     */
    private fun onRequestGalleryCodeForCover(assetsList: MutableList<GalleryAsset>, data: Intent?) {
        data?.let {
            val mediaAssets = it.getParcelableArrayListExtra<Asset>("ImagePickerAssets")
            SCLogsManager.getSCLogger().logInfo("REQUEST_GALLERY_CODE");
            val image = FileUtils.getGalleryAssetsFromAssets(mediaAssets)
            // The caller has already cleared assetsList, so a video pick leaves it empty.
            if (FileUtils.isVideoAsset(mediaAssets)) return
            assetsList.clear()

            // A null conversion result leaves the list empty, so the single-image check below
            // fails.
            image?.let { assetsList.addAll(it) }

            GarriVikUtils.createScaledImages(assetsList, activity)

            // a single selected image becomes the new cover or logo
            if (assetsList.size == 1) {
                // On Android Q and newer the asset's content uri is used directly; older versions
                // build a file uri from the asset's url path.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    onCoverImageSelected(assetsList[0].uri)
                } else {
                    onCoverImageSelected(
                        Utils.getFileUri(
                            activity, File(
                                assetsList[0].url
                            ), null
                        )
                    )
                }
            }
        }
    }

    /**
     * Configures the picker for images only with a limit of one. The title depends on the slot and
     * on whether its edit icon is visible, which the show methods set only when an image is
     * present. For example, forCover false with ivEditLogo GONE gives the upload-logo title.
     */
    private fun openGalleryForCoverImage() {
        val extras = Bundle()
        extras.putBoolean("only_images", true)
        extras.putInt("SELECT_IMG_LIMIT", 1)
        if (forCover) {
            if (ivEditCover.visibility == View.VISIBLE) {
                extras.putString(
                    "extra_title",
                    getString(R.string.message_change_cover)
                )
            } else {
                extras.putString(
                    "extra_title",
                    getString(R.string.message_upload_cover)
                )
            }
        } else {
            if (ivEditLogo.visibility == View.VISIBLE) {
                extras.putString("extra_title", getString(R.string.message_change_logo))
            } else {
                extras.putString("extra_title", getString(R.string.message_upload_logo))
            }
        }
        val bottomSheetFragmentForCover = BottomSheetFragment()
        bottomSheetFragmentForCover.arguments = extras
        bottomSheetFragmentForCover.setCallback(bottomSheetCustomCallbacks)
        // With no attached activity the sheet is simply not shown.
        activity?.let { activity ->
            bottomSheetFragmentForCover.show(
                activity.supportFragmentManager,
                bottomSheetFragmentForCover.tag
            )
        }
    }

    /**
     * Puts the cover slot back into its empty state, drops any unsaved new cover, and refills the
     * view's background as a shape with a 4dp corner radius in th_white_text.
     */
    private fun removeCover() {
        ivAddCover.visibility = View.VISIBLE
        coverHintTextView.visibility = View.VISIBLE
        ivEditCover.visibility = View.GONE
        coverView.setImageDrawable(null)
        selectedImagePathForCover = null
        ColoriseUtil.coloriseShapeDrawablewithRadius(
            GarriVikUtils.convertDpToPixel(
                4f,
                coverView.context
            ).toFloat(), coverView, ContextCompat.getColor(
                coverView.context, R.color.th_white_text
            ), ContextCompat.getColor(
                coverView.context, R.color.th_white_text
            ), 0
        )
    }

    /**
     * Called from onDestroyView so the view objects no longer hold references back to this
     * fragment.
     */
    private fun removeListeners() {
        logoView.setOnClickListener(null)
        coverView.setOnClickListener(null)
        saveButton.setButtonOnClickListener(null)
    }

    /**
     * Logo counterpart of removeCover: empty-state visibility, cleared selection, and the same 4dp
     * radius background.
     */
    private fun removeLogo() {
        ivAddLogo.visibility = View.VISIBLE
        logoHintTextView.visibility = View.VISIBLE
        ivEditLogo.visibility = View.GONE
        logoView.setImageDrawable(null)
        selectedImagePathForLogo = null
        ColoriseUtil.coloriseShapeDrawablewithRadius(
            GarriVikUtils.convertDpToPixel(
                4f,
                logoView.context
            ).toFloat(), logoView, ContextCompat.getColor(
                logoView.context, R.color.th_white_text
            ), ContextCompat.getColor(
                logoView.context, R.color.th_white_text
            ), 0
        )
    }

    /**
     * Writes the bitmap into the app-private directory "logo And CoverImage" and returns the
     * file's absolute path, or the empty string if anything throws.
     */
    private fun saveImageToPrivateFolder(bitmapImage: Bitmap): String {
        val cw = ContextWrapper(activity)
        val directory = cw.getDir("logo And CoverImage", Context.MODE_PRIVATE)
        if (!directory.exists()) {
            directory.mkdir()
        }
        var fileName = ""
        var fos: FileOutputStream?
        try {

            // File names differ only down to the second, so two saves within the same second write
            // to the same file.
            val timeStamp = SimpleDateFormat(
                "yyyyMMdd_HHmmss",
                Locale.getDefault()
            ).format(
                Date()
            )
            val mypath = File(directory.toString() + File.separator + "IMG_" + timeStamp + "spotLogoCover.jpg")

            fos = FileOutputStream(mypath)
            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos)
            fos.close()

            // fileName is set only after the write and close succeed, which is why the empty
            // string marks failure.
            fileName = mypath.absolutePath

        } catch (e: Exception) {
            Logger.e(e)
        }

        return fileName
    }

    /**
     * Styles the inflated root view; it is skipped when the fragment has no context.
     */
    private fun setTheme() {
        context?.let {
            GenericNativeSpotTheme.getInstance(context!!).spotLogoSettingTheme(
                view
            )
        }
    }

    /**
     * All four image views route to this fragment's onClick. The save button has its own listener
     * that checks the network first and the permission second.
     */
    private fun setupListener() {
        logoView.setOnClickListener(this)
        ivEditLogo.setOnClickListener(this)
        coverView.setOnClickListener(this)
        ivEditCover.setOnClickListener(this)
        saveButton.setButtonOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // With no network only a toast is shown and loading never starts. The permission
                // check comes after loading has started, so the denied branch must stop it again.
                if (NetworkUtils.isNetworkConnected()) {
                    saveButton.onStartLoading()
                    if (hasBrandingUpdatePermission) {
                        Logger.d("uploading images to server")
                        presenter?.saveSpotLogoAndCover()
                    } else {
                        saveButton.onStopLoading()
                        Toast.makeText(
                            context,
                            context?.getString(
                                R.string.no_permission_to_update
                            ), Toast.LENGTH_LONG
                        ).show()
                    }
                } else {
                    Toast.makeText(
                        context, context?.getString(R.string.no_internet_conn),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        })
    }

    /**
     * Draws a remote cover URL, or the empty "add" state when the URL is empty. The image is
     * center-cropped with dimen_4 rounded corners and sized to dimen_320dp by dimen_140dp. It
     * skips Glide's memory cache, keeps only the source data on disk, and uses the URL string as
     * the signature.
     */
    private fun showCoverImage(coverImage: String?) {
        if (ObjectHelper.isEmpty(coverImage)) {
            ivAddCover.visibility = View.VISIBLE
            ivEditCover.visibility = View.GONE
            coverHintTextView.visibility = View.VISIBLE
        } else {
            ivAddCover.visibility = View.GONE
            coverHintTextView.visibility = View.GONE
            ivEditCover.visibility = View.VISIBLE

            val mEphemeralKey = ObjectKey(coverImage!!)
            GlideApp.with(coverView.context)
                .asBitmap()
                .transform(
                    MultiTransformation(
                        CenterCrop(),
                        RoundedCorners(
                            coverView.context.resources.getDimension(R.dimen.dimen_4)
                                .toInt()
                        )
                    )
                )
                .load(coverImage)
                .signature(mEphemeralKey)
                .placeholder(R.drawable.imageplaceholder)
                .error(R.drawable.noimage).fallback(R.drawable.noimage)
                .override(
                    coverView.context.resources.getDimension(R.dimen.dimen_320dp)
                        .toInt(),
                    coverView.context.resources.getDimension(R.dimen.dimen_140dp)
                        .toInt()
                )
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .listener(object : GlideListener<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap?,
                        model: Any?,
                        target: Target<Bitmap?>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        super.onResourceReady(
                            resource,
                            model, target, dataSource,
                            isFirstResource
                        )
                        // Clears the placeholder resource before Glide applies the bitmap;
                        // returning false lets Glide go on to set the resource on the target.
                        coverView.setImageResource(0)
                        return false
                    }
                }).into(coverView)
        }
    }

    /**
     * Draws a just-picked cover. Visibility and the cache signature both go by the asset's url;
     * the image is loaded from the content uri on Q and newer and from the url path below Q.
     */
    private fun showLocalCoverImage(coverImage: GalleryAsset?) {
        if (ObjectHelper.isEmpty(coverImage?.url)) {
            ivAddCover.visibility = View.VISIBLE
            ivEditCover.visibility = View.GONE
            coverHintTextView.visibility = View.VISIBLE
        } else {
            ivAddCover.visibility = View.GONE
            coverHintTextView.visibility = View.GONE
            ivEditCover.visibility = View.VISIBLE
            val mEphemeralKey = ObjectKey(coverImage?.url!!)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                GlideApp.with(coverView.context)
                    .asBitmap()
                    .transform(
                        MultiTransformation(
                            CenterCrop(),
                            RoundedCorners(
                                coverView.context.resources.getDimension(R.dimen.dimen_4)
                                    .toInt()
                            )
                        )
                    )
                    .load(coverImage.uri)
                    .signature(mEphemeralKey)
                    .placeholder(R.drawable.imageplaceholder)
                    .error(R.drawable.noimage).fallback(R.drawable.noimage)
                    .override(
                        coverView.context.resources.getDimension(R.dimen.dimen_320dp)
                            .toInt(),
                        coverView.context.resources.getDimension(R.dimen.dimen_140dp)
                            .toInt()
                    )
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .listener(object : GlideListener<Bitmap>() {
                        // Same handling as in showCoverImage: clear the placeholder, then let
                        // Glide set the bitmap.
                        override fun onResourceReady(
                            resource: Bitmap?,
                            model: Any?,
                            target: Target<Bitmap?>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean {
                            super.onResourceReady(
                                resource,
                                model, target, dataSource,
                                isFirstResource
                            )
                            coverView.setImageResource(0)
                            return false
                        }
                    }).into(coverView)
            } else {
                GlideApp.with(coverView.context)
                    .asBitmap()
                    .transform(
                        MultiTransformation(
                            CenterCrop(),
                            RoundedCorners(
                                coverView.context.resources.getDimension(R.dimen.dimen_4)
                                    .toInt()
                            )
                        )
                    )
                    .load(coverImage?.url)
                    .signature(mEphemeralKey)
                    .placeholder(R.drawable.imageplaceholder)
                    .error(R.drawable.noimage).fallback(R.drawable.noimage)
                    .override(
                        coverView.context.resources.getDimension(R.dimen.dimen_320dp)
                            .toInt(),
                        coverView.context.resources.getDimension(R.dimen.dimen_140dp)
                            .toInt()
                    )
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .listener(object : GlideListener<Bitmap>() {
                        override fun onResourceReady(
                            resource: Bitmap?,
                            model: Any?,
                            target: Target<Bitmap?>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean {
                            super.onResourceReady(
                                resource,
                                model, target, dataSource,
                                isFirstResource
                            )
                            coverView.setImageResource(0)
                            return false
                        }
                    }).into(coverView)
            }
        }
    }

    /**
     * Logo counterpart of showLocalCoverImage; the logo is loaded square at dimen_140dp on both
     * sides.
     */
    private fun showLocalSpotLogo(spotLogo: GalleryAsset?) {
        if (ObjectHelper.isEmpty(spotLogo?.url)) {
            ivAddLogo.visibility = View.VISIBLE
            ivEditLogo.visibility = View.GONE
            logoHintTextView.visibility = View.VISIBLE
        } else {
            ivAddLogo.visibility = View.GONE
            logoHintTextView.visibility = View.GONE
            ivEditLogo.visibility = View.VISIBLE
            val mEphemeralKey = ObjectKey(spotLogo?.url!!)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                GlideApp.with(logoView.context)
                    .asBitmap()
                    .transform(
                        MultiTransformation(
                            CenterCrop(),
                            RoundedCorners(
                                logoView.context.resources.getDimension(R.dimen.dimen_4)
                                    .toInt()
                            )
                        )
                    )
                    .load(spotLogo?.uri)
                    .signature(mEphemeralKey)
                    .placeholder(R.drawable.imageplaceholder)
                    .error(R.drawable.noimage)
                    .fallback(R.drawable.noimage)
                    .override(
                        coverView.context.resources.getDimension(R.dimen.dimen_140dp)
                            .toInt(),
                        logoView.context.resources.getDimension(R.dimen.dimen_140dp)
                            .toInt()
                    )
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .listener(object : GlideListener<Bitmap>() {
                        // As for the cover, the placeholder is cleared and false lets Glide fill
                        // logoView.
                        override fun onResourceReady(
                            resource: Bitmap?,
                            model: Any?,
                            target: Target<Bitmap?>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean {
                            super.onResourceReady(
                                resource,
                                model, target, dataSource,
                                isFirstResource
                            )
                            logoView.setImageResource(0)
                            return false
                        }
                    }).into(logoView)

            } else {
                GlideApp.with(logoView.context)
                    .asBitmap()
                    .transform(
                        MultiTransformation(
                            CenterCrop(),
                            RoundedCorners(
                                logoView.context.resources.getDimension(R.dimen.dimen_4)
                                    .toInt()
                            )
                        )
                    )
                    .load(spotLogo?.url!!)
                    .signature(mEphemeralKey)
                    .placeholder(R.drawable.imageplaceholder)
                    .error(R.drawable.noimage)
                    .fallback(R.drawable.noimage)
                    .override(
                        coverView.context.resources.getDimension(R.dimen.dimen_140dp)
                            .toInt(),
                        logoView.context.resources.getDimension(R.dimen.dimen_140dp)
                            .toInt()
                    )
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .listener(object : GlideListener<Bitmap>() {
                        override fun onResourceReady(
                            resource: Bitmap?,
                            model: Any?,
                            target: Target<Bitmap?>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean {
                            super.onResourceReady(
                                resource, model,
                                target, dataSource,
                                isFirstResource
                            )
                            logoView.setImageResource(0)
                            return false
                        }
                    }).into(logoView)
            }
        }
    }

    /**
     * Draws the remote logo URL with the same Glide options as the cover, but square at
     * dimen_140dp, or shows the empty state when the URL is empty.
     */
    private fun showSpotLogo(spotLogo: String?) {
        if (ObjectHelper.isEmpty(spotLogo)) {
            ivAddLogo.visibility = View.VISIBLE
            ivEditLogo.visibility = View.GONE
            logoHintTextView.visibility = View.VISIBLE
        } else {
            ivAddLogo.visibility = View.GONE
            logoHintTextView.visibility = View.GONE
            ivEditLogo.visibility = View.VISIBLE
            val mEphemeralKey = ObjectKey(spotLogo!!)
            GlideApp.with(logoView.context)
                .asBitmap()
                .transform(
                    MultiTransformation(
                        CenterCrop(),
                        RoundedCorners(
                            logoView.context.resources.getDimension(R.dimen.dimen_4)
                                .toInt()
                        )
                    )
                )
                .load(spotLogo)
                .signature(mEphemeralKey)
                .placeholder(R.drawable.imageplaceholder)
                .error(R.drawable.noimage)
                .fallback(R.drawable.noimage)
                .override(
                    coverView.context.resources.getDimension(R.dimen.dimen_140dp)
                        .toInt(),
                    logoView.context.resources.getDimension(R.dimen.dimen_140dp)
                        .toInt()
                )
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .listener(object : GlideListener<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap?,
                        model: Any?,
                        target: Target<Bitmap?>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        super.onResourceReady(
                            resource, model, target,
                            dataSource,
                            isFirstResource
                        )
                        logoView.setImageResource(0)
                        return false
                    }
                }).into(logoView)
        }
    }

    /**
     * Reads the current spot from the memory cache and shows its logo and cover. It relies on
     * initViews having run, since it touches the lateinit views.
     */
    fun displayLogoAndCoverImage() {
        val mSpotHomeUtilsMemoryCache = SpotHomeUtilsMemoryCache.getInstance()
        spotInfo = mSpotHomeUtilsMemoryCache.currentSpotInfo
        spotImage = spotInfo?.logo
        coverImage = spotInfo?.image
        showSpotLogo(spotImage)
        showCoverImage(coverImage)
    }

    /**
     * Read by the presenter when saving; null means the cover was not changed.
     */
    override fun getCoverImage(): GalleryAsset? {
        return selectedImagePathForCover
    }

    /**
     * Read by the presenter when saving; null means the logo was not changed.
     */
    override fun getLogoImage(): GalleryAsset? {
        return selectedImagePathForLogo
    }

    /**
     * Both logo targets set forCover to false and both cover targets set it to true before the
     * picker opens; any other id leaves forCover unchanged.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.add_logo_view -> {
                forCover = false
                openGalleryForCoverImage()
            }
            R.id.add_cover_view -> {
                forCover = true
                openGalleryForCoverImage()
            }
            R.id.edit_cover_icon -> {
                forCover = true
                openGalleryForCoverImage()
            }
            R.id.edit_logo_icon -> {
                forCover = false
                openGalleryForCoverImage()
            }
        }
        // The offline toast is only a notice: it comes after the picker has been opened and shows
        // for any clicked view.
        if (!NetworkUtils.isNetworkConnected()) Toast.makeText(
            activity,
            R.string
                .no_connection, Toast.LENGTH_SHORT
        ).show()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_spot_logo_setting, container, false)
    }

    /**
     * The presenter was already detached in onDestroyView; this only drops the reference.
     */
    override fun onDestroy() {
        SCLogsManager.getSCLogger().logInfo("Spot Logo And Cover Setting closed")
        presenter = null
        super.onDestroy()
    }

    /**
     * Detach first, then cancel the pending save so it cannot touch views being destroyed, then
     * drop the listeners.
     */
    override fun onDestroyView() {
        presenter?.detachView()
        saveImageJob?.cancel()
        saveImageJob = null
        removeListeners()
        super.onDestroyView()
    }

    /**
     * Restores the title when the fragment is shown again after being hidden.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            setupActionBar()
        }
    }

    /**
     * Can be called off the main thread, so the UI work is posted; it stops the spinner and shows
     * the presenter's error text.
     */
    override fun onLogoUpdateFailed(error: String) {
        runOnUIThread(Runnable {
            saveButton.onStopLoading()
            Toast.makeText(context, error, Toast.LENGTH_LONG).show()
        })
    }

    override fun onResume() {
        super.onResume()
        setupActionBar()
    }

    /**
     * Writes the new image and logo back into the cached current spot so other screens read the
     * updated values, then posts UpdateCoverEvent with the new cover image.
     */
    override fun onSpotUpdatedSuccess(updatedSpot: Spot) {
        runOnUIThread(Runnable {
            saveButton.onStopLoading()
            val mSpotHomeUtilsMemoryCache = SpotHomeUtilsMemoryCache.getInstance()
            val spot = mSpotHomeUtilsMemoryCache.currentSpotInfo
            spot.image = updatedSpot.image
            spot.logo = updatedSpot.logo
            BusProvider.getInstance().post(UpdateCoverEvent(updatedSpot.image))
            saveButton.onStopLoading()
            Toast.makeText(context, R.string.spot_updated, Toast.LENGTH_LONG).show()
        })

    }

    /**
     * Order matters: the presenter must exist before attachView, and the views must be bound
     * before the listeners, the theme and displayLogoAndCoverImage. The save button is hidden when
     * branding updates are not permitted.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SCLogsManager.getSCLogger().logInfo("Loading Spot Logo And Cover Setting: ")
        this.view?.let {
            initPresenter()
            initViews(it)
            setupListener()
            setTheme()
            setupActionBar()
            presenter?.attachView(this)
            presenter?.registerEventBus()
            displayLogoAndCoverImage()

            saveButton.visibility =
                if (hasBrandingUpdatePermission) View.VISIBLE else View.GONE
        }
    }

    override fun setupActionBar() {
        super.setupActionBar()
        setTitle(getString(R.string.cover_image_logo))
    }

    /**
     * Posted to the UI thread because the presenter may call it from a background thread.
     */
    override fun startLoading() {
        runOnUIThread(Runnable {
            saveButton.onStartLoading()

        })
    }

    override fun stopLoading() {
        runOnUIThread(Runnable {
            saveButton.onStopLoading()
        })
    }
}
