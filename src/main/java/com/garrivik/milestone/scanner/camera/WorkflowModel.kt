package com.garrivik.milestone.scanner.camera

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.mlkit.vision.barcode.Barcode

/**
 * State of a scanning screen: where the scan workflow stands, the last barcode found and whether
 * the camera is live.
 */
class WorkflowModel : ViewModel() {

    enum class WorkflowState {
        NOT_STARTED,
        DETECTING,
        CONFIRMING,
        DETECTED,
        SEARCHING,
        SEARCHED,
        STATIC_IMAGE
    }

    val workflowState = MutableLiveData<WorkflowState>()
    val detectedBarcode = MutableLiveData<Barcode>()

    var isCameraLive = false
        private set

    fun setWorkflowState(workflowState: WorkflowState) {
        this.workflowState.value = workflowState
    }

    fun markCameraLive() {
        isCameraLive = true
    }

    fun markCameraFrozen() {
        isCameraLive = false
    }
}
