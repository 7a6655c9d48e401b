package com.garrivik.milestone.update

/**
 * Where an in-app update stands: whether one is available and whether it has been downloaded.
 */
class InAppUpdateStatus(private val updateAvailable: Boolean, private val downloaded: Boolean) {

    fun isUpdateAvailable(): Boolean = updateAvailable

    fun isDownloaded(): Boolean = downloaded
}
