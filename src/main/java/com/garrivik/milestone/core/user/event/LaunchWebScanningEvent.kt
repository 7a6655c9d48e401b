/*
 * Carries the scanned barcodes as one String rather than as a parsed collection.
 */
package com.garrivik.milestone.core.user.event

data class LaunchWebScanningEvent(val scannedBarcodes: String)
