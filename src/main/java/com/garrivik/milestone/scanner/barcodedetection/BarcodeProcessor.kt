package com.garrivik.milestone.scanner.barcodedetection

import com.garrivik.milestone.scanner.InputInfo
import com.garrivik.milestone.scanner.camera.FrameProcessorBase
import com.garrivik.milestone.scanner.camera.GraphicOverlay
import com.garrivik.milestone.scanner.camera.WorkflowModel
import com.garrivik.milestone.scanner.camera.WorkflowModel.WorkflowState
import com.garrivik.milestone.utils.Logger
import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.barcode.Barcode
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.common.InputImage

/**
 * Finds codes with ML Kit and reports the first one to the workflow model. Spot scanning looks for
 * QR codes only; scanning for the web reads every barcode format.
 */
class BarcodeProcessor(
    graphicOverlay: GraphicOverlay,
    private val workflowModel: WorkflowModel,
    private val isFromWeb: Boolean = false
) : FrameProcessorBase<List<Barcode>>() {

    private val scanner = BarcodeScanning.getClient(
        BarcodeScannerOptions.Builder()
            .setBarcodeFormats(if (isFromWeb) Barcode.FORMAT_ALL_FORMATS else Barcode.FORMAT_QR_CODE)
            .build()
    )

    override fun detectInImage(image: InputImage): Task<List<Barcode>>? = scanner.process(image)

    override fun onSuccess(inputInfo: InputInfo, results: List<Barcode>, graphicOverlay: GraphicOverlay) {
        graphicOverlay.clear()
        val barcode = results.firstOrNull { !it.rawValue.isNullOrEmpty() }
        if (barcode == null) {
            // Still looking, unless a gallery image was scanned: that one has no next frame.
            if (workflowModel.workflowState.value != WorkflowState.STATIC_IMAGE) {
                workflowModel.setWorkflowState(WorkflowState.DETECTING)
            }
            return
        }
        // On the web scanner the camera keeps running, so the same code keeps being reported.
        workflowModel.setWorkflowState(WorkflowState.DETECTED)
        workflowModel.detectedBarcode.value = barcode
    }

    override fun onFailure(e: Exception) {
        Logger.e("Barcode detection failed: " + e.message)
    }

    override fun stop() {
        super.stop()
        scanner.close()
    }
}
