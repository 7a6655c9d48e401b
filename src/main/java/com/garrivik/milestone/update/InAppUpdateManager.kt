package com.garrivik.milestone.update

import android.app.Activity
import com.garrivik.milestone.utils.SCLogsManager
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability

/**
 * In-app updates through Google Play. startUpdate takes the update type: 0 flexible (downloads in
 * the background, then completeUpdate installs it), 1 immediate (full screen). Where the update
 * stands is reported to the listener as an InAppUpdateStatus.
 */
class InAppUpdateManager @JvmOverloads constructor(
    private val activity: Activity,
    private val forceUpdateProvider: ForceUpdateProvider = GarrivikForceUpdateProvider()
) {

    /**
     * Told when an update becomes available, and while it downloads or once it is downloaded.
     */
    interface UpdateListener {
        fun onUpdateAvailable(status: InAppUpdateStatus)
        fun onUpdateInProgress(status: InAppUpdateStatus)
    }

    var listener: UpdateListener? = null

    private val appUpdateManager: AppUpdateManager = AppUpdateManagerFactory.create(activity)

    private val installStateListener = InstallStateUpdatedListener { state ->
        when (state.installStatus()) {
            InstallStatus.DOWNLOADING, InstallStatus.PENDING ->
                listener?.onUpdateInProgress(InAppUpdateStatus(true, false))
            InstallStatus.DOWNLOADED ->
                listener?.onUpdateInProgress(InAppUpdateStatus(true, true))
            else -> {}
        }
    }

    init {
        appUpdateManager.registerListener(installStateListener)
    }

    /**
     * Asks Play whether an update is available. A forced update goes to the force update provider,
     * which decides whether it starts at once as an immediate update; otherwise the listener is
     * told that one is available, or that it is already downloaded.
     */
    fun checkForUpdate(forceUpdate: Boolean) {
        appUpdateManager.appUpdateInfo.addOnSuccessListener { info ->
            if (info.installStatus() == InstallStatus.DOWNLOADED) {
                listener?.onUpdateInProgress(InAppUpdateStatus(true, true))
            } else if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                if (forceUpdate && info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    forceUpdateProvider.requestUpdateShouldBeImmediate(info.clientVersionStalenessDays() ?: 0) {
                        startUpdateFlow(info, AppUpdateType.IMMEDIATE)
                    }
                } else {
                    listener?.onUpdateAvailable(InAppUpdateStatus(true, false))
                }
            }
        }.addOnFailureListener { e -> SCLogsManager.getSCLogger().logWarn(e) }
    }

    fun startUpdate(updateType: Int) {
        appUpdateManager.appUpdateInfo.addOnSuccessListener { info ->
            if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                || info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS
            ) {
                startUpdateFlow(info, updateType)
            }
        }.addOnFailureListener { e -> SCLogsManager.getSCLogger().logWarn(e) }
    }

    /**
     * Installs a downloaded flexible update; the app restarts.
     */
    fun completeUpdate() {
        appUpdateManager.completeUpdate()
    }

    fun unregister() {
        appUpdateManager.unregisterListener(installStateListener)
    }

    private fun startUpdateFlow(info: AppUpdateInfo, updateType: Int) {
        try {
            appUpdateManager.startUpdateFlowForResult(info, updateType, activity, REQUEST_CODE_UPDATE)
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logWarn(e)
        }
    }

    companion object {
        const val REQUEST_CODE_UPDATE = 530
    }
}
