/*
 * Runs a live camera barcode scanner that subclasses reuse by implementing onDetectedQrCode.
 * onViewCreated asks for permissions, sizes the views, creates the camera source and then the
 * WorkflowModel. initializeCameraFrame attaches a BarcodeProcessor and observes detectedBarcode,
 * sending each new barcode to the subclass. Workflow state changes pick the prompt text and start
 * or stop the preview. A picked gallery image goes through the same processor in STATIC_IMAGE
 * state, which swaps the preview for an image view.
 */
package com.garrivik.milestone.scanner

import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.app.Activity
import android.content.Intent
import android.hardware.Camera
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.google.common.base.Objects
import com.google.mlkit.vision.barcode.Barcode
import com.google.mlkit.vision.common.InputImage

import com.garrivik.R
import com.garrivik.databinding.ActivityLiveBarcodeKotlinBinding
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.permision.PermissionResult
import com.garrivik.milestone.scanner.barcodedetection.BarcodeProcessor
import com.garrivik.milestone.scanner.camera.CameraSource
import com.garrivik.milestone.scanner.camera.WorkflowModel
import com.garrivik.milestone.scanner.camera.WorkflowModel.WorkflowState
import com.garrivik.milestone.utils.BaseConstants
import com.garrivik.milestone.utils.DeviceDimensionsHelper
import com.garrivik.milestone.utils.Logger
import com.garrivik.milestone.utils.SCLogsManager

import java.io.IOException

/**
 * Handles taps on the overlay, close, flash and gallery buttons through onClick.
 */
abstract class BarcodeScanningFragment : BaseFragment(), View.OnClickListener {

    protected lateinit var mBinding: ActivityLiveBarcodeKotlinBinding

    /**
     * Longest side passed to ScannerUtils.loadImage when a gallery picture is decoded.
     */
    private val MAX_IMAGE_DIMENSION = 1024

    private var cameraSource: CameraSource? = null

    /**
     * Last state handled by the state observer, so repeated values are ignored. It is reset to
     * NOT_STARTED in onPause and initializeCameraFrame so the next DETECTING is handled again.
     */
    private var currentWorkflowState: WorkflowState? = null

    private var promptChipAnimator: AnimatorSet? = null

    /**
     * Compared by identity, so a barcode object that is delivered again does not reach
     * onDetectedQrCode twice.
     */
    private var lastReportedBarcode: Barcode? = null

    private var workflowModel: WorkflowModel? = null

    /**
     * When true, detection keeps running after a hit, the preview restarts on DETECTED or
     * SEARCHED, and the barcode prompt is shown instead of the QR code prompt.
     */
    protected var isFromWeb = false

    /**
     * startCameraPreview checks this flag, so the camera never opens without permission.
     */
    private var permissionGranted = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        checkCameraPermAndStartCamera()

        // set up tool bar
        setupActionBar()

        if (this.view != null) {
            initView()
            setUpWorkflowModel()
        }
    }

    private fun checkCameraPermAndStartCamera() {
        SCLogsManager.getSCLogger().logInfo("Clicked on camera icon, to get image from camera: ")
        // Both permissions must already be granted to skip the request. Otherwise both are asked
        // for together.
        if (!isPermissionsGranted(
                requireActivity(), arrayOf(
                    "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.CAMERA"
                )
            )
        ) {
            askCompactPermissions(arrayOf(
                "android.permission.CAMERA",
                "android.permission.WRITE_EXTERNAL_STORAGE"
                ), object : PermissionResult {
                override fun permissionDenied() {
                    permissionGranted = false
                    showMessage(getString(R.string.camera_permission_required), false)
                }

                override fun permissionGranted() {
                    permissionGranted = true
                    initializeCameraFrame()
                }

                // In this case permissionGranted stays false and no message is shown, so the
                // preview never starts.
                override fun permissionForeverDenied() {
                    //do nothing scenario
                }
            })
        } else {
            permissionGranted = true
            initializeCameraFrame()
        }
    }

    private fun hideMessage() {
        mBinding.cameraPreviewOverlayKotlin.bottomPromptChip.visibility = View.GONE
    }

    private fun initView() {

        // The image preview is made square at 70% of the display width; for example, a 1080 px
        // display gives 756 px per side.
        val imageWidth = DeviceDimensionsHelper.getDisplayWidth(activity)
            .times(0.7f)

        mBinding.imagePreview.layoutParams?.let {
            it.width = imageWidth.toInt()
        }

        mBinding.imagePreview.layoutParams?.let {
            it.height = imageWidth.toInt()
        }

        mBinding.cameraPreviewOverlayKotlin.run {
            cameraPreviewGraphicOverlay.setOnClickListener(this@BarcodeScanningFragment)

            cameraSource = CameraSource(cameraPreviewGraphicOverlay)
            // The enter animation is aimed at the bottom prompt chip and later runs only when that
            // chip changes from gone to visible.
            promptChipAnimator =
                (activity?.let {
                    AnimatorInflater.loadAnimator(
                        it,
                        R.animator.bottom_prompt_chip_enter
                    )
                } as AnimatorSet).apply {
                    setTarget(bottomPromptChip)
                }
        }

        mBinding.topActionBarInLiveCamera.run {
            closeButton.setOnClickListener(this@BarcodeScanningFragment)
            flashButton.setOnClickListener(this@BarcodeScanningFragment)
            galleryButton.setOnClickListener(this@BarcodeScanningFragment)
        }
    }

    /**
     * Called from onViewCreated before initView has run, cameraSource and workflowModel are still
     * null, so these safe calls do nothing. onResume calls this again once both exist.
     */
    private fun initializeCameraFrame() {
        // Freezing first makes isCameraLive false, so startCameraPreview will start the camera
        // again after DETECTING is set.
        workflowModel?.markCameraFrozen()
        mBinding.topActionBarInLiveCamera.galleryButton.isEnabled = true
        currentWorkflowState = WorkflowState.NOT_STARTED
        // Skipped when cameraSource is null, so workflowModel!! is evaluated only when the safe
        // call goes ahead.
        cameraSource?.setFrameProcessor(
            BarcodeProcessor(
                mBinding.cameraPreviewOverlayKotlin.cameraPreviewGraphicOverlay,
                workflowModel!!,
                isFromWeb = isFromWeb
            )
        )
        // Setting DETECTING goes through the state observer, which shows the prompt and starts the
        // preview.
        workflowModel?.setWorkflowState(WorkflowState.DETECTING)
        // Clearing observers first stops each onResume from stacking another observer on
        // detectedBarcode.
        workflowModel?.detectedBarcode?.removeObservers(this)
        workflowModel?.detectedBarcode?.observe(this,
            Observer<Barcode> { barcode ->
                barcode?.takeIf { it !== lastReportedBarcode }?.let {
                    lastReportedBarcode = it
                    Logger.d(it.rawValue.toString())
                    onDetectedQrCode(it)
                    // Outside web mode only the first barcode is reported, until
                    // initializeCameraFrame attaches the observer again.
                    if (!isFromWeb)
                        workflowModel?.detectedBarcode?.removeObservers(this@BarcodeScanningFragment)
                }
            })
    }

    private fun setUpWorkflowModel() {
        workflowModel = ViewModelProvider(this).get(WorkflowModel::class.java)

        // Observes the workflow state changes, if happens, update the overlay view indicators and
        // camera preview state
        workflowModel!!.workflowState.observe(viewLifecycleOwner, Observer { workflowState ->
            if (workflowState == null || Objects.equal(currentWorkflowState, workflowState)) {
                return@Observer
            }

            currentWorkflowState = workflowState
            Logger.d("Current workflow state: " + currentWorkflowState!!.name);

            // Taken before the branch, so the enter animation plays only when this change makes
            // the chip appear.
            var wasPromptChipGone =
                (mBinding.cameraPreviewOverlayKotlin.bottomPromptChip.visibility == View.GONE)

            when (workflowState) {
                WorkflowState.DETECTING -> {
                    // While a gallery image is shown, DETECTING neither shows a prompt nor
                    // restarts the camera.
                    if (mBinding.imagePreview.visibility == View.GONE) {
                        if (isFromWeb) {
                            showMessage(
                                getString(R.string.prompt_point_at_a_barcode),
                                false
                            )
                        } else {
                            showMessage(
                                getString(R.string.prompt_point_at_a_qrcode),
                                false
                            )
                        }

                        startCameraPreview()
                    }
                }
                WorkflowState.CONFIRMING -> {
                    showMessage(getString(R.string.prompt_move_camera_closer), false)
                    startCameraPreview()
                }

                // The preview is hidden and stopped, and showMessage then writes into
                // bottomImagePromptChip because imagePreview is visible.
                WorkflowState.STATIC_IMAGE -> {
                    mBinding.imageContainer.visibility = View.VISIBLE
                    mBinding.imagePreview.visibility = View.VISIBLE
                    mBinding.cameraPreview.visibility = View.GONE
                    stopCameraPreview()
                }

                WorkflowState.SEARCHING -> {
                    showMessage(getString(R.string.prompt_searching), false)

                    stopCameraPreview()
                }

                // A detection hides the prompt. In web mode the camera keeps running for further
                // scans; otherwise it freezes.
                WorkflowState.DETECTED, WorkflowState.SEARCHED -> {
                    hideMessage()
                    if (isFromWeb) {
                       startCameraPreview()
                    }else{
                        stopCameraPreview()
                    }
                }
                else -> hideMessage()
            }
            val shouldPlayPromptChipEnteringAnimation =
                wasPromptChipGone && (mBinding.cameraPreviewOverlayKotlin.bottomPromptChip.visibility == View.VISIBLE)

            promptChipAnimator?.let {
                if (shouldPlayPromptChipEnteringAnimation && !it.isRunning) it.start()
            }
        })
    }

    private fun startCameraPreview() {
        // Local copies let the null checks hold inside the try block.
        val workflowModel = this.workflowModel ?: return
        val cameraSource = this.cameraSource ?: return
        // Camera start is skipped when the camera is already live or permission is missing. If
        // start throws IOException, the source is released and cleared, so later calls return
        // early and onDestroy does not release it twice.
        if (!workflowModel.isCameraLive && permissionGranted) {
            try {
                workflowModel.markCameraLive()
                mBinding.cameraPreview.start(cameraSource)
            } catch (e: IOException) {
                Logger.e("Failed to start camera preview!")
                cameraSource.release()
                this.cameraSource = null
            }
        }
    }

    private fun stopCameraPreview() {
        workflowModel?.let {
            if (it.isCameraLive) {
                it.markCameraFrozen()
                // The torch goes off with the camera, so the flash button is deselected to match.
                mBinding.topActionBarInLiveCamera.flashButton.isSelected = false
                mBinding.cameraPreview.stop()
            }
        }
    }

    /**
     * Handles only a successful photo library result that has data; any other result goes to the
     * base handler.
     */
    fun onActivityResultFromGallery(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != BaseConstants.REQUEST_CODE_PHOTO_LIBRARY || resultCode != Activity.RESULT_OK || data == null) {
            super.onActivityResult(requestCode, resultCode, data)
            return
        }
        var imageUri: Uri? = data.data
        try {
            val imageBitmap = imageUri?.let { uri ->
                activity?.let { ScannerUtils.loadImage(it, uri, MAX_IMAGE_DIMENSION) }
            }
            mBinding.imagePreview.setImageBitmap(imageBitmap)

            // The state is switched before detection so the camera stops and prompts target the
            // image chip. If decoding gave no bitmap, the state still changes but nothing is
            // detected.
            workflowModel?.setWorkflowState(WorkflowState.STATIC_IMAGE)
            // Rotation 0 is passed, so the bitmap is scanned in the orientation it was loaded.
            val inputImage = imageBitmap?.let { InputImage.fromBitmap(it, 0) }

            // A new processor is used so that frames from the live source's processor do not mix
            // with this one.
            val processor =
                if (workflowModel != null) BarcodeProcessor(
                    mBinding.cameraPreviewOverlayKotlin.cameraPreviewGraphicOverlay,
                    workflowModel!!,
                    isFromWeb = isFromWeb
                ) else null

            if (inputImage != null && processor != null) {
                processor.detectInImage(inputImage)
                    ?.addOnSuccessListener { results ->
                        mBinding.cameraPreviewOverlayKotlin.cameraPreviewGraphicOverlay.apply {
                            // Results are drawn onto the overlay and then processed as the latest
                            // frame.
                            processor.onSuccess(BitmapInputInfo(imageBitmap), results, this)
                        }
                        mBinding.cameraPreviewOverlayKotlin.cameraPreviewGraphicOverlay.apply {
                            processor.processLatestFrame(this)
                        }
                    }
                    ?.addOnFailureListener { e -> processor.onFailure(e) }
            }
        } catch (e: IOException) {
            // Only an IOException from loading the image is caught here; the prompt reports the
            // failure without closing the fragment.
            Logger.e("Failed to load file: $imageUri")
            showMessage(getString(R.string.failed_to_load), false)
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.close_button -> {
                activity?.onBackPressed()
            }
            R.id.flash_button -> {
                // Flash toggles between torch and off, and the button's selected state tracks
                // which mode was last requested.
                if (mBinding.topActionBarInLiveCamera.flashButton.isSelected) {
                    mBinding.topActionBarInLiveCamera.flashButton.run { isSelected = false }
                    val mode = Camera.Parameters.FLASH_MODE_OFF
                    cameraSource?.updateFlashMode(mode)
                } else {
                    mBinding.topActionBarInLiveCamera.flashButton.run { isSelected = true }
                    val mode = Camera.Parameters.FLASH_MODE_TORCH
                    cameraSource?.updateFlashMode(mode)
                }
            }
            R.id.gallery_button -> {
                // The button stays disabled until initializeCameraFrame enables it again, which
                // normally happens in onResume after the picker returns.
                mBinding.topActionBarInLiveCamera.galleryButton.isEnabled = false
                activity?.let {
                    ScannerUtils.openImagePicker(it)
                }

            }
        }
    }

    /**
     * Called on the main thread for each new barcode, and only once per attachment unless
     * isFromWeb is true.
     */
    abstract fun onDetectedQrCode(barcode: Barcode?)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = ActivityLiveBarcodeKotlinBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onResume() {
        super.onResume()
        initializeCameraFrame()
    }

    override fun onPause() {
        super.onPause()
        // Resetting the state makes the DETECTING set in onResume pass the observer's duplicate
        // check.
        currentWorkflowState = WorkflowState.NOT_STARTED
        stopCameraPreview()
    }

    override fun onDestroy() {
        super.onDestroy()
        cameraSource?.release()
        cameraSource = null
    }

    /**
     * Writes to the image chip while a gallery image is shown, and to the camera overlay chip
     * otherwise. If shouldClose is true, delayedFragmentClose is then called.
     */
    fun showMessage(message: String, shouldClose: Boolean) = runOnUIThread(Runnable {
        if (mBinding.imagePreview.visibility == View.VISIBLE) {
            mBinding.bottomImagePromptChip.visibility = View.VISIBLE
            mBinding.bottomImagePromptChip.text = message
        } else {
            mBinding.cameraPreviewOverlayKotlin.bottomPromptChip.visibility = View.VISIBLE
            mBinding.cameraPreviewOverlayKotlin.bottomPromptChip.text = message
        }

        if(shouldClose){
            delayedFragmentClose()
        }

    })

}
